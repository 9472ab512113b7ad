package com.rendazo.meizanyouxuan.ui.goods

import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/** Adding to the cart: shows the server's message and refreshes the cart badge. */
class AddDataListener(private val activity: GoodsDetailActivity) : SimpleProgressRequestListener<Void>(activity) {
    override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
        activity.showToast(result.message)
        activity.countData._refreshData()
    }
}
