/*
 * Checks the shopping cart, both in the main screen's cart tab and in its own activity. Each test
 * writes its own cart lines into the records, opens the screen and waits for the rows. It then
 * taps check boxes, counts and buttons through holderView. Finally it checks the total, the
 * checkout started, and the cart records the app changed.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.ui.main.ShopCarFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CartTest : AppTestBase() {

    private fun RecyclerView.click(position: Int, id: Int) = holderView(position).findViewById<View>(id).performClick()

    @Test
    fun cartTabChecksOutTheChosenGoodsAndDeletes() {
        login()
        // Three lines of shop s1: two of k1, one of k3 and one of k6, which is off the shelf.
        setRecords("cart", """[{"id": "c1", "shopId": "s1", "skuId": "k1", "number": "2"},
            {"id": "c2", "shopId": "s1", "skuId": "k3", "number": "1"}, {"id": "c3", "shopId": "s1", "skuId": "k6", "number": "1"}]""")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("ASDFASDFASF", 2)).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ShopCarFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 3 }
        // the goods off the shelf comes last, with why, and can't be chosen
        assertEquals("商品已下架", list.holderView(2).findViewById<TextView>(R.id.tv_attr).text.toString())
        // The off-shelf row's check box is disabled, so it can't join a checkout.
        assertFalse(list.holderView(2).findViewById<View>(R.id.tv_check).isEnabled)

        list.click(0, R.id.tv_check)
        list.click(1, R.id.tv_check)
        // 674.00 is 2 × 268.00 for k1 plus 138.00 for k3.
        assertEquals("合计：¥674.00", fragment.requireView().findViewById<TextView>(R.id.tv_total).text.toString())
        fragment.requireView().findViewById<View>(R.id.tv_submit).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, started.component!!.className)
        // The checkout gets goods ids g1 and g3, not sku or cart ids; parsing through JSONArray
        // makes the comparison ignore spacing.
        assertEquals("""[{"buyCount":2,"goodsId":"g1"},{"buyCount":1,"goodsId":"g3"}]""",
            JSONArray(started.getStringExtra("SFSAFAFS")).toString())

        // Unchecking row 0 leaves only c2 chosen, so delete removes just that line.
        list.click(0, R.id.tv_check)
        fragment.requireView().findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("c1", "c3"), records("cart").map { it["id"].asString })
    }

    @Test
    fun countMovesByItsStepWithinTheLowerCountAndTheLimit() {
        login()
        // k1 now starts at 2, moves by 3 and stops at 5.
        records("goods").first { it["skuId"].asString == "k1" }.apply {
            addProperty("buyCountLower", "2")
            addProperty("buyCountStep", "3")
            addProperty("buyCountLimit", "5")
        }
        setRecords("cart", """[{"id": "c1", "shopId": "s1", "skuId": "k1", "number": "2"}]""")
        val activity = Robolectric.buildActivity(ShopCarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        val count = { list.holderView(0).findViewById<TextView>(R.id.tv_count).text.toString() }

        // At the lower count 2, minus is refused with a toast.
        list.click(0, R.id.tv_minus)
        assertEquals("起购数为2", ShadowToast.getTextOfLatestToast())
        // 2 + 3 = 5 reaches the limit exactly, and the cart record follows the screen.
        list.click(0, R.id.tv_plus)
        waitUntil { count() == "5" }
        assertEquals("5", records("cart").single()["number"].asString)
        // Another step would give 8, over the limit 5: a toast, and after settle the record still
        // holds 5.
        list.click(0, R.id.tv_plus)
        assertEquals("限购数量为5", ShadowToast.getTextOfLatestToast())
        settle(300)
        assertEquals("5", records("cart").single()["number"].asString)
    }
}
