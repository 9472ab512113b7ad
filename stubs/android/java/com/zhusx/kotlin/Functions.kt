// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.kotlin

import android.content.Context

// Plain-function forms of extensions in Extends.kt; kept in their own file because they have the
// same JVM signatures.

/** dp to px. */
fun dp(value: Int): Int = value.dp()

fun toast(context: Context, msg: CharSequence) = context.toast(msg)

/** The text, or hint when it is null or empty. */
fun nullOrEmptyHint(s: String?, hint: String): String = s.nullOrEmptyHint(hint)
