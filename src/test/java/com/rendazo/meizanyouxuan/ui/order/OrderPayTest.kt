/*
 * Drives the order payment screen through its three pay rows against one seeded order with a pay
 * amount of 386.00. openPay logs in, puts that single order in the server's orders list and starts
 * OrderPayActivity with MT1 and DT1 as extras. payBy waits for the rows, selects one and presses
 * pay. order() reads the seeded order back, so each test can check the status the screen left
 * behind. Row 0 is the card payment with an SMS code, row 1 the offline transfer and row 2 the
 * Alipay path.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class OrderPayTest : AppTestBase() {

    private fun openPay(): OrderPayActivity {
        login()
        // The order is seeded before the activity is built, so the screen loads this order. Its
        // payAmount of 386.00, not its goodsAmount of 396.00, is the price the first test expects
        // on screen.
        setRecords("orders", """[{"orderCode": "DT1", "mergeOrderCode": "MT1", "shopId": "s1", "status": "20",
            "createTime": "2026-12-18 10:00:00", "goodsAmount": "396.00", "payAmount": "386.00"}]""")
        // MT1 is the order's mergeOrderCode and DT1 its orderCode; the upload test later finds MT1
        // shown on its screen.
        val intent = Intent().putExtra("JASJFSALFJSA", "MT1").putExtra("SFSAFAFS", "DT1")
        return Robolectric.buildActivity(OrderPayActivity::class.java, intent).setup().get()
    }

    /** Chooses the way to pay in row position and presses pay. */
    private fun OrderPayActivity.payBy(position: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // The wait for all three rows is needed because holderView uses !! on the view holder, so
        // clicking before binding would throw.
        waitUntil { list.adapter!!.itemCount == 3 }
        // Clicking the name view selects the pay way; tv_submit then pays with whichever row was
        // selected last.
        list.holderView(position).findViewById<View>(R.id.item_tv_name).performClick()
        findViewById<View>(R.id.tv_submit).performClick()
    }

    /**
     * single() fails the test if the list no longer holds exactly one order, so every status check
     * reads the order openPay seeded.
     */
    private fun order() = records("orders").single()

    /**
     * A wrong SMS code must raise the error toast and leave the dialog open for a second try. The
     * right code closes the dialog, but the screen neither finishes nor starts another screen, and
     * the order stays at status 20 until the payment record is marked paid.
     */
    @Test
    fun quickPayRefusesAWrongSmsCodeAndTheOrderStaysUnpaid() {
        val activity = openPay()
        activity.payBy(0)
        // The shown price is the pay amount with a yuan sign, 386.00, not the goods amount.
        assertEquals("¥386.00", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        // the default card pays at once: the bank's SMS code is asked for
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.et_code) != null && it.isShowing } }
        // last picks the newest dialog with a code field, since dialogs shown earlier remain in
        // the shown list.
        val sms = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.et_code) != null } as BaseDialog
        // 000000 is a code the server rejects here; the same dialog is reused for the correct code
        // below.
        sms.findViewById<EditText>(R.id.et_code).setText("000000")
        sms.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }

        // The correct code is read from the server for the logged-in phone number, so it matches
        // whatever the server issued.
        sms.findViewById<EditText>(R.id.et_code).setText(server.smsCode("13800000001"))
        sms.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { !sms.isShowing }
        // settle lets the app run for a second, so the checks below show that nothing happened,
        // rather than that it has not happened yet.
        settle()
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("20", order()["status"].asString)

        // only a test can make the billing stand-in report it paid; the Alipay stand-in then finds it so
        records("payments").single().addProperty("status", "1")
        activity.payBy(2)
        waitUntil { activity.isFinishing }
        val success = shadowOf(activity).nextStartedActivity
        assertEquals(OrderPaySuccessActivity::class.java.name, success.component!!.className)
        assertEquals("2", success.getStringExtra("ASDA"))
        // The status moves from 20 to 30 only on this second path.
        assertEquals("30", order()["status"].asString)
    }

    /**
     * The only card's isDefault is set to 0 before the screen opens, so the screen must go through
     * the card list. With one card in it, payment goes straight to the SMS dialog without a pick,
     * and closing the dialog is the outcome checked.
     */
    @Test
    fun quickPayWithTheOnlyCardNotTheDefaultChecksItsSmsCode() {
        records("quickCards").single().addProperty("isDefault", "0")
        val activity = openPay()
        activity.payBy(0)
        // no default card: the card list is asked for, and its only card pays at once
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.et_code) != null && it.isShowing } }
        val sms = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.et_code) != null } as BaseDialog
        sms.findViewById<EditText>(R.id.et_code).setText(server.smsCode("13800000001"))
        sms.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { !sms.isShowing }
    }

    /**
     * The offline transfer finishes the pay screen at once. Its success screen offers the upload,
     * and the upload screen stores status 25, the payer name and the proof on the order.
     */
    @Test
    fun offlineTransferUploadsItsProof() {
        val activity = openPay()
        activity.payBy(1)
        waitUntil { activity.isFinishing }
        // The started intent is fed into a real build of the success screen, so its title and
        // upload button can be exercised.
        val success = Robolectric.buildActivity(OrderPaySuccessActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("订单提交完成", success.findViewById<TextView>(R.id.tv_title).text.toString())
        success.findViewById<View>(R.id.tv_upload).performClick()
        // The upload screen is started for a result, so its intent comes from
        // nextStartedActivityForResult, not nextStartedActivity.
        val upload = Robolectric.buildActivity(OrderOfflineUploadActivity::class.java,
            shadowOf(success).nextStartedActivityForResult.intent).setup().get()
        assertEquals("MT1", upload.findViewById<TextView>(R.id.tv_orderCode).text.toString())

        // A small temp PNG file gives the picker callback a real path; its bytes are never
        // checked.
        val photo = File.createTempFile("proof", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker callback is called directly with the file's path, skipping any chooser.
        upload.onSelectPhotoForResult(listOf(photo.path))
        waitUntil { upload.adapter.listData.size == 2 }
        upload.findViewById<EditText>(R.id.edit_name).setText("张三")
        upload.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { upload.isFinishing }
        assertEquals("25", order()["status"].asString)
        assertEquals("张三", order()["payer"].asString)
        // The first entry of the adapter's list must equal the single proof stored on the order.
        assertEquals(upload.adapter.listData.first(), order()["proof"].asJsonArray.single().asString)
    }
}
