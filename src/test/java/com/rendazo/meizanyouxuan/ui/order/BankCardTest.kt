/*
 * Walks a quick-payment card through binding, viewing and unbinding in one test. The list, add and
 * info screens are separate activities: the test builds each one from the intent the list started
 * for result. It feeds the add screen's OK back to the list so that it reloads. Both the records
 * and the list are checked after each step that changes them.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BankCardTest : AppTestBase() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun bindRefusesAWrongSmsCodeThenBindsShowsAndUnbinds() {
        login()
        val activity = Robolectric.buildActivity(QuickPaymentAccountActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait needs exactly one row, and of view type 0, the card row whose name is read
        // next.
        waitUntil { list.adapter!!.itemCount == 1 && list.adapter!!.getItemViewType(0) == 0 }
        // The holder name and the card number are masked, leaving only the last four digits.
        assertEquals("测*  **** **** **** 1234", list.holderView(0).findViewById<TextView>(R.id.tv_name).text.toString())

        activity.findViewById<View>(R.id.layout_submit).performClick()
        val add = shadowOf(activity).nextStartedActivityForResult
        // Robolectric only records the started intent, so the add screen is built here from it.
        val append = Robolectric.buildActivity(QuickPaymentAccountAppendActivity::class.java, add.intent).setup().get()
        append.type(R.id.edit_name, "李四")
        append.type(R.id.edit_idCard, "310104199202021234")
        append.type(R.id.edit_bankNo, "6227000011112222")
        append.type(R.id.edit_phone, "13900000002")
        append.findViewById<View>(R.id.tv_bankName).performClick()
        // The bank dialog fills after it opens; its confirm button appearing ends the wait.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        val banks = ShadowDialog.getLatestDialog()
        // Row 1 of the bank list is picked; the card is later stored with bankCode CCB.
        banks.findViewById<RecyclerView>(R.id.rv).holderView(1).findViewById<View>(R.id.tv_name).performClick()
        banks.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("中国建设银行", append.findViewById<TextView>(R.id.tv_bankName).text.toString())
        append.findViewById<View>(R.id.tv_getCode).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        append.findViewById<View>(R.id.tv_check).performClick()

        append.type(R.id.edit_code, "000000")
        append.findViewById<View>(R.id.tv_confirm).performClick()
        // A wrong code brings a toast, keeps the screen open and stores no card, so quickCards
        // still holds one record.
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(append.isFinishing)
        assertEquals(1, records("quickCards").size)

        append.type(R.id.edit_code, server.smsCode("13900000002")!!)
        append.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { append.isFinishing }
        // Feeding OK back to the list makes it load again and show two rows.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null)
        waitUntil { list.adapter!!.itemCount == 2 }
        val card = records("quickCards").last()
        assertEquals("CCB", card["bankCode"].asString)

        list.holderView(1).performClick()
        // The info screen is built from the intent the row tap started for result.
        val info = Robolectric.buildActivity(QuickPaymentAccountInfoActivity::class.java,
            shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        waitUntil { info.findViewById<TextView>(R.id.tv_bankName).text.toString() == "中国建设银行" }

        // unbinding removes the row through the callback handed to the request
        list.holderView(1).findViewById<View>(R.id.tv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // Only q1 is left in the records after unbinding.
        assertEquals(listOf("q1"), records("quickCards").map { it["id"].asString })
    }
}
