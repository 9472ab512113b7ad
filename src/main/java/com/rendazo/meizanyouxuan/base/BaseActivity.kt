package com.rendazo.meizanyouxuan.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Base of every screen. It is the click listener of its views, shows toasts, picks photos and
 * hands back activity results to a callback.
 */
open class BaseActivity : FragmentActivity(), View.OnClickListener {

    /**
     * Callbacks of _startActivityForResult, keyed by the request code each one was started with.
     */
    private val resultCallbacks = HashMap<Int, (Int, Int, Intent?) -> Unit>()
    private var nextRequestCode = REQUEST_CALLBACK_FIRST

    override fun onClick(v: View) {
    }

    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Lays the content out behind a transparent status bar.
     */
    fun initFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Opens the image picker. The chosen image is copied into the cache directory and its path is
     * passed to onSelectPhotoForResult.
     */
    fun selectPhoto() {
        startActivityForResult(pickImageIntent(), REQUEST_PHOTO)
    }

    open fun onSelectPhotoForResult(filePath: List<String>) {
    }

    /**
     * Starts intent for a result that is delivered to callback as (requestCode, resultCode, data).
     */
    fun _startActivityForResult(intent: Intent, callback: (Int, Int, Intent?) -> Unit) {
        val requestCode = nextRequestCode++
        resultCallbacks[requestCode] = callback
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PHOTO) {
            val path = data?.data?.takeIf { resultCode == RESULT_OK }?.let { copyPhotoToCache(this, it) }
            if (path != null) {
                onSelectPhotoForResult(listOf(path))
            }
            return
        }
        resultCallbacks.remove(requestCode)?.invoke(requestCode, resultCode, data)
    }
}

/** Request codes of the base classes, above the ones the screens use themselves. */
internal const val REQUEST_PHOTO = 9001
private const val REQUEST_CALLBACK_FIRST = 9100

internal fun pickImageIntent(): Intent =
    Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

/**
 * Copies the image at uri to a new file in the cache directory and returns its path, or null if
 * it cannot be read. With ratioX and ratioY above 0 the image is centre-cropped to that aspect
 * ratio (width to height) first.
 */
internal fun copyPhotoToCache(context: Context, uri: Uri, ratioX: Float = 0f, ratioY: Float = 0f): String? {
    return try {
        val file = File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        val input = context.contentResolver.openInputStream(uri) ?: return null
        if (ratioX > 0 && ratioY > 0) {
            val bitmap = input.use { BitmapFactory.decodeStream(it) } ?: return null
            var width = bitmap.width
            var height = (width * ratioY / ratioX).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (height * ratioX / ratioY).toInt()
            }
            val cropped = Bitmap.createBitmap(
                bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height
            )
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } else {
            input.use { inp -> FileOutputStream(file).use { inp.copyTo(it) } }
        }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}
