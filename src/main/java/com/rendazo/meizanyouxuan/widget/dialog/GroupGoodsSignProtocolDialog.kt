/*
 * Shows a signing dialog for a group-goods package protocol, with the protocol page loaded in a
 * WebView and its title copied into the header. The select icon works as an agreement toggle, and
 * confirm refuses to submit until that toggle is selected. Confirm posts the package and shop
 * fields taken from data. The dialog closes only when that request completes or when cancel is
 * pressed.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.IdEntity
import com.rendazo.meizanyouxuan.entity.OrderPreviewEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._WebView

class GroupGoodsSignProtocolDialog(private val curActivity: BaseActivity, val data: OrderPreviewEntity) : BaseDialog(curActivity), View.OnClickListener {
    /**
     * The result entity is never read. The listener only dismisses the dialog when the request
     * completes.
     */
    private lateinit var loadData: LoadData<IdEntity>
    init {
        setContentView(R.layout.dialog_protocol_sign)
        initView()
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(Api.GroupGoodsSignProtocol, curActivity)
        loadData._setOnLoadingListener(object :SimpleProgressRequestListener<IdEntity>(curActivity){
            override fun __onComplete(
                    request: HttpRequest,
                    result: IHttpResult<IdEntity>
            ) {
                dismiss()
            }
        })
    }

    private fun initView() {
        _setBackgroundColor(Color.TRANSPARENT)
        setGravity(Gravity.CENTER,0.8f)
        // There is no back or outside dismissal, so the user must either agree and confirm or
        // cancel.
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)


        // JavaScript is enabled for the protocol page, and _WebViewClient handles its page
        // loading.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = _WebView._WebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The header changes only when the page reports a non-empty title, so the layout's
                // own title text stays otherwise.
                if (!title.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tv_title).text = title
                }
            }
        }
        // If packageInfo or its URL is null, the load falls back to an empty string.
        findViewById<WebView>(R.id.webView).loadUrl(data.packageInfo?.protocolUrl ?: "")
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_select-> {
                // The selected state is the only record of agreement, and each tap flips it.
                findViewById<ImageView>(R.id.iv_select).isSelected = !findViewById<ImageView>(R.id.iv_select).isSelected
            }
            R.id.tv_cancel-> {
                // Cancelling also finishes the host activity, so the user leaves the screen as
                // well as the dialog.
                curActivity.finish()
                dismiss()
            }
            R.id.tv_confirm-> {
                // An unselected toggle blocks the request and shows a toast instead.
                if (!findViewById<ImageView>(R.id.iv_select).isSelected) {
                    curActivity.showToast("勾选此处即表示同意阅读并同意上述协议")
                    return
                }
                // Package fields come from data.packageInfo and shop fields from data itself. The
                // request's completion dismisses the dialog.
                loadData._refreshData("packageRuleId" to data.packageInfo.packageRuleId,
                        "packageId" to data.packageInfo.packageId,
                        "packageName" to data.packageInfo.packageActName,
                        "protocolUrl" to data.packageInfo.protocolUrl,
                        "shopId" to data.shopId,
                        "shopName" to data.shopName
                )

            }
        }
    }
}
