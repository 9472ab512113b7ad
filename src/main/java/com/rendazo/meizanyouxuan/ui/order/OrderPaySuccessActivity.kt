/*
 * Shows the screen reached after an order is submitted and sends the user onward from it. onCreate
 * reads two order codes and an optional payment type from the launching intent, then initView
 * wires the three buttons. For payType "1" it also shows the upload button and restyles the shop
 * button. The order button opens order detail with orderCode, and the upload button opens offline
 * upload with mergeOrderCode. Both use request code 55, so a RESULT_OK returned under that code
 * makes this screen return RESULT_OK as well and close.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.zhusx.kotlin.Intents
import kotlinx.android.synthetic.main.activity_order_pay_success.*

class OrderPaySuccessActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mergeOrderCode: String
    private lateinit var orderCode: String
    private var payType: String? = null//1线下支付2在线支付

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_order_pay_success)
        // The !! throws a NullPointerException if either code extra is absent, so callers must
        // always supply both; payType alone may be missing.
        mergeOrderCode = intent?.getStringExtra("JASJFSALFJSA")!!
        orderCode = intent?.getStringExtra("SFSAFAFS")!!
        payType = intent?.getStringExtra("ASDA")
        initView()
    }

    private fun initView() {
        tv_goShop.setOnClickListener(this)
        tv_order.setOnClickListener(this)
        tv_upload.setOnClickListener(this)
        // A null payType keeps the layout's own text and visibility, and any value other than "1"
        // or "2" changes nothing either.
        payType?.apply {
            if (payType == "1") {
                tv_title.text = "订单提交完成"
                tv_desc.text = "请尽快上传凭证～"
                tv_upload.visibility = View.VISIBLE


                // Only in the "1" case does the shop button switch to the bordered background and
                // dark theme text colour.
                tv_goShop.setBackgroundResource(R.drawable.btn_theme_border_bg)
                tv_goShop.setTextColor(resources.getColor(R.color.font_themeBlack))
            } else if (payType == "2") {
                tv_title.text = "订单提交完成"
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_goShop -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("ASDFASDFASF", 1)
                startActivity(intent)
                // finish() removes this screen from the back stack, so going back from
                // MainActivity does not return here.
                finish()
            }
            R.id.tv_order -> {
                Intents.internalStartActivityForResult(
                    this,
                    AppOrderDetailActivity::class.java,
                    55,
                    "JASJFSALFJSA" to orderCode
                )
            }
            R.id.tv_upload -> {
                Intents.internalStartActivityForResult(
                    this,
                    OrderOfflineUploadActivity::class.java,
                    55,
                    "JASJFSALFJSA" to mergeOrderCode
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 55 covers both order detail and offline upload, so success from either one
        // closes this screen and passes RESULT_OK on to its caller.
        if (resultCode == RESULT_OK && requestCode == 55) {
            setResult(RESULT_OK)
            finish()
        }
    }


}
