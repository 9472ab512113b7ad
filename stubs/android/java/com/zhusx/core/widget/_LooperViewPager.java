// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that loops: with more than one page, a copy of the last page stands before the first
 * and a copy of the first after the last, and on reaching a copy the pager jumps to the page it
 * copies. getAdapter(), getCurrentItem(), setCurrentItem() and the page listeners use the real
 * pages' positions.
 */
public class _LooperViewPager extends ViewPager {
    private PagerAdapter realAdapter;
    private boolean boundaryCaching;

    public _LooperViewPager(Context context) {
        super(context);
        init();
    }

    public _LooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || !looping()) return;
                int item = super_getCurrentItem();
                if (item == 0) _LooperViewPager.super.setCurrentItem(realAdapter.getCount(), false);
                else if (item == realAdapter.getCount() + 1) _LooperViewPager.super.setCurrentItem(1, false);
            }
        });
    }

    private int super_getCurrentItem() {
        return super.getCurrentItem();
    }

    private boolean looping() {
        return realAdapter != null && realAdapter.getCount() > 1;
    }

    private int toReal(int position) {
        if (!looping()) return position;
        int count = realAdapter.getCount();
        return ((position - 1) % count + count) % count;
    }

    /** Keeps the copies' pages, instead of destroying them, for when they come back. */
    public void setBoundaryCaching(boolean caching) {
        boundaryCaching = caching;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter());
        if (looping()) super.setCurrentItem(1, false);
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(looping() ? item + 1 : item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(looping() ? item + 1 : item, smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? realAdapter.getCount() + 2 : realAdapter.getCount();
        }

        private final SparseArray<Object> cachedCopies = new SparseArray<>();

        private boolean isCopy(int position) {
            return looping() && (position == 0 || position == getCount() - 1);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object cached = cachedCopies.get(position);
            if (cached != null) {
                cachedCopies.remove(position);
                return cached;
            }
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (boundaryCaching && isCopy(position)) cachedCopies.put(position, object);
            else realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            realAdapter.finishUpdate(container);
        }
    }
}
