/*
 * Shows one group-package product: it reads an id from the launching intent, asks
 * Api.GroupGoodsInfo for the package, and fills the page when the reply arrives. LoadData sends
 * the request, and a LoadingHelper wrapped around layout_context hands the result to initData.
 * initData stores the entity in data, which the buy button later reads. Scrolling the
 * NestedScrollView fades the title bar in. The two buttons either leave or reopen the group list,
 * or go on to OrderConfirmActivity.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GroupGoodsInfoEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.order.OrderConfirmActivity
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.zhusx.core.adapter._BasePagerAdapter
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Dates
import com.zhusx.core.widget.view._LinearLayout
import com.zhusx.core.widget.view._TextView
import com.zhusx.kotlin.startActivity
import org.json.JSONArray

class GoodsGroupDetailActivity : BaseActivity() {

    /**
     * Comes from the "EXTRA-ID" extra and is sent as the "id" request parameter; lateinit, so it
     * must be set in onCreate before initRequest runs.
     */
    private lateinit var id: String
    /**
     * Read from the "SFSAFAFS" extra and defaults to true; it decides whether tv_more finishes
     * this screen or starts GoodsGroupActivity.
     */
    private var isFromList = true

    /**
     * Stays null until the request completes and initData runs, so onClick reads it with safe
     * calls and passes nulls if buy is tapped early.
     */
    private var data: GroupGoodsInfoEntity? = null

    private lateinit var loadData: LoadData<GroupGoodsInfoEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_goods_group_info)

        // The !! makes a missing "EXTRA-ID" extra throw here, before any view or request is set
        // up.
        id = intent?.getStringExtra("EXTRA-ID")!!
        isFromList = intent?.getBooleanExtra("SFSAFAFS", true) ?: true

        initView()
        initRequest()
    }

    private fun initRequest() {
        // loadData must be assigned before the listener is built, because the LoadingHelper takes
        // it as a constructor argument.
        loadData = LoadData(Api.GroupGoodsInfo, this)
        loadData._setOnLoadingListener(object : LoadingHelper<GroupGoodsInfoEntity>(
            findViewById<LinearLayout>(R.id.layout_context), loadData
        ) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<GroupGoodsInfoEntity>) {
                // Successful replies arrive here; the loading and error states around
                // layout_context are left to LoadingHelper.
                initData(result.data)
            }
        })
        loadData._refreshData("id" to id)
    }

    fun initData(data: GroupGoodsInfoEntity) {
        this.data = data
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // frontCoverImage is a comma-separated string, e.g. "a.jpg,b.jpg" gives two pages; a null
        // value gives a null list for the adapter.
        val list = data.frontCoverImage?.split(",")
        viewPager.adapter = object : _BasePagerAdapter<String?>(R.layout.item_page_image, list) {
            override fun bindViewHolder(holder: _ViewsHolder, position: Int, item: String?) {
                val image = holder.getView<ImageView>(R.id.iv_image)
                Glide.with(image).load(item?.refererUrl()).into(image)
            }
        }
        // Shows the first page against the adapter's count, e.g. three images give "1/3".
        findViewById<_TextView>(R.id.tv_page).text = "1/${findViewById<ViewPager>(R.id.viewPager).adapter?.count}"

        findViewById<TTFTextView>(R.id.tv_price).text = data.pricePackage.formatRMBPrice(18, 18)
        findViewById<TextView>(R.id.tv_market).text = "¥${data.packageOriginal}"
        // ORs the strike-through flag into the existing flags, so the original price stays crossed
        // out without losing other paint flags.
        findViewById<TextView>(R.id.tv_market).paintFlags =
            findViewById<TextView>(R.id.tv_market).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_name).text = data.packageName
        // Reformats actEndTime from a full timestamp pattern to a month-and-day pattern.
        findViewById<TextView>(R.id.tv_date).text = "结束时间: " + _Dates.formatDateToDate(
            data.actEndTime,
            "yyyy-MM-dd HH:mm:ss",
            "MM月dd日"
        )

        // Non-empty details are wrapped in a minimal HTML page whose viewport meta fixes the scale
        // and whose CSS stretches each img to 100% width, so pictures fit the WebView; body
        // margins are zeroed.
        if (data.details.isNullOrEmpty().not()) {
            findViewById<LinearLayout>(R.id.layout_goods).visibility = View.VISIBLE
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null,
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0\"/><style>img { height: auto; width: auto; width:100%;}</style></head><body  style=\"margin:0;padding:0\">${data.details}</body></html>",
                "text/html",
                "UTF-8",
                null
            )
        } else {
            // Null or empty details hide the whole goods section.
            findViewById<LinearLayout>(R.id.layout_goods).visibility = View.GONE
        }

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy).setOnClickListener(this)

        // fade the title bar in over the first 800px of scrolling
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= 800) {
                // Once the bar is fully opaque, further scrolling past 800 does not set alpha
                // again.
                if (findViewById<_LinearLayout>(R.id.layout_title).alpha != 1.0f) {
                    findViewById<_LinearLayout>(R.id.layout_title).alpha = 1.0f
                }
            } else {
                // Alpha grows linearly with scroll, e.g. scrollY 400 gives 400 / 800 = 0.5.
                findViewById<_LinearLayout>(R.id.layout_title).alpha = scrollY * 1.0f / 800
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_more -> {
                // From the list this returns by finishing; otherwise it opens the list screen
                // fresh.
                if (isFromList) {
                    finish()
                } else {
                    startActivity<GoodsGroupActivity>()
                }
            }
            R.id.tv_buy -> {
                // The array stays empty, so the "SFSAFAFS" extra is the string "[]".
                val ids = JSONArray()
                startActivity<OrderConfirmActivity>(
                    "EXTRA-ID" to data?.packageRuleId,
                    "ASDA" to "2",
                    "ASDFASDFASF" to data?.buyCountLower,
                    "SFSAFAFS" to ids.toString()
                )
            }

        }
    }


}
