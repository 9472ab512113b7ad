/*
 * Covers login with the correct and a wrong password, and visitor mode. A good login stores the
 * user in UserInfoManager and opens MainActivity. A wrong password shows an error toast and leaves
 * the user null. A visitor opens main while the login screen stays open, and main's visitor prompt
 * finishes main.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.view.View
import android.widget.EditText
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTestBase() {

    /**
     * The login button is pressed right away, so callers only wait for the outcome.
     */
    private fun loginWith(password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_account).setText(ACCOUNT)
        activity.findViewById<EditText>(R.id.edit_pwd).setText(password)
        activity.findViewById<View>(R.id.tv_login).performClick()
        return activity
    }

    @Test
    fun logsInAndOpensMain() {
        val activity = loginWith(PASSWORD)
        waitUntil { activity.isFinishing }
        // A successful login stores a token, role code 003 and the typed account and password.
        assertNotNull(UserInfoManager.user?.token)
        assertEquals("003", UserInfoManager.user?.roleCode)
        assertEquals(ACCOUNT, UserInfoManager.userName)
        assertEquals(PASSWORD, UserInfoManager.password)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = loginWith("Abcd999999")
        // Waiting for any toast and then comparing its text means a different message fails with
        // both texts shown.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(UserInfoManager.user)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun visitorBrowsesAndThePromptLeadsBackToLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_visitor).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // Unlike a real login, visitor mode leaves the login screen open beneath main.
        assertFalse(login.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The visitor prompt is shown directly; its tv_know button finishes the screen it was
        // shown on.
        DialogUtils.showVisitorLogin(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        assertTrue(main.isFinishing)
    }
}
