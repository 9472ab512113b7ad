/*
 * Follows the home message ticker into the message list, and from its first row into the detail
 * screen, without a logged-in user. The Intent queued by each click is used to build the next
 * activity, so every screen gets the extras the click passed.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.common.WebInfoActivity
import com.rendazo.meizanyouxuan.ui.user.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HomeMessageTest : AppTestBase() {

    @Test
    fun tickerOpensMessagesWhoseRowOpensTheDetail() {
        UserInfoManager.user = null // a visitor (the stand-in context may keep an earlier test's login)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ticker = home.findViewById<View>(R.id.textSwitcher)
        // Clicking before a listener is set would start nothing, so the test waits for one.
        waitUntil { ticker.hasOnClickListeners() }
        ticker.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, intent.component!!.className)

        val messages = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        val list = messages.findViewById<RecyclerView>(R.id.recyclerView)
        // Two messages are expected, and row 0 must be bound before its view can be clicked.
        waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(messages).nextStartedActivity
        assertEquals(WebInfoActivity::class.java.name, detail.component!!.className)
        // The first message's id, n1, goes to WebInfoActivity as EXTRA-ID.
        assertEquals("n1", detail.getStringExtra("EXTRA-ID"))
    }
}
