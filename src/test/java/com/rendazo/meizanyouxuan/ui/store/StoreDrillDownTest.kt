/*
 * Clicks figures on the home tab and follows each to its detail screen. The purchase figure leads
 * to per-goods totals, the withdrawable figure to a money screen where a withdrawal drains it to
 * 0.00, and the member figure to a client list with tabs. openFigure logs in, waits for home to
 * show 980.00 under tv_23, clicks the given layout and returns home with the intent it started;
 * tests build that intent's activity themselves. rowTexts reads text1 of each laid-out child only.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class StoreDrillDownTest : AppTestBase() {

    private fun rowTexts(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString()
    }

    /** Logs in, opens the home tab and clicks the figure with the given id; returns the home and the started screen's intent. */
    private fun openFigure(id: Int): Pair<MainActivity, Intent> {
        login()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 980.00 marks home as loaded and is also the withdrawable amount the withdrawal test
        // starts from.
        waitUntil { home.findViewById<TextView>(R.id.tv_23).text.toString() == "980.00" }
        home.findViewById<View>(id).performClick()
        return home to shadowOf(home).nextStartedActivity
    }

    @Test
    fun purchaseFigureOpensPurchasesTotalledPerGoods() {
        // The paid test order has one goods line: 3 units at 100.00.
        val paid = JsonParser.parseString("""{"orderCode":"T1","shopId":"s1","status":"100","createTime":"2024-01-01 10:00:00",
            "goodsList":[{"skuId":"kT","skuName":"测试采购奶粉","price":"100.00","number":"3"}]}""")
        // The test order goes first in a new array that also keeps any existing orders, then
        // replaces the orders list.
        server.data().add("orders", JsonArray().apply { add(paid); server.data().getAsJsonArray("orders")?.let { addAll(it) } })
        val intent = openFigure(R.id.layout_12).second
        assertEquals(PurchaseDetailActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(PurchaseDetailActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rowTexts(list).firstOrNull() == "测试采购奶粉" }
        val row = list.getChildAt(0)
        // The purchase amount is 3 × 100.00 = 300.00, summed for the one goods line.
        assertEquals("采购数量 3  采购金额 ¥300.00", row.findViewById<TextView>(android.R.id.text2).text.toString())
    }

    @Test
    fun withdrawalLowersTheWithdrawableFigureOnHome() {
        val (home, intent) = openFigure(R.id.layout_23)
        // The -1 default would show up here if the extra were missing.
        assertEquals(2, intent.getIntExtra("ASDFASDFASF", -1))
        val money = Robolectric.buildActivity(MoneyManagerActivity::class.java, intent).setup().get()
        val list = money.findViewById<RecyclerView>(R.id.recyclerView)
        val earnings = money.findViewById<TextView>(R.id.tv_earnings)
        // The two rows and the 980.00 line must both be in place before withdrawing, since the
        // confirmation message counts the rows.
        waitUntil { list.childCount == 2 && earnings.text.startsWith("可提现 ¥980.00") }

        money.findViewById<View>(R.id.tv_withdraw).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // The message repeats the withdrawable amount and the 2 orders listed.
        assertEquals("提现金额¥980.00，共2笔订单", shadowOf(confirm).message.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提现申请已提交" && earnings.text.startsWith("可提现 ¥0.00") }
        // The money screen sets RESULT_OK for its caller before the list empties.
        assertEquals(Activity.RESULT_OK, shadowOf(money).resultCode)
        waitUntil { list.childCount == 0 }

        // Robolectric does not route results back on its own, so RESULT_OK is delivered to home by
        // hand; home then reloads its figure to 0.00.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null)
        waitUntil { home.findViewById<TextView>(R.id.tv_23).text.toString() == "0.00" }

        // A second press with nothing left shows the 暂无可提现金额 toast.
        money.findViewById<View>(R.id.tv_withdraw).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "暂无可提现金额" }
    }

    @Test
    fun memberFigureOpensMembersByTab() {
        val intent = openFigure(R.id.layout_32).second
        assertEquals(ClientManagerActivity::class.java.name, intent.component!!.className)
        val clients = Robolectric.buildActivity(ClientManagerActivity::class.java, intent).setup().get()
        val list = clients.findViewById<RecyclerView>(R.id.recyclerView)
        // The tab shown first lists a single member; clicking tab 0 then loads three rows, the
        // last one starting with 乐乐爸爸.
        waitUntil { rowTexts(list) == listOf("小雨妈妈  139****0001") }
        clients.findViewById<LinearLayout>(R.id.layout_tabs).getChildAt(0).performClick()
        waitUntil { list.childCount == 3 }
        assertTrue(rowTexts(list).last().startsWith("乐乐爸爸"))
    }
}
