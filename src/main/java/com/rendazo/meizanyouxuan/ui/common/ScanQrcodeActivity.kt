package com.rendazo.meizanyouxuan.ui.common

import android.os.Bundle
import com.rendazo.meizanyouxuan.base.BaseActivity

/**
 * Stand-in for the QR scanner screen: the camera is a device and is not rebuilt, so this screen
 * closes at once with no scan (RESULT_CANCELED, no CameraScan.SCAN_RESULT); codes are typed instead.
 */
class ScanQrcodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
