/*
 * Walks store registration from the login screen's SMS step through RegisterActivity, and checks
 * the form's validation and the password rule in Utils.checkPwd. openRegisterForm sends an SMS
 * code for a fixed phone and reads that code back from the test server. It then opens
 * RegisterActivity with the intent the login screen starts, so each call gives a form tied to that
 * phone. The main test submits a full registration, then opens the form again and finds it
 * prefilled and locked under review. It then sets the server's stored registration to a refused
 * status and resubmits. Other tests cover a wrong code, a form prefilled for a logged-in store,
 * and the order in which missing fields are named.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.widget.UploadImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class RegisterActivityTest : AppTestBase() {

    /**
     * Every openRegisterForm call uses this phone, so a later call finds the registration that an
     * earlier submit saved.
     */
    private val phone = "13900000002"

    /** Phone and SMS code on the login screen, as far as the register form it opens. */
    private fun openRegisterForm(): RegisterActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_register).performClick()
        login.findViewById<EditText>(R.id.edit_phone).setText(phone)
        // Cleared so the wait below matches this send's toast, not one left from an earlier call
        // in the same test.
        ShadowToast.reset()
        login.findViewById<View>(R.id.tv_sendCode).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // server.smsCode reads the code the test server holds for the phone, so the code typed is
        // the one it will check.
        login.findViewById<EditText>(R.id.edit_code).setText(server.smsCode(phone))
        login.findViewById<View>(R.id.tv_next).performClick()
        var next: Intent? = null
        // Robolectric's nextStartedActivity takes the intent off the queue, so it is kept in next
        // as soon as it appears; asking again would not return it.
        waitUntil { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(RegisterActivity::class.java.name, next!!.component?.className)
        return Robolectric.buildActivity(RegisterActivity::class.java, next).setup().get()
    }

    private fun RegisterActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun RegisterActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun RegisterActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps a photo slot and hands back a picked image, which is uploaded to the slot. */
    private fun RegisterActivity.pickPhoto(id: Int) {
        click(id)
        // The last byte is the slot id's low byte, so slots whose ids differ there get files of
        // different content.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, id.toByte())) }
        // Answers the picker intent the tap started with RESULT_OK and the file's URI, as a
        // gallery app would, through Robolectric's receiveResult.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val slot = findViewById<UploadImageView>(id)
        waitUntil { slot.imageUrl != null }
    }

    private fun pickArea(vararg names: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_area)
        for (name in names) {
            // The same list shows each area level in turn; each name waits until the list holds
            // rows before it is looked up.
            waitUntil { list.adapter != null && list.adapter.count > 0 }
            // first throws NoSuchElementException when no row equals the name, failing the test
            // there.
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
            list.performItemClick(null, position, 0)
        }
    }

    @Test
    fun registersAStoreThatThenAwaitsReview() {
        val activity = openRegisterForm()
        assertEquals(phone, activity.text(R.id.tv_phone))
        activity.type(R.id.edit_name, "张三")
        activity.type(R.id.edit_pwd, "Qwer123456")
        activity.type(R.id.edit_pwd2, "Qwer123456")
        activity.type(R.id.edit_storeName, "张三母婴分店")
        activity.click(R.id.tv_address)
        pickArea("上海市", "上海市", "徐汇区")
        assertEquals("上海市 上海市 徐汇区", activity.text(R.id.tv_address))
        // the area's only sales representative is taken at once
        waitUntil { activity.text(R.id.tv_salesUser) == "王销售" }
        activity.type(R.id.edit_address, "测试路200号2楼")

        activity.click(R.id.tv_branch)
        activity.click(R.id.tv_mainStore)
        val storeDialog = ShadowDialog.getLatestDialog()
        val stores = storeDialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The store list fills in after the dialog opens, so row 0 is clicked only once it has a
        // view holder.
        waitUntil { stores.findViewHolderForAdapterPosition(0) != null }
        stores.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_name).performClick()
        storeDialog.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("测试母婴店", activity.text(R.id.tv_mainStore))

        listOf(R.id.iv_storeHeader, R.id.iv_store, R.id.iv_foodLicenseImage, R.id.iv_business, R.id.iv_front, R.id.iv_back)
            .forEach { activity.pickPhoto(it) }
        // the licence OCR stand-in reads no text: the fields are left to type
        activity.type(R.id.edit_businessName, "张三母婴用品店")
        activity.type(R.id.edit_businessCode, "91310000MA1234567X")
        activity.type(R.id.edit_legalName, "张三")
        activity.type(R.id.edit_legalNumber, "310101199001011234")
        // invoicing stays on (the default), first type
        activity.pickPhoto(R.id.iv_invoiceLicenseImg)
        activity.type(R.id.edit_invoiceLicenseName, "张三母婴用品店")
        activity.type(R.id.edit_invoiceLicenseCode, "91310000MA1234567X")
        activity.type(R.id.edit_invoiceContacts, "李四")
        activity.type(R.id.edit_invoicePhone, "13900000003")
        activity.click(R.id.tv_invoiceAddress)
        pickArea("广东省", "深圳市", "南山区")
        activity.type(R.id.edit_invoiceAddress, "科技园1号")
        listOf(R.id.tv_agree_1, R.id.tv_agree_2, R.id.tv_agree_4).forEach { activity.click(it) }
        activity.click(R.id.tv_submit)

        var next: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(RegisterStatusActivity::class.java.name, next!!.component?.className)
        assertTrue(activity.isFinishing)

        // the saved registration comes back locked under review
        val again = openRegisterForm()
        assertEquals("平台审核中，请耐心等待", again.text(R.id.tv_errorMessage))
        assertEquals("张三母婴分店", again.text(R.id.edit_storeName))
        assertEquals("测试母婴店", again.text(R.id.tv_mainStore))
        assertEquals("广东省 深圳市 南山区", again.text(R.id.tv_invoiceAddress))
        assertEquals("李四", again.text(R.id.edit_invoiceContacts))
        // The locked form keeps submit disabled, so a registration under review cannot be sent
        // again.
        assertFalse(again.findViewById<View>(R.id.tv_submit).isEnabled)

        // refused by the platform (status 3), it is sent again under a new SMS code
        server.data().getAsJsonArray("registrations").last().asJsonObject.addProperty("status", 3)
        val retry = openRegisterForm()
        retry.click(R.id.tv_salesUser) // the form does not keep the representative: it is picked again
        waitUntil { retry.text(R.id.tv_salesUser) == "王销售" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The agreements are ticked again; the test expects the reopened form to start with them
        // unticked.
        listOf(R.id.tv_agree_1, R.id.tv_agree_2, R.id.tv_agree_4).forEach { retry.click(it) }
        retry.click(R.id.tv_submit)
        waitUntil { shadowOf(retry).nextStartedActivity?.also { next = it } != null }
        assertEquals(RegisterStatusActivity::class.java.name, next!!.component?.className)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_register).performClick()
        login.findViewById<EditText>(R.id.edit_phone).setText(phone)
        // The code is typed with no send step before it, so no code was issued for the phone in
        // this test.
        login.findViewById<EditText>(R.id.edit_code).setText("000000")
        login.findViewById<View>(R.id.tv_next).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loggedInStoreGetsItsRegistrationPrefilled() {
        login()
        // Opened with no intent, so the form has no phone from the login screen and fills itself
        // from the logged-in session.
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        waitUntil { activity.text(R.id.edit_storeName) == "测试母婴店" }
        assertEquals(ACCOUNT, activity.text(R.id.tv_phone))
        assertEquals("上海市 上海市 徐汇区", activity.text(R.id.tv_address))
    }

    @Test
    fun formNamesTheFirstMissingField() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun submitShows(message: String) {
            // The toast is read right after the click with no wait, so each check is expected to
            // run on the click itself.
            activity.click(R.id.tv_submit)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // Each step fills only the field just named, so each submit must stop at the next check:
        // contact, password, password rule, second password, store name, then area.
        submitShows("请输入联系人")
        activity.type(R.id.edit_name, "张三")
        submitShows("请输入密码")
        // abcd123456 has ten characters, lower case and digits but no capital, so it gets past the
        // empty check and fails the rule.
        activity.type(R.id.edit_pwd, "abcd123456")
        submitShows("密码至少10个字符，必须包含大、小写字母和数字")
        activity.type(R.id.edit_pwd, "Abcd123456")
        activity.type(R.id.edit_pwd2, "Abcd123457")
        submitShows("输入的两次密码不一致")
        activity.type(R.id.edit_pwd2, "Abcd123456")
        submitShows("请输入门店名称")
        activity.type(R.id.edit_storeName, "店")
        submitShows("请选择门店区域")
    }

    @Test
    fun passwordRule() {
        assertTrue(Utils.checkPwd("Abcd123456"))
        // Each breaks one part of the rule: no capital, no lower case, no digit, and nine
        // characters with all three kinds.
        listOf("abcd123456", "ABCD123456", "Abcdefghij", "Abc123456").forEach {
            // The password is passed as the message, so a failure names it.
            assertFalse(it, Utils.checkPwd(it))
        }
    }
}
