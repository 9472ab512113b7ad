package com.rendazo.meizanyouxuan.tools

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Utils {

    /**
     * Shows clean and eye (either may be null) only while edit holds text; tapping clean empties
     * edit. What the eye does on a tap is left to the caller.
     */
    fun checkEditCleanEye(edit: EditText, clean: View?, eye: View?) {
        val update = {
            val visibility = if (edit.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            clean?.visibility = visibility
            eye?.visibility = visibility
        }
        clean?.setOnClickListener { edit.setText("") }
        edit.addTextChangedListener(AfterTextChanged(update))
        update()
    }

    /** Shows target only while every one of inputs holds text. */
    fun checkValueVisibility(target: View, vararg inputs: TextView) {
        val update = { target.visibility = if (inputs.all { it.text.isNotEmpty() }) View.VISIBLE else View.INVISIBLE }
        inputs.forEach { it.addTextChangedListener(AfterTextChanged(update)) }
        update()
    }

    /** At least 10 characters with an upper-case letter, a lower-case letter and a digit. */
    fun checkPwd(pwd: String): Boolean =
        pwd.length >= 10 && pwd.any { it in 'A'..'Z' } && pwd.any { it in 'a'..'z' } && pwd.any { it in '0'..'9' }

    /**
     * The local copy of url once it has been downloaded. Until then url itself is returned and a
     * download is started, so that the next call finds the copy.
     */
    fun loadCacheOrDownload(url: String): String {
        val name = "cache_" + Integer.toHexString(url.hashCode()) + "_" + url.substringAfterLast('/').substringBefore('?')
        val file = DownloadUtils.file(name)
        if (file.exists()) return file.path
        DownloadUtils.download(url, name, null)
        return url
    }

    private class AfterTextChanged(private val update: () -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = update()
    }
}

/**
 * Runs block once files may be written. Before Android 10 the storage permission is asked for
 * first when it is missing; block then runs on the next call after it was granted.
 */
fun Activity.requestFileReadWritePermission(block: () -> Unit) {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
        block()
    } else {
        ActivityCompat.requestPermissions(this, arrayOf(permission, Manifest.permission.READ_EXTERNAL_STORAGE), 0)
    }
}
