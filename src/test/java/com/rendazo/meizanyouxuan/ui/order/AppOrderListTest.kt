/*
 * Runs the order list across its tabs, and the order counts shown on the main screen. openTab()
 * opens the list on a tab index, can recreate it, and waits for that tab's page fragment to show a
 * bound row; buttons() reads which action buttons a row shows. The tests check the actions per
 * status, then that paying, confirming receipt and coming back from the list act on the right
 * records and counts.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A very tall screen lets the RecyclerView lay out every row as a child view, which rows() needs
 * since it reads only children.
 */
@Config(qualifiers = "h4000dp")
class AppOrderListTest : AppTestBase() {

    private fun openTab(tab: Int, recreate: Boolean = false): Pair<AppOrderListActivity, RecyclerView> {
        login()
        val controller = Robolectric.buildActivity(AppOrderListActivity::class.java, Intent().putExtra("ASDFASDFASF", tab)).setup()
        if (recreate) controller.recreate()
        val activity = controller.get()
        lateinit var list: RecyclerView
        waitUntil {
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
            // finds the fragment for the tab; list is reassigned on each try and ends as the view
            // the wait succeeded on, even after a recreate.
            val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$tab")?.view
            page?.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.findViewById<View>(R.id.tv_status) != null
        }
        // The tab extra must also select the pager page.
        assertEquals(tab, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        return activity to list
    }

    /**
     * Only visible buttons are kept, in this fixed order; tv_delete carries each status's main
     * action, such as paying or confirming receipt, not deletion.
     */
    private fun buttons(row: View) = listOf(R.id.tv_left2, R.id.tv_right1, R.id.tv_delete)
        .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Test
    fun eachStatusShowsItsOwnActions() {
        val (_, list) = openTab(0)
        // associate keys by status text, so this needs one row per status on tab 0; a repeated
        // status would overwrite an entry and hide a row.
        val shown = list.rows().associate { it.findViewById<TextView>(R.id.tv_status).text.toString() to buttons(it) }
        assertEquals(
            mapOf(
                "待上传" to listOf("取消订单", "上传凭证"), "待确认" to listOf("编辑凭证", "取消订单"),
                "待支付" to listOf("取消订单", "立即支付"), "待发货" to listOf("申请售后"),
                "待收货" to listOf("查看物流", "确认收货"), "已完成" to listOf(), "已关闭" to listOf()
            ), shown
        )
    }

    @Test
    fun unpaidTabPaysTheMergedOrder() {
        val (activity, list) = openTab(1)
        assertEquals(3, list.rows().size)
        val unpaid = list.rows().first { it.findViewById<TextView>(R.id.tv_status).text == "待支付" }
        // On an unpaid row tv_delete starts payment directly, not for result, with the same merge
        // and order codes as the detail screen passes.
        unpaid.findViewById<View>(R.id.tv_delete).performClick()
        val pay = shadowOf(activity).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals("M24001", pay.getStringExtra("JASJFSALFJSA"))
        assertEquals("D24001", pay.getStringExtra("SFSAFAFS"))
    }

    @Test
    fun aRecreatedListKeepsItsTabsStatus() {
        // After the recreate the list must still be on tab 1 with its three rows.
        val (_, list) = openTab(1, recreate = true)
        assertEquals(3, list.rows().size)
    }

    @Test
    fun confirmReceiptFromTheListTakesTheMergedOrder() {
        val (_, list) = openTab(3)
        // The receiving tab holds a single row; confirming it through the dialog removes it from
        // the tab.
        list.rows().single().findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        // No view in the list holds a status label once the tab is empty.
        waitUntil { list.findViewById<View>(R.id.tv_status) == null }
        assertEquals("100", order("D24003")["status"].asString)
    }

    @Test
    fun mineCountsShowUpTo99AndReloadWhenTheListReturns() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("ASDFASDFASF", 3)).setup().get()
        val unSend = main.findViewById<TextView>(R.id.tv_unSendCount)
        waitUntil { unSend.visibility == View.VISIBLE }
        // Counts for unpaid, to ship, to receive and completed, in that order.
        assertEquals(listOf("3", "1", "1", "1"), listOf(R.id.tv_unPayCount, R.id.tv_unSendCount, R.id.tv_unGetCount, R.id.tv_completeCount)
            .map { main.findViewById<TextView>(it).text.toString() })
        val orders = server.data().getAsJsonArray("orders")
        // deepCopy keeps the 99 new records apart from D24002B, and new codes make them distinct
        // orders; the to-ship count goes from 1 to 100, which must show as 99+.
        for (i in 1..99) orders.add(order("D24002B").deepCopy().apply { addProperty("orderCode", "X$i"); addProperty("mergeOrderCode", "XM$i") })
        main.findViewById<View>(R.id.tv_unSend).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // Tapping the to-ship count opens the list for result on tab 2.
        assertEquals(2, started.intent.getIntExtra("ASDFASDFASF", 0))
        // Even a cancelled result makes the counts reload, as the wait for 99+ shows.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        waitUntil { unSend.text.toString() == "99+" }
    }
}
