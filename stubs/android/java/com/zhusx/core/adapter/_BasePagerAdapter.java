// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A pager adapter whose pages are inflated from one layout and bound by bindViewHolder. */
public abstract class _BasePagerAdapter<T> extends PagerAdapter {
    private final int layoutId;
    private final List<T> list = new ArrayList<>();

    public _BasePagerAdapter(int layoutId, List<? extends T> list) {
        this.layoutId = layoutId;
        if (list != null) this.list.addAll(list);
    }

    public abstract void bindViewHolder(_ViewsHolder holder, int position, T t);

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        bindViewHolder(new _ViewsHolder(view), position, list.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public static class _ViewsHolder {
        public final View rootView;
        private final SparseArray<View> views = new SparseArray<>();

        public _ViewsHolder(View rootView) {
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = rootView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }
    }
}
