/*
 * Shows a searchable, pull-to-refresh list of combination package deals fetched from
 * Api.GroupGoods, where tapping a row opens GoodsGroupDetailActivity. onCreate runs initView
 * before initRequest, so the adapter exists before any load result reaches it. The keyword field
 * is shared state: the search button, the keyboard search action and clearing the text all set it
 * and call refreshData, which sends it as the "key" parameter; the empty view also reads it to
 * choose its message.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GroupGoodsEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRefreshRequestListener
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Activitys
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._EditTexts
import com.zhusx.core.widget.view._TextView
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.internalStartActivity
import java.text.DecimalFormat

/**
 * @describe 组合活动
 */
class GoodsGroupActivity : BaseActivity() {

    /**
     * Assigned in initView; the request callback writes into it, so it must be set before any load
     * completes.
     */
    lateinit var adapter: _BaseRecyclerAdapter<GroupGoodsEntity>

    private lateinit var loadData: LoadData<List<GroupGoodsEntity>>
    /**
     * Null or empty means an unfiltered list; it also decides which empty-state message is shown.
     */
    private var keyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_goods_group)

        initView()
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(Api.GroupGoods, this)
        // The listener is built with the same SmartRefreshLayout and LoadData. On completion it
        // hands result?.data to the adapter, so a null result passes null.
        loadData._setOnLoadingListener(object : SimpleRefreshRequestListener<List<GroupGoodsEntity>>(
                findViewById(R.id.smartRefreshLayout), loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<GroupGoodsEntity>>?) {
                adapter._setItemToUpdate(result?.data)
            }
        })
        loadData._setRequestParams()
        // No explicit request call is made here; the first load goes through the layout's auto
        // refresh.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun initView() {
        _Activitys.setStatusBarTextColorWhite(this)
        findViewById<_TextView>(R.id.tv_search).setOnClickListener(this)
        Utils.checkEditCleanEye(findViewById(R.id.edit_query), findViewById(R.id.iv_clean), null)
        findViewById<EditText?>(R.id.edit_query).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Reads the text when the keyboard's search key is pressed; other IME actions
                // return false and are left to default handling.
                keyword = findViewById<EditText?>(R.id.edit_query).text.toString()
                refreshData()
                return@OnEditorActionListener true
            }
            false
        })
        findViewById<EditText>(R.id.edit_query).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only an emptied field triggers a reload, resetting keyword to null so the
                // unfiltered list returns without pressing search.
                if (s.isEmpty()) {
                    keyword = null
                    refreshData()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        adapter = object : _BaseRecyclerAdapter<GroupGoodsEntity>(R.layout.item_list_goods_group) {
            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty_white
            }

            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                // Searching with blank input stores "" in keyword, which still counts as no search
                // and shows the no-activity message.
                if (keyword.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.tv_empty).text = "暂无组合活动"
                    holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_goods)
                } else {
                    holder.getView<TextView>(R.id.tv_empty).text = "无搜索结果"
                    holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_search)
                }
                holder.getView<TextView>(R.id.tv_retry).text = "换个商品试一试吧"
            }

            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GroupGoodsEntity) {
                val image = holder.getView<ImageView>(R.id.iv_image)
                // frontCoverImage holds comma-separated entries and only the first is loaded;
                // "a.jpg,b.jpg" loads a.jpg. The image is center-cropped, then its corners are
                // rounded by 8dp.
                Glide.with(image).load(item.frontCoverImage.split(",")
                        .firstOrNull()?.refererUrl())
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp))))
                        .into(image)

                holder.getView<TextView>(R.id.tv_empty).text = item.packageName
                val discount = item.packageDiscount
                // The "0.##" pattern keeps at most two decimals and drops trailing zeros, so
                // "12.50" shows ¥12.5 and "12.00" shows ¥12. A blank value shows only "¥".
                holder.getView<TextView>(R.id.tv_original).text = "¥" + if (discount.isNullOrBlank()) "" else DecimalFormat("0.##").format(_Doubles.toDouble(discount))
                val original = item.packageOriginal
                holder.getView<TextView>(R.id.tv_title).text = "¥" + if (original.isNullOrBlank()) "" else DecimalFormat("0.##").format(_Doubles.toDouble(original))
                val price = item.pricePackage
                // A blank price passes an empty string to formatRMB instead of a formatted number.
                holder.getView<TextView>(R.id.tv_type).text = formatRMB(if (price.isNullOrBlank()) "" else _Doubles.format(_Doubles.toDouble(price), 2, true), 14)
                holder.rootView.setOnClickListener {
                    // Passes the package rule id under "EXTRA-ID".
                    internalStartActivity(this@GoodsGroupActivity, GoodsGroupDetailActivity::class.java, "EXTRA-ID" to item.packageRuleId)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }


    /**
     * Hides the keyboard, then reloads with the current keyword, which may be null.
     */
    fun refreshData() {
        _EditTexts.hideInputMethod(findViewById(R.id.edit_query))
        loadData._refreshData("key" to keyword)
    }

    override fun onClick(v: View) {
        // Only tv_search registers this activity as its click listener in the shown code.
        when (v.id) {
            R.id.tv_search -> {
                keyword = findViewById<EditText?>(R.id.edit_query).text.toString()
                refreshData()
            }
            else -> {}
        }
    }

}
