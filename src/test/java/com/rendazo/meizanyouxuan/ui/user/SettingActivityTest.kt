/*
 * Checks three ways a session ends: logout from the settings screen, logging off the account from
 * the agreements screen, and a session the server turns down. Each test ends in
 * waitForRestartAtLogin, which waits for UserInfoManager.user to become null and then for the next
 * started activity, and expects the login screen. The log-off test then tries the account's
 * credentials on a fresh login screen, to show that the account is gone.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.view.View
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.LoginEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.order.QuickPaymentAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingActivityTest : AppTestBase() {

    /** After a logout the app starts again from its launcher, the login screen. */
    private fun waitForRestartAtLogin(activity: android.app.Activity) {
        waitUntil { UserInfoManager.user == null }
        var started: String? = null
        // The class name is caught inside the wait, because the intent read there is taken off the
        // queue and cannot be read again.
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className?.also { started = it } != null }
        assertEquals(LoginActivity::class.java.name, started)
    }

    @Test
    fun opensBankCardsAndLogsOut() {
        login()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_bank).performClick()
        // Reading the bank screen's intent here also takes it off the queue, so the wait after
        // logout sees the login screen's intent rather than this one.
        assertEquals(QuickPaymentAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<View>(R.id.tv_logout).performClick()
        waitForRestartAtLogin(activity)
    }

    @Test
    fun logsOffTheAccountFromTheAgreements() {
        login()
        val protocol = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        protocol.findViewById<View>(R.id.tv_destroy).performClick()
        val intent = shadowOf(protocol).nextStartedActivity
        assertEquals(LogoffAccountActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(LogoffAccountActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.tv_submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitForRestartAtLogin(activity)

        // the account is gone
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.EditText>(R.id.edit_account).setText(ACCOUNT)
        login.findViewById<android.widget.EditText>(R.id.edit_pwd).setText(PASSWORD)
        login.findViewById<View>(R.id.tv_login).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // ACCOUNT and PASSWORD, typed as they stand, are now refused, so the account was removed
        // on the server.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun expiredSessionLogsOut() {
        // A user set directly, without logging in, stands for a session the server will not
        // accept.
        UserInfoManager.user = LoginEntity("expired", "003")
        // the register form asks for the store's registration, a call that needs the session
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        waitForRestartAtLogin(activity)
        // The store record is cleared along with the user.
        assertNull(UserInfoManager.store)
    }
}
