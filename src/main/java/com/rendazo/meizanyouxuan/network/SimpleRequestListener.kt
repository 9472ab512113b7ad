/*
 * Supplies empty bodies for all three loading callbacks, so callers can subclass it and override
 * only the events they need, with no progress UI.
 */
package com.rendazo.meizanyouxuan.network

import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.network.OnHttpLoadingListener

open class SimpleRequestListener<T> : OnHttpLoadingListener<Api, IHttpResult<T>> {

    override fun onLoadComplete(
        api: Api,
        request: HttpRequest,
        result: IHttpResult<T>
    ) {
    }

    override fun onLoadError(
        api: Api,
        request: HttpRequest,
        data: IHttpResult<T>?,
        isAPIError: Boolean,
        error_message: String
    ) {
    }

    override fun onLoadStart(
        api: Api,
        request: HttpRequest
    ) {
    }
}
