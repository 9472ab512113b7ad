/*
 * Handles the pay-info response by the activity's chosen payType: "7" hands the returned
 * paymentInfo to alipayPay, "8" does nothing here, and any other type shows the server message and
 * calls paySuccess.
 */
package com.rendazo.meizanyouxuan.ui.order

import com.rendazo.meizanyouxuan.entity.PayInfoEntity
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

class OrderPayInfoListener(private val activity: OrderPayActivity) : SimpleProgressRequestListener<PayInfoEntity>(activity) {

    override fun __onComplete(request: HttpRequest, result: IHttpResult<PayInfoEntity>) {
        when (activity.payType) {
            "8" -> {
                //快捷支付
            }
            "7" -> {
                // A missing payment string stops with an error toast instead of starting payment.
                if (null == result.data?.paymentInfo) {
                    activity.showToast("支付发生错误，支付串未返回")
                    return
                }
                activity.alipayPay(result.data.paymentInfo)
            }
            else -> {
                activity.showToast(result.message)
                activity.paySuccess()
            }
        }
    }
}
