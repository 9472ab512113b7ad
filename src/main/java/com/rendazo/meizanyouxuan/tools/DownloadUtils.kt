package com.rendazo.meizanyouxuan.tools

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.zhusx.core.utils._Contexts
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads files into the app's pictures folder on a background thread; listeners are called on
 * the main thread.
 */
object DownloadUtils {

    interface OnDownloadListener {
        fun onDownloading(url: String, progress: Int)
        fun onDownloadFailed(url: String, e: Exception)
        fun onDownloadSuccess(url: String, file: File)
    }

    /** For a list: done of total files are in place; then all of them, or the first failure. */
    interface OnListDownloadListener {
        fun onProgress(done: Int, total: Int)
        fun onComplete(files: List<File>)
        fun onFailed(e: Exception)
    }

    private val main = Handler(Looper.getMainLooper())

    /** Where a download named fileName is kept. */
    fun file(fileName: String): File {
        val context = _Contexts.get()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        return File(dir.apply { mkdirs() }, fileName)
    }

    /** Downloads url as fileName; progress is in percent. */
    fun download(url: String?, fileName: String, listener: OnDownloadListener?) {
        thread {
            try {
                val file = fetch(url.orEmpty(), fileName) { p -> main.post { listener?.onDownloading(url.orEmpty(), p) } }
                main.post { listener?.onDownloadSuccess(url.orEmpty(), file) }
            } catch (e: Exception) {
                main.post { listener?.onDownloadFailed(url.orEmpty(), e) }
            }
        }
    }

    /** Downloads the urls one after another, each under the last part of its path. */
    fun download(urls: List<String>, listener: OnListDownloadListener) {
        thread {
            try {
                val files = urls.mapIndexed { i, url ->
                    main.post { listener.onProgress(i, urls.size) }
                    fetch(url, "${System.currentTimeMillis()}_${i}_" + url.substringAfterLast('/').substringBefore('?')) {}
                }
                main.post {
                    listener.onProgress(urls.size, urls.size)
                    listener.onComplete(files)
                }
            } catch (e: Exception) {
                main.post { listener.onFailed(e) }
            }
        }
    }

    /** Writes url to a file of its own first, so that fileName only ever holds a whole download. */
    private fun fetch(url: String, fileName: String, progress: (Int) -> Unit): File {
        val file = file(fileName)
        val part = File(file.path + "." + Thread.currentThread().id + ".part")
        val connection = URL(url).openConnection()
        val length = connection.contentLength
        connection.getInputStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var total = 0L
                var percent = -1
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    total += n
                    if (length > 0 && (total * 100 / length).toInt() != percent) {
                        percent = (total * 100 / length).toInt()
                        progress(percent)
                    }
                }
            }
        }
        if (!part.renameTo(file)) throw java.io.IOException("cannot write $file")
        return file
    }
}
