/*
 * Checks where a home advert leads: the banner on the main screen, the login prompt for visitors,
 * and the screen each link type opens. advert builds a HomeEntity.BannerAdvert from fixed JSON
 * whose link carries a URL and two ids, so only linkType varies between cases. clickAdvert is
 * called with a view of MessageActivity, and the next Intent queued on that activity shows what
 * the click started.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.view.View
import com.google.gson.Gson
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.rendazo.meizanyouxuan.ui.common.WebInfoActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsDetailActivity
import com.rendazo.meizanyouxuan.ui.user.MessageActivity
import com.zhusx.core.widget._LooperViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeAdvertTest : AppTestBase() {

    /**
     * id1 and id2 stay fixed as g1 and k1, so the asserts can tell which id each link type picked.
     */
    private fun advert(linkType: String) = Gson().fromJson(
        """{"id":"a","adName":"活动","linkTool":{"linkType":"$linkType","url":"http://127.0.0.1/x","id1":"g1","id2":"k1"}}""",
        HomeEntity.BannerAdvert::class.java
    )

    @Test
    fun bannerClickOpensItsGoods() {
        login()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<_LooperViewPager>(R.id.viewPager)
        // The pager needs both an adapter and a bound image view before its click can be tried.
        waitUntil { pager.adapter != null && pager.findViewById<View>(R.id.iv_image) != null }
        pager.findViewById<View>(R.id.iv_image).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, intent.component!!.className)
        // the seed's two banners link to k1/g1 and k4/g4; the looping pager may hold either first
        val sku = intent.getStringExtra("EXTRA-ID")
        assertEquals(if (sku == "k1") "g1" else "g4", intent.getStringExtra("JASJFSALFJSA"))
        assertEquals(true, sku == "k1" || sku == "k4")
    }

    @Test
    fun visitorGetsTheLoginPromptInsteadOfTheTarget() {
        UserInfoManager.user = null // a visitor (the stand-in context may keep an earlier test's login)
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // The click must not start any screen; a shown dialog holding tv_cancel is expected
        // instead.
        advert("1").clickAdvert(activity.findViewById(R.id.recyclerView))
        assertNull(shadowOf(activity).nextStartedActivity)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals(true, prompt.isShowing && prompt.findViewById<View>(R.id.tv_cancel) != null)
    }

    @Test
    fun eachLinkTypeOpensItsScreen() {
        login()
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // nextStartedActivity takes the Intent off the shadow's queue, so each call of open sees
        // only the start caused by its own click, or null when there was none.
        val open = { type: String ->
            advert(type).clickAdvert(activity.findViewById(R.id.recyclerView))
            shadowOf(activity).nextStartedActivity
        }
        open("1").let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("web", it.getStringExtra("ASDA"))
            assertEquals("http://127.0.0.1/x", it.getStringExtra("SFSAFAFS"))
            assertEquals("活动", it.getStringExtra(android.content.Intent.EXTRA_TITLE))
        }
        // Link types 2 and 5 both open goods detail with id2, k1, as EXTRA-ID.
        for (type in listOf("2", "5")) open(type).let {
            assertEquals(GoodsDetailActivity::class.java.name, it.component!!.className)
            assertEquals("k1", it.getStringExtra("EXTRA-ID"))
        }
        // Type 3 opens WebActivity, passing id1, g1, as EXTRA-ID.
        open("3").let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertEquals("material", it.getStringExtra("ASDA"))
            assertEquals("g1", it.getStringExtra("EXTRA-ID"))
        }
        // Type 4 opens WebInfoActivity with id1 as EXTRA-ID.
        open("4").let {
            assertEquals(WebInfoActivity::class.java.name, it.component!!.className)
            assertEquals("g1", it.getStringExtra("EXTRA-ID"))
        }
        // An unknown link type such as 9 starts nothing.
        assertNull(open("9"))
    }
}
