/*
 * Holds the signed-in user's session state in delegated properties and offers login checks plus a
 * logout routine that wipes that state and the web view's storage before restarting the app. Login
 * status depends only on whether user is set, so exit and isStoreMainAccount both key off it.
 */
package com.rendazo.meizanyouxuan.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.rendazo.meizanyouxuan.entity.LoginEntity
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebStorage
import com.zhusx.core.manager.SystemExitManager
import com.zhusx.core.utils._Intents
import com.zhusx.kotlin.BooleanAttr
import com.zhusx.kotlin.ObjectAttr
import com.zhusx.kotlin.StringAttr

object UserInfoManager {

    var user: LoginEntity? by ObjectAttr(LoginEntity::class.java)
    var store: StoreInfoEntity? by ObjectAttr(StoreInfoEntity::class.java)

    var userName: String? by StringAttr()
    var password: String? by StringAttr()
    var serviceTel: String? by StringAttr()
    var isGrayTheme by BooleanAttr()

    fun isLogin() = this.user != null

    fun exit(activity: Activity) {
        // Does nothing when no user is set. userName, password and isGrayTheme are left untouched,
        // so they survive a logout.
        if (this.user != null) {
            this.user = null
            this.store = null
            this.serviceTel = null

            WebStorage.getInstance().deleteAllData()
            CookieSyncManager.createInstance(activity)
            val manager= CookieManager.getInstance()
            manager.removeSessionCookies(null)
            manager.removeAllCookie()
            manager.flush()

            SystemExitManager.exitSystem(false)

            // restart the app once the exit has been processed
            Handler(Looper.getMainLooper())
                .postDelayed({ _Intents.restartRunApp(activity) }, 200)
        }
    }

    fun isStoreMainAccount(): Boolean {
        // A null user yields false; otherwise the role code must equal the fixed string exactly.
        if (user == null) return false
        return user?.roleCode == "003"
    }
}
