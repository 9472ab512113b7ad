/*
 * Fills one WebView by the mode extra: a direct URL load, or a fetch by id whose HTML content goes
 * through showHtml. Each fetch mode attaches a LoadingHelper over the WebView before calling
 * _refreshData, so loading and errors show in the page area. A missing or unknown mode matches no
 * branch and leaves the page blank.
 */
package com.rendazo.meizanyouxuan.ui.common

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.ArticleEntity
import com.rendazo.meizanyouxuan.entity.ArticleMaterialEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import kotlinx.android.synthetic.main.activity_web.*

/**
 * A page under the title Intent.EXTRA_TITLE. "ASDA" tells what it shows: "article" the agreement
 * "EXTRA-ID" (Api.ArticleInfo), "material" the material advert "EXTRA-ID" (Api.ArticleMaterialInfo),
 * "web" the URL in "SFSAFAFS".
 */
class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        tv_title.text = intent.getStringExtra(Intent.EXTRA_TITLE)
        val id = intent.getStringExtra("EXTRA-ID")
        // A null mode matches none of the string cases.
        when (intent.getStringExtra("ASDA")) {
            "web" -> webView.loadUrl(intent.getStringExtra("SFSAFAFS") ?: "")
            "article" -> LoadData<ArticleEntity>(Api.ArticleInfo, this).let {
                it._setOnLoadingListener(object : LoadingHelper<ArticleEntity>(webView, it) {
                    override fun __onComplete(request: HttpRequest, result: IHttpResult<ArticleEntity>) {
                        webView.showHtml(result.data?.content)
                    }
                })
                // id is sent as read from the intent, null included when the extra is absent.
                it._refreshData("id" to id)
            }
            "material" -> LoadData<ArticleMaterialEntity>(Api.ArticleMaterialInfo, this).let {
                it._setOnLoadingListener(object : LoadingHelper<ArticleMaterialEntity>(webView, it) {
                    override fun __onComplete(request: HttpRequest, result: IHttpResult<ArticleMaterialEntity>) {
                        // A title passed by the caller is kept; the server's title fills in only
                        // when none was given.
                        if (tv_title.text.isNullOrEmpty()) tv_title.text = result.data?.title
                        webView.showHtml(result.data?.content)
                    }
                })
                it._refreshData("id" to id)
            }
        }
    }
}

/** Shows an HTML fragment from the server. */
fun WebView.showHtml(html: String?) = loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)
