package com.rendazo.meizanyouxuan.tools

import android.app.Activity
import android.graphics.BitmapFactory
import android.widget.TextView
import com.rendazo.meizanyouxuan.base.BaseDialog
import java.io.File

/**
 * Type 0 keeps the downloaded images like MaterialDownloadListener; type 1 shares the first one
 * to a WeChat chat and type 2 to WeChat Moments.
 */
class MaterialShareOrDownloadListener(activity: Activity, private val type: Int, tvProgress: TextView, dialog: BaseDialog) :
    MaterialDownloadListener(tvProgress, activity, dialog) {

    override fun onComplete(files: List<File>) {
        if (type == 0) return super.onComplete(files)
        dialog.dismiss()
        val scene = if (type == 1) WXUtils.WXScene.WXSceneSession else WXUtils.WXScene.WXSceneTimeline
        WXUtils.shareImage(activity, scene) { BitmapFactory.decodeFile(files.first().path) }
    }
}
