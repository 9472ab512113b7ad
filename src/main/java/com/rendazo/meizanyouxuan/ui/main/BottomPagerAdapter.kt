/*
 * Fills each bottom advert page the same way as the banner pager: cover image in iv_image, gray
 * while loading or on failure, tap handed to clickAdvert.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BasePagerAdapter

class BottomPagerAdapter(list: List<HomeEntity.BannerAdvert>) : _BasePagerAdapter<HomeEntity.BannerAdvert>(R.layout.item_page_image, list) {

    override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: HomeEntity.BannerAdvert) {
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        Glide.with(imageView).load(item.adFrontCoverImage?.refererUrl())
            .error(R.color.bg_gray)
            .placeholder(R.color.bg_gray)
            .fallback(R.color.bg_gray)
            .into(imageView)
        // The listener is set again on every bind, so a reused page calls the advert it now shows.
        holder.getView<ImageView>(R.id.iv_image).setOnClickListener { item.clickAdvert(it) }
    }

}
