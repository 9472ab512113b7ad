/*
 * Checks the home tab of MainActivity: the banner count without logging in, and the nine store
 * figures for a logged-in user after orders are added to server.data(). The figures are read in a
 * fixed order of view ids and compared as one list.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.widget.TextView
import com.google.gson.JsonParser
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.widget._LooperViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date

class MainActivityTest : AppTestBase() {

    @Test
    fun homeTabShowsServerBanners() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<_LooperViewPager>(R.id.viewPager)
        waitUntil { pager.adapter != null }
        // Two banners are expected from the server data.
        assertEquals(2, pager.adapter!!.count)
    }

    @Test
    fun loggedInHomeTabShowsStoreFiguresFromItsRows() {
        login()
        // paid orders of today and of long ago, and one unpaid; the seed's earnings and members (daysAgo 0, 40/45, 400)
        val today = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // The three orders add 3 × 100.00 = 300.00 paid today, 2 × 50.00 = 100.00 paid at an old
        // fixed time, and 1 × 70.00 with status 20.
        server.data().add("orders", JsonParser.parseString("""[
            {"shopId": "s1", "status": "30", "createTime": "$today", "goodsList": [{"skuId": "k1", "price": "100.00", "number": 3}]},
            {"shopId": "s1", "status": "100", "createTime": "2024-01-02 10:00:00", "goodsList": [{"skuId": "k1", "price": "50.00", "number": 2}]},
            {"shopId": "s1", "status": "20", "createTime": "$today", "goodsList": [{"skuId": "k1", "price": "70.00", "number": 1}]}]"""))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val figures = { listOf(R.id.tv_11, R.id.tv_12, R.id.tv_13, R.id.tv_21, R.id.tv_22, R.id.tv_23, R.id.tv_31, R.id.tv_32, R.id.tv_33)
            .map { activity.findViewById<TextView>(it).text.toString() } }
        // tv_31 turning 3 marks that the figures have loaded.
        waitUntil { figures()[6] == "3" }
        // 400.00 equals the 300.00 + 100.00 of the two paid orders, and 300.00 is today's paid
        // order alone; the 70.00 of the status 20 order is in neither.
        assertEquals(listOf("400.00", "300.00", "300.00", "2600.50", "720.50", "980.00", "3", "1", "1"), figures())
    }
}
