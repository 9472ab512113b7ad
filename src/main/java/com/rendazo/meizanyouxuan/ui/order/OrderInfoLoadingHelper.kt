/*
 * Ties the order-info request to the loading states of the detail screen's scroll view, and passes
 * each successful result to AppOrderDetailActivity.initData. The view must be a NestedScrollView,
 * or the cast throws ClassCastException.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import androidx.core.widget.NestedScrollView
import com.rendazo.meizanyouxuan.entity.AppOrderInfoEntity
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

internal class OrderInfoLoadingHelper(
    private val activity: AppOrderDetailActivity,
    view: View,
    data: LoadData<AppOrderInfoEntity>
) : LoadingHelper<AppOrderInfoEntity>(view as NestedScrollView, data) {

    override fun __onComplete(request: HttpRequest, result: IHttpResult<AppOrderInfoEntity>) {
        activity.initData(result.data)
    }
}
