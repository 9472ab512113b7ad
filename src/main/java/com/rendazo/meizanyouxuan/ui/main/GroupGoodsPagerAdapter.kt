/*
 * Fills pager pages from item_list_home_group_goods with each home group-buy package's name, first
 * cover image and price. Tapping a page opens GoodsGroupDetailActivity for that package's
 * packageRuleId, passed under "EXTRA-ID" together with false under "SFSAFAFS".
 */
package com.rendazo.meizanyouxuan.ui.main

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.HomeShopPackageEntity
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.goods.GoodsGroupDetailActivity
import com.zhusx.core.adapter._BasePagerAdapter
import com.zhusx.core.utils._Doubles
import com.zhusx.kotlin.internalStartActivity
import com.zhusx.kotlin.dp
import java.text.DecimalFormat

class GroupGoodsPagerAdapter(private val homeFragment: HomeFragment, list: List<HomeShopPackageEntity>): _BasePagerAdapter<HomeShopPackageEntity>(R.layout.item_list_home_group_goods, list) {

    override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: HomeShopPackageEntity) {
        holder.getView<TextView>(R.id.tv_title).text = item.packageName
        // The image is first centre-cropped to the view and then given corners of radius 8.dp().
        // MultiTransformation applies the two in this order.
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // cover images are comma separated, only the first one is shown
        Glide.with(imageView).load(item.frontCoverImage.split(",").firstOrNull()?.refererUrl())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(8.dp())
                        )
                )
            )
            .into(imageView)
        // If pricePackage is null or blank, the text is empty. Any other value is parsed and
        // formatted with at most two decimals and no trailing zeros, so 8.10 becomes 8.1.
        holder.getView<TextView>(R.id.tv_price).text = item.pricePackage.let { if (it.isNullOrBlank()) "" else DecimalFormat("0.##").format(_Doubles.toDouble(it)) }
        // The listener is set again on every bind, so a recycled page always opens the package it
        // currently shows.
        holder.rootView.setOnClickListener {
            homeFragment.internalStartActivity(GoodsGroupDetailActivity::class.java,"EXTRA-ID" to item.packageRuleId,"SFSAFAFS" to false)
        }
    }
}
