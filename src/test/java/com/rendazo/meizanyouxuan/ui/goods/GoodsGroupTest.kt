/*
 * Drives the gift-activity and combo screens under Robolectric against the test server, which each
 * test reads or edits through server.data() before or after the UI acts. Each test builds an
 * activity with setup() and polls with waitUntil until the asynchronous load has filled a view. It
 * then clicks and checks the Intent the activity queued on its shadow. Row clicks go through
 * clickRow, which lays the list out first so a view holder exists. The protocol test calls login()
 * first and ends by checking the server's store record.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.OrderPreviewEntity
import com.rendazo.meizanyouxuan.ui.order.OrderConfirmActivity
import com.rendazo.meizanyouxuan.widget.dialog.GroupGoodsSignProtocolDialog
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Gift-activity goods and combo activities: lists, detail, buying and the combo protocol. */
class GoodsGroupTest : AppTestBase() {

    @Test
    fun giftActivityListsItsGoods() {
        // The id ga1 selects which gift activity the screen loads; exactly one of its goods is
        // expected, and its row leads to sku k2.
        val intent = Intent().putExtra("EXTRA-ID", "ga1")
        val activity = Robolectric.buildActivity(ActiveGoodsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.size == 1 }
        // The header texts are built from the activity's period and purchase limit as the server
        // returns them, so comparing whole strings also pins the label prefix and the separator.
        assertEquals("活动时间：2024-05-01～2030-12-31", activity.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals("活动限购：3", activity.findViewById<TextView>(R.id.tv_rule).text.toString())
        list.clickRow(0)
        assertEquals("k2", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA-ID"))
    }

    @Test
    fun comboListSearchesByKeyword() {
        // a price that is no plain number reads as 0, as the other prices of the row do
        server.data().getAsJsonArray("combos")[2].asJsonObject.addProperty("pricePackage", "面议")
        // Three combos are expected, among them the one whose price was made non-numeric above.
        val activity = Robolectric.buildActivity(GoodsGroupActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = { (list.adapter as _BaseRecyclerAdapter<*>).listData.size }
        waitUntil { rows() == 3 }
        // Which row holds the 0.00 price is not fixed, so any of the three positions may match.
        assertTrue((0 until 3).any { list.rowText(it, R.id.tv_type) == "¥0.00" })
        // Typing alone does not filter; the search runs on the tv_search click, after which only
        // combo pr2 remains.
        activity.findViewById<EditText>(R.id.edit_query).setText("成长")
        activity.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { rows() == 1 }
        list.clickRow(0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsGroupDetailActivity::class.java.name, next.component!!.className)
        assertEquals("pr2", next.getStringExtra("EXTRA-ID"))
    }

    @Test
    fun comboDetailBuysWithThePackageExtras() {
        val intent = Intent().putExtra("EXTRA-ID", "pr1")
        val activity = Robolectric.buildActivity(GoodsGroupDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        // Waiting on the name means the detail response has been bound, so the date and market
        // price below are already filled.
        waitUntil { name.text.toString() == "1段2段衔接套餐" }
        assertEquals("结束时间: 12月31日", activity.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals("¥526.00", activity.findViewById<TextView>(R.id.tv_market).text.toString())
        activity.findViewById<View>(R.id.tv_buy).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)
        // All four order extras are checked in one list, key by key in the order given, so a
        // missing extra shows up as null in its own place.
        assertEquals(listOf("pr1", "2", "1", "[]"), listOf("EXTRA-ID", "ASDA", "ASDFASDFASF", "SFSAFAFS").map { next.getStringExtra(it) })
    }

    @Test
    fun comboProtocolIsSignedOnlyOnceAgreed() {
        login()
        // The dialog below is built from the hand-made preview, so the detail screen here mainly
        // supplies a host activity.
        val activity = Robolectric.buildActivity(GoodsGroupDetailActivity::class.java, Intent().putExtra("EXTRA-ID", "pr1")).setup().get()
        val preview = Gson().fromJson("""{"shopId": "s1", "packageInfo": {"packageRuleId": "pr1", "packageId": "pa1",
            "packageActName": "1段2段衔接套餐", "protocolUrl": "about:blank", "isProtocol": "1", "isShopProtocol": "0"}}""",
            OrderPreviewEntity::class.java)
        val dialog = GroupGoodsSignProtocolDialog(activity, preview)
        dialog.show()
        // Confirming before ticking iv_select is expected to raise the reminder toast rather than
        // sign.
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("勾选此处即表示同意阅读并同意上述协议", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<ImageView>(R.id.iv_select).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The dialog closing is the signal that the signing call has finished, and only then is
        // store s1's signedPackages expected to hold the rule id pr1.
        waitUntil { !dialog.isShowing }
        val store = server.data().getAsJsonArray("stores").first { it.asJsonObject["id"].asString == "s1" }.asJsonObject
        assertTrue(store.getAsJsonArray("signedPackages").any { it.asString == "pr1" })
    }
}
