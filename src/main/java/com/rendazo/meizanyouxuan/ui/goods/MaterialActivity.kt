/*
 * Shows a searchable list of material posts that can be filtered by category. Each row has tags,
 * up to three thumbnails, a title clipped to three lines, and share and copy actions. onCreate
 * reads the starting category, builds both adapters in initView, and only then creates the
 * requests in initRequest. The category request runs first, and its completion fills the tab row
 * and loads the material list. categoryId and keyword are shared state: tab clicks and the search
 * box both send them as list filters. Browse and share counters are changed on the item objects
 * and written straight into each row's text.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.MaterialCategoryEntity
import com.rendazo.meizanyouxuan.entity.MaterialListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.tools.requestFileReadWritePermission
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Span
import com.zhusx.core.utils._Systems
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.startActivity
import com.zhusx.kotlin.toJsonString

class MaterialActivity : BaseActivity() {

    /**
     * Refreshed with the item id after each share from either button, and its Void result is never
     * read here.
     */
    internal lateinit var addCountData: LoadData<Void>
    internal lateinit var materialData: LoadData<MaterialListEntity>
    private lateinit var categoryData: LoadData<List<MaterialCategoryEntity>>

    private lateinit var adapter: _BaseRecyclerAdapter<MaterialListEntity.Item>
    internal lateinit var categoryAdapter: _BaseRecyclerAdapter<MaterialCategoryEntity>

    /**
     * Null stands for the "全部" tab, whose entry has a null id. For example, with no "EXTRA-ID"
     * extra, the value stays null and the "全部" tab is highlighted.
     */
    internal var categoryId: String? = null
    private var keyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material)
        // Read before initView, so the first tab binding already compares against the starting
        // category.
        categoryId = intent?.getStringExtra("EXTRA-ID")
        initView()
        // Must follow initView, because initRequest reads the lateinit adapter that initView
        // assigns; reversing the calls would throw UninitializedPropertyAccessException.
        initRequest()
    }

    private fun initRequest() {
        addCountData = LoadData(Api.AddShareOrDownCount, this)
        materialData = LoadData(Api.MaterialList, this)
        materialData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), materialData, adapter))
        categoryData = LoadData(Api.MaterialCategory, this)
        categoryData._setOnLoadingListener(object : LoadingHelper<List<MaterialCategoryEntity>>(findViewById<LinearLayout>(R.id.layout_context), categoryData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<MaterialCategoryEntity>>) {
                // The tab list is rebuilt from scratch each time, so "全部" stays first and a null
                // or empty result leaves it as the only tab.
                val entities = arrayListOf<MaterialCategoryEntity>()
                entities.add(MaterialCategoryEntity("全部", null))
                if (result.data?.isNotEmpty() == true) entities.addAll(result.data)
                categoryAdapter._setItemToUpdate(entities)
                // The first material load happens only here, after the categories arrive, and it
                // sends categoryId without the keyword.
                materialData._refreshData("categoryId" to categoryId)
            }
        })
        // Starts the chain: category request, then tabs, then the material list.
        categoryData._refreshData()
    }

    private fun initView() {
        adapter = object : _BaseRecyclerAdapter<MaterialListEntity.Item>(R.layout.item_list_material) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: MaterialListEntity.Item) {
                // keyWord is a comma-separated string, so "a,b" gives two tag cells, while a null
                // or blank value hides the tag row.
                if (item.keyWord.isNullOrBlank()) {
                    holder.getView<RecyclerView>(R.id.view).visibility = View.GONE
                } else {
                    holder.getView<RecyclerView>(R.id.view).visibility = View.VISIBLE
                    holder.getView<RecyclerView>(R.id.view).adapter = object : _BaseRecyclerAdapter<String>(
                            R.layout.item_grid_material_tag,
                            item.keyWord!!.split(",")
                    ) {
                        override fun bindViewHolder(holder: _ViewHolder, position: Int, tag: String) {
                            holder.getView<TextView>(R.id.txv_data).text = tag
                        }
                    }

                }
                val content = holder.getView<TextView>(R.id.txv_content)
                val txvData = holder.getView<TextView>(R.id.tv_data)
                // Parsed once per bind and shared by the deferred title layout and the copy
                // button, which copies the text without markup.
                val spanned = Html.fromHtml(item.articleTitle)
                // A new image adapter is made on every bind. It captures this row's content view
                // and treats !content.isSelected as the collapsed state.
                val adapter = object : _BaseRecyclerAdapter<String>(R.layout.item_grid_material_image, item.articleImageList) {
                    override fun bindViewHolder(holder: _ViewHolder, position: Int, url: String?) {
                        val imageView = holder.getView<ImageView>(R.id.iv_image)
                        Glide.with(imageView)
                            .load(url?.refererUrl())
                            .apply(
                                RequestOptions.bitmapTransform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(4.dp())
                                    )
                                ).error(R.drawable.round_gray_4_bg)
                                    .placeholder(R.drawable.round_gray_4_bg)
                                    .fallback(R.drawable.round_gray_4_bg)
                            )
                            .into(imageView)
                        // The superclass count is the full image total, unlike the overridden
                        // getItemCount, which caps it at three.
                        val count = super.getItemCount()
                        // For example, 5 images while collapsed: position 2 is the last visible
                        // cell, and it shows the "+2" overlay for the hidden pair.
                        if (position == 2 && !content.isSelected && count > 3) {
                            holder.getView<View>(R.id.view_bottom).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.txv_text).text = "+${count - 3}"
                        } else {
                            holder.getView<View>(R.id.view_bottom).visibility = View.GONE
                        }
                        imageView.setOnClickListener {
                            // Passes the item as JSON plus the tapped image index, whereas the row
                            // click passes no index.
                            startActivity<MaterialDetailActivity>("SFSAFAFS" to item.toJsonString(), "ASDFASDFASF" to position)
                            // Only the local counter rises and the text is redrawn at once; no
                            // request is sent for browses in this file.
                            item.browseTimes += 1
                            txvData.text = "浏览次数：${item.browseTimes}       分享次数：${item.shareTimes}"
                        }
                    }

                    override fun getItemCount(): Int {
                        // For example, 7 images while collapsed gives 3 cells, and 2 images gives
                        // 2.
                        if (!content.isSelected) return kotlin.math.min(3, super.getItemCount())
                        return super.getItemCount()
                    }
                }
                holder.getView<RecyclerView>(R.id.rcv_image).adapter = adapter
                txvData.text = "浏览次数：${item.browseTimes}       分享次数：${item.shareTimes}"

                // Deferred with post so the TextView has been laid out and content.width is its
                // real size rather than 0.
                content.post {
                    if (spanned.isNullOrEmpty()) {
                        content.text = spanned
                    } else {
                        // Measures the title with the view's own paint at its inner width, so the
                        // line count matches what would be drawn.
                        val staticLayout = StaticLayout(
                            spanned,
                            content.paint,
                            content.width - content.paddingLeft - content.paddingRight,
                            Layout.Alignment.ALIGN_NORMAL,
                            1f,
                            0f,
                            false
                        )
                        // Titles of three lines or fewer are shown whole, with no suffix.
                        if (staticLayout.lineCount <= 3) {
                            content.text = spanned
                        } else {
                            // Collapsed titles show three lines. getLineEnd(2) is the end offset
                            // of the third line. Unless the next char is a newline, 8 more chars
                            // are dropped, where the third line ends past 8, to make room for the
                            // "...查看全文" suffix. For example, if the third line ends at 60, chars
                            // 0..51 are kept.
                            val lineEnd: Int = staticLayout.getLineEnd(2)
                            val text = if (spanned[lineEnd] == '\n') spanned.subSequence(0, lineEnd - 1)
                                .toString() else if (lineEnd > 8) spanned.subSequence(0, lineEnd - 8).toString() else spanned.toString()
                            // Only "查看全文" takes the bold blue style, while the "..." keeps the
                            // default look.
                            content.text = _Span.newSpan(text).append("...")
                                .append("查看全文")
                                .setTextColor(Color.parseColor("#00418E"))
                                .setStyle(Typeface.BOLD)
                                .build()
                        }
                    }
                }
                // Tapping the row opens the same detail screen and bumps the same browse counter
                // as an image tap.
                holder.rootView.setOnClickListener {
                    startActivity<MaterialDetailActivity>("SFSAFAFS" to item.toJsonString())
                    item.browseTimes += 1
                    txvData.text = "浏览次数：${item.browseTimes}       分享次数：${item.shareTimes}"
                }
                holder.getView<View>(R.id.btn_share).setOnClickListener {
                    // The share dialog, count request and counter bump all sit inside the callback
                    // given to requestFileReadWritePermission. Here the fixed mode 0 is passed.
                    requestFileReadWritePermission {
                        DialogUtils.showMaterialShareOrDownload(
                            this@MaterialActivity, 0, item, null
                        )
                        addCountData._refreshData("id" to item.id)
                        item.shareTimes += 1
                        txvData.text = "浏览次数：${item.browseTimes}       分享次数：${item.shareTimes}"
                    }
                }
                holder.getView<View>(R.id.btn_copy).setOnClickListener {
                    // Copies the plain title first, then hands the position chosen in the share
                    // dialog to showMaterialShareOrDownload in place of the share button's fixed
                    // 0.
                    _Systems.copy(this@MaterialActivity, spanned.toString())
                    DialogUtils.showShareMaterial(this@MaterialActivity) { position ->
                        DialogUtils.showMaterialShareOrDownload(
                            this@MaterialActivity, position, item, null
                        )
                        addCountData._refreshData("id" to item.id)
                        item.shareTimes += 1
                        txvData.text = "浏览次数：${item.browseTimes}       分享次数：${item.shareTimes}"
                    }
                }
            }

            // Layout used by the list adapter for the empty state.
            override fun getEmptyLayoutResource(): Int = R.layout.layout_empty
        }
        findViewById<_RecyclerView>(R.id.recyclerView).adapter = adapter

        // Seeded with "全部" alone so the tab row has an entry before categories load; the
        // completion handler replaces it.
        categoryAdapter = object : _BaseRecyclerAdapter<MaterialCategoryEntity>(R.layout.item_list_tab_select3, mutableListOf(MaterialCategoryEntity("全部", null))) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: MaterialCategoryEntity) {
                holder.getView<TextView>(R.id.txv_data).text = item.categoryName
                // Highlights by id equality, so a null categoryId selects "全部".
                holder.getView<TextView>(R.id.txv_data).isSelected = categoryId == item.id
                holder.getView<TextView>(R.id.txv_data).setOnClickListener {
                    // The request takes item.id directly, while categoryId and the tab redraw are
                    // set in the first lambda given to _refreshDataWithExtraQueue. The current
                    // keyword goes along with them.
                    materialData._refreshDataWithExtraQueue({
                        categoryId = item.id
                        categoryAdapter.notifyDataSetChanged()
                    }, "categoryId" to item.id, "key" to keyword)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewTab).adapter = categoryAdapter

        findViewById<EditText>(R.id.edit_query).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Stored so later tab clicks reuse it; clearing the box stores an empty string,
                // not null.
                keyword = findViewById<EditText>(R.id.edit_query).text.toString()
                materialData._refreshData("categoryId" to categoryId, "key" to keyword)
                // Returning true consumes only the search action, and any other IME action returns
                // false so default handling goes on.
                true
            } else {
                false
            }
        }
        Utils.checkEditCleanEye(findViewById<EditText>(R.id.edit_query), findViewById<ImageView>(R.id.iv_clean), null)
    }
}
