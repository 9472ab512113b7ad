package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.rendazo.meizanyouxuan.AppTestBase

/** The stand-in's order record with this orderCode (seed-after.json). */
internal fun AppTestBase.order(code: String): JsonObject =
    records("orders").first { it["orderCode"].asString == code }

internal fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

/** The texts of the visible TextViews under this view, in layout order. */
internal fun View.shownTexts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
