/*
 * Pages through image URLs passed in an intent extra, with a counter showing the current page out
 * of the total. A missing extra, or one that is not a list, becomes an empty list. The pager is
 * then empty and the counter blank.
 */
package com.rendazo.meizanyouxuan.ui.common

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BasePagerAdapter
import kotlinx.android.synthetic.main.activity_photo_view.*

/** Shows the pictures in "SFSAFAFS" (a list of URLs) one per page; a tap closes it. */
class PhotoViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        // The cast is unchecked, so any List passes as List<String>; null or a non-list gives
        // emptyList().
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra("SFSAFAFS") as? List<String> ?: emptyList()
        viewPager.adapter = object : _BasePagerAdapter<String>(R.layout.item_page_image, list) {
            override fun bindViewHolder(holder: _ViewsHolder, position: Int, url: String) {
                val image = holder.getView<ImageView>(R.id.iv_image)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                Glide.with(image).load(url.refererUrl()).into(image)
                image.setOnClickListener { finish() }
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tv_page.text = "${position + 1}/${list.size}"
            }
        })
        // onPageSelected does not fire for the initial page, so the counter is set here; an empty
        // list shows blank rather than "1/0".
        tv_page.text = if (list.isEmpty()) "" else "1/${list.size}"
    }
}
