package com.rendazo.meizanyouxuan.entity

/** The newest app version; url is an APK to install when isApk, else a page to open. */
class VersionEntity(
    val isNeedUpdate: Boolean = false,
    val isForceUpdate: Boolean = false,
    val isApk: Boolean = false,
    val appVersion: String? = null,
    val description: String? = null,
    val url: String? = null
)
