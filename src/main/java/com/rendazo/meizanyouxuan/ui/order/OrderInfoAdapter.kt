/*
 * Shows one label and value per row: IdName.id goes into the label and IdName.name into the value,
 * so callers build IdName(label, value).
 */
package com.rendazo.meizanyouxuan.ui.order

import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.entity.IdName

class OrderInfoAdapter(list: MutableList<IdName>?) : _BaseRecyclerAdapter<IdName>(R.layout.item_list_order_info, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, entity: IdName) {
        holder.getView<TextView>(R.id.tv_name).text = entity.id
        holder.getView<TextView>(R.id.tv_value).text = entity.name
    }
}
