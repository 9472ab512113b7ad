// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.kotlin

import android.content.Context
import android.content.res.Resources
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson

/** dp to px. */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** dp to px. */
val Int.dp: Int get() = dp()

fun Context.toast(msg: CharSequence) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

/** The text, or hint when it is null or empty. */
fun String?.nullOrEmptyHint(hint: String): String = if (isNullOrEmpty()) hint else this

/** The value as Gson JSON. */
fun Any?.toJsonString(): String = Gson().toJson(this)

fun TextView.setTextBold(bold: Boolean) {
    paint.isFakeBoldText = bold
    invalidate()
}

fun <T> getItemOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
