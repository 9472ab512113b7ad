/*
 * Drives the gift voucher write-off list. A typed code switches its row's button to pickup
 * confirmation, and confirming marks the row completed. The same dialog then ships a different
 * row. A code already written off is refused with a message and stays in the field. row finds a
 * row by its order number once every adapter item has a child, status reads that row's status
 * label, and writeOff types a code and presses confirm. The h2000dp qualifier gives every row a
 * view holder, which row depends on.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.common.ScanQrcodeActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h2000dp")
class GiftVoucherWriteActivityTest : AppTestBase() {

    private fun GiftVoucherWriteActivity.row(orderCode: String): View {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting until childCount equals the adapter's list size ensures that every item has a
        // child, so findViewHolderForAdapterPosition(it)!! cannot be null.
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.size == list.childCount }
        // first throws if no row shows the order number, so a missing order fails the test at
        // once.
        return (0 until list.childCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tv_date).text.toString() == "订单编号：$orderCode" }
    }

    private fun GiftVoucherWriteActivity.status(orderCode: String) = row(orderCode).findViewById<TextView>(R.id.tv_status).text.toString()

    private fun GiftVoucherWriteActivity.writeOff(code: String) {
        findViewById<EditText>(R.id.edit_code).setText(code)
        findViewById<View>(R.id.tv_confirm).performClick()
    }

    @Test
    fun typedCodeWrittenOffThenTheGiftPickedUpThenAnotherShipped() {
        login()
        val activity = Robolectric.buildActivity(GiftVoucherWriteActivity::class.java).setup().get()
        // This is a lambda rather than a value because rows are rebound after each refresh, so the
        // button is looked up again on every call.
        val confirm = { activity.row("ACT202405010001").findViewById<TextView>(R.id.tv_confirm) }
        waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount == 3 }
        assertEquals("待发货", activity.status("ACT202405010001"))
        assertEquals("兑换码：EX10001", activity.row("ACT202405010001").findViewById<TextView>(R.id.tv_code).text.toString())
        // Row ACT202404180003 starts with the 门店发货 action, which the end of the test uses to ship.
        assertEquals("门店发货", activity.row("ACT202404180003").findViewById<TextView>(R.id.tv_confirm).text.toString())

        // the camera stand-in returns no scan, so the code is typed
        activity.findViewById<View>(R.id.iv_QRCode).performClick()
        // Only the scan screen's class is checked; it is then answered with RESULT_CANCELED, so
        // the write-off below uses the typed code.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanQrcodeActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, Intent())
        activity.writeOff("EX10001")
        // Both conditions are needed: the button must be visible and must have switched to 确认提货.
        waitUntil { confirm().isShown && confirm().text.toString() == "确认提货" }
        // A successful write-off empties the code field; in the refused case the code stays.
        assertEquals("", activity.findViewById<EditText>(R.id.edit_code).text.toString())

        confirm().performClick()
        // The row button opens a confirmation dialog, and the pickup is sent only when that
        // dialog's own tv_confirm is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { activity.status("ACT202405010001") == "已完成" }
        assertEquals("提货成功", ShadowToast.getTextOfLatestToast())

        // the same dialog then ships another row: it starts in shipping mode, not in pickup mode
        activity.row("ACT202404180003").findViewById<View>(R.id.tv_confirm).performClick()
        // The dialog just used for pickup is shown again here and must open in shipping mode.
        ship(ShadowDialog.getLatestDialog(), "SF1234567890")
        waitUntil { activity.status("ACT202404180003") == "已发货" }
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVoucherAlreadyWrittenOffIsRefused() {
        login()
        val activity = Robolectric.buildActivity(GiftVoucherWriteActivity::class.java).setup().get()
        waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount == 3 }
        activity.writeOff("EX10002")
        // getLatestDialog can be null before any dialog appears, hence the safe call in the wait.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content) != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString()
        // message is the assertion text, so a failure prints what the dialog actually said.
        assertTrue(message, message.contains("不能重复核销"))
        assertEquals("EX10002", activity.findViewById<EditText>(R.id.edit_code).text.toString())
    }
}
