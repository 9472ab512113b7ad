/*
 * Drives the after-sales list against the server records: open() logs in, starts the activity and
 * waits for two bound rows before anything is tapped. row() picks a row by the code at the end of
 * its label, and status() reads the stored status of the matching request, so each test checks
 * both what the screen shows and what its action wrote. One test pins the rows' texts, one walks
 * the return-shipment dialogs, and one cancels an open request.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AppAfterOrderListTest : AppTestBase() {

    private lateinit var list: RecyclerView

    private fun open(): AppAfterOrderListActivity {
        login()
        val activity = Robolectric.buildActivity(AppAfterOrderListActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recyclerView)
        // Two children are not enough: the first must also contain tv_status, so the wait does not
        // end on rows that lack that view.
        waitUntil { list.rows().size == 2 && list.rows()[0].findViewById<View>(R.id.tv_status) != null }
        return activity
    }

    /**
     * endsWith is used because the label puts a prefix before the code, as in 售后单号：R24001; first
     * throws if no row matches.
     */
    private fun row(sn: String) = list.rows().first { it.findViewById<TextView>(R.id.tv_orderCode).text.endsWith(sn) }

    /**
     * Reads, as text, the status of the record in afters whose refundOrderSn equals sn.
     */
    private fun status(sn: String) = records("afters").first { it["refundOrderSn"].asString == sn }["status"].asString

    @Test
    fun recordsShowTheirStatusAndActions() {
        open()
        // shownTexts walks visible TextViews in layout order, so these lists also fix the order of
        // the labels; the request awaiting review offers only cancel, while R24001, awaiting the
        // return shipment, also offers the logistics form.
        assertEquals(listOf("售后单号：R24002", "待审核", "晨露较大婴儿配方奶粉2段 800g ×1", "仅退款  退款金额：¥178.00", "取消申请"), list.rows()[0].shownTexts())
        assertEquals(listOf("售后单号：R24001", "待寄回", "青禾益生菌冲剂 30袋 ×1", "退货退款  退款金额：¥123.11", "取消申请", "填写退货物流"),
            list.rows()[1].shownTexts())
    }

    @Test
    fun returnShipmentGoesThroughTheLogisticsDialog() {
        open()
        row("R24001").findViewById<View>(R.id.tv_logistics).performClick()
        // Kept in a local because the company picker opened next becomes the latest dialog, and
        // the test returns to this one afterwards.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("12.00", dialog.findViewById<EditText>(R.id.edit_freight).text.toString())
        dialog.findViewById<View>(R.id.tv_companyName).performClick()
        // The picker is a new dialog, and its list must have children before a row can be tapped.
        waitUntil { ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv).childCount > 0 }
        ShadowDialog.getLatestDialog().apply {
            findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<View>(R.id.tv_name).performClick()
            findViewById<View>(R.id.tv_confirm).performClick()
        }
        assertEquals("顺丰速运", dialog.findViewById<TextView>(R.id.tv_companyName).text.toString())
        dialog.findViewById<EditText>(R.id.edit_code).setText("SF999")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Sending the shipment shows 待退款 on the row and stores status 30 on the request.
        waitUntil { row("R24001").findViewById<TextView>(R.id.tv_status).text == "待退款" }
        assertEquals("30", status("R24001"))
        row("R24001").performClick()
        // Tapping the row opens a dialog whose content must carry both the chosen company and the
        // code SF999 typed above.
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content)?.text?.contains("顺丰速运 SF999") == true }
    }

    @Test
    fun anOpenRequestIsCancelled() {
        open()
        row("R24002").findViewById<View>(R.id.tv_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitUntil { row("R24002").findViewById<TextView>(R.id.tv_status).text == "已取消" }
        assertEquals("0", status("R24002"))
        assertTrue(row("R24002").findViewById<View>(R.id.tv_cancel).visibility == View.GONE)
    }
}
