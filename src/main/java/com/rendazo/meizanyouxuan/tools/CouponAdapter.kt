/*
 * Shows coupons read-only in the shared select-row layout, with that layout's compound drawables
 * removed.
 */
package com.rendazo.meizanyouxuan.tools

import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/** A goods' store coupons, one rule text per row. */
class CouponAdapter(list: List<GoodsInfoEntity.CouponItem>?) :
    _BaseRecyclerAdapter<GoodsInfoEntity.CouponItem>(R.layout.item_list_select_item, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsInfoEntity.CouponItem) {
        val view = holder.getView<TextView>(R.id.tv_name)
        view.text = item.toString()
        // Clears any compound drawable the shared row layout sets, so the row shows text only;
        // these rows have no click handling.
        view.setCompoundDrawables(null, null, null, null)
    }
}
