/*
 * Checks the gift voucher detail screen for order ACT202404180003. It shows the masked buyer and a
 * cash-plus-points amount, ships the order from the status line, and then a fresh screen shows the
 * new status and the carrier; its logistics screen reads back the same tracking number. open
 * passes only the order code, so each call loads the order anew from the server. That is how the
 * second open proves the shipment was stored.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.order.AppOrderLogisticsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class GiftVoucherDetailActivityTest : AppTestBase() {

    private fun open(orderCode: String): GiftVoucherDetailActivity {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), GiftVoucherDetailActivity::class.java)
            .putExtra("JASJFSALFJSA", orderCode)
        return Robolectric.buildActivity(GiftVoucherDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun detailShownAndTheStoreShipsFromTheStatusLine() {
        login()
        val activity = open("ACT202404180003")
        val status = activity.findViewById<TextView>(R.id.tv_status)
        // The status text fills in after loading, so the test waits on it before reading the other
        // fields.
        waitUntil { status.text.toString() == "待发货" }
        assertEquals("王* 137****1111", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("¥12.00 + 3头牛", activity.findViewById<TextView>(R.id.tv_orderAmount).text.toString())

        // the status line opens the shipping dialog: a carrier and a tracking number are sent
        activity.findViewById<View>(R.id.tv_statusDesc).performClick()
        // The latest dialog is the shipping dialog opened by the click above.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // SF1234567890 is the tracking number that both later screens must show.
        ship(dialog, "SF1234567890")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // A second screen is opened because the first has finished; it reads the stored state from
        // the server.
        val shipped = open("ACT202404180003")
        waitUntil { shipped.findViewById<TextView>(R.id.tv_status).text.toString() == "待收货" }
        assertEquals("顺丰速运 SF1234567890", shipped.findViewById<TextView>(R.id.tv_logisticsName).text.toString())
        // 查看物流 reads the parcel where store delivery wrote it
        shipped.findViewById<View>(R.id.tv_logistics).performClick()
        val logistics = Robolectric.buildActivity(AppOrderLogisticsActivity::class.java, shadowOf(shipped).nextStartedActivity).setup().get()
        // ?.text.toString() turns a missing view into the string "null", so the wait keeps polling
        // instead of throwing until the layout and data are in.
        waitUntil { logistics.findViewById<TextView>(R.id.tv_code)?.text.toString() == "快递单号：SF1234567890" }
        assertEquals("顺丰速运", logistics.findViewById<TextView>(R.id.tv_name).text.toString())
    }
}
