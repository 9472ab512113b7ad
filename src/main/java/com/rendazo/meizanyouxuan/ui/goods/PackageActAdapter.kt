/*
 * Fills one row per combo from the entity's fields. A tap starts the combo detail through Intents,
 * with the owning activity as the starting context.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.PackageGiftEntity
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.kotlin.Intents

/**
 * The combo activities a goods takes part in, in the combo list's row layout. Tapping one opens
 * that combo, not as coming from the combo list.
 */
class PackageActAdapter(private val activity: GoodsDetailActivity, list: List<PackageGiftEntity.PackageActInfo>) :
    _BaseRecyclerAdapter<PackageGiftEntity.PackageActInfo>(R.layout.item_list_goods_group, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: PackageGiftEntity.PackageActInfo) {
        val image = holder.getView<ImageView>(R.id.iv_image)
        // Only the first comma-separated cover is loaded; an empty string still yields one empty
        // element.
        Glide.with(image).load(item.frontCoverImage.split(",").firstOrNull()?.refererUrl()).into(image)
        holder.getView<TextView>(R.id.tv_empty).text = item.packageName
        // The "¥" is prepended as plain text here, unlike the package price below, which goes
        // through formatRMB.
        holder.getView<TextView>(R.id.tv_original).text = "¥" + item.packageDiscount
        holder.getView<TextView>(R.id.tv_title).text = "¥" + item.packageOriginal
        holder.getView<TextView>(R.id.tv_type).text = formatRMB(item.pricePackage, 14)
        holder.rootView.setOnClickListener {
            // packageRuleId identifies the combo to the detail screen.
            Intents.internalStartActivity(activity, GoodsGroupDetailActivity::class.java, "EXTRA-ID" to item.packageRuleId, "SFSAFAFS" to false)
        }
    }
}
