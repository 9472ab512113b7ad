/*
 * Shows the details of one quick-payment account. onCreate takes the account id from the
 * "EXTRA-ID" extra, and initRequest fetches that account through a LoadData bound to
 * layout_context. The fetched entity goes to initData, which fills the text views. A missing extra
 * leaves id null, and that null is still sent as the "id" parameter.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import android.view.View

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import kotlinx.android.synthetic.main.activity_quick_account_info.*

class QuickPaymentAccountInfoActivity : BaseActivity() {

    private var id : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_account_info)
        id = intent?.getStringExtra("EXTRA-ID")
        initRequest()
    }

    private fun initRequest() {
        val data = LoadData<QuickBankListEntity>(Api.QuickBankInfo, this)
        data._setOnLoadingListener(object : LoadingHelper<QuickBankListEntity>(layout_context, data) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<QuickBankListEntity>) {
                initData(result.data)
            }
        })
        // The id is passed directly as the request's "id" parameter, so the caller's extra selects
        // which account is loaded.
        data._refreshData("id" to id)
    }

    internal fun initData(data: QuickBankListEntity) {
        tv_name.text = data.bankAccountName
        tv_idCard.text = data.idCardNumber
        tv_bankName.text = data.bankName
        tv_bankNo.text = data.bankAccountCode
        // bankType "1" and "2" each pick a card-type label; any other value leaves tv_type as the
        // layout defines it.
        if (data.bankType ==  "1")
            tv_type.text = "储蓄卡"
        else if (data.bankType ==  "2")
            tv_type.text = "信用卡"
        tv_phone.text = data.mobile
        // Only "1" shows the default marker in its selected state; any other value hides it.
        if (data.isDefault == "1"){
            tv_default.visibility = View.VISIBLE
            tv_default.isSelected = true
        }else{
            tv_default.visibility = View.GONE
        }
    }

}
