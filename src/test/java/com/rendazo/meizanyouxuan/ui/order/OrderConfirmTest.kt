/*
 * Checks the order confirmation screen: how it totals goods, coupons, combo price and courier fee,
 * and how confirming signs the sales contract, takes a picked address and courier and creates the
 * order. Each test sets the records it depends on, opens the screen with a goods JSON extra and
 * waits on the pay amount, which is right only after the data loads. Child screens are built by
 * the test from the intents the screen starts, and their results are fed back by hand.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class OrderConfirmTest : AppTestBase() {

    /**
     * The goods go in as a JSON string extra; an empty array is used when the combo extras pick
     * the goods.
     */
    private fun open(goods: String): OrderConfirmActivity =
        Robolectric.buildActivity(OrderConfirmActivity::class.java, Intent().putExtra("SFSAFAFS", goods)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps a row of the coupon dialog, then its confirm button. */
    private fun OrderConfirmActivity.chooseCoupons(vararg rows: Int) {
        findViewById<View>(R.id.tv_discount).performClick()
        // Read once, so the row taps and the confirm tap all go to the same dialog.
        val dialog = ShadowDialog.getLatestDialog()
        rows.forEach { dialog.findViewById<RecyclerView>(R.id.rv).holderView(it).findViewById<View>(R.id.tv_name).performClick() }
        dialog.findViewById<View>(R.id.tv_know).performClick()
    }

    @Test
    fun totalsTakeTheChosenCouponsOff() {
        login()
        // A signature for shop s1 is already in place; the next test starts without one and must
        // sign before it goes on.
        setRecords("agreementSigns", """["s1/article17"]""")
        setRecords("coupons", """[{"id": "t1", "name": "满300减30", "amount": "30", "minAmount": "300", "type": "1"},
            {"id": "t2", "name": "满100减5", "amount": "5", "minAmount": "100", "type": "1"},
            {"id": "t3", "name": "满1000减100", "amount": "100", "minAmount": "1000", "type": "1"}]""")
        setRecords("accountCoupons", """[{"id": "a1", "couponId": "t1", "shopId": "s1", "status": "0"},
            {"id": "a2", "couponId": "t2", "shopId": "s1", "status": "0"}, {"id": "a3", "couponId": "t3", "shopId": "s1", "status": "0"}]""")
        val activity = open("""[{"buyCount": 2, "goodsId": "g1"}]""")
        // the coupon that saves most is taken at first; the one for 1000 doesn't apply to 536; the first courier's 12.00 is added
        waitUntil { activity.text(R.id.tv_payAmount) == "¥518.00" }
        // 536.00 is 2 × 268.00, and 536 − 30 + 12 = 518.
        assertEquals("¥536.00", activity.text(R.id.tv_goodsTotal))
        assertEquals("-¥30.00", activity.text(R.id.tv_discount))
        settle(500)

        activity.chooseCoupons(1)
        // 513 is 548 less 35, so both the 30 and the 5 coupons are now applied.
        waitUntil { activity.text(R.id.tv_payAmount) == "¥513.00" }
        activity.chooseCoupons(2)
        // 548 is 536 + 12 with no coupon, which the -¥0.00 discount confirms.
        waitUntil { activity.text(R.id.tv_payAmount) == "¥548.00" }
        assertEquals("-¥0.00", activity.text(R.id.tv_discount))
    }

    @Test
    fun confirmSignsTheSalesContractPicksAnAddressAndCreatesTheOrder() {
        login()
        setRecords("accountCoupons", "[]")
        val activity = open("""[{"buyCount": 1, "goodsId": "g3"}]""")
        // With no coupons, 150.00 is g3's 138.00 plus the first courier's 12.00.
        waitUntil { activity.text(R.id.tv_name) == "测试店长 13800000001" && activity.text(R.id.tv_payAmount) == "¥150.00" }

        // the preview asks for the yearly sales contract: reading it signs it
        val sign = ShadowDialog.getLatestDialog()
        // Tapping the contract row starts a screen for result; feeding OK back records the
        // signature.
        sign.findViewById<RecyclerView>(R.id.rv).holderView(0).findViewById<View>(R.id.tv_name).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitUntil { server.data().getAsJsonArray("agreementSigns")?.size() == 1 }
        settle(300)
        // tv_know closes the dialog once the contract is signed.
        sign.findViewById<View>(R.id.tv_know).performClick()
        assertFalse(sign.isShowing)
        settle(500)

        activity.findViewById<View>(R.id.layout_address).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddressActivity::class.java.name, pick.intent.component!!.className)
        // The address screen is asked for with 1 under ASDA.
        assertEquals(1, pick.intent.getIntExtra("ASDA", 0))
        val picker = Robolectric.buildActivity(AddressActivity::class.java, pick.intent).setup().get()
        val addresses = picker.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { addresses.adapter!!.itemCount == 2 }
        // Tapping the second address finishes the picker; its result intent is handed back
        // unchanged.
        addresses.holderView(1).performClick()
        assertTrue(picker.isFinishing)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitUntil { activity.text(R.id.tv_name) == "王仓管 13800000009" }
        // another courier: its fee replaces the first one's, and the order keeps it
        activity.findViewById<View>(R.id.tv_express).performClick()
        val couriers = ShadowDialog.getLatestDialog()
        couriers.findViewById<RecyclerView>(R.id.rv).holderView(1).findViewById<View>(R.id.tv_name).performClick()
        couriers.findViewById<View>(R.id.tv_confirm).performClick()
        // The second courier charges 8.00: 138 + 8 = 146.
        waitUntil { activity.text(R.id.tv_payAmount) == "¥146.00" }

        activity.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { activity.isFinishing }
        val order = records("orders").last()
        val pay = shadowOf(activity).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals(order["mergeOrderCode"].asString, pay.getStringExtra("JASJFSALFJSA"))
        // The order keeps the second courier ZTO, its 8.00 fee and the total 146.00, and starts at
        // status 20.
        assertEquals(listOf("146.00", "8.00", "ZTO"), listOf(order["payAmount"].asString, order["freight"].asString, order["express"].asJsonObject["expressCode"].asString))
        assertEquals("20", order["status"].asString)
        assertEquals("王仓管", order["address"].asJsonObject["contact"].asString)
    }

    @Test
    fun comboTotalsStandOnTheComboOriginalPrice() {
        login()
        // The goods JSON is empty; the combo comes from the other extras, pr1 under EXTRA-ID.
        val activity = Robolectric.buildActivity(OrderConfirmActivity::class.java, Intent().putExtra("SFSAFAFS", "[]")
            .putExtra("ASDA", "2").putExtra("EXTRA-ID", "pr1").putExtra("ASDFASDFASF", "1")).setup().get()
        // 原价 526.00 (k1 268 + k2 258), combo price 480.00, the seed's 10.00 coupon and the first courier's 12.00
        waitUntil { activity.text(R.id.tv_payAmount) == "¥482.00" }
        // 480 − 10 + 12 = 482, and the -¥46.00 line is 526 − 480, the combo's saving on the
        // original price.
        assertEquals(listOf("¥526.00", "-¥10.00", "-¥46.00"), listOf(R.id.tv_goodsTotal, R.id.tv_discount, R.id.tv_groupGoods).map { activity.text(it) })
    }
}
