/*
 * Shows a brand hall: a brand entity arrives as JSON in the intent, its name, background and logo
 * fill the header, and a goods grid is loaded from Api.GoodsList filtered by the brand id.
 * initView must run before initRequest, because SimpleListRequestListener is given the adapter
 * together with the SmartRefreshLayout and the LoadData. A scroll listener on the NestedScrollView
 * switches the title bar background fully on or off. Each grid row shows its price only to
 * logged-in users.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.entity.HomeBrandEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMBPrice2
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Span
import com.zhusx.core.widget.view._ImageView
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.glide.RoundedTopCorners
import kotlin.math.absoluteValue

/**
 * 品牌馆
 */
class BrandActivity:BaseActivity() {
    /**
     * Parsed once in onCreate from the "SFSAFAFS" extra; every later read assumes it has been set.
     */
    private lateinit var brand:HomeBrandEntity
    private lateinit var loadData: LoadData<GoodsListEntity>
    private lateinit var adapter: _BaseRecyclerAdapter<GoodsListEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_brand)
        val brandStr = intent?.getStringExtra("SFSAFAFS")
        // A missing or blank extra yields null, so the !! throws NullPointerException; a present
        // but malformed string makes Gson throw instead.
        brand = if (brandStr.isNullOrBlank()) { null } else { Gson().fromJson(brandStr, HomeBrandEntity::class.java) }!!
        initView()
        initRequest()
    }

    private fun initRequest(){
        loadData = LoadData(Api.GoodsList,this)
        // Inside apply, this is the SmartRefreshLayout, so the listener receives the refresh
        // layout, the LoadData and the adapter built in initView.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            loadData._setOnLoadingListener(SimpleListRequestListener(this,loadData,adapter))
        }
        // The brand id is sent as the "brandId" parameter of the goods list request.
        loadData._refreshData("brandId" to brand.brandId)
    }

    private fun initView(){
        // The same brand title goes into both the header text and the title bar.
        findViewById<TextView>(R.id.tv_title).text = brand.appletShowName + "品牌馆"
        findViewById<TextView>(R.id.tv_titleBar_title).text = brand.appletShowName + "品牌馆"
        findViewById<_ImageView>(R.id.iv_background).let { Glide.with(it).load(brand.appletDetailImageUrl?.refererUrl()).into(it) }
        findViewById<ImageView>(R.id.iv_logo).let {
            Glide.with(it).load(brand.iconUrl?.refererUrl()).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp)))).into(it)
        }
        // Threshold for the title bar: at a scrollY of exactly height the background becomes
        // opaque, and one pixel less makes it fully transparent, with no fade in between.
        val height = 60.dp
        findViewById<androidx.core.widget.NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                var layoutBg = findViewById<LinearLayout>(R.id.layout_bg)
                // absoluteValue measures any negative scrollY by its distance, so it is treated
                // the same as the matching positive offset.
                if(scrollY.absoluteValue>=height){
                    // Alpha is written only when it changes, which avoids a redundant set on every
                    // scroll callback.
                    if (layoutBg.alpha != 1.0f) layoutBg.alpha = 1.0f
                }else{
                    if (layoutBg.alpha != 0.0f) layoutBg.alpha = 0.0f
                }
            })
        adapter = object : _BaseRecyclerAdapter<GoodsListEntity.Item>(R.layout.item_grid_goods) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsListEntity.Item) {
                val view = holder.getView<ImageView>(R.id.iv_image)
                // Only the top corners are rounded, and no placeholder, error or fallback drawable
                // is set for this image.
                Glide.with(view).load(item.frontCoverImage.refererUrl()).apply(RequestOptions.bitmapTransform(RoundedTopCorners(8.dp))).into(view)
                // Same trade-type rule as the activity grid: "1" shows the plain name, and
                // anything else puts the tag image first.
                if (item.tradeType == "1")
                    holder.getView<TextView>(R.id.tv_goodsName).text = item.goodsName
                else{
                    holder.getView<TextView>(R.id.tv_goodsName).text = _Span.newSpan("图标")
                        .setImage(R.drawable.ic_order_tag)
                        .append(" ${item.goodsName}")
                        .build()
                }
                // Set in both branches so that recycled rows do not keep a stale gift icon.
                if(item.isOpenCover =="1"){
                    holder.getView<View>(R.id.iv_gift).visibility =View.VISIBLE
                }else{
                    holder.getView<View>(R.id.iv_gift).visibility =View.GONE
                }

                // Login state is checked at bind time, so rows bound before a login keep the
                // prompt until they are bound again.
                if (UserInfoManager.isLogin()){
                    holder.getView<TextView>(R.id.tv_price).text = item.priceOriginal.formatRMBPrice2(14,18)
                }else{
                    // Guests see a login prompt at text size 13 instead of the price.
                    holder.getView<TextView>(R.id.tv_price).text = _Span.newSpan("登录后查看")
                        .setTextSize(13)
                        .build()
                }
                // Opens the detail screen with the SKU id and goods id under the same extra keys
                // that ActiveGoodsActivity uses.
                holder.rootView.setOnClickListener {
                    Intents.internalStartActivity(this@BrandActivity, GoodsDetailActivity::class.java, arrayOf("EXTRA-ID" to item.skuId,"JASJFSALFJSA" to  item.goodsId))
                }
            }
        }
        findViewById<_RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
