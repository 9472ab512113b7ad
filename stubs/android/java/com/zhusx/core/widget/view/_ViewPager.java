// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** A plain ViewPager for layouts, with a page transformer. */
public class _ViewPager extends ViewPager {
    public _ViewPager(Context context) {
        super(context);
    }

    public _ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Side pages are pulled in by reveal px toward the page in front, shrink by shrink px at top
     * and bottom, and lie under it.
     */
    public static class _CoverModeTransformer implements PageTransformer {
        private final ViewPager pager;
        private final int reveal;
        private final int shrink;

        public _CoverModeTransformer(ViewPager pager, int reveal, int shrink) {
            this.pager = pager;
            this.reveal = reveal;
            this.shrink = shrink;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            // ViewPager measures position from the left edge without the padding
            float p = clientWidth > 0 ? position - (float) pager.getPaddingLeft() / clientWidth : position;
            float distance = Math.min(1f, Math.abs(p));
            float scale = page.getHeight() > 0 ? 1f - distance * 2f * shrink / page.getHeight() : 1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-p * reveal);
            page.setTranslationZ(1f - distance);
        }
    }
}
