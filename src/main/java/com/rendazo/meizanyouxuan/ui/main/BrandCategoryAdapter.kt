/*
 * Lists the home page's brands with name and index image. The row equal to
 * homeFragment.currentBrand is drawn selected, and tapping any other row passes its brand to
 * homeFragment.selectBrand.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.HomeBrandEntity
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

class BrandCategoryAdapter(
    layoutRes: Int,
    private val homeFragment: HomeFragment,
    list: MutableList<HomeBrandEntity>
) : _BaseRecyclerAdapter<HomeBrandEntity>(layoutRes, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeBrandEntity) {
        holder.getView<TextView>(R.id.tv_name).text = item.appletShowName
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // refererUrl is a value of extension function type, so refererUrl(it) is the same call as
        // it.refererUrl(). A null image URL loads null.
        Glide.with(imageView).load(item.appletIndexImageUrl?.let { refererUrl(it) }).into(imageView)

        holder.rootView.isSelected = item == homeFragment.currentBrand

        holder.rootView.setOnClickListener {
            // A tap on the brand that is already current does nothing, so selectBrand is not
            // called for it again.
            if (item != homeFragment.currentBrand) {
                homeFragment.selectBrand(item)
            }
        }
    }
}
