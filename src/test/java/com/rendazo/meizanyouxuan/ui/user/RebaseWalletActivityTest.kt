/*
 * Drives RebaseWalletActivity under Robolectric after a login through AppTestBase. open() hands
 * back the screen once its date label shows text. pickMonth picks a month in the wheel dialog, and
 * rows() reads back the list titles in adapter order. pickMonth clears the label before it opens
 * the dialog, so its closing wait ends only when confirm has written a month. It also idles the
 * looper before and after the pick, so the wheels are at rest when confirm is pressed.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h2000dp")
class RebaseWalletActivityTest : AppTestBase() {

    private fun open(): RebaseWalletActivity {
        login()
        val activity = Robolectric.buildActivity(RebaseWalletActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.tv_date).text.isNotEmpty() }
        return activity
    }

    /** Lets the wheels' scrolling run its course (2 s of the looper's clock). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun RebaseWalletActivity.pickMonth(pick: (Dialog) -> Unit) {
        findViewById<TextView>(R.id.tv_date).also { it.text = "" }.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        settle()
        pick(dialog)
        settle()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { findViewById<TextView>(R.id.tv_date).text.isNotEmpty() }
    }

    private fun RebaseWalletActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition below gives null for a row with no laid-out view, so
        // this waits until the list has as many children as data rows; the tall screen set on the
        // class lets every row fit.
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.size == list.childCount }
        return (list.adapter as _BaseRecyclerAdapter<*>).listData.indices.map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString()
        }
    }

    @Test
    fun monthWheelStartsAtThisMonth() {
        val activity = open()
        val now = Calendar.getInstance()
        // Calendar months count from 0, hence the +1: in May MONTH is 4, so the label expected is
        // the year, 年, 5 and 月, with no leading zero.
        val thisMonth = "${now.get(Calendar.YEAR)}年${now.get(Calendar.MONTH) + 1}月"
        activity.pickMonth { dialog ->
            // the year wheel stands on this year: its middle row
            val years = dialog.findViewById<RecyclerView>(R.id.rv_year)
            // findChildViewUnder at half the wheel's width and height gives the row under its
            // centre, which the test takes as the chosen year.
            val middle = years.findChildViewUnder(years.width / 2f, years.height / 2f)!!
            assertEquals("${now.get(Calendar.YEAR)}年", middle.findViewById<TextView>(R.id.tv_name).text.toString())
        }
        assertEquals(thisMonth, activity.findViewById<TextView>(R.id.tv_date).text.toString())

        // confirmed before the wheels have moved, the dialog gives the month that they show
        activity.findViewById<TextView>(R.id.tv_date).also { it.text = "" }.performClick()
        // Nothing idles the looper between opening and confirm here, so the wheels may not have
        // scrolled yet when confirm is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.tv_date).text.isNotEmpty() }
        assertEquals(thisMonth, activity.findViewById<TextView>(R.id.tv_date).text.toString())
    }

    @Test
    fun thePickedMonthsEntriesAndTotalsAreShownByScope() {
        val activity = open()
        activity.pickMonth { dialog ->
            dialog.findViewById<RecyclerView>(R.id.rv_year).smoothScrollToPosition(1)
            dialog.findViewById<RecyclerView>(R.id.rv_month).smoothScrollToPosition(4)
        }
        assertEquals("2024年5月", activity.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals(listOf("订单返利", "提现", "活动奖励"), activity.rows())
        assertEquals("支出 ¥100.00   收入 ¥42.50", activity.findViewById<TextView>(R.id.tv_total).text.toString())
        assertEquals("356.80", activity.findViewById<TextView>(R.id.tv_rebase).text.toString())

        activity.findViewById<View>(R.id.tv_out).performClick()
        // rows() is polled because the list may change after the click returns; each call first
        // waits for the layout to match the current data.
        waitUntil { activity.rows() == listOf("提现") }
    }
}
