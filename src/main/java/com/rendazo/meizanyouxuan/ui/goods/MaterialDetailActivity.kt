/*
 * Shows one material item that arrives as JSON in the intent, with no fetch of its own content.
 * onCreate parses the item with Gson, and initView builds an image pager that starts at the passed
 * index, the HTML title, the counts and a tag list. initRequest logs one browse through
 * Api.AddBrowse and prepares addCountData. Both the share and download buttons fire addCountData
 * with the item id before opening DialogUtils.showMaterialShareOrDownload. Share runs only after
 * the share dialog returns a choice, and download only after file permission is granted.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.MaterialListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.tools.requestFileReadWritePermission
import com.zhusx.core.adapter._BasePagerAdapter
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Systems
import com.zhusx.core.widget.view._TextView
import com.zhusx.core.widget.view._ViewPager

class MaterialDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate; the !! there means it is never null after onCreate returns.
     */
    private var data: MaterialListEntity.Item? = null
    /**
     * Starting page for the pager, read from the "ASDFASDFASF" extra and defaulting to 0.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_detail)

        val json = intent?.getStringExtra("SFSAFAFS")
        // A missing or blank JSON extra yields null, and the !! then throws; otherwise Gson maps
        // the JSON onto MaterialListEntity.Item.
        data = (if (json.isNullOrBlank()) null else Gson().fromJson(json, MaterialListEntity.Item::class.java))!!
        index = intent?.getIntExtra("ASDFASDFASF", 0) ?: 0
        initView()
        initRequest()
    }

    private fun initRequest() {
        // Only created here; each share or download later reuses this one request object.
        addCountData = LoadData(Api.AddShareOrDownCount, this)
        // The browse count is sent once per creation and not kept in a field; no listener reads
        // its reply.
        LoadData<Void>(Api.AddBrowse, this)._refreshData("id" to data?.id)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_download).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share).setOnClickListener(this)

        findViewById<_ViewPager>(R.id.viewPager).adapter =
            object : _BasePagerAdapter<String?>(R.layout.item_page_image, data?.articleImageList) {
                override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: String?) {
                    val image = holder.getView<ImageView>(R.id.iv_image)
                    Glide.with(image).load(item?.refererUrl()).into(image)
                }
            }
        findViewById<_ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the counter 1-based, e.g. position 2 of 5 pages shows "3/5".
            override fun onPageSelected(position: Int) {
                findViewById<_TextView>(R.id.tv_page).text =
                    "${position + 1}/${findViewById<_ViewPager>(R.id.viewPager).adapter?.count}"
            }

        })
        // Set to "1/n" first; setCurrentItem(index) with a nonzero index then fires
        // onPageSelected, e.g. index 2 shows "3/n".
        findViewById<_TextView>(R.id.tv_page).text =
            "1/${findViewById<_ViewPager>(R.id.viewPager).adapter?.count}"
        findViewById<_ViewPager>(R.id.viewPager).setCurrentItem(index)

        data?.articleTitle?.let {
            // The title is rendered from HTML; its plain text is what the share button later
            // copies.
            findViewById<TextView>(R.id.tv_message).text = Html.fromHtml(it)
        }
        // String templates print "null" for a missing browse or share count.
        findViewById<TextView>(R.id.tv_data).text =
            "浏览次数：${data?.browseTimes}      分享次数：${data?.shareTimes}"

        // Only an empty keyWord hides the tags; a null keyWord makes this check false and takes
        // the visible branch with a null list.
        if (data?.keyWord?.isEmpty() == true) {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                object : _BaseRecyclerAdapter<String?>(R.layout.item_grid_material_tag, data?.keyWord?.split(",")) {
                    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: String?) {
                        holder.getView<TextView>(R.id.tv_tag).text = item
                    }
                }
        }
    }

    /**
     * Assigned in initRequest during onCreate, so it exists before any click can arrive.
     */
    private lateinit var addCountData: LoadData<Void>
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_share -> {
                // Copies the displayed title text to the clipboard before the share dialog opens.
                _Systems.copy(this, findViewById<TextView>(R.id.tv_message).text.toString())
                // The count request and the follow-up dialog run only in the callback, after the
                // share dialog hands back its value as it.
                DialogUtils.showShareMaterial(this) {
                    addCountData._refreshData("id" to data?.id)
                    DialogUtils.showMaterialShareOrDownload(this, it, data!!, null)
                }
            }
            R.id.tv_download -> {
                // The count request and the dialog run only once the read/write permission request
                // calls back; 0 is passed where share passes the dialog's value.
                requestFileReadWritePermission {
                    addCountData._refreshData("id" to data?.id)
                    DialogUtils.showMaterialShareOrDownload(this, 0, data!!, null)
                }
            }
        }
    }
}
