/*
 * Handles the store-info response: saves the returned store into UserInfoManager.store, then posts
 * a String event on the default EventBus, which MainActivity.changeStoreInfo receives.
 * MainActivity attaches it to its store-info request.
 */
package com.rendazo.meizanyouxuan.ui.main

import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

import org.greenrobot.eventbus.EventBus

class StoreInfoRequestListener : SimpleRequestListener<StoreInfoEntity>() {
    override fun onLoadComplete(
        api: Api,
        request: HttpRequest,
        result: IHttpResult<StoreInfoEntity>
    ) {
        UserInfoManager.store = result.data
        EventBus.getDefault().post("YOUR_WECHAT_APP_ID")
    }
}
