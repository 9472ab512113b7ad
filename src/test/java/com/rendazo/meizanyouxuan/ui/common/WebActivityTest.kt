/*
 * Robolectric tests of WebActivity, WebInfoActivity and PhotoViewActivity against the stub server.
 * Each test builds a screen from an intent. Where content is fetched, the test runs the looper
 * until the WebView has been given HTML, then checks the title and body against the server's seed
 * data. The html and title helpers read the shadow WebView's last loadDataWithBaseURL call and the
 * title TextView.
 */
package com.rendazo.meizanyouxuan.ui.common

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.ui.user.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebActivityTest : AppTestBase() {

    /**
     * This is null until the activity calls loadDataWithBaseURL, and that change is what the waits
     * poll for.
     */
    private fun html(activity: android.app.Activity): String? =
        shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data

    private fun title(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun agreementFromTheProtocolList() {
        val protocol = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        protocol.findViewById<View>(R.id.tv_1).performClick()
        // The tap only records the started intent. Building WebActivity from that intent means the
        // extras ProtocolActivity sets are what get tested.
        val intent = shadowOf(protocol).nextStartedActivity
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        waitUntil { html(activity) != null }
        assertEquals("平台服务协议", title(activity))
        assertTrue(html(activity)!!.contains("关于使用平台服务的约定"))
    }

    @Test
    fun webLinkAndMaterialPage() {
        // In "web" mode the URL under SFSAFAFS is loaded straight into the WebView, so the check
        // right after setup needs no wait.
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("ASDA", "web")
            .putExtra(Intent.EXTRA_TITLE, "活动").putExtra("SFSAFAFS", "https://example.com/a")).setup().get()
        assertEquals("https://example.com/a", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("活动", title(web))

        // No EXTRA_TITLE is given here, yet a title is expected, so in material mode the title
        // comes from the fetched material.
        val material = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("ASDA", "material")
            .putExtra("EXTRA-ID", "ma1")).setup().get()
        waitUntil { html(material) != null }
        assertEquals("科学喂养小课堂", title(material))
        assertTrue(html(material)!!.contains("8至12次"))
    }

    @Test
    fun messagePage() {
        val activity = Robolectric.buildActivity(WebInfoActivity::class.java, Intent().putExtra("EXTRA-ID", "n1")).setup().get()
        waitUntil { html(activity) != null }
        assertEquals("五一期间物流安排通知", title(activity))
        assertTrue(html(activity)!!.contains("5月6日起陆续发货"))
    }

    @Test
    fun photosOnePerPage() {
        // Both URLs point at the stub server, so the pager's pages load from the test backend.
        val urls = arrayListOf("${server.baseUrl()}img/a.png", "${server.baseUrl()}img/b.png")
        val activity = Robolectric.buildActivity(PhotoViewActivity::class.java, Intent().putExtra("SFSAFAFS", urls)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val page = activity.findViewById<TextView>(R.id.tv_page)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("1/2", page.text.toString())
        // The label is checked right after setting the page, without running the looper, so the
        // page change updates it at once.
        pager.currentItem = 1
        assertEquals("2/2", page.text.toString())
    }
}
