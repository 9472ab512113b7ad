package com.rendazo.meizanyouxuan.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.tools.refererUrl

/**
 * An image slot of an upload form. It holds the URL of the uploaded image and shows it; while it
 * holds none it shows the image set in the layout.
 */
class UploadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    interface OnChangeListener {
        fun onChange()
    }

    private val emptyDrawable: Drawable? = drawable
    private var listener: OnChangeListener? = null

    var imageUrl: String? = null
        private set

    fun setDataChangeListener(listener: OnChangeListener?) {
        this.listener = listener
    }

    /**
     * Holds and shows url; null or empty empties the slot.
     */
    fun loadUrlImage(url: String?) {
        imageUrl = url
        if (url.isNullOrEmpty()) {
            Glide.with(this).clear(this)
            setImageDrawable(emptyDrawable)
        } else {
            Glide.with(this).load(url.refererUrl()).into(this)
        }
        listener?.onChange()
    }
}
