package com.rendazo.meizanyouxuan.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.kotlin.dp

/**
 * A grid of uploaded images, newest first, that ends with an "add" slot (a null item) while fewer
 * than maxCount images are held. The add slot calls onSelectPhoto; an image's remove button drops
 * it. Callers put each uploaded URL in with _addItemToUpdate(0, url).
 */
abstract class UploadAdapter(private val maxCount: Int) : _BaseRecyclerAdapter<String?>(mutableListOf(null)) {

    abstract fun onSelectPhoto()

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: String?) {
        if (item == null) {
            holder.rootView.setOnClickListener { onSelectPhoto() }
            return
        }
        holder.getView<ImageView>(R.id.iv_image).apply {
            Glide.with(this)
                .load(item.refererUrl())
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(6.dp))))
                .into(this)
        }
        holder.getView<View>(R.id.tv_remove).setOnClickListener {
            _removeItemToUpdate(item)
        }
    }

    override fun getLayoutResource(viewType: Int): Int {
        return if (viewType == 1) R.layout.layout_upload_image else R.layout.layout_upload_image_pre
    }

    override fun __getItemViewType(position: Int): Int {
        return if (getItem(position) == null) 1 else 0
    }

    override fun getItemCount(): Int {
        return super.getItemCount().coerceAtMost(maxCount)
    }
}
