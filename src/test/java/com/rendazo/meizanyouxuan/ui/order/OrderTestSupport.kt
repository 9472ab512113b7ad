package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rendazo.meizanyouxuan.AppTestBase

/** The row at position, laid out on a tall screen so every row exists. */
internal fun RecyclerView.holderView(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The objects of one of the stand-in's lists. */
internal fun AppTestBase.records(name: String): List<JsonObject> =
    server.data().getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

/** Replaces one of the stand-in's lists with the given JSON. */
internal fun AppTestBase.setRecords(name: String, json: String) = server.data().add(name, JsonParser.parseString(json))

/** Lets the app run for a while, for checking that nothing happens. */
internal fun AppTestBase.settle(millis: Long = 1000) {
    val end = System.currentTimeMillis() + millis
    waitUntil { System.currentTimeMillis() > end }
}
