/*
 * Robolectric tests of GoodsDetailActivity against the stub server's seeded goods, cart and
 * coupons. open builds the screen from a sku id and a goods id and waits until its detail data is
 * present. submitVia drives the spec dialog that a bottom button opens. cart reads the server's
 * cart array, so tests can check what the app sent. Most tests log in first; the last test shows
 * that without a session the screen hides prices and asks for a login.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.order.OrderConfirmActivity
import com.rendazo.meizanyouxuan.ui.order.holderView
import com.rendazo.meizanyouxuan.ui.order.ShopCarActivity
import com.rendazo.meizanyouxuan.widget.dialog.GoodsAttrDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class GoodsDetailTest : AppTestBase() {

    private fun open(skuId: String, goodsId: String): GoodsDetailActivity {
        // EXTRA-ID carries the sku id and JASJFSALFJSA the goods id.
        val intent = Intent().putExtra("EXTRA-ID", skuId).putExtra("JASJFSALFJSA", goodsId)
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // A non-null data means the detail request was answered. Parts filled later, such as stock
        // and the button states, have their own waits in the tests.
        waitUntil { activity.data != null }
        return activity
    }

    private fun GoodsDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Presses a bottom button, waits for the spec dialog's stock, optionally sets the count, submits. */
    private fun GoodsDetailActivity.submitVia(button: Int, count: String? = null) {
        findViewById<View>(button).performClick()
        // The newest GoodsAttrDialog is taken, since one test can open the spec dialog more than
        // once.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<GoodsAttrDialog>().last()
        // The inventory label gets this prefix only once the stock has arrived. Waiting for it
        // ensures the count is set and submitted against loaded stock.
        waitUntil { dialog.findViewById<TextView>(R.id.tv_inventory).text.startsWith("库存：") }
        count?.let { dialog.findViewById<EditText>(R.id.edit_count).setText(it) }
        dialog.findViewById<View>(R.id.tv_submit).performClick()
    }

    /**
     * A seed without a cart array reads as an empty list, not a null.
     */
    private fun cart() = server.data().getAsJsonArray("cart")?.map { it.asJsonObject } ?: emptyList()

    @Test
    fun addToCartRaisesTheBadge() {
        login()
        // The cart starts as an empty array, so the badge starts from nothing and the only line
        // afterwards is this add.
        server.data().add("cart", com.google.gson.JsonArray())
        val activity = open("k1", "g1")
        assertEquals("晨露婴儿配方奶粉1段", activity.text(R.id.tv_name))
        assertEquals("起购数为1，按1的倍数累加", activity.text(R.id.tv_rule))
        waitUntil { activity.text(R.id.tv_sales) == "剩余库存：有" }
        assertEquals("加入购物车", activity.text(R.id.tv_left))
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerViewActive).adapter!!.itemCount)

        activity.submitVia(R.id.tv_left)
        waitUntil { activity.findViewById<View>(R.id.tv_count).visibility == View.VISIBLE }
        assertEquals("1", activity.text(R.id.tv_count))
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast())
        // Checks the server side: one cart line for k1 with number 1, the default count.
        assertEquals(listOf("k1" to "1"), cart().map { it["skuId"].asString to it["number"].asString })
    }

    @Test
    fun addToCartIsRefusedPastStock() {
        login()
        // The cart already holds 10 of k7. With 12 in stock, 4 more would make 14. The test
        // expects a refusal whose toast names the stock of 12, and the cart line must stay at 10.
        server.data().add("cart", JsonParser.parseString("""[{"id": "c0", "shopId": "s1", "skuId": "k7", "number": "10"}]"""))
        val activity = open("k7", "g7")
        assertEquals("起购数为2，限购数量为10，按2的倍数累加", activity.text(R.id.tv_rule))
        waitUntil { activity.text(R.id.tv_sales) == "剩余库存：12" }

        activity.submitVia(R.id.tv_left, "4")
        waitUntil { ShadowToast.getTextOfLatestToast() == "库存不足，剩余库存12" }
        assertEquals("10", cart().single()["number"].asString)
    }

    @Test
    fun outOfStockAndOffShelfGoodsCannotBeBought() {
        login()
        val empty = open("k8", "g8")
        // The out-of-stock label comes after the stock request, so it is waited for, not read at
        // once.
        waitUntil { empty.text(R.id.tv_right) == "缺货" }
        assertEquals("剩余库存：0", empty.text(R.id.tv_sales))
        assertFalse(empty.findViewById<View>(R.id.tv_right).isEnabled)

        // Off-shelf goods show their label as soon as the detail has loaded, and the stock line is
        // hidden.
        val off = open("k6", "g6")
        assertEquals("商品已下架", off.text(R.id.tv_right))
        assertEquals(View.GONE, off.findViewById<View>(R.id.tv_sales).visibility)
    }

    @Test
    fun buyNowAndTheDetailLinksOpenTheirScreens() {
        login()
        // The service number is set before opening, so the service button dials this value.
        UserInfoManager.serviceTel = "400-800-0001"
        val activity = open("k1", "g1")
        activity.submitVia(R.id.tv_right)
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)
        // The confirm screen gets the order as a JSON string under SFSAFAFS: goods g1 with the
        // default count of 1.
        assertEquals("""[{"buyCount":"1","goodsId":"g1"}]""", next.getStringExtra("SFSAFAFS"))

        // Each click starts an activity. nextStartedActivity takes the intents in turn, so each
        // check reads the intent the previous click started.
        activity.findViewById<View>(R.id.layout_car).performClick()
        assertEquals(ShopCarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tv_service).performClick()
        assertEquals("tel:400-800-0001", shadowOf(activity).nextStartedActivity.dataString)
        // The first promotion row opens the group detail with that row's id, pr1.
        activity.findViewById<RecyclerView>(R.id.recyclerViewActive).clickRow(0)
        next = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsGroupDetailActivity::class.java.name, next.component!!.className)
        assertEquals("pr1", next.getStringExtra("EXTRA-ID"))

        activity.findViewById<View>(R.id.tv_more).performClick()
        val coupons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        // The row count is compared with the seed's coupon array, so the test follows the seed if
        // the seed changes.
        assertEquals(server.data().getAsJsonArray("coupons").size(), coupons.adapter!!.itemCount)
        // Row 1 is the second coupon, so this checks the discount wording and not only the count.
        assertEquals("满100元打9.5折", coupons.holderView(1).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun shareShowsThePosterAndTheGiftLineOpensItsActivity() {
        login()
        val activity = open("k2", "g2")
        assertEquals("分享", activity.text(R.id.tv_right))
        activity.submitVia(R.id.tv_right)
        var poster: Dialog? = null
        waitUntil {
            // The poster is found by its QR image among the showing dialogs. The poster appears
            // only after loading, so the test polls for it.
            poster = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.iv_qRCode) != null }
            poster != null
        }
        assertEquals("晨露较大婴儿配方奶粉2段", poster!!.findViewById<TextView>(R.id.tv_name).text.toString())
        // A non-null drawable shows that the QR image was set on the poster.
        assertNotNull(poster!!.findViewById<ImageView>(R.id.iv_qRCode).drawable)

        assertEquals("买二赠一", activity.text(R.id.tv_give))
        activity.findViewById<View>(R.id.layout_give).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ActiveGoodsActivity::class.java.name, next.component!!.className)
        assertEquals("ga1", next.getStringExtra("EXTRA-ID"))
    }

    @Test
    fun visitorsSeeNoPriceAndAreAskedToLogIn() {
        // No login here. Each test starts with empty kept settings, so the screen opens as a
        // visitor.
        val activity = open("k1", "g1")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_price).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_left).visibility)
        assertEquals("请先登录", activity.text(R.id.tv_right))
        activity.findViewById<View>(R.id.tv_right).performClick()
        // The prompt dialog is recognised by its tv_know view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know))
    }
}
