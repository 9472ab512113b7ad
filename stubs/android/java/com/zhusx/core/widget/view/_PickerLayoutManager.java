// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A wheel picker: the list shows visibleCount rows, the row in the middle is the selected one,
 * rows snap to the middle, and rows away from it shrink (by up to scale) and fade (by up to alpha).
 * The listener hears the middle row each time scrolling stops.
 */
public class _PickerLayoutManager extends LinearLayoutManager {
    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    private final int visibleCount;
    private final float scale;
    private final float alpha;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private OnSelectedViewListener listener;

    public _PickerLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleCount, float scale, float alpha) {
        super(context, orientation, reverseLayout);
        this.visibleCount = visibleCount;
        this.scale = scale;
        this.alpha = alpha;
    }

    public void _setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.setClipToPadding(false);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** The list is visibleCount rows long; padding of half of it lets the first and last rows reach the middle. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getItemCount() == 0 || recyclerView == null) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View row = recycler.getViewForPosition(0);
        measureChildWithMargins(row, 0, 0);
        boolean vertical = getOrientation() == VERTICAL;
        int size = vertical ? row.getMeasuredHeight() : row.getMeasuredWidth();
        int cross = vertical ? row.getMeasuredWidth() : row.getMeasuredHeight();
        recycler.recycleView(row);
        int pad = size * (visibleCount / 2);
        if (vertical && (recyclerView.getPaddingTop() != pad || recyclerView.getPaddingBottom() != pad)) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), pad);
        } else if (!vertical && (recyclerView.getPaddingLeft() != pad || recyclerView.getPaddingRight() != pad)) {
            recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
        }
        if (vertical) {
            setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight() + cross, getMinimumWidth()), size * visibleCount);
        } else {
            setMeasuredDimension(size * visibleCount, chooseSize(heightSpec, getPaddingTop() + getPaddingBottom() + cross, getMinimumHeight()));
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        float middle = vertical ? getHeight() / 2f : getWidth() / 2f;
        float range = middle <= 0 ? 1 : middle;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = Math.min(1f, Math.abs(center - middle) / range);
            child.setScaleX(1f - scale * fraction);
            child.setScaleY(1f - scale * fraction);
            child.setAlpha(1f - alpha * fraction);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) return;
        View selected = snapHelper.findSnapView(this);
        if (selected != null) listener.onSelectedView(selected, getPosition(selected));
    }

    /** Scrolls so that the row stops in the middle. */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
