/*
 * Checks cancelling a merged order on the cancel screen: a reason is required, and a cancel stores
 * the status and the reason. An order list that is already open then drops the order. cancel()
 * builds the screen for a merge code, checks a reason and taps submit, and returns the activity
 * for the caller's checks.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A tall screen makes all three rows of the list children that rows() can count.
 */
@Config(qualifiers = "h4000dp")
class OrderCancelTest : AppTestBase() {

    private fun cancel(mergeOrderCode: String, reason: Int?): OrderCancelActivity {
        val activity = Robolectric.buildActivity(OrderCancelActivity::class.java, Intent().putExtra("JASJFSALFJSA", mergeOrderCode)).setup().get()
        // RadioGroup.check selects the button whose view id equals reason; null leaves none
        // checked, which the screen must refuse.
        reason?.let { activity.findViewById<RadioGroup>(R.id.rg_reason).check(it) }
        activity.findViewById<View>(R.id.tv_submit).performClick()
        return activity
    }

    @Test
    fun cancelSendsTheReasonAndOpenListsReload() {
        login()
        val orders = Robolectric.buildActivity(AppOrderListActivity::class.java, Intent().putExtra("ASDFASDFASF", 1)).setup().get()
        lateinit var list: RecyclerView
        waitUntil {
            // Returns false until the fragment of tab 1 has a view.
            list = orders.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:1")?.view?.findViewById(R.id.recyclerView) ?: return@waitUntil false
            list.rows().size == 3
        }
        // Without a reason only a toast appears.
        assertEquals("请选择取消原因", cancel("M24001", null).let { ShadowToast.getTextOfLatestToast() })
        val activity = cancel("M24001", 2)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("0", order("D24001")["status"].asString)
        // Reason 2 is stored as this text.
        assertEquals("商品选错/多选", order("D24001")["cancelReason"].asString)
        // The list was open before the cancel and got no result, yet it reloads and drops the
        // cancelled order.
        waitUntil { list.rows().size == 2 }
        assertFalse(list.rows().any { it.findViewById<TextView>(R.id.tv_status).text == "待支付" })
    }

    @Test
    fun aPaidOrderIsNotCancelled() {
        login()
        val activity = cancel("M24002", 1)
        // M24002 is paid, so the request is refused and D24002A keeps status 30.
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单已支付或已取消，无法取消" }
        assertFalse(activity.isFinishing)
        assertEquals("30", order("D24002A")["status"].asString)
    }
}
