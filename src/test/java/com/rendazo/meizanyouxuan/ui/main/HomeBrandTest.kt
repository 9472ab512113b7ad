/*
 * Follows the home brand title into the brand hall and checks that the hall lists every goods of
 * brand b1 that is on sale. The Intent queued by the title click is used to build BrandActivity,
 * so the hall gets the same extras a real click would pass.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.goods.BrandActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeBrandTest : AppTestBase() {

    @Test
    fun brandTitleOpensTheBrandHallWithItsGoods() {
        login()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = home.findViewById<TextView>(R.id.tv_title)
        // Waiting on the title text means the brand block has been filled from the home data.
        waitUntil { title.text.toString() == "美赞臣·晨露" }
        title.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BrandActivity::class.java.name, intent.component!!.className)

        val hall = Robolectric.buildActivity(BrandActivity::class.java, intent).setup().get()
        assertEquals("晨露品牌馆", hall.findViewById<TextView>(R.id.tv_titleBar_title).text.toString())
        // The count comes from the server data, counting goods with brandId b1 and status 1, so
        // the check follows any change to that data.
        val expected = server.data().getAsJsonArray("goods").map { it.asJsonObject }
            .count { it["brandId"].asString == "b1" && it["status"].asString == "1" }
        val list = hall.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == expected }
    }
}
