// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.adapter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [_BaseRecyclerAdapter]; looked-up views are kept by id. */
open class _ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val views = SparseArray<View>()

    fun getView(id: Int): View = views.get(id) ?: rootView.findViewById<View>(id).also { views.put(id, it) }

    @JvmName("getViewTyped")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T = getView(id) as T
}
