/*
 * Lets the user raise an after-sales refund request for one order. onCreate reads the order
 * number, builds the views, then creates four LoadData requests and fires the pre-order load. Its
 * result fills the goods list and triggers a server-side refund calculation. Picked photos are
 * uploaded one at a time, and their URLs go into the upload grid. Submit gathers the refund type,
 * reason, note, attachment URLs and per-line quantities, posts them, and on success returns
 * RESULT_OK. initView must run before initRequest, because the request callbacks write into
 * adapter and uploadAdapter.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.rendazo.meizanyouxuan.adapter.UploadAdapter
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.AfterPreOrderEntity
import com.rendazo.meizanyouxuan.entity.UploadEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.dp

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the selected refund type and reason as numeric strings in reType and reReason, and the
 * last loaded pre-order in data, which onClick reads for the order status.
 */
class AppAfterRequestActivity : BaseActivity() {
    private lateinit var loadData: LoadData<AfterPreOrderEntity>
    private lateinit var uploadData: LoadData<UploadEntity>
    private lateinit var submitData: LoadData<Void>
    private lateinit var calcData: LoadData<String>
    private lateinit var adapter: _BaseRecyclerAdapter<AfterPreOrderEntity.Goods>
    lateinit var uploadAdapter: UploadAdapter
    private lateinit var orderSn: String
    private var reType: String? = null
    private var reReason: String? = null
    private var data: AfterPreOrderEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_after_request)
        // The order number comes from an intent extra; the !! throws if the extra is absent, so
        // the activity cannot open without it.
        orderSn = intent?.getStringExtra("JASJFSALFJSA")!!
        initView()
        initRequest()
    }

    private fun initRequest() {
        uploadData = LoadData<UploadEntity>(Api.UploadFile, this)
        uploadData._setOnLoadingListener(object : SimpleProgressRequestListener<UploadEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<UploadEntity>) {
                // Each uploaded file URL is inserted at position 0, so the most recent upload
                // appears first in the grid.
                uploadAdapter._addItemToUpdate(0, result.data.fileUrl)
            }
        })
        submitData = LoadData<Void>(Api.AppAfterCreate, this)
        submitData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                // On success the server message is shown, RESULT_OK is set for the caller, and the
                // screen closes.
                showToast(result.message)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        calcData = LoadData<String>(Api.AppAfterCalc, this)
        calcData._setOnLoadingListener(object : SimpleRequestListener<String>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<String>) {
                // Replaces the remaining-refundable amount written by initData with the amount the
                // server calculated for the lines being refunded.
                findViewById<TTFTextView>(R.id.tv_afterAmount).text = formatRMB(result.data, 12)
            }
        })
        loadData = LoadData<AfterPreOrderEntity>(Api.AppAfterPreOrder, this)
        loadData._setOnLoadingListener(object :
            LoadingHelper<AfterPreOrderEntity>(this.findViewById<LinearLayout>(R.id.layout_context), loadData) {
            override fun __onComplete(
                request: HttpRequest,
                result: IHttpResult<AfterPreOrderEntity>
            ) {
                initData(result.data)
            }
        })
        // The screen has a single initial request, keyed by the order number; every other request
        // follows from its result or from user actions.
        loadData._refreshData(Pair("orderSn", orderSn))
    }

    /**
     * A null entity clears the stored pre-order and leaves the views unchanged; the calculation
     * request is not sent then.
     */
    fun initData(entity: AfterPreOrderEntity?) {
        this.data = entity
        entity?.let {
            adapter._setItemToUpdate(it.goodsList)
            // The remaining returnable quantity appears both in this labelled line and as a bare
            // number in tv_refundNum.
            findViewById<TextView>(R.id.tv_afterCount).text = "剩余可退数量 ${it.remainingReturnableNumber}"
            findViewById<TTFTextView>(R.id.tv_afterAmount).text =
                formatRMB(it.remainingReturnableMoney, 12)
            findViewById<TextView>(R.id.tv_refundNum).text = "${it.remainingReturnableNumber}"
            // the refund of the lines that will be sent, as the server computes it
            if (it.goodsList.isNotEmpty()) calcData._refreshData("orderSn" to orderSn,
                "goodsList" to JSONArray(it.goodsList.map { g -> JSONObject().put("goodsId", g.goodsId).put("reNum", g.canRefundNum) }))
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_way).setOnClickListener(this)
        // Defaults of "1" for both type and reason mean the submit checks pass even if the user
        // never opens a picker. Resource id 0 for every slot removes the compound drawables.
        reType = "1"
        findViewById<TextView>(R.id.tv_way).text = "仅退款"
        findViewById<TextView>(R.id.tv_way).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        reReason = "1"
        findViewById<TextView>(R.id.tv_cause).text = "客人要求取消"
        findViewById<TextView>(R.id.tv_cause).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        adapter =
            object : _BaseRecyclerAdapter<AfterPreOrderEntity.Goods>(R.layout.item_list_app_after_request_goods) {
                override fun bindViewHolder(
                    holder: _ViewHolder,
                    adapterPosition: Int,
                    entity: AfterPreOrderEntity.Goods
                ) {
                    val goodsImage = holder.getView<ImageView>(R.id.iv_image)
                    // goodsImages is split on commas and only the first entry is shown; refererUrl
                    // is applied only when an entry exists.
                    val firstGoodsImage = entity.goodsImages.split(",").firstOrNull()
                    Glide.with(goodsImage)
                        .load(firstGoodsImage?.let { refererUrl(it) })
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(CenterCrop(), RoundedCorners(dp(2)))
                            )
                        )
                        .into(goodsImage)
                    holder.getView<TextView>(R.id.tv_title).text = entity.goodsName
                    holder.getView<TextView>(R.id.tv_attr).text = entity.attrNames
                    holder.getView<TextView>(R.id.tv_money).text =
                        formatRMBPrice(entity.priceRetail, 14, 17)
                    holder.getView<TextView>(R.id.tv_maxRefundNum).text =
                        entity.canRefundNum.toString()
                }

            }
        findViewById<RecyclerView>(R.id.recyclerViewGoods).adapter = adapter

        // Tapping the add-photo cell calls selectPhoto; the chosen files come back through
        // onSelectPhotoForResult.
        uploadAdapter = object : UploadAdapter(3) {
            override fun onSelectPhoto() {
                selectPhoto()
            }
        }
        findViewById<_RecyclerView>(R.id.recyclerView).adapter = uploadAdapter

        findViewById<EditText>(R.id.edit_note).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current note length against 200.
                findViewById<TextView>(R.id.tv_currentNum).text = "${s?.length}/200"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The order status is null until the pre-order has loaded.
            R.id.tv_way -> DialogUtils.showAfterWay(this, data?.orderStatus) {
                // The dialog index starts at 0 and reType starts at 1: index 0 gives "1" (refund
                // only), and any other index gives "2" (return and refund).
                reType = "${it + 1}"
                findViewById<TextView>(R.id.tv_way).text = if (it == 0) "仅退款" else "退货退款"
            }
            R.id.tv_submit -> {
                if (reType.isNullOrEmpty()) {
                    showToast("退单方式未选择")
                    return
                }
                if (reReason.isNullOrEmpty()) {
                    showToast("退款原因未选择")
                    return
                }
                val note = findViewById<EditText>(R.id.edit_note).text.toString()
                val attachments = JSONArray()
                // Null or empty entries in the upload list are skipped, so only real URLs are sent
                // as attachments.
                uploadAdapter.listData.filterNot { it.isNullOrEmpty() }.forEach {
                    attachments.put(it)
                }
                val goodsList = JSONArray()
                // Every listed goods line is sent with its full canRefundNum; nothing on this
                // screen lets the user lower that quantity.
                adapter.listData.forEach {
                    val jsonObject = JSONObject()
                    jsonObject.put("goodsId", it.goodsId)
                    jsonObject.put("reNum", it.canRefundNum)
                    goodsList.put(jsonObject)
                }
                submitData._refreshData(
                    Pair("orderSn", orderSn),
                    Pair("goodsList", goodsList),
                    Pair("reType", reType),
                    Pair("reNote", note),
                    Pair("reReason", reReason),
                    Pair("attachments", attachments)
                )
            }
        }
    }

    override fun onSelectPhotoForResult(filePath: List<String>) {
        // Only the first selected path is uploaded; an empty selection passes null to the request.
        uploadData._refreshData(filePath.firstOrNull())

    }
}
