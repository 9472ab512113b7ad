package com.rendazo.meizanyouxuan.ui.goods

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/**
 * Thumbnails of the goods images under the pager. The one of the current page is opaque, the
 * others faded; tapping one turns the pager to it.
 */
class PreviewAdapter(private val activity: GoodsDetailActivity, list: List<String>) :
    _BaseRecyclerAdapter<String>(R.layout.item_list_preview, list) {

    private var current = 0

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: String) {
        val image = holder.getView<ImageView>(R.id.iv_image)
        Glide.with(image).load(item.refererUrl()).into(image)
        image.alpha = if (position == current) 1f else 0.4f
        image.setOnClickListener { activity.findViewById<ViewPager>(R.id.viewPager).currentItem = position }
    }

    fun select(position: Int) {
        current = position
        notifyDataSetChanged()
    }
}
