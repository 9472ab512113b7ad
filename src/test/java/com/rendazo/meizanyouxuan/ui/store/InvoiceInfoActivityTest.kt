/*
 * Checks that the invoice info screen loads the stored title and tax number, saves an edited title
 * that a new screen then shows, and refuses to save an empty title with a prompt toast while
 * staying open. open waits until the title field is filled, so each test edits loaded data rather
 * than racing the load.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.view.View
import android.widget.EditText
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class InvoiceInfoActivityTest : AppTestBase() {

    private fun open(): InvoiceInfoActivity {
        val activity = Robolectric.buildActivity(InvoiceInfoActivity::class.java).setup().get()
        waitUntil { activity.findViewById<EditText>(R.id.edit_title).text.isNotEmpty() }
        return activity
    }

    @Test
    fun invoiceInfoShownEditedAndSaved() {
        login()
        val activity = open()
        assertEquals("91310104MA1FL0000X", activity.findViewById<EditText>(R.id.edit_taxNumber).text.toString())

        activity.findViewById<EditText>(R.id.edit_title).setText("上海测试母婴用品二店")
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { activity.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // A second open reads from the server again, so it proves the title was stored, not just
        // shown.
        assertEquals("上海测试母婴用品二店", open().findViewById<EditText>(R.id.edit_title).text.toString())
    }

    @Test
    fun aFormWithoutTitleIsRefused() {
        login()
        val activity = open()
        // The title is cleared after loading; otherwise the load could refill it after the edit.
        activity.findViewById<EditText>(R.id.edit_title).setText("")
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入发票抬头" }
        assertFalse(activity.isFinishing)
    }
}
