package com.rendazo.meizanyouxuan.tools

import android.app.Activity
import android.widget.TextView
import android.widget.Toast
import com.rendazo.meizanyouxuan.base.BaseDialog
import java.io.File

/**
 * Shows the progress of a material download in tvProgress, then closes dialog and reports the
 * images saved.
 */
open class MaterialDownloadListener(
    private val tvProgress: TextView,
    protected val activity: Activity,
    protected val dialog: BaseDialog
) : DownloadUtils.OnListDownloadListener {

    override fun onProgress(done: Int, total: Int) {
        tvProgress.text = "$done/$total"
    }

    override fun onComplete(files: List<File>) {
        dialog.dismiss()
        DialogUtils.showMaterialSuccess(activity)
    }

    override fun onFailed(e: Exception) {
        dialog.dismiss()
        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show()
    }
}
