/*
 * Shows each discount entry of an order as one row: the icon view is always hidden, the name is
 * actDesc and the amount is discountMoney prefixed with "-¥". A null list is passed straight to
 * the base adapter.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.AppOrderInfoEntity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

class OrderDiscountAdapter(list: List<AppOrderInfoEntity.Discount>?) : _BaseRecyclerAdapter<AppOrderInfoEntity.Discount>(R.layout.item_list_order_discount, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, entity: AppOrderInfoEntity.Discount) {

        holder.getView<View>(R.id.iv_icon).visibility = View.GONE
        holder.getView<TextView>(R.id.tv_name).text = entity.actDesc
        holder.getView<TextView>(R.id.tv_money).text = "-¥"+entity.discountMoney
    }
}
