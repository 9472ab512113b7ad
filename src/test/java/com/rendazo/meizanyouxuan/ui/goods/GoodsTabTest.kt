/*
 * Covers the goods tab of the main screen, goods search and paging, plus three RecyclerView
 * helpers shared by the other screen tests in this package. The helpers force a measure and layout
 * pass, so a row's view holder exists before its text is read or it is clicked. openGoodsTab
 * starts MainActivity, switches to the goods tab and waits for the fragment to be attached;
 * goods() then reads that fragment's goods adapter. Tests differ by login state and by goods added
 * to server.data() before the tab opens, which changes what the list loads.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.ui.main.GoodsFragment
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The row at position, once the list has laid it out. */
internal fun RecyclerView.row(position: Int): View {
    // No layout pass runs on its own here, so the list is measured and laid out at a fixed 1080 by
    // 4000 pixels; only rows that fit in that height get a holder, and a row outside it makes the
    // !! below throw.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Clicks the row's itemView as a whole, not a child view inside it.
 */
internal fun RecyclerView.clickRow(position: Int) = row(position).performClick()

internal fun RecyclerView.rowText(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

class GoodsTabTest : AppTestBase() {

    private fun openGoodsTab(): GoodsFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_goods).performClick()
        // The fragment may not be attached yet when performClick returns, so it is polled for
        // before being looked up.
        waitUntil { activity.supportFragmentManager.fragments.any { it is GoodsFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<GoodsFragment>().first()
    }

    // The cast is unchecked, so a wrong item type would only fail once an item is read as
    // GoodsListEntity.Item.
    @Suppress("UNCHECKED_CAST")
    private fun GoodsFragment.goods() =
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as _BaseRecyclerAdapter<GoodsListEntity.Item>

    @Test
    fun goodsTabShowsZonesAndFiltersByZone() {
        login()
        val fragment = openGoodsTab()
        val tabs = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewTab)
        // The zone tabs and the goods load separately, so the wait covers both: four tabs and
        // seven goods for a logged-in user.
        waitUntil { tabs.adapter!!.itemCount == 4 && fragment.goods().listData.size == 7 }
        assertEquals("全部商品", tabs.rowText(0, R.id.tv_name))
        assertEquals("¥258.00", fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).rowText(0, R.id.tv_price))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.viewPager).visibility)

        tabs.clickRow(3) // 跨境精选: the one imported goods on sale
        waitUntil { fragment.goods().listData.size == 1 }
        assertEquals("k5", fragment.goods().listData[0].skuId)

        // The search bar does not filter in place; it opens GoodsSearchActivity.
        fragment.requireView().findViewById<View>(R.id.layout_search).performClick()
        assertEquals(GoodsSearchActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun pagingEndsWhenAPageIsShort() {
        login()
        val goods = server.data().getAsJsonArray("goods")
        // Twenty copies of the first goods, each with a new skuId and goodsId, bring the list to
        // 27 goods (20 plus the seven of the logged-in list), enough for a full first page and a
        // short second one.
        repeat(20) { i -> goods.add(goods[0].asJsonObject.deepCopy().apply { addProperty("skuId", "x$i"); addProperty("goodsId", "gx$i") }) }
        val fragment = openGoodsTab()
        // A first page of 20 items is the page size this test relies on.
        waitUntil { fragment.goods().listData.size == 20 }
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // autoLoadMore returns false when it cannot start a load, so it is retried until the next
        // page is requested.
        waitUntil { refresh.autoLoadMore() }
        // 27 = 20 + 7: the second page brings only the seven goods that are left.
        waitUntil { fragment.goods().listData.size == 27 }
        waitUntil { !refresh.isLoading }
        // Once a page shorter than 20 has arrived, no further load is expected to start.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun visitorsAndStaffSeeOnlyType2GoodsAndVisitorsNoPrices() {
        // A var, so the second half can switch to a new fragment; the list lambda reads it on
        // every call and so follows the reassignment.
        var fragment = openGoodsTab()
        val list = { fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { fragment.goods().listData.size == 4 }
        // Four goods, all of type 2, are expected without a login, and the price cell shows the
        // login prompt text instead of an amount.
        assertTrue(fragment.goods().listData.all { it.goodsType == "2" })
        assertEquals("登录后查看", list().rowText(0, R.id.tv_price))

        // A new account with roleCode 001 on store s1 is added before logging in with it; the same
        // four type-2 goods are expected, now with the price shown.
        server.data().getAsJsonArray("accounts").add(com.google.gson.JsonParser.parseString(
            """{"id": "u9", "account": "13800000009", "password": "Abcd123456", "roleCode": "001", "shopId": "s1"}"""))
        login("13800000009")
        fragment = openGoodsTab()
        waitUntil { fragment.goods().listData.size == 4 }
        assertEquals("¥258.00", list().rowText(0, R.id.tv_price))
    }

    @Test
    fun searchFindsGoodsByKeywordAndOpensDetail() {
        val activity = Robolectric.buildActivity(GoodsSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The keyword is sent only on the tv_search click; it is expected to match one goods, sku
        // k8.
        activity.findViewById<EditText>(R.id.edit_query).setText("米饼")
        activity.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.size == 1 }
        list.clickRow(0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("k8", intent.getStringExtra("EXTRA-ID"))

        activity.findViewById<EditText>(R.id.edit_query).setText("没有的商品")
        activity.findViewById<View>(R.id.tv_search).performClick()
        // With no match the adapter's data is empty, yet position 0 still shows a row, and that
        // row carries the no-result text in tv_name.
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.isEmpty() }
        assertEquals("无搜索结果", list.rowText(0, R.id.tv_name))
    }
}
