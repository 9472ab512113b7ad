/*
 * Reacts to a payment-status response by calling the activity's paySuccess only when the returned
 * status is "1"; any other status leaves the screen unchanged.
 */
package com.rendazo.meizanyouxuan.ui.order

import com.rendazo.meizanyouxuan.entity.PayStatusEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

class OrderPayStatusListener(private val activity: OrderPayActivity) : SimpleRequestListener<PayStatusEntity>() {
    override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<PayStatusEntity>) {
        if ("1" == result.data.status) {
            activity.paySuccess()
        }

    }
}
