package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import kotlinx.android.synthetic.main.activity_logoff_account.*

/** Leaving the platform: once confirmed, the account is closed (Api.Logoff) and the app logs out. */
class LogoffAccountActivity : BaseActivity() {

    private val logoffData = LoadData<Void>(Api.Logoff, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logoff_account)
        tv_submit.setOnClickListener(this)
        logoffData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                UserInfoManager.exit(this@LogoffAccountActivity)
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_submit) {
            DialogUtils.showRemoveAccount(this, "注销后账号将无法登录，确定注销吗？") { logoffData._refreshData() }
        }
    }
}
