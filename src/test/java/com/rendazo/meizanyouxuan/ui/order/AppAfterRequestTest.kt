/*
 * Opens the after-sales request screen for an order and checks the refund it works out, the
 * request it submits and its refusal for an unpaid order. The tests wait on the amount label,
 * which holds the expected value only after the order has loaded. They then submit and read the
 * new request from the end of the afters records.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class AppAfterRequestTest : AppTestBase() {

    private fun open(orderCode: String): AppAfterRequestActivity {
        login()
        return Robolectric.buildActivity(AppAfterRequestActivity::class.java, Intent().putExtra("JASJFSALFJSA", orderCode)).setup().get()
    }

    private fun amount(activity: Activity) = activity.findViewById<TextView>(R.id.tv_afterAmount).text.toString()

    @Test
    fun returnRequestRefundsTheLinesLeftWithItsPhotos() {
        val activity = open("D24004")
        // k5 1 of 1 and k6 1 of 2 (the other is in R24001): the units left take all that is left of the payment
        waitUntil { amount(activity) == "¥380.89" }
        assertEquals("剩余可退数量 2", activity.findViewById<TextView>(R.id.tv_afterCount).text.toString())
        activity.findViewById<View>(R.id.tv_way).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<View>(R.id.tv_return).performClick()
            findViewById<View>(R.id.tv_confirm).performClick()
        }
        assertEquals("退货退款", activity.findViewById<TextView>(R.id.tv_way).text.toString())
        // Three bytes in the cache dir make a file to upload; only its path is handed to the
        // activity.
        val photo = File(activity.cacheDir, "proof.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        activity.onSelectPhotoForResult(listOf(photo.path))
        // The first upload slot stays null until the upload answers; the submitted attachment must
        // equal the value it then holds.
        waitUntil { activity.uploadAdapter.listData.first() != null }
        activity.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val created = records("afters").last()
        // The request keeps reType 2 for the return choice made above, starts at status 10 and
        // claims the whole 380.89.
        assertEquals(listOf("D24004", "2", "10", "380.89"), listOf("orderCode", "reType", "status", "refundAmount").map { created[it].asString })
        assertEquals(activity.uploadAdapter.listData.first(), created["attachments"].asJsonArray[0].asString)
        assertEquals(listOf("k5" to 1, "k6" to 1), created["goodsList"].asJsonArray.map { it.asJsonObject["goodsId"].asString to it.asJsonObject["reNum"].asInt })
    }

    @Test
    fun refundNeverExceedsWhatIsLeftOfThePayment() {
        login()
        // Raising R24001's recorded refund to 500.00 before the screen opens leaves 504.00 −
        // 500.00 = 4.00 of the payment.
        records("afters").first { it["refundOrderSn"].asString == "R24001" }.addProperty("refundAmount", "500.00")
        val activity = open("D24004")
        // The two units left are offered only 4.00, not their share of the goods, so the amount is
        // capped by what is left of the payment.
        waitUntil { amount(activity) == "¥4.00" }
        activity.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { activity.isFinishing }
        // The submitted request keeps the capped 4.00.
        assertEquals("4.00", records("afters").last()["refundAmount"].asString)
    }

    @Test
    fun unpaidOrderTakesNoAfterSales() {
        val activity = open("D24001")
        // For D24001 the form is hidden and only an error text shows.
        waitUntil { activity.findViewById<LinearLayout>(R.id.layout_context).visibility == View.GONE }
        assertEquals("该订单不可申请售后", activity.findViewById<TextView>(R.id.tv_error).text.toString())
    }
}
