package com.rendazo.meizanyouxuan.tools

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.rendazo.meizanyouxuan.Constant
import java.text.DecimalFormat

/*
 * Text forms of server values. refererUrl, formatRMB and formatRMBPrice are values of extension
 * function type, so that both x.f(..) and f(x, ..) call them.
 */

/** An image path from the server; a relative one is resolved against Constant.BASE_URL. */
val refererUrl: String.() -> String = {
    if (isBlank() || contains("://")) this else Constant.BASE_URL.trimEnd('/') + "/" + trimStart('/')
}

/** "¥" at size sp followed by the value as given; null shows only "¥". */
val formatRMB: String?.(Int) -> CharSequence = { size -> sized("¥", size).append(this ?: "") }

/** "¥12.5" becomes "¥" and ".5" at small sp and "12" at big sp; a blank value gives "". */
val formatRMBPrice: String?.(Int, Int) -> CharSequence = { small, big ->
    if (isNullOrBlank()) "" else {
        val dot = indexOf('.').let { if (it < 0) length else it }
        sized("¥", small).append(sized(substring(0, dot), big)).append(sized(substring(dot), small))
    }
}

/** formatRMBPrice with the value first put to two decimals: "12.5" shows as "¥12.50". */
fun String?.formatRMBPrice2(small: Int, big: Int): CharSequence =
    if (isNullOrBlank()) "" else twoDecimals(this).formatRMBPrice(small, big)

/** "¥" and the value to two decimals; a blank value gives "". */
fun formatRMB2(value: String?): CharSequence = if (value.isNullOrBlank()) "" else "¥" + twoDecimals(value)

/** An amount to two decimals, in 万 from 10000 up: "12345.6" shows as "1.23万"; null as "0.00". */
fun formatBigDoubleValue(value: String?): CharSequence {
    val d = value?.toDoubleOrNull() ?: 0.0
    return if (d >= 10000) DecimalFormat("0.00").format(d / 10000) + "万" else DecimalFormat("0.00").format(d)
}

/** A count, in 万 from 10000 up with at most two decimals: "12000" shows as "1.2万"; null as "0". */
fun formatBigIntValue(value: String?): CharSequence {
    val n = value?.toDoubleOrNull()?.toLong() ?: 0L
    return if (n >= 10000) DecimalFormat("0.##").format(n / 10000.0) + "万" else n.toString()
}

private fun twoDecimals(value: String): String = DecimalFormat("0.00").format(value.toDoubleOrNull() ?: 0.0)

private fun sized(text: String, sp: Int) = SpannableStringBuilder(text).apply {
    if (isNotEmpty()) setSpan(AbsoluteSizeSpan(sp, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
