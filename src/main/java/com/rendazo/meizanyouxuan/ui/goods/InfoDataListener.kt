package com.rendazo.meizanyouxuan.ui.goods

import android.view.View
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/** Shows loading and errors over view and hands the loaded goods to the screen. */
class InfoDataListener(private val activity: GoodsDetailActivity, view: View, loadData: LoadData<GoodsInfoEntity>) :
    LoadingHelper<GoodsInfoEntity>(view, loadData) {
    override fun __onComplete(request: HttpRequest, result: IHttpResult<GoodsInfoEntity>) {
        activity.initData(result.data)
    }
}
