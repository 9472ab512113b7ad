/*
 * Loads one message by id and renders it in the shared web layout. The title goes to the header,
 * and the creation time is put as a paragraph above the HTML body. The listener is set before
 * _refreshData so the reply reaches __onComplete.
 */
package com.rendazo.meizanyouxuan.ui.common

import android.os.Bundle
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.ArticleMsgEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import kotlinx.android.synthetic.main.activity_web.*

/** The system message "EXTRA-ID" (Api.ArticleMsgInfo): its title, time and content. */
class WebInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val data = LoadData<ArticleMsgEntity>(Api.ArticleMsgInfo, this)
        data._setOnLoadingListener(object : LoadingHelper<ArticleMsgEntity>(webView, data) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<ArticleMsgEntity>) {
                tv_title.text = result.data?.title
                // Missing time or content becomes empty text, so a null reply still renders, as an
                // empty paragraph.
                webView.showHtml("<p>${result.data?.createTime ?: ""}</p>${result.data?.content ?: ""}")
            }
        })
        data._refreshData("id" to intent.getStringExtra("EXTRA-ID"))
    }
}
