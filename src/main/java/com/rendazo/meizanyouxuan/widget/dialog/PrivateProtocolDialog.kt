/*
 * The consent text is built as one spannable string, and appendLink turns the two labels into
 * clickable spans. LinkMovementMethod on the TextView is what passes taps to those spans. The
 * dialog cannot be cancelled, so only the two buttons close it.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.Constant
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.ui.common.WebActivity

/**
 * Asks for consent to the service agreement and the personal information policy, each opened
 * in WebActivity from its link. Agreeing records the consent in Constant.isAgreePrivate2;
 * disagreeing closes the activity.
 */
class PrivateProtocolDialog(private val curActivity: Activity) : BaseDialog(curActivity) {

    init {
        setContentView(R.layout.dialog_private_protocol)
        _setBackgroundColor(Color.TRANSPARENT)
        // Neither the back key nor a touch outside closes the dialog, so the user has to agree or
        // disagree.
        setCancelable(false)
        val text = SpannableStringBuilder("欢迎使用！请您在使用前仔细阅读")
        appendLink(text, "《平台服务协议》", "平台服务协议", "1")
        text.append("与")
        appendLink(text, "《个人信息保护政策》", "个人信息保护政策", "2")
        text.append("，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。")
        findViewById<TextView>(R.id.tv_content).apply {
            setText(text)
            // Without this movement method, taps on a ClickableSpan are not delivered and the
            // links do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            // The consent is only recorded on agree; disagree leaves the flag as it was.
            Constant.isAgreePrivate2 = true
            dismiss()
        }
        findViewById<View>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            // The hosting activity is finished after the dialog is dismissed, leaving the screen
            // that asked for consent.
            curActivity.finish()
        }
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, title: String, articleId: String) {
        // The start is taken before the append and the end after it, so the span covers exactly
        // the label and none of the surrounding text.
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The extras pass "article" under ASDA, the title under EXTRA_TITLE and the
                // article id ("1" or "2", set by the two calls) under EXTRA-ID.
                curActivity.startActivity(
                    Intent(curActivity, WebActivity::class.java)
                        .putExtra("ASDA", "article")
                        .putExtra(Intent.EXTRA_TITLE, title)
                        .putExtra("EXTRA-ID", articleId)
                )
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
