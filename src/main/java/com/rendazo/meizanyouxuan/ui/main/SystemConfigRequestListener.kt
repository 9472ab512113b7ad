/*
 * Handles the system-config response by copying the shop service phone and the gray-theme flag
 * into UserInfoManager, storing a null flag as false; MainActivity.initView reads that flag on a
 * later launch.
 */
package com.rendazo.meizanyouxuan.ui.main

import com.rendazo.meizanyouxuan.entity.SystemConfigEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

class SystemConfigRequestListener : SimpleRequestListener<SystemConfigEntity>() {
    override fun onLoadComplete(
        api: Api,
        request: HttpRequest,
        result: IHttpResult<SystemConfigEntity>
    ) {
        UserInfoManager.serviceTel = result.data.serviceTelShop
        UserInfoManager.isGrayTheme = result.data.isShowGrayTheme ?: false
    }
}
