/*
 * Shows a modal, non-cancelable loading dialog while a request runs and hides it when the request
 * ends, whether it succeeds or fails. Errors can raise a short toast with the message. Successful
 * results reach the subclass through __onComplete after the dialog closes. Whichever constructor
 * is used builds the dialog and context, so each instance is bound to one activity.
 */
package com.rendazo.meizanyouxuan.network

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.network.OnHttpLoadingListener

abstract class SimpleProgressRequestListener<T> :
    OnHttpLoadingListener<Api, IHttpResult<T>> {

    private lateinit var dialog: BaseDialog
    private lateinit var context: Context
    /**
     * Defaults to true, and only the two-argument constructor can turn error toasts off.
     */
    private var isShowToast = true

    constructor(activity: Activity) {
        dialog = BaseDialog(activity, R.style.dialog_loading)
        dialog.setContentView(R.layout.dialog_loading)
        dialog._initFullTransparent()
        dialog.setCancelable(false)
        context = activity
    }

    constructor(activity: Activity, isShowToast: Boolean) {
        dialog = BaseDialog(activity, R.style.dialog_loading)
        dialog.setContentView(R.layout.dialog_loading)
        dialog._initFullTransparent()
        dialog.setCancelable(false)
        context = activity
        this.isShowToast = isShowToast
    }

    /**
     * Uses the fragment's host activity, and requireActivity throws if the fragment is not
     * attached.
     */
    constructor(fragment: Fragment) {
        dialog = BaseDialog(fragment.requireActivity(), R.style.dialog_loading)
        dialog.setContentView(R.layout.dialog_loading)
        dialog._initFullTransparent()
        dialog.setCancelable(false)
        context = fragment.requireActivity()
    }

    override fun onLoadStart(
        api: Api,
        request: HttpRequest
    ) {
        dialog.show()
    }

    override fun onLoadError(
        api: Api,
        request: HttpRequest,
        data: IHttpResult<T>?,
        isAPIError: Boolean,
        error_message: String?
    ) {
        dialog.dismiss()
        // A disabled flag or a blank or null message suppresses the toast, but the dialog is
        // dismissed in every case.
        if (isShowToast && !error_message.isNullOrBlank()) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT)
                .apply {
                    this.setText(error_message)
                    this.show()
                }
        }
    }

    override fun onLoadComplete(
        api: Api,
        request: HttpRequest,
        result: IHttpResult<T>
    ) {
        dialog.dismiss()
        __onComplete(request, result)
    }

    abstract fun __onComplete(request: HttpRequest, result: IHttpResult<T>)
}
