package com.rendazo.meizanyouxuan.ui.goods

import com.rendazo.meizanyouxuan.entity.WxGoodsEntity
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * Opens the share poster for the loaded share card: the plain one for goods of tradeType "1",
 * the one with the tax line for the others (the goods marked with the trade tag in the lists).
 */
class QrcodeDataListener(private val activity: GoodsDetailActivity) : SimpleProgressRequestListener<WxGoodsEntity>(activity) {
    override fun __onComplete(request: HttpRequest, result: IHttpResult<WxGoodsEntity>) {
        if (activity.data?.tradeType == "1") {
            DialogUtils.showShareGoods(activity, result.data)
        } else {
            DialogUtils.showShareGoods2(activity, result.data, activity.data)
        }
    }
}
