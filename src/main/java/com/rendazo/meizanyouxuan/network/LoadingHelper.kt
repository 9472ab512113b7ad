/*
 * Wraps a view with the shared loading and error layouts. The constructor inflates layout_helper,
 * registers its loading and error sections with the base helper, and wires the reload button to
 * the supplied LoadData. On failure, a non-empty message replaces the error text; completion needs
 * no extra handling.
 */
package com.rendazo.meizanyouxuan.network

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.helper._BaseLoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

open class LoadingHelper<T : Any>(
    resView: View,
    loadData: LoadData<T>
) : _BaseLoadingHelper<Api, T>(resView) {

    init {
        val rootView = LayoutInflater.from(resView.context)
            .inflate(R.layout.layout_helper, null, false)
        _setLoadingView(rootView.findViewById(R.id.layout_loading))
        val layoutError = rootView.findViewById<View>(R.id.layout_error)
        layoutError.findViewById<View>(R.id.tv_reload).setOnClickListener {
            loadData._reLoadData()
        }
        _setErrorView(layoutError)
    }

    override fun __onError(
        errorView: View?,
        request: HttpRequest?,
        data: IHttpResult<T>?,
        isAPIError: Boolean,
        error_message: String?
    ) {
        // An empty or null message keeps the layout's default error text.
        if (!TextUtils.isEmpty(error_message)) {
            errorView!!.findViewById<TextView>(R.id.tv_error).text =
                error_message
        }
    }

    override fun __onComplete(request: HttpRequest, result: IHttpResult<T>) {}
}
