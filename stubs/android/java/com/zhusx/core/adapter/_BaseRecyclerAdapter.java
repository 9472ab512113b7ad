// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: rows are inflated from a layout and bound by bindViewHolder. When the list is
 * empty and getEmptyLayoutResource() names a layout, that layout is shown as the single row.
 */
public abstract class _BaseRecyclerAdapter<T> extends RecyclerView.Adapter<_ViewHolder> {
    private static final int TYPE_EMPTY = Integer.MIN_VALUE;
    private final int layoutId;
    private final List<T> list = new ArrayList<>();

    public _BaseRecyclerAdapter(int layoutId) {
        this(layoutId, null);
    }

    /** Rows take their layout from getLayoutResource(viewType). */
    public _BaseRecyclerAdapter(List<? extends T> list) {
        this(0, list);
    }

    public _BaseRecyclerAdapter(int layoutId, List<? extends T> list) {
        this.layoutId = layoutId;
        if (list != null) this.list.addAll(list);
    }

    public abstract void bindViewHolder(_ViewHolder holder, int position, T t);

    public int getEmptyLayoutResource() {
        return 0;
    }

    public void onBindEmptyViewHolder(_ViewHolder holder) {
    }

    public int getLayoutResource(int viewType) {
        return layoutId;
    }

    public int __getItemViewType(int position) {
        return 0;
    }

    private boolean showEmpty() {
        return list.isEmpty() && getEmptyLayoutResource() != 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : __getItemViewType(position);
    }

    @NonNull
    @Override
    public _ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int res = viewType == TYPE_EMPTY ? getEmptyLayoutResource() : getLayoutResource(viewType);
        return new _ViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull _ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) onBindEmptyViewHolder(holder);
        else bindViewHolder(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getListData() {
        return list;
    }

    /** Replaces the rows; null means none. */
    public void _setItemToUpdate(List<? extends T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(List<? extends T> items) {
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(int index, T item) {
        list.add(index, item);
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(int index, List<? extends T> items) {
        if (items != null) list.addAll(index, items);
        notifyDataSetChanged();
    }

    public void _removeItemToUpdate(T item) {
        list.remove(item);
        notifyDataSetChanged();
    }
}
