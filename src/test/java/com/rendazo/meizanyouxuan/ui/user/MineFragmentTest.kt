/*
 * Tests the Mine tab of MainActivity. Logged in, it shows the store header, an unread message dot
 * and links to coupons, store info and a dial intent. Order badges stop at 99+. A visitor gets a
 * login prompt instead of a new screen. mineTab opens page 3 and keeps the fragment's view in
 * mine, which grid then reads. The last test opens the store and help screens directly.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.ui.main.MineFragment
import com.rendazo.meizanyouxuan.ui.order.CouponActivity
import com.rendazo.meizanyouxuan.ui.store.StoreManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MineFragmentTest : AppTestBase() {

    /**
     * mine is set by mineTab; calling grid before mineTab throws because the lateinit is unset.
     */
    private lateinit var mine: View

    private fun mineTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.goPage(3)
        waitUntil { activity.supportFragmentManager.fragments.any { it is MineFragment && it.view != null } }
        mine = activity.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
        // The third grid having six children marks the tab as laid out, so grid positions can be
        // read.
        waitUntil { mine.findViewById<RecyclerView>(R.id.recyclerView3).childCount == 6 }
        return activity
    }

    private fun grid(id: Int, position: Int): View =
        mine.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun loggedInMineTabShowsStoreHeaderAndOpensItsScreens() {
        login()
        // The account name is set here because the header shows it masked as 138****0001.
        UserInfoManager.userName = ACCOUNT
        val activity = mineTab()
        val name = mine.findViewById<TextView>(R.id.tv_name)
        // The service number is also awaited, since tv_service dials it below.
        waitUntil { name.text.toString() == "测试母婴店" && UserInfoManager.serviceTel != null }
        assertEquals("帐号：138****0001", mine.findViewById<TextView>(R.id.tv_loginName).text.toString())
        assertEquals("金牌门店", mine.findViewById<TextView>(R.id.tv_level).text.toString())
        // one seed notice is unread: the message row (4th of the third grid) shows its dot
        val dot = grid(R.id.recyclerView3, 3).findViewById<View>(R.id.iv_redPoint)
        waitUntil { dot.visibility == View.VISIBLE }
        // Position 2 of the same grid keeps its dot hidden, so only the message row reacts to
        // unread notices.
        assertEquals(View.GONE, grid(R.id.recyclerView3, 2).findViewById<View>(R.id.iv_redPoint).visibility)

        val shadow = shadowOf(activity)
        grid(R.id.recyclerView1, 0).performClick()
        assertEquals(CouponActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        mine.findViewById<View>(R.id.layout_store).performClick()
        assertEquals(StoreManagerActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        mine.findViewById<View>(R.id.tv_service).performClick()
        val dial = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-800-0001", dial.dataString)
    }

    @Test
    fun orderBadgesAreCappedAt99Plus() {
        // 199 orders: numbers 1 to 99 get status 20, giving an unpaid count of 99, and 100 to 199
        // get status 30, giving 100 for tv_unSendCount. 99 is shown as is, while 100 exceeds the
        // cap and shows 99+.
        val orders = JsonArray()
        for (i in 1..199) orders.add(JsonObject().apply {
            addProperty("orderCode", "O$i"); addProperty("mergeOrderCode", "M$i"); addProperty("shopId", "s1")
            addProperty("status", if (i <= 99) "20" else "30"); addProperty("createTime", "2024-05-01 10:00:00")
        })
        server.data().add("orders", orders)
        login()
        mineTab()
        val unPay = mine.findViewById<TextView>(R.id.tv_unPayCount)
        val unSend = mine.findViewById<TextView>(R.id.tv_unSendCount)
        waitUntil { unSend.visibility == View.VISIBLE }
        assertEquals("99", unPay.text.toString())
        assertEquals("99+", unSend.text.toString())
        // No seeded order has any other status, so the third badge stays hidden.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_unGetCount).visibility)
    }

    @Test
    fun visitorGetsTheLoginPromptInsteadOfAScreen() {
        // No login here, so the tab runs in visitor mode.
        val activity = mineTab()
        grid(R.id.recyclerView2, 0).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The prompt replaces navigation: no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun storeInfoAndHelpScreens() {
        login()
        val store = Robolectric.buildActivity(StoreManagerActivity::class.java).setup().get()
        val address = store.findViewById<TextView>(R.id.tv_address)
        waitUntil { address.text.isNotEmpty() }
        assertEquals("上海市上海市徐汇区测试路1号", address.text.toString())
        assertEquals("测试母婴店", store.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("总店", store.findViewById<TextView>(R.id.tv_type).text.toString())

        // serviceTel is set directly because the help screen is opened without the Mine tab that
        // loads it.
        UserInfoManager.serviceTel = "400-800-0001"
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.tv_call).performClick()
        assertEquals("tel:400-800-0001", shadowOf(help).nextStartedActivity.dataString)
    }
}
