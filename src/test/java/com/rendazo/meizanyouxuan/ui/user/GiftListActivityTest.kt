/*
 * Lists the gift cards and checks that tapping a card's number or password copies that value to
 * the clipboard and shows a toast naming what was copied. The second row is used, so both rows
 * must be bound first.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class GiftListActivityTest : AppTestBase() {

    @Test
    fun giftCardsListedAndTheirNumberAndPasswordCopied() {
        login()
        val activity = Robolectric.buildActivity(GiftListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Both the data size and the child count are checked, so position 1 has a holder when it
        // is read below.
        waitUntil { (list.adapter as _BaseRecyclerAdapter<*>).listData.size == 2 && list.childCount == 2 }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("卡号：GC8800012346", row.findViewById<TextView>(R.id.tv_number).text.toString())
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        row.findViewById<TextView>(R.id.tv_number).performClick()
        // The clip holds the bare number, without the 卡号： prefix the row shows.
        assertEquals("GC8800012346", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("卡号已复制到剪贴板", ShadowToast.getTextOfLatestToast())
        row.findViewById<TextView>(R.id.tv_pwd).performClick()
        assertEquals("205816", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("卡密已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }
}
