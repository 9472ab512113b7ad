package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.LoginEntity
import com.rendazo.meizanyouxuan.entity.RegisterInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.widget.dialog.SmsCountDownTimer
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.startActivity
import kotlinx.android.synthetic.main.activity_login.*

/**
 * The app's entry: a logged-in store goes straight to MainActivity. Otherwise the store logs in
 * with account and password, starts a registration with its phone and an SMS code, or browses as
 * a visitor; MainActivity then lies above this screen, so its login prompt comes back here.
 */
class LoginActivity : BaseActivity() {

    private val loginData = LoadData<LoginEntity>(Api.Login, this)
    private val smsData = LoadData<Void>(Api.SendSms, this)
    private val checkData = LoadData<RegisterInfoEntity>(Api.CheckAuthCode, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserInfoManager.isLogin()) {
            startActivity<MainActivity>()
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        edit_account.setText(UserInfoManager.userName)
        edit_pwd.setText(UserInfoManager.password)
        listOf(tv_login, tv_register, tv_toLogin, tv_sendCode, tv_next, tv_visitor).forEach { it.setOnClickListener(this) }

        loginData._setOnLoadingListener(object : SimpleProgressRequestListener<LoginEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<LoginEntity>) {
                UserInfoManager.user = result.data
                UserInfoManager.userName = edit_account.text.toString()
                UserInfoManager.password = edit_pwd.text.toString()
                startActivity<MainActivity>()
                finish()
            }
        })
        smsData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast("验证码已发送")
                SmsCountDownTimer(tv_sendCode).start()
            }
        })
        checkData._setOnLoadingListener(object : SimpleProgressRequestListener<RegisterInfoEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<RegisterInfoEntity>) {
                startActivity<RegisterActivity>(
                    "userName" to edit_phone.text.toString(),
                    "smsCode" to edit_code.text.toString(),
                    "SFSAFAFS" to result.data
                )
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login -> {
                val account = edit_account.text.toString().trim()
                val password = edit_pwd.text.toString()
                when {
                    account.isEmpty() -> showToast("请输入账号")
                    password.isEmpty() -> showToast("请输入密码")
                    else -> loginData._refreshData("account" to account, "password" to password)
                }
            }
            R.id.tv_register, R.id.tv_toLogin -> {
                val register = v.id == R.id.tv_register
                layout_login.visibility = if (register) View.GONE else View.VISIBLE
                layout_register.visibility = if (register) View.VISIBLE else View.GONE
                tv_title.text = if (register) "注册门店" else "门店账号登录"
            }
            R.id.tv_sendCode -> {
                val phone = edit_phone.text.toString()
                if (phone.length != 11) showToast("请输入正确的手机号") else smsData._refreshData("phone" to phone)
            }
            R.id.tv_next -> {
                val phone = edit_phone.text.toString()
                val code = edit_code.text.toString()
                when {
                    phone.length != 11 -> showToast("请输入正确的手机号")
                    code.isEmpty() -> showToast("请输入验证码")
                    else -> checkData._refreshData("phone" to phone, "smsCode" to code)
                }
            }
            R.id.tv_visitor -> startActivity<MainActivity>()
        }
    }
}
