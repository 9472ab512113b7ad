package com.rendazo.meizanyouxuan.ui.goods

import androidx.viewpager.widget.ViewPager

/** Marks the page the pager turned to in the thumbnail strip. */
class PreviewPageListener(private val adapter: PreviewAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) = adapter.select(position)
}
