/*
 * Shows the goods page: a banner carousel, a row of zone tabs and a paged goods list, each filled
 * by its own LoadData request. onViewCreated builds both adapters first and then starts the
 * requests, because the list listener is given the goods adapter. currentZoneId is shared between
 * the tabs and the list. Binding a tab reads it to highlight that tab, and clicking a tab writes
 * it and reloads the list for that zone. The zone tabs are fetched again every time the fragment
 * is shown, but the banners and the list are not.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.entity.GoodsZoneEntity
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.goods.GoodsDetailActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsSearchActivity
import com.zhusx.core.adapter._BasePagerAdapter
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.entity.IdName
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Span.newSpan
import com.zhusx.core.widget._LooperViewPager
import com.zhusx.core.widget.view._LinearLayout
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.setTextBold
import com.zhusx.kotlin.startActivity

/**
 * 商品列表
 */
class GoodsFragment : BaseFragment() {

    /**
     * Id of the selected zone tab. It starts as null, which equals the id of the leading "全部商品"
     * tab, so that tab is highlighted until another is clicked.
     */
    var currentZoneId: String? = null

    /**
     * Goods list loader, assigned in initRequest. The tab click handler uses it, which works
     * because clicks can only arrive after the requests are set up.
     */
    lateinit var loadData: LoadData<GoodsListEntity>

    private lateinit var advData: LoadData<List<HomeEntity.BannerAdvert>>
    private lateinit var categoryData: LoadData<List<GoodsZoneEntity>>
    private lateinit var tabAdapter: _BaseRecyclerAdapter<IdName>
    private lateinit var adapter: _BaseRecyclerAdapter<GoodsListEntity.Item>


    /**
     * Views are looked up later through requireView, so those lookups only work after this
     * inflation has returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initRequest, because the list listener takes the lateinit
        // adapter; reversing them would throw an uninitialized property error.
        initView()
        initRequest()
    }

    private fun initRequest() {
        advData = LoadData(Api.GoodsAdv, this)
        advData._setOnLoadingListener(object : SimpleRequestListener<List<HomeEntity.BannerAdvert>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<HomeEntity.BannerAdvert>>) {
                // The safe cast turns a null or non-collection result into null, so the banner is
                // only shown and bound when at least one advert came back; otherwise its
                // visibility is left as it was.
                if (!(result.data as? Collection<*>).isNullOrEmpty()) {
                    requireView().findViewById<_LooperViewPager>(R.id.viewPager).visibility = View.VISIBLE
                    requireView().findViewById<_LooperViewPager>(R.id.viewPager).adapter =
                            object : _BasePagerAdapter<HomeEntity.BannerAdvert>(
                                    R.layout.item_page_image, result.data) {
                                override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: HomeEntity.BannerAdvert) {
                                    val view = holder.getView<ImageView>(R.id.iv_image)
                                    // CenterCrop runs before RoundedCorners, so the 8dp corners
                                    // are cut on the already cropped bitmap.
                                    Glide.with(view)
                                            .load(item.adFrontCoverImage?.refererUrl())
                                            .apply(bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp()))))
                                            .into(view)
                                    // What a banner click does is left entirely to the advert
                                    // item.
                                    holder.rootView.setOnClickListener { item.clickAdvert(it) }
                                }
                            }
                }
            }
        })
        advData._refreshData()

        // Zone tabs are rebuilt from scratch on each load: a fixed first entry with a null id,
        // then one entry per zone. For example, two zones give three tabs, and a null result gives
        // only the first one.
        categoryData = LoadData(Api.GoodsZone, this)
        categoryData._setOnLoadingListener(object : SimpleRequestListener<List<GoodsZoneEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<GoodsZoneEntity>>) {
                val list = mutableListOf<IdName>()
                list.add(IdName(null, "全部商品"))
                result.data?.let {
                    it.forEach { item ->
                        list.add(IdName(item.id, item.zoneName))
                    }
                }
                // Replaces all tab items, so repeated loads from onShowFragment do not stack
                // duplicates.
                tabAdapter._setItemToUpdate(list)
            }
        })

        loadData = LoadData(Api.GoodsList, this)
        loadData._setOnLoadingListener(
                object : SimpleListRequestListener<GoodsListEntity>(
                        requireView().findViewById(R.id.smartRefreshLayout), loadData, adapter) {
                    override fun onLoadComplete(api: Api?, request: HttpRequest, result: IHttpResult<GoodsListEntity>) {
                        super.onLoadComplete(api, request, result)
                        // Only refresh loads scroll back to the top, so a tab switch starts at the
                        // first item.
                        if (request.isRefresh)
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
                    }
                })
        // The first load passes no zoneId, which matches the initial null currentZoneId.
        loadData._refreshData("sortType" to "2")
    }

    private fun initView() {
        // The fragment itself is the click listener, and the click is handled in onClick.
        requireView().findViewById<_LinearLayout>(R.id.layout_search).setOnClickListener(this)

        tabAdapter = object : _BaseRecyclerAdapter<IdName>(R.layout.item_list_category_tag) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: IdName) {
                holder.getView<TextView>(R.id.tv_name).text = item.name
                // A plain equality check, so null equals null and selects the first tab when no
                // zone is chosen.
                if (currentZoneId == item.id) {
                    holder.rootView.isSelected = true
                    holder.getView<TextView>(R.id.tv_name).setTextBold(true)
                } else {
                    holder.rootView.isSelected = false
                    holder.getView<TextView>(R.id.tv_name).setTextBold(false)
                }
                holder.rootView.setOnClickListener {
                    currentZoneId = item.id
                    // Rebinds every tab so the previously selected one loses its highlight.
                    notifyDataSetChanged()
                    // 刷新
                    loadData._refreshData("sortType" to "2", "zoneId" to item.id)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTab).adapter = tabAdapter

        adapter = object : _BaseRecyclerAdapter<GoodsListEntity.Item>(R.layout.item_list_goods) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsListEntity.Item) {
                val view = holder.getView<ImageView>(R.id.iv_image)
                // The same gray rounded drawable is shown while loading, on error and when the
                // image URL is null.
                Glide.with(view)
                        .load(item.frontCoverImage?.refererUrl())
                        .apply(bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp())))
                                .error(R.drawable.round_gray_8_bg)
                                .placeholder(R.drawable.round_gray_8_bg)
                                .fallback(R.drawable.round_gray_8_bg))
                        .into(view)

                // Items whose tradeType is not "1" get an image span in place of the placeholder
                // text "图标", in front of the name.
                if (item.tradeType == "1") {
                    holder.getView<TextView>(R.id.tv_name).text = item.goodsName
                } else {
                    holder.getView<TextView>(R.id.tv_name).text = newSpan("图标")
                            .setImage(R.drawable.ic_order_tag)
                            .append(" ${item.goodsName}")
                            .build()
                }

                if (item.isOpenCover == "1") {
                    holder.getView<View>(R.id.iv_gift).visibility = View.VISIBLE
                } else {
                    holder.getView<View>(R.id.iv_gift).visibility = View.GONE
                }
                holder.getView<TextView>(R.id.tv_attr).text = item.attrNames
                // Login is checked at bind time, so a login change only shows the price once the
                // rows are bound again.
                if (UserInfoManager.isLogin()) {
                    holder.getView<TextView>(R.id.tv_price).text = formatRMBPrice(item.priceOriginal, 14, 18)
                } else {
                    holder.getView<TextView>(R.id.tv_price).text = newSpan("登录后查看").setTextSize(13).build()
                }
                holder.rootView.setOnClickListener {
                    // Passes both the sku id and the goods id to the detail screen under their own
                    // keys.
                    startActivity<GoodsDetailActivity>("EXTRA-ID" to item.skuId, "JASJFSALFJSA" to item.goodsId)
                }
            }

            // Layout the adapter shows when the list has no items; its text and icon are set
            // below.
            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty
            }

            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_name).text = "暂无相关内容"
                holder.getView<TextView>(R.id.tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_empty_goods, 0, 0)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Ignores isFirst and reloads the zones on every show. The current currentZoneId is kept, so
     * the highlight stays after the tabs are rebuilt if that zone still exists.
     */
    override fun onShowFragment(isFirst: Boolean) {
        categoryData._refreshData()
    }

    override fun onClick(v: View) {
        // Only the search bar is handled; any other id is ignored.
        when (v.id) {
            R.id.layout_search -> startActivity<GoodsSearchActivity>()
        }
    }
}
