/*
 * Tests the logged-in home dashboard, the visitor notice, the agreement-signing dialog, the combo
 * carousel and the number formatting used by the figures. Home dialogs may stack, so dialogWith
 * polls the latest dialog and clears the notice when it is in the way. shown counts every dialog
 * shown so far, which proves that a second start did not show one again. Signing and confirming
 * are checked on the server through server.data(), and then a second MainActivity is started to
 * see that the dialog stays away.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.tools.formatBigDoubleValue
import com.rendazo.meizanyouxuan.tools.formatBigIntValue
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsGroupActivity
import com.zhusx.core.widget._LooperViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeFragmentTest : AppTestBase() {

    /**
     * Builds a fresh MainActivity on each call; tests that start it twice check what the second
     * start does.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Waits for a shown dialog holding the view id, confirming the open notice when it comes first. */
    private fun dialogWith(id: Int): Dialog {
        // The loop polls ShadowDialog.getLatestDialog(); a shown dialog holding the R.id.wv view
        // gets its tv_know clicked, so a later dialog can become the latest.
        var found: Dialog? = null
        waitUntil {
            val d = ShadowDialog.getLatestDialog()
            if (d?.isShowing == true && d.findViewById<View>(id) != null) found = d
            else if (d?.isShowing == true && d.findViewById<View>(R.id.wv) != null) d.findViewById<View>(R.id.tv_know).performClick()
            found != null
        }
        return found!!
    }

    /**
     * getShownDialogs lists every dialog shown during the test, so the count spans both starts of
     * MainActivity.
     */
    private fun shown(id: Int) = ShadowDialog.getShownDialogs().count { it.findViewById<View>(id) != null }

    @Test
    fun loggedInDashboardShowsFiguresHeaderAndSharesStore() {
        login()
        val activity = start()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // tv_31 reaching 3 marks that the figures have loaded.
        waitUntil { text(R.id.tv_31) == "3" }
        waitUntil { text(R.id.tv_name) == "测试母婴店" }
        assertEquals("980.00", text(R.id.tv_23))
        assertTrue(text(R.id.tv_updateDate).startsWith("更新时间"))
        waitUntil { activity.findViewById<_LooperViewPager>(R.id.viewPagerGroup).adapter != null }

        activity.findViewById<View>(R.id.tv_groupGoodsMore).performClick()
        assertEquals(GoodsGroupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tv_share).performClick()
        // dialogWith is used because the notice may open ahead of the share dialog.
        val share = dialogWith(R.id.tv_saveImage)
        assertEquals("测试母婴店(ID:s1)", share.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun visitorConfirmedNoticeIsNotShownAgain() {
        UserInfoManager.user = null // a visitor (the stand-in context may keep an earlier test's login)
        start()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wv) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        // The confirm array may not exist until the first confirm, so ?.size() gives null and the
        // wait goes on until one entry is there.
        waitUntil { server.data().getAsJsonArray("noticeConfirms")?.size() == 1 }

        val again = start()
        waitUntil { again.findViewById<_LooperViewPager>(R.id.viewPager).adapter != null }
        // One dialog with R.id.wv across both starts means the second start did not show the
        // confirmed notice.
        assertEquals(1, shown(R.id.wv))
    }

    @Test
    fun agreementIsSignedAfterReadingAndStaysSigned() {
        login()
        val activity = start()
        val dialog = dialogWith(R.id.rv)
        // Confirming before reading the agreement is refused: the toast names the unsigned
        // agreement and the dialog stays open.
        dialog.findViewById<View>(R.id.tv_know).performClick()
        assertEquals("您有:[二级商家合作协议]未确认签约，请先查看并确认", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        val rv = dialog.findViewById<RecyclerView>(R.id.rv)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_name).performClick()
        // The row opens WebActivity for a result, with EXTRA-ID 31.
        val read = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, read.intent.component!!.className)
        assertEquals("31", read.intent.getStringExtra("EXTRA-ID"))
        // Even a cancelled result from the reader is expected to lead to a sign record on the
        // server and to the row being marked selected.
        shadowOf(activity).receiveResult(read.intent, android.app.Activity.RESULT_CANCELED, null)
        waitUntil { server.data().getAsJsonArray("agreementSigns")?.size() == 1 }
        waitUntil { rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_name).isSelected }
        // With the listed agreement signed, the same button now closes the dialog.
        dialog.findViewById<View>(R.id.tv_know).performClick()
        assertFalse(dialog.isShowing)

        val again = start()
        waitUntil { again.findViewById<TextView>(R.id.tv_31).text.toString() == "3" }
        // Waiting on tv_31 gives the second start time to load; one shown dialog with R.id.rv in
        // total means it was not shown again.
        assertEquals(1, shown(R.id.rv))
    }

    @Test
    fun comboCarouselChoosesItsAdapterByCount() {
        login()
        // A deep copy is kept because the loop replaces the server's combos array, and each round
        // takes its first entries from this copy.
        val combos = server.data().getAsJsonArray("combos").deepCopy()
        // Three, two and one combos each expect their own pager adapter class.
        for ((count, adapter) in listOf(3 to GroupGoodsPagerAdapter::class.java, 2 to GroupGoodsPairPagerAdapter::class.java,
            1 to GroupGoodsFewPagerAdapter::class.java)) {
            server.data().add("combos", JsonArray().apply { for (i in 0 until count) add(combos[i]) })
            // Each round starts a new MainActivity, so the carousel is built from the trimmed
            // list.
            val pager = start().findViewById<_LooperViewPager>(R.id.viewPagerGroup)
            waitUntil { pager.adapter != null }
            assertEquals(adapter, pager.adapter!!.javaClass)
        }
    }

    @Test
    fun figuresAreShownInWanFromTenThousand() {
        // Amounts below 10000 keep two decimals; from 10000 up they are divided by 10000 and
        // marked 万, so 128560.50 gives 12.856, which rounds to 12.86.
        assertEquals("980.00", formatBigDoubleValue("980").toString())
        assertEquals("12.86万", formatBigDoubleValue("128560.50").toString())
        assertEquals("0.00", formatBigDoubleValue(null).toString())
        // Counts follow the same rule without fixed decimals: 12000 gives 1.2万, 10000 gives 1万
        // with no trailing zero, and text that is not a number gives 0, just as null gives 0.00
        // above.
        assertEquals("356", formatBigIntValue("356").toString())
        assertEquals("1.2万", formatBigIntValue("12000").toString())
        assertEquals("1万", formatBigIntValue("10000").toString())
        assertEquals("0", formatBigIntValue("abc").toString())
    }
}
