/*
 * Binds the flattened goods rows of one order. Each row shows the first image from the
 * comma-separated goodsImages, the name (with a free-gift tag image when isGift is "1"), the
 * price, the quantity and the attributes. orderData is the whole order and is read only for the
 * package flag. When the list is empty the base adapter gets layout_empty as its empty layout.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.AppOrderInfoEntity
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Span
import com.zhusx.kotlin.dp

class OrderGoodsAdapter(
    list: MutableList<AppOrderInfoEntity.Detail>?,
    private val orderData: AppOrderInfoEntity
) : _BaseRecyclerAdapter<AppOrderInfoEntity.Detail>(R.layout.item_list_order_goods2, list) {


    override fun bindViewHolder(
        holder: _ViewHolder,
        position: Int,
        entity: AppOrderInfoEntity.Detail
    ) {
        // Only the first comma-separated image is used. A null image string or a failed load falls
        // back to the gray background colour; the image is cropped with 8dp corners.
        Glide.with(holder.getView<ImageView>(R.id.iv_image)).load(entity.goodsImages?.split(",")?.firstOrNull()?.refererUrl()).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(8)))).error(R.color.bg_gray).placeholder(R.color.bg_gray).fallback(R.color.bg_gray)).into(holder.getView<ImageView>(R.id.iv_image))

        if(entity.isGift == "1"){
            // The placeholder text "图标" is replaced by the tag drawable, and the name is appended
            // after a space.
            holder.getView<TextView>(R.id.tv_name).text = _Span.newSpan("图标")
                .setImage(R.drawable.ic_goods_tag_free)
                .append(" ${entity.goodsName}")
                .build()
        }else{
            holder.getView<TextView>(R.id.tv_name).text = entity.goodsName
        }
        holder.getView<TextView>(R.id.tv_price).text = entity.price.formatRMB(12)
        holder.getView<TextView>(R.id.tv_number).text = "x" + entity.buyCount
        // In a package order the per-item attributes are cleared, so only names, prices and counts
        // show.
        if(orderData.isPackageOrder == "1"){//组合购买
            holder.getView<TextView>(R.id.tv_attr).text = ""
        }else{
            holder.getView<TextView>(R.id.tv_attr).text = entity.attrNames
        }
    }

    override fun getEmptyLayoutResource(): Int {
        return R.layout.layout_empty
    }

}
