/*
 * Searches goods by a typed keyword and shows the results in a paged list, with loading and
 * refresh driven by SimpleListRequestListener over the refresh layout. The keyboard's search
 * action and the search button both call search(). search() checks the keyword, hides the
 * keyboard, sets the searched flag and refreshes the list with the keyword. The flag decides
 * whether an empty list shows the no-results layout, so nothing appears before the first search.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._EditTexts
import com.zhusx.kotlin.startActivity

/**
 * 商品搜索: the goods whose name holds the keyword, page by page, in the goods tab's rows (prices
 * only for logged-in users); a row opens the goods detail.
 */
class GoodsSearchActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the listeners that can reach search() are attached.
     */
    private lateinit var loadData: LoadData<GoodsListEntity>
    private var searched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_search)
        val adapter = object : _BaseRecyclerAdapter<GoodsListEntity.Item>(R.layout.item_list_goods) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsListEntity.Item) {
                val image = holder.getView<ImageView>(R.id.iv_image)
                Glide.with(image).load(item.frontCoverImage.refererUrl()).placeholder(R.drawable.round_gray_8_bg).into(image)
                holder.getView<TextView>(R.id.tv_name).text = item.goodsName
                // Only the string "1" shows the gift mark; any other value, null included, hides
                // it.
                holder.getView<View>(R.id.iv_gift).visibility = if (item.isOpenCover == "1") View.VISIBLE else View.GONE
                holder.getView<TextView>(R.id.tv_attr).text = item.attrNames
                // Login is checked at bind time, so rows bound before login keep the placeholder
                // until rebound.
                holder.getView<TextView>(R.id.tv_price).text =
                    if (UserInfoManager.isLogin()) formatRMBPrice(item.priceOriginal, 14, 18) else "登录后查看"
                holder.rootView.setOnClickListener {
                    // SKU id and goods id travel under two separate extras.
                    startActivity<GoodsDetailActivity>("EXTRA-ID" to item.skuId, "JASJFSALFJSA" to item.goodsId)
                }
            }

            // "no results" only once a search has been made
            override fun getEmptyLayoutResource(): Int = if (searched) R.layout.layout_empty else 0

            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_name).text = "无搜索结果"
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadData = LoadData(Api.GoodsList, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(findViewById(R.id.smartRefreshLayout), loadData, adapter))

        findViewById<EditText>(R.id.edit_query).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning true only for the search action consumes it; other actions get default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // The activity itself is the click listener; onClick acts only on tv_search.
        findViewById<View>(R.id.tv_search).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_search) search()
    }

    private fun search() {
        val edit = findViewById<EditText>(R.id.edit_query)
        val keyword = edit.text.toString().trim()
        // A keyword that is empty after trimming stops here, and the list keeps its previous
        // results.
        if (keyword.isEmpty()) {
            showToast("请输入商品名称")
            return
        }
        _EditTexts.hideInputMethod(edit)
        // Set before the refresh, so an empty reply already shows the no-results layout.
        searched = true
        loadData._refreshData("keyword" to keyword)
    }
}
