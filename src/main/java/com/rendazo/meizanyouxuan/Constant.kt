package com.rendazo.meizanyouxuan

import com.zhusx.kotlin.BooleanAttr

/**
 * App-wide settings and flags.
 */
object Constant {
    /** The server every request goes to; a test points it at its own server before the first request. */
    @JvmField
    var BASE_URL = "http://127.0.0.1:8866/"

    /** Set once the update dialog is closed, so this run of the app offers no update again. */
    var hasCheckVersion = false

    /** Kept across starts: true once the user has accepted the privacy policy. */
    var isAgreePrivate2 by BooleanAttr()
}
