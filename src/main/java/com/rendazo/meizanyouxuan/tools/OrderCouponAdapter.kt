package com.rendazo.meizanyouxuan.tools

import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/** A choice in the order coupon dialog; id is null for "不参与优惠" (no coupon). */
data class Coupon(val id: String?, val text: String, var isSelect: Boolean)

/**
 * Coupons are toggled on and off and several may be chosen together. The no-coupon entry is
 * selected exactly when no coupon is, and choosing it clears the coupons.
 */
class OrderCouponAdapter(private val list: List<Coupon>) : _BaseRecyclerAdapter<Coupon>(R.layout.item_list_select_item, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: Coupon) {
        val view = holder.getView<TextView>(R.id.tv_name)
        view.text = item.text
        view.isSelected = item.isSelect
        view.setOnClickListener {
            if (item.id == null) {
                list.forEach { it.isSelect = it.id == null }
            } else {
                item.isSelect = !item.isSelect
                val anyCoupon = list.any { it.id != null && it.isSelect }
                list.filter { it.id == null }.forEach { it.isSelect = !anyCoupon }
            }
            notifyDataSetChanged()
        }
    }
}
