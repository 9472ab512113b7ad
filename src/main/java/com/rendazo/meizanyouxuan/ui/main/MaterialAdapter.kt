/*
 * Lists the home material categories, each row with a circular icon, a title and a subtitle. The
 * row's background depends on its position. The last row differs from the others: its background
 * is a bitmap with rounded bottom corners and its extra view is shown. Only the iv_goInfo view
 * reacts to taps; it opens MaterialActivity with the category id.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.HomeMaterialEntity
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.goods.MaterialActivity
import com.rendazo.meizanyouxuan.widget.RoundedBottomCropMarginDrawable
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.kotlin.internalStartActivity
import com.zhusx.kotlin.dp

class MaterialAdapter(private val homeFragment: HomeFragment, list: List<HomeMaterialEntity>): _BaseRecyclerAdapter<HomeMaterialEntity>(R.layout.item_list_home_material, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeMaterialEntity) {
        // Positions 0 to 4 get backgrounds bg1 to bg5, and every later position shares bg6. With
        // eight items, for example, positions 5, 6 and 7 all use bg6.
        val bg = if (position == 0) {
            R.drawable.ic_home_zhishi_bg1
        } else if (position == 1) {
            R.drawable.ic_home_zhishi_bg2
        } else if (position == 2) {
            R.drawable.ic_home_zhishi_bg3
        } else if (position == 3) {
            R.drawable.ic_home_zhishi_bg4
        } else if (position == 4) {
            R.drawable.ic_home_zhishi_bg5
        } else {
            R.drawable.ic_home_zhishi_bg6
        }
        // the last item gets a background with rounded bottom corners
        if (position == itemCount - 1) {
            val bitmap = BitmapFactory.decodeResource(homeFragment.resources, bg)
            holder.getView<ViewGroup>(R.id.layout_bg).background = RoundedBottomCropMarginDrawable(bitmap, 10.dp())
        } else {
            holder.getView<ViewGroup>(R.id.layout_bg).setBackgroundResource(bg)
        }
        // Both branches set the visibility because rows are recycled: a row that was last before
        // the list grew would otherwise keep its view visible.
        if (position == itemCount - 1) {
            holder.getView<View>(R.id.view).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.view).visibility = View.GONE
        }
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // item.icon may be null; the loaded image is cropped to a circle.
        Glide.with(imageView).load(item.icon?.refererUrl())
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
        holder.getView<TextView>(R.id.tv_title).text = item.categoryName
        holder.getView<TextView>(R.id.tv_tag).text = item.categorySubtitle
        // Only iv_goInfo gets a listener, so a tap elsewhere on the row does nothing here.
        holder.getView<View>(R.id.iv_goInfo).setOnClickListener {
            homeFragment.internalStartActivity(MaterialActivity::class.java,"EXTRA-ID" to item.id)
        }
    }
}
