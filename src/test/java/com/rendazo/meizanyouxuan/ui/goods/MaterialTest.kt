/*
 * Exercises the material library: filtering by tab and keyword, sharing with image download, a
 * cut-down title, and the detail screen's counters. material(id) reads the live server record, so
 * a test can edit it before the screen loads or read counters that the screen's calls have raised.
 * Each test starts its activity, waits for the list or a counter to change, and checks UI and
 * server state together.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.MaterialListEntity
import com.rendazo.meizanyouxuan.tools.DownloadUtils
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.kotlin.toJsonString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MaterialTest : AppTestBase() {

    /**
     * Returns the JsonObject held in the server's data, not a copy, so addProperty on it changes
     * the data the server holds.
     */
    private fun material(id: String) = server.data().getAsJsonArray("materials").map { it.asJsonObject }.first { it["id"].asString == id }

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as _BaseRecyclerAdapter<MaterialListEntity.Item>).listData

    @Test
    fun materialsFilterByTabAndKeywordAndDownloadCounts() {
        val activity = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val tabs = activity.findViewById<RecyclerView>(R.id.recyclerViewTab)
        // Four tabs and three materials are expected before any filter is applied.
        waitUntil { tabs.adapter!!.itemCount == 4 && list.items().size == 3 }
        // The click goes to the tab row's txv_data child rather than to the row itself.
        tabs.row(2).findViewById<View>(R.id.txv_data).performClick()
        waitUntil { list.items().map { it.id } == listOf("mt2") }

        tabs.row(0).findViewById<View>(R.id.txv_data).performClick()
        waitUntil { list.items().size == 3 }
        // Here the keyword search runs from the keyboard's search action, not from a button.
        activity.findViewById<EditText>(R.id.edit_query).apply { setText("水温") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { list.items().map { it.id } == listOf("mt1") }

        list.row(0).findViewById<View>(R.id.btn_share).performClick()
        // Sharing is expected both to show a dialog holding tv_know and to raise mt1's shareTimes
        // to 4 on the server; both are polled together since either may come first.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_know) != null && material("mt1")["shareTimes"].asString == "4" }
        // DownloadUtils.file("x") is used only for its parent folder, where both images of mt1
        // must have been saved.
        assertTrue(DownloadUtils.file("x").parentFile!!.listFiles()!!.count { it.name.endsWith("mt1_1.png") || it.name.endsWith("mt1_2.png") } == 2)
    }

    @Test
    fun aLongTitleOfShortLinesIsCutBeforeTheFullTextLink() {
        // Five short lines joined by <br> make a title tall enough to be cut before the full-text
        // link.
        material("mt3").addProperty("articleTitle", "一<br>二<br>三<br>四<br>五")
        val activity = Robolectric.buildActivity(MaterialActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.items().size == 3 }
        // The row is found by id because this test does not fix the position of mt3 in the list.
        val content = list.row(list.items().indexOfFirst { it.id == "mt3" }).findViewById<TextView>(R.id.txv_content)
        waitUntil { content.text.endsWith("查看全文") }
    }

    @Test
    fun materialDetailCountsBrowseAndShare() {
        // The item is built by hand and passed as JSON, so the screen shows its counts of 30 views
        // and 8 shares, while opening the screen is expected to raise mt2's browseTimes on the
        // server to 31.
        val item = MaterialListEntity.Item(listOf(server.baseUrl() + "img/mt2_1.png"), "<p>晨露1段</p>", 30, "mt2", "晨露,新品", 8)
        val intent = Intent().putExtra("SFSAFAFS", item.toJsonString())
        val activity = Robolectric.buildActivity(MaterialDetailActivity::class.java, intent).setup().get()
        waitUntil { material("mt2")["browseTimes"].asString == "31" }
        // The text keeps the passed values, so the counter raised on the server does not show
        // here.
        assertEquals("浏览次数：30      分享次数：8", activity.findViewById<TextView>(R.id.tv_data).text.toString())

        activity.findViewById<View>(R.id.tv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_shareWx).performClick()
        // The share fails in the test environment, yet shareTimes on the server still reaches 9,
        // so the count is sent even when sharing does not succeed.
        waitUntil { ShadowToast.getTextOfLatestToast() == "分享失败，请确认已安装微信" && material("mt2")["shareTimes"].asString == "9" }
    }
}
