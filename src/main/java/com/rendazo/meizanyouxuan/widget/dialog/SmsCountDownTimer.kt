package com.rendazo.meizanyouxuan.widget.dialog

import android.os.CountDownTimer
import android.widget.TextView

/** 60 s before tvCode can ask for another code; it counts down on tvCode meanwhile. */
class SmsCountDownTimer(private val tvCode: TextView) : CountDownTimer(60 * 1000L, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        tvCode.isEnabled = false
        tvCode.text = "${millisUntilFinished / 1000}s后重新获取"
    }

    override fun onFinish() {
        tvCode.isEnabled = true
        tvCode.text = "重新获取"
    }
}
