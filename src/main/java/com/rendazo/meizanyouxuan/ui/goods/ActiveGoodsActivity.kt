/*
 * Shows one gift activity: it reads an activity id from the launching intent, requests
 * Api.GiftGoods with that id, and fills the header texts and a goods grid from the reply. onCreate
 * runs initView before initRequest because the completion callback passes data.goodsList to the
 * adapter that initView builds. Each grid row loads a rounded cover, marks goods by trade type and
 * gift flag, and opens GoodsDetailActivity on tap.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GiftGoodsEntity
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Span
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp

class ActiveGoodsActivity:BaseActivity() {
    private lateinit var id:String
    private lateinit var loadData: LoadData<GiftGoodsEntity>
    private lateinit var adapter: _BaseRecyclerAdapter<GoodsListEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.active_goods)
        // The caller must put a string under "EXTRA-ID"; if it is absent, the !! throws
        // NullPointerException before any request is made.
        id = intent?.getStringExtra("EXTRA-ID")!!
        initView()
        initRequest()
    }

    private fun initRequest(){
        loadData = LoadData(Api.GiftGoods,this)
        val view = findViewById<LinearLayout>(R.id.layout_context)
        // LoadingHelper wraps layout_context and the LoadData; only the completion callback is
        // overridden here, and it hands the parsed entity to initData.
        loadData._setOnLoadingListener(object : LoadingHelper<GiftGoodsEntity>(view,loadData){
            override fun __onComplete(request: HttpRequest, result: IHttpResult<GiftGoodsEntity>) {
                initData(result.data)
            }
        })
        // The activity id is sent as the "id" parameter.
        loadData._refreshData("id" to id)
    }

    /**
     * A null reply leaves the header texts and the grid as they were.
     */
    private fun initData(data:GiftGoodsEntity?){
        if (data != null){
            findViewById<TextView>(R.id.tv_name).text = data.actName
            findViewById<TextView>(R.id.tv_date).text = "活动时间：${data.actStartTime}～${data.actEndTime}"
            // A limit of 3 shows "活动限购：3"; zero or any negative value shows the unlimited text
            // instead.
            if (data.shopLimit > 0){
                findViewById<TextView>(R.id.tv_rule).text = "活动限购：${data.shopLimit}"
            }else{
                findViewById<TextView>(R.id.tv_rule).text = "活动限购：不限购"
            }
            adapter._setItemToUpdate(data.goodsList)
        }
    }

    private fun initView(){
        adapter = object : _BaseRecyclerAdapter<GoodsListEntity.Item>(R.layout.item_grid_goods) {
            // When the list is empty, the adapter inflates layout_empty_white, and the method
            // below fills it with a no-results text and a search icon.
            override fun getEmptyLayoutResource(): Int {
                return  R.layout.layout_empty_white
            }
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_goodsName).text = "无搜索结果"
                holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_search)
            }
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsListEntity.Item) {
                val view = holder.getView<ImageView>(R.id.iv_image)
                // A null cover URL skips the request and shows the fallback drawable; a failed
                // load shows the same grey rounded background.
                Glide.with(view)
                    .load(item.frontCoverImage?.refererUrl())
                    .apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(CenterCrop(), RoundedCorners(8.dp))
                        ).error(R.drawable.round_gray_8_bg)
                            .placeholder(R.drawable.round_gray_8_bg)
                            .fallback(R.drawable.round_gray_8_bg)
                    )
                    .into(view)
                // Trade type "1" shows the plain name; any other value, null included, puts an
                // inline tag image before the name.
                if (item.tradeType == "1")
                    holder.getView<TextView>(R.id.tv_goodsName).text = item.goodsName
                else{
                    holder.getView<TextView>(R.id.tv_goodsName).text = _Span.newSpan("图标")
                        .setImage(R.drawable.ic_order_tag)
                        .append(" ${item.goodsName}")
                        .build()
                }
                // Both branches set visibility because rows are recycled and would otherwise keep
                // the previous item's gift icon; GONE also frees the icon's space.
                if(item.isOpenCover =="1"){
                    holder.getView<View>(R.id.iv_gift).visibility =View.VISIBLE
                }else{
                    holder.getView<View>(R.id.iv_gift).visibility =View.GONE
                }
                holder.getView<TextView>(R.id.tv_price).text = item.priceOriginal.formatRMBPrice(13,15)
                // The detail screen receives the SKU id under "EXTRA-ID" and the goods id under
                // "JASJFSALFJSA".
                holder.rootView.setOnClickListener {
                    Intents.internalStartActivity(this@ActiveGoodsActivity, GoodsDetailActivity::class.java, arrayOf("EXTRA-ID" to item.skuId,"JASJFSALFJSA" to  item.goodsId))
                }
            }
        }
        findViewById<_RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
