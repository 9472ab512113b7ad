package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.PayInfoEntity
import com.rendazo.meizanyouxuan.entity.PayPreviewEntity
import com.rendazo.meizanyouxuan.entity.PayStatusEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.widget.dialog.QuickPaymentDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.Intents
import org.greenrobot.eventbus.EventBus

/**
 * Pays an order ("JASJFSALFJSA" merged order code, "SFSAFAFS" order code): the amount and the ways
 * to pay (Api.PayPreview); quick pay goes through QuickPaymentDialog, the others through
 * Api.PayInfo; whether it is paid comes from Api.PayResult.
 */
class OrderPayActivity : BaseActivity() {

    /** The chosen payment method's id: "1" bank transfer, "7" Alipay, "8" quick pay. */
    var payType: String? = null

    /** The quick-pay card offered with the payment methods. */
    var quickPay: PayPreviewEntity.Detail? = null

    private lateinit var mergeOrderCode: String
    private lateinit var previewData: LoadData<PayPreviewEntity>
    private lateinit var payInfoData: LoadData<PayInfoEntity>
    private lateinit var statusData: LoadData<PayStatusEntity>
    private lateinit var quickDialog: QuickPaymentDialog
    private val adapter = OrderPayPaymentAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_order_pay)
        mergeOrderCode = intent.getStringExtra("JASJFSALFJSA")!!
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
        previewData = LoadData(Api.PayPreview, this)
        previewData._setOnLoadingListener(object : LoadingHelper<PayPreviewEntity>(findViewById(R.id.layout_context), previewData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<PayPreviewEntity>) {
                findViewById<TextView>(R.id.tv_price).text = "¥" + result.data.finalTotal
                findViewById<TextView>(R.id.tv_time).text =
                    "下单时间 " + result.data.createdTime + "，请在" + result.data.orderAutoCancel + "分钟内完成支付"
                adapter._setItemToUpdate(result.data.paymentList)
            }
        })
        payInfoData = LoadData(Api.PayInfo, this)
        payInfoData._setOnLoadingListener(OrderPayInfoListener(this))
        statusData = LoadData(Api.PayResult, this)
        statusData._setOnLoadingListener(OrderPayStatusListener(this))
        quickDialog = QuickPaymentDialog(this)
        // 0: a card was bound, so the ways to pay are shown again; 1: the bank took the SMS code
        quickDialog._setOnCallBackListener { which, _ ->
            if (which == 0) previewData._refreshData("code" to mergeOrderCode) else {
                quickDialog.dismiss()
                checkPaid()
            }
        }
        previewData._refreshData("code" to mergeOrderCode)
    }

    override fun onClick(v: View) {
        if (v.id != R.id.tv_submit) return
        when (payType) {
            null -> showToast("请选择支付方式")
            "8" -> quickDialog.showDialog(mergeOrderCode, quickPay, "0")
            else -> payInfoData._refreshData("code" to mergeOrderCode, "payType" to payType, "rebateFlag" to "0")
        }
    }

    private fun checkPaid() {
        statusData._refreshData("code" to mergeOrderCode)
    }

    /**
     * Alipay is a billing service this build does not include: its stand-in pays nothing, so the
     * order's own pay result (unpaid) decides.
     */
    fun alipayPay(payInfo: String) {
        showToast("支付未完成")
        checkPaid()
    }

    /** Opens the success screen of the order, as an offline payment for a bank transfer; open order lists reload. */
    fun paySuccess() {
        EventBus.getDefault().post("123124131")
        Intents.internalStartActivity(
            this, OrderPaySuccessActivity::class.java,
            "JASJFSALFJSA" to mergeOrderCode,
            "SFSAFAFS" to intent.getStringExtra("SFSAFAFS"),
            "ASDA" to if (payType == "1") "1" else "2"
        )
        setResult(RESULT_OK)
        finish()
    }
}
