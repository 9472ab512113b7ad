package com.rendazo.meizanyouxuan.ui.order

import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.PayPreviewEntity
import com.zhusx.kotlin.Intents

class OrderPayActivity : BaseActivity() {

    /** The chosen payment method's id: "1" bank transfer, "7" Alipay, "8" quick pay. */
    var payType: String? = null

    /** The quick-pay card offered with the payment methods. */
    var quickPay: PayPreviewEntity.Detail? = null

    /** Alipay is a payment service this build does not include, so the payer is told so. */
    fun alipayPay(payInfo: String) {
        showToast("暂不支持支付宝支付")
    }

    /** Opens the success screen of the order, as an offline payment for a bank transfer. */
    fun paySuccess() {
        Intents.internalStartActivity(
            this, OrderPaySuccessActivity::class.java,
            "JASJFSALFJSA" to intent.getStringExtra("JASJFSALFJSA"),
            "SFSAFAFS" to intent.getStringExtra("SFSAFAFS"),
            "ASDA" to if (payType == "1") "1" else "2"
        )
        setResult(RESULT_OK)
        finish()
    }
}
