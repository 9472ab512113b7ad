package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.zhusx.core.utils._Intents

/** 帮助中心: the service number (from the system configuration) with a call button. */
class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        findViewById<TextView>(R.id.tv_phone).text = "客服电话：${UserInfoManager.serviceTel ?: ""}"
        findViewById<View>(R.id.tv_call).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_call) _Intents.dialPhone(this, UserInfoManager.serviceTel ?: "")
    }
}
