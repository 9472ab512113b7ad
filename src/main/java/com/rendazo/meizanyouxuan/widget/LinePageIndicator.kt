package com.rendazo.meizanyouxuan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of short lines, one per page of a ViewPager, with the current page's line highlighted.
 */
class LinePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val lineWidth = 12 * density
    private val gap = 4 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }
    private var viewPager: ViewPager? = null
    private var current = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    fun setupWithViewPager(pager: ViewPager) {
        if (viewPager !== pager) {
            viewPager?.removeOnPageChangeListener(pageListener)
            viewPager = pager
            pager.addOnPageChangeListener(pageListener)
        }
        current = pager.currentItem
        requestLayout()
        invalidate()
    }

    private fun pageCount(): Int = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount()
        val width = if (count > 0) count * lineWidth + (count - 1) * gap else 0f
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((paint.strokeWidth + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount()
        if (count <= 1) return
        val selected = (current % count + count) % count
        val total = count * lineWidth + (count - 1) * gap
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.WHITE else Color.parseColor("#66FFFFFF")
            canvas.drawLine(x, y, x + lineWidth, y, paint)
            x += lineWidth + gap
        }
    }
}
