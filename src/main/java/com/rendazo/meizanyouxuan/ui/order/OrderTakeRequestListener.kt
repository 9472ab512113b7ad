package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import org.greenrobot.eventbus.EventBus

/**
 * After the take request succeeds, shows the server message, tells the order lists to reload and
 * closes the detail screen with RESULT_OK.
 */
internal class OrderTakeRequestListener(private val activity: AppOrderDetailActivity) :
    SimpleProgressRequestListener<Void>(activity) {

    override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
        activity.showToast(result.message)
        EventBus.getDefault().post("123124131")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
