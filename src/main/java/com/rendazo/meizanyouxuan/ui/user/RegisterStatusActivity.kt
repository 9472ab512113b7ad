package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import kotlinx.android.synthetic.main.activity_register_status.*

/** Shown after a registration is sent: the application is under review. */
class RegisterStatusActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_status)
        tv_back.setOnClickListener { finish() }
    }
}
