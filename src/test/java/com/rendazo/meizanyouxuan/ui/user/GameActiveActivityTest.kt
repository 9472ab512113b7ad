/*
 * Checks the game activity screen's two pages: the rules page shows the activity name and time
 * range, and the share page shows the store and saves a poster through the content resolver. The
 * second test recreates the screen and waits for the rules to load again, so the rules fragment
 * must survive a recreation.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GameActiveActivityTest : AppTestBase() {

    @Test
    fun rulesShownAndTheSharePosterSavedToTheGallery() {
        login()
        val activity = Robolectric.buildActivity(GameActiveActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // Fragment views appear after setup, so the test waits for the rules fragment's view
        // before reading it.
        waitUntil { fragments.fragments.any { it is GameActiveActivity.ItemRuleFragment && it.view != null } }
        val rule = fragments.fragments.first { it is GameActiveActivity.ItemRuleFragment }.requireView()
        assertEquals("美赞牧场养牛季", rule.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("2024-05-01 00:00:00 ~ 2030-12-31 23:59:59", rule.findViewById<TextView>(R.id.tv_date).text.toString())

        // The share page is selected first, so its fragment and view exist before they are read.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val share = fragments.fragments.first { it is GameActiveActivity.ItemShareFragment }.requireView()
        val store = share.findViewById<TextView>(R.id.tv_store)
        waitUntil { store.text.isNotEmpty() }
        assertEquals("测试母婴店", store.text.toString())
        assertEquals("测试路1号", share.findViewById<TextView>(R.id.tv_address).text.toString())

        share.findViewById<View>(R.id.tv_share).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        // Robolectric's content resolver records each insert; exactly one insert into the external
        // images URI shows that the poster went to the gallery.
        val saved = shadowOf(activity.contentResolver).insertStatements
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.single().uri)
    }

    @Test
    fun aRecreatedScreenKeepsTheRules() {
        login()
        val controller = Robolectric.buildActivity(GameActiveActivity::class.java).setup()
        // The lambda reads through controller.get() each time because recreate swaps in a new
        // activity and new fragments.
        val rule = { controller.get().supportFragmentManager.fragments.firstOrNull { it is GameActiveActivity.ItemRuleFragment }?.view }
        waitUntil { rule() != null }
        controller.recreate()
        waitUntil { rule()?.findViewById<TextView>(R.id.tv_name)?.text.toString() == "美赞牧场养牛季" }
    }
}
