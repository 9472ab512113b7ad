/*
 * Builds one radio button per cancellation reason and requires one to be checked before sending.
 * The merged order code and the chosen reason text go to Api.AppOrderCancel. On success it shows
 * the server message, posts the order-list event, returns RESULT_OK and closes.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import org.greenrobot.eventbus.EventBus

/**
 * Cancels an unpaid merged order ("JASJFSALFJSA" mergeOrderCode) for a chosen reason through
 * Api.AppOrderCancel. On success the order lists reload ("123124131") and the caller gets RESULT_OK.
 */
class OrderCancelActivity : BaseActivity() {
    /**
     * The reasons' order fixes the button ids, and the reason text itself is what the server
     * receives.
     */
    private val reasons = arrayOf("不想要了", "商品选错/多选", "地址信息填写错误", "重复下单", "其他原因")
    private lateinit var cancelData: LoadData<Void>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_cancel)
        val mergeOrderCode = intent?.getStringExtra("JASJFSALFJSA")!!
        val group = findViewById<RadioGroup>(R.id.rg_reason)
        reasons.forEachIndexed { i, reason ->
            group.addView(RadioButton(this).apply {
                // Ids start at 1, so the -1 that RadioGroup reports when nothing is checked stays
                // out of the valid range.
                id = i + 1
                text = reason
            })
        }
        cancelData = LoadData(Api.AppOrderCancel, this)
        cancelData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast(result.message)
                EventBus.getDefault().post("123124131")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            val checked = group.checkedRadioButtonId
            // A value of 0 or less means no reason is checked.
            if (checked < 1) {
                showToast("请选择取消原因")
            } else {
                // Maps the button id back to its reason. For example, id 3 sends reasons[2], the
                // wrong-address reason.
                cancelData._refreshData("mergeOrderCode" to mergeOrderCode, "cancelReason" to reasons[checked - 1])
            }
        }
    }
}
