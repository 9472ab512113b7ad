/*
 * Checks the logistics screen of an order: one pager tab per parcel, each page listing its traces,
 * and the same content after the activity is recreated. open() returns the controller so a test
 * can recreate the activity. pager() waits until the shown page's list has three trace rows before
 * returning the pager, so the text checks run on loaded pages.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.widget.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class AppOrderLogisticsTest : AppTestBase() {

    private fun open(code: String, type: Int): ActivityController<AppOrderLogisticsActivity> {
        login()
        return Robolectric.buildActivity(AppOrderLogisticsActivity::class.java,
            Intent().putExtra("JASJFSALFJSA", code).putExtra("ASDFASDFASF", type)).setup()
    }

    /**
     * Lookups inside the pager take the first matching view among its pages; the tests expect it
     * to be parcel 1's.
     */
    private fun AppOrderLogisticsActivity.pager() = findViewById<ViewPager>(R.id.viewPager).also { pager ->
        waitUntil { pager.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 3 }
    }

    @Test
    fun oneTabPerParcelWithItsTraces() {
        val activity = open("D24003", 0).get()
        val pager = activity.pager()
        assertEquals(listOf("包裹1", "包裹2"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(View.VISIBLE, activity.findViewById<TabLayout>(R.id.tabLayout).visibility)
        // The code label and the first trace message both belong to the first parcel.
        assertEquals("快递单号：SF1000001", pager.findViewById<TextView>(R.id.tv_code).text.toString())
        assertEquals("快件已到达上海静安营业点，正在派送", pager.findViewById<TextView>(R.id.tv_message).text.toString())
    }

    @Test
    fun aRecreatedScreenKeepsEachParcel() {
        val controller = open("D24003", 0)
        controller.get().pager()
        // recreate returns the same controller holding a new activity, so pager() waits again on
        // the new pages.
        val pager = controller.recreate().get().pager()
        assertEquals("快递单号：SF1000001", pager.findViewById<TextView>(R.id.tv_code).text.toString())
    }
}
