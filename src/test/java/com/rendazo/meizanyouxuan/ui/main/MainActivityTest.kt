package com.rendazo.meizanyouxuan.ui.main

import android.widget.TextView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.widget._LooperViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTestBase() {

    @Test
    fun homeTabShowsServerBanners() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<_LooperViewPager>(R.id.viewPager)
        waitUntil { pager.adapter != null }
        assertEquals(2, pager.adapter!!.count)
    }

    @Test
    fun loggedInHomeTabShowsStoreFigures() {
        login()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val stock = activity.findViewById<TextView>(R.id.tv_11)
        val members = activity.findViewById<TextView>(R.id.tv_31)
        waitUntil { members.text.toString() == "356" }
        assertEquals("12.86万", stock.text.toString())
    }
}
