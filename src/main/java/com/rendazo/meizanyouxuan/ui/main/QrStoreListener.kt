/*
 * Ties the progress display of a WxStoreEntity request to the home fragment through
 * SimpleProgressRequestListener. Its __onComplete callback receives the finished request and its
 * parsed result.
 */
package com.rendazo.meizanyouxuan.ui.main

import com.rendazo.meizanyouxuan.entity.WxStoreEntity
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * Hands the HomeFragment to SimpleProgressRequestListener as the request's host.
 */
class QrStoreListener(fragment: HomeFragment) :
    SimpleProgressRequestListener<WxStoreEntity>(fragment) {
    override fun __onComplete(
        request: HttpRequest,
        result: IHttpResult<WxStoreEntity>
    ) {

    }
}
