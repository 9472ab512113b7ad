package com.rendazo.meizanyouxuan.tools

import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import kotlin.jvm.internal.Ref

/**
 * Rows showing each item's toString(). Tapping a row makes its item selected.element, and that
 * row is drawn selected.
 */
open class SelectItemAdapter<T>(list: List<T>?, private val selected: Ref.ObjectRef<T?>) :
    _BaseRecyclerAdapter<T>(R.layout.item_list_select_item, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: T) {
        val view = holder.getView<TextView>(R.id.tv_name)
        view.text = item.toString()
        view.isSelected = item == selected.element
        view.setOnClickListener {
            selected.element = item
            notifyDataSetChanged()
        }
    }
}
