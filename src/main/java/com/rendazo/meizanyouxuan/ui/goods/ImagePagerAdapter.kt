/*
 * Loads each goods image URL into a page through Glide after refererUrl; the list, which may be
 * null, goes to the base adapter as is.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BasePagerAdapter

/** One page per goods image. */
class ImagePagerAdapter(list: List<String>?) : _BasePagerAdapter<String>(R.layout.item_page_image, list) {
    override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: String) {
        val image = holder.getView<ImageView>(R.id.iv_image)
        Glide.with(image).load(item.refererUrl()).into(image)
    }
}
