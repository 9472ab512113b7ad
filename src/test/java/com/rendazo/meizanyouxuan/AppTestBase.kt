package com.rendazo.meizanyouxuan

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.entity.LoginEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.net.ServerSocket
import java.time.Duration

/**
 * Starts a fresh backend stand-in for each test on one port per test JVM (the app's ApiService is made once,
 * from Constant.BASE_URL), and runs the main looper (and its clock) until the app's requests have been answered.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(port)
        Constant.BASE_URL = server.baseUrl()
        // each test has a fresh application: the kept settings (session, user name) start empty
        com.zhusx.core.utils._Contexts.init(org.robolectric.RuntimeEnvironment.getApplication())
        Constant.isAgreePrivate2 = true
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds, failing after [seconds]. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Fills a gift voucher's shipping dialog (GiftWriteDialog) with the first carrier and a tracking number, and confirms. */
    fun ship(dialog: android.app.Dialog, trackingSn: String) {
        dialog.findViewById<android.view.View>(R.id.tv_companyName).performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<RecyclerView?>(R.id.rv)?.childCount ?: 0 > 0 }
        val carriers = ShadowDialog.getLatestDialog()
        carriers.findViewById<RecyclerView>(R.id.rv).getChildAt(0).findViewById<android.view.View>(R.id.tv_name).performClick()
        carriers.findViewById<android.view.View>(R.id.tv_confirm).performClick()
        dialog.findViewById<android.widget.EditText>(R.id.edit_code).setText(trackingSn)
        dialog.findViewById<android.view.View>(R.id.tv_confirm).performClick()
    }

    /** Logs in the seed's store account through the app's own request, as the login screen does. */
    fun login(account: String = ACCOUNT, password: String = PASSWORD) {
        var done = false
        LoadData<LoginEntity>(Api.Login)._setOnLoadingListener(object :
            com.rendazo.meizanyouxuan.network.SimpleRequestListener<LoginEntity>() {
            override fun onLoadComplete(api: Api, request: com.zhusx.core.network.HttpRequest, result: com.zhusx.core.interfaces.IHttpResult<LoginEntity>) {
                UserInfoManager.user = result.data
                done = true
            }
        })._refreshData("account" to account, "password" to password)
        waitUntil { done }
    }

    companion object {
        const val ACCOUNT = "13800000001"
        const val PASSWORD = "Abcd123456"
        val port: Int by lazy { ServerSocket(0).use { it.localPort } }
    }
}
