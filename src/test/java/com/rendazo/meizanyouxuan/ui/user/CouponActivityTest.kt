/*
 * Checks the coupon screen's three tabs: fragment type 0 lists coupons to claim, type 1 usable
 * coupons and type 2 used ones. page waits for the CouponFragment of a type to have a view and
 * returns its list. rows gives the adapter size only once every item has a child, and texts reads
 * one view from each row. Claiming the middle coupon flips its button and, on a new screen, moves
 * it among the usable coupons. A recreated screen still fills its tabs.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.order.CouponActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class CouponActivityTest : AppTestBase() {

    private fun CouponActivity.page(type: Int): RecyclerView {
        waitUntil { supportFragmentManager.fragments.any { it is CouponActivity.CouponFragment && it.type == type && it.view != null } }
        return supportFragmentManager.fragments.first { it is CouponActivity.CouponFragment && it.type == type }
            .requireView().findViewById(R.id.recyclerView)
    }

    /**
     * rows returns null until the child count catches up with the data, so `rows() == n` waits for
     * both loading and layout.
     */
    private fun RecyclerView.rows() = (adapter as _BaseRecyclerAdapter<*>).listData.size.takeIf { it == childCount }

    private fun RecyclerView.texts(id: Int): List<String> =
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }

    @Test
    fun claimingACouponMovesItToTheUsableTab() {
        login()
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val claimable = activity.page(0)
        waitUntil { claimable.rows() == 3 }
        assertEquals(listOf("新店开业满减券", "会员折扣券", "辅食立减券"), claimable.texts(R.id.tv_discount_name))
        assertEquals(listOf("去使用", "立即领取", "去使用"), claimable.texts(R.id.tv_operate))
        assertEquals("领取后30天有效", claimable.texts(R.id.tv_range)[1])

        // Only row 1 shows 立即领取, so it is the coupon being claimed.
        claimable.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_operate).performClick()
        waitUntil { claimable.texts(R.id.tv_operate)[1] == "去使用" }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())

        // the claimed coupon now stands among the usable ones; the used one stays apart
        val again = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        // Moving the pager to page 1 also builds its neighbour page 2, so page(2) below finds its
        // fragment.
        again.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val usable = again.page(1)
        val used = again.page(2)
        waitUntil { usable.rows() == 2 && used.rows() == 1 }
        // The newly claimed 会员折扣券 comes after the usable coupon already there.
        assertEquals(listOf("辅食立减券", "会员折扣券"), usable.texts(R.id.tv_discount_name))
        assertEquals(listOf("新店开业满减券"), used.texts(R.id.tv_discount_name))
    }

    @Test
    fun aRecreatedScreenKeepsEachTabsList() {
        login()
        // recreate() rebuilds the activity and its fragments from saved state; the usable tab must
        // still load its one coupon.
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().recreate().get()
        val usable = activity.page(1)
        waitUntil { usable.rows() == 1 }
        assertEquals(listOf("辅食立减券"), usable.texts(R.id.tv_discount_name))
    }
}
