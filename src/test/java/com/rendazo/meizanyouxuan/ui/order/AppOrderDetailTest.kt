/*
 * Checks the order detail screen per order state. open() waits for the status label so the order
 * has loaded, and shown() reports which of six action buttons are visible. Each test then taps
 * actions and checks the screen started, the extras it gets and, for receipt confirmation, the
 * order record afterwards. Started activities are read from Robolectric's record of intents rather
 * than run, and a result is fed back by hand where the detail screen's reaction is checked.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.OfflineSubmitEntity
import com.rendazo.meizanyouxuan.ui.common.PhotoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AppOrderDetailTest : AppTestBase() {

    private fun open(code: String, status: String): AppOrderDetailActivity {
        login()
        val activity = Robolectric.buildActivity(AppOrderDetailActivity::class.java, Intent().putExtra("JASJFSALFJSA", code)).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.tv_status).text.toString() == status }
        return activity
    }

    /**
     * The result keeps this list's order, not the layout's, so every expected list follows it.
     */
    private fun shown(activity: Activity) = listOf(R.id.tv_pay, R.id.tv_cancel, R.id.tv_take, R.id.tv_after, R.id.tv_upload, R.id.tv_upload2)
        .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun receivingOrderConfirmsReceiptByItsOwnCode() {
        val activity = open("D24003", "待收货")
        assertEquals(listOf(R.id.tv_take), shown(activity))
        // The text counts the order's parcels, two for D24003.
        assertEquals("您有2条快递信息，请注意查看", activity.findViewById<TextView>(R.id.tv_logisticsName).text.toString())
        activity.findViewById<View>(R.id.tv_take).performClick()
        // Receipt is confirmed only after the dialog's tv_know tap; the screen then finishes with
        // RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The stored status of D24003 becomes 100 once receipt is confirmed.
        assertEquals("100", order("D24003")["status"].asString)
    }

    @Test
    fun unpaidOrderPaysOrCancelsAndClosesOnTheirResult() {
        val activity = open("D24001", "待支付")
        assertEquals(listOf(R.id.tv_pay, R.id.tv_cancel), shown(activity))
        activity.findViewById<View>(R.id.tv_pay).performClick()
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OrderPayActivity::class.java.name, pay.intent.component!!.className)
        // Payment gets the merge code M24001 and the order code D24001 under two different keys.
        assertEquals("M24001" to "D24001", pay.intent.getStringExtra("JASJFSALFJSA") to pay.intent.getStringExtra("SFSAFAFS"))
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        val cancel = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OrderCancelActivity::class.java.name, cancel.intent.component!!.className)
        // Only the cancel result is fed back: an OK result from it closes the detail screen with
        // RESULT_OK as well.
        shadowOf(activity).receiveResult(cancel.intent, Activity.RESULT_OK, null)
        assertEquals(true, activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun offlineOrderShowsItsProofPhotosAndEditsTheProof() {
        val activity = open("D24006", "待确认")
        assertEquals(listOf(R.id.tv_cancel, R.id.tv_upload2), shown(activity))
        activity.findViewById<View>(R.id.iv_image1).performClick()
        val photo = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, photo.component!!.className)
        // The viewer gets a list of one URL built on the server's base URL.
        assertEquals(listOf(server.baseUrl() + "img/proof1.png"), photo.getSerializableExtra("SFSAFAFS"))
        activity.findViewById<View>(R.id.tv_upload2).performClick()
        val upload = shadowOf(activity).nextStartedActivity
        assertEquals(OrderOfflineUploadActivity::class.java.name, upload.component!!.className)
        assertEquals("M24006", upload.getStringExtra("JASJFSALFJSA"))
        // The existing proof is passed along as an OfflineSubmitEntity, checked here by its payer.
        assertEquals("张三", (upload.getSerializableExtra("SFSAFAFS") as OfflineSubmitEntity).payer)
    }
}
