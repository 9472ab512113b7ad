package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.ui.order.QuickPaymentAccountActivity
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.startActivity
import kotlinx.android.synthetic.main.activity_setting.*

/** Personal settings: the quick-payment bank cards, and logging out. */
class SettingActivity : BaseActivity() {

    private val logoutData = LoadData<Void>(Api.Logout, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        tv_bank.setOnClickListener(this)
        tv_logout.setOnClickListener(this)
        logoutData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                UserInfoManager.exit(this@SettingActivity)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_bank -> startActivity<QuickPaymentAccountActivity>()
            R.id.tv_logout -> logoutData._refreshData()
        }
    }
}
