/*
 * Shows one product's detail screen. onCreate reads a sku id and a goods id from the intent, sets
 * up the view listeners, builds every LoadData request, and then sends the goods-info request.
 * initData fills the views from a GoodsInfoEntity and starts the gift-package request and, when
 * needed, the inventory request. It sends every purchase button through one shared
 * GoodsAttrDialog, whose callback codes 1 to 4 lead to order confirmation, a share QR, a
 * guest-order QR or adding to the cart. data and currentSpec are set in initData and read later by
 * the click handlers and the dialog callback; login state is checked in initData, onClick and
 * onResume.
 */
package com.rendazo.meizanyouxuan.ui.goods

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.GoodsInventoryEntity
import com.rendazo.meizanyouxuan.entity.PackageGiftEntity
import com.rendazo.meizanyouxuan.entity.WxGoodsEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.ui.order.OrderConfirmActivity
import com.rendazo.meizanyouxuan.ui.order.ShopCarActivity
import com.rendazo.meizanyouxuan.widget.dialog.GoodsAttrDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Intents
import com.zhusx.kotlin.Intents

import kotlinx.android.synthetic.main.activity_goods_detail.*

import org.json.JSONArray
import org.json.JSONObject

class GoodsDetailActivity : BaseActivity() {

    /**
     * Never null after onCreate: a missing extra becomes an empty string, while goodsId stays null
     * and is sent as-is with the info request.
     */
    private lateinit var skuId: String
    private var goodsId: String? = null

    /**
     * Holds the entity most recently passed to initData; it is null until the first call.
     */
    var data: GoodsInfoEntity? = null

    /**
     * Created on the first initData only; later calls reuse it and just hand it the new entity.
     */
    private var attrDialog: GoodsAttrDialog? = null
    /**
     * The sku whose isCurrent is "1"; if several match, the last one scanned wins, and if none
     * match it keeps its earlier value.
     */
    private var currentSpec: GoodsInfoEntity.Spec? = null

    /**
     * All the requests below are created in initRequest, so initData must not run before onCreate
     * has called it.
     */
    private lateinit var packageData: LoadData<PackageGiftEntity>
    private lateinit var qrcodeData: LoadData<WxGoodsEntity>
    private lateinit var inventoryData: LoadData<GoodsInventoryEntity>


    private lateinit var addData : LoadData<Void>
    lateinit var countData: LoadData<String>
    lateinit var loadData: LoadData<GoodsInfoEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initFullScreen()

        setContentView(R.layout.activity_goods_detail)


        skuId = intent?.getStringExtra("EXTRA-ID").orEmpty()
        goodsId = intent?.getStringExtra("JASJFSALFJSA")

        // Listeners are set before the requests because initRequest immediately sends the info
        // request and passes layout_context to its listener.
        initView()
        initRequest()
    }

    private fun initRequest() {
        packageData = LoadData(Api.GoodsPackageGift, this)
        packageData._setOnLoadingListener(object : SimpleRequestListener<PackageGiftEntity>() {
            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<PackageGiftEntity>
            ) {
                // A null or empty package list hides only layout_active; layout_activeCoupon is
                // only ever switched on here, and initData hides it again before each new request.
                if (result.data.packageActInfo != null && result.data.packageActInfo.isNotEmpty()) {
                    layout_activeCoupon.visibility = View.VISIBLE
                    layout_active.visibility = View.VISIBLE
                    recyclerViewActive.adapter = PackageActAdapter(
                        this@GoodsDetailActivity,
                        result.data.packageActInfo
                    )
                } else {
                    layout_active.visibility = View.GONE
                }
            }
        })

        inventoryData = LoadData(Api.GoodsInventory, this)
        inventoryData._setOnLoadingListener(object : SimpleRequestListener<GoodsInventoryEntity>() {
            override fun onLoadStart(api: Api, request: HttpRequest) {
                // Shows a bare label while loading, and onLoadError clears it completely.
                tv_sales.text = "剩余库存："
            }

            override fun onLoadError(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GoodsInventoryEntity>?,
                flag: Boolean,
                message: String
            ) {
                tv_sales.text = ""
            }

            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GoodsInventoryEntity>
            ) {
                // Counts of 50 or more show "有" rather than a number; 12 shows "剩余库存：12".
                tv_sales.text =
                    if (result.data.inventoryNumber >= 50) "剩余库存：有" else "剩余库存：" + result.data.inventoryNumber
                // The isEnabled check keeps a button already disabled by initData, such as
                // "商品已下架", from being relabelled "缺货".
                if (result.data.inventoryNumber == 0 && tv_right.isEnabled) {
                    tv_right.isEnabled = false
                    tv_right.text = "缺货"
                }
            }
        })

        addData = LoadData(Api.ShopCarAdd, this)
        addData._setOnLoadingListener(AddDataListener(this))


        countData = LoadData(Api.ShopCarCount, this)
        countData._setOnLoadingListener(object : SimpleRequestListener<String>() {
            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<String>
            ) {
                // A null result counts as "0" and hides the badge; any other string, such as "3",
                // is shown as-is.
                if ((result.data ?: "0") == "0") {
                    tv_count.visibility = View.INVISIBLE
                } else {
                    tv_count.visibility = View.VISIBLE
                    tv_count.text = result.data
                }

            }

        })

        qrcodeData = LoadData(Api.WxGoodsQR2, this)
        qrcodeData._setOnLoadingListener(QrcodeDataListener(this))

        loadData = LoadData(Api.GoodsInfo, this)
        // The listener gets both the container layout and this same LoadData instance.
        loadData._setOnLoadingListener(InfoDataListener(this, layout_context, loadData))
        loadData._refreshData("skuId" to skuId, "goodsId" to goodsId)
    }

    private fun initView() {
        tv_date.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        layout_give.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        layout_car.setOnClickListener(this)

        //强制使用text视图
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // With the wide viewport and overview mode, the loaded page is zoomed out to fit the
        // screen width.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        //消费长按事件，屏蔽webview的上下文菜单
        webView.setOnLongClickListener(View.OnLongClickListener { true })
        webView.webViewClient = WebClient()

        scrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The title fades in over the first 800 px: scrollY 200 gives alpha 0.25. Past 800
                // it is set to 1.0 only once, not on every scroll event.
                if (scrollY >= 800) {
                    if (layout_title.alpha != 1.0f) {
                        layout_title.alpha = 1.0f
                    }
                } else {
                    layout_title.alpha = scrollY * 1.0f / 800
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // position starts at 0, so the first page reads "1/n".
                tv_page.text = (position + 1).toString() + "/" + viewPager.adapter?.count
            }
        })
    }

    fun initData(data: GoodsInfoEntity) {
        this.data = data

        // Resets the coupon area; the package result or the gift block below can show it again.
        layout_activeCoupon.visibility = View.GONE

        packageData._refreshData("goodsId" to data.goodsId, "skuId" to data.skuId)
        // mapTo is used only for its side effect of setting currentSpec; the lists it builds are
        // thrown away.
        data.attrList.mapTo(mutableListOf(), {
            it.skuList.mapTo(mutableListOf(), {
                if (it.isCurrent == "1") {
                    currentSpec = it
                }
            })
        })
        if (attrDialog == null) {
            attrDialog = GoodsAttrDialog(this)
            // The callback first runs initData again with the returned entity, which recomputes
            // currentSpec before the when reads it.
            attrDialog?._setOnCallBackListener { which, goodsInfo ->
                initData(goodsInfo as GoodsInfoEntity)
                when (which) {
                    1 -> {
                        val itemList = JSONArray()
                        JSONObject().apply {
                            // Order confirmation gets a one-item JSON array as a string extra and
                            // is opened with request code 55.
                            put("buyCount", currentSpec?.tempCount)
                            put("goodsId", currentSpec?.goodsId)
                        }.let {
                            itemList.put(it)
                        }
                        Intents.internalStartActivityForResult(
                            this,
                            OrderConfirmActivity::class.java,
                            55, "SFSAFAFS" to itemList.toString()
                        )
                    }
                    2 -> {
                        // Codes 2 and 3 both request a QR for the current sku, with shareType "2"
                        // or "3"; only code 3 sends buyCount.
                        qrcodeData._loadData(
                            "skuId" to currentSpec?.skuId,
                            "goodsId" to currentSpec?.goodsId, "shareType" to "2"
                        )
                    }
                    3 -> {
                        qrcodeData._refreshData(
                            "skuId" to currentSpec?.skuId,
                            "goodsId" to currentSpec?.goodsId, "shareType" to "3",
                            "buyCount" to currentSpec?.tempCount
                        )
                    }
                    4 -> {
                        val itemList = JSONArray()
                        JSONObject().apply {
                            put("buyCount", currentSpec?.tempCount)
                            // The cart request names the goods id "d2bGoodsId", unlike the order
                            // path, which uses "goodsId".
                            put("d2bGoodsId", currentSpec?.goodsId)
                        }.let {
                            itemList.put(it)
                        }
                        addData._refreshData("itemList" to itemList)
                    }
                }

            }
        }
        attrDialog?.initData(data)


        // The pager and the preview list both use the comma-split image string: "a,b" gives two
        // pages and "1/2".
        viewPager.adapter = ImagePagerAdapter(data.goodsImages?.split(","))
        tv_page.text = "1/" + viewPager.adapter?.count

        val previewAdapter = PreviewAdapter(this, data.goodsImages!!.split(","))
        recyclerView.adapter = previewAdapter
        // setOnPageChangeListener holds a separate single listener, so the page-number listener
        // added in initView keeps working.
        viewPager.setOnPageChangeListener(PreviewPageListener(previewAdapter))


        // The gift row is shown only for a non-empty giftMsg, and it also shows the coupon area.
        if (data.giftInfo != null && data.giftInfo.giftMsg != null && data.giftInfo.giftMsg.isNotEmpty()) {
            layout_activeCoupon.visibility = View.VISIBLE
            layout_give.visibility = View.VISIBLE
            tv_give.text = data.giftInfo.giftMsg
        } else {
            layout_give.visibility = View.GONE
        }
        if (data.isOpenCover == "1") {
            iv_tag.visibility = View.VISIBLE
        } else {
            iv_tag.visibility = View.GONE
        }
        // A buyCountLimit of 0 leaves the limit out of the text: lower 2 and step 2 give
        // "起购数为2，按2的倍数累加".
        if (data.buyCountLimit == 0) {
            tv_rule.text = "起购数为" + data.buyCountLower + "，按" + data.buyCountStep + "的倍数累加"
        } else {
            tv_rule.text =
                "起购数为" + data.buyCountLower + "，限购数量为" + data.buyCountLimit + "，按" + data.buyCountStep + "的倍数累加"
        }

        tv_name.text = data.goodsName
        tv_price.text = formatRMBPrice(data.priceOriginal, 18, 18)
        // Uses the last sku marked current, or "暂无规格" when there is none, for both the spec picker
        // and the spec row.
        val attr = data.attrList.flatMap { it.skuList }
            .lastOrNull { it.isCurrent == "1" }
            ?.attrNames ?: "暂无规格"
        tv_date.text = attr
        tv_attrName.text = attr
        tv_goodsSn.text = data.goodsId


        if (data.goodsDetail == null || data.goodsDetail.isEmpty()) {
            layout_goodsDetail.visibility = View.GONE
        } else {
            layout_goodsDetail.visibility = View.VISIBLE
            // Wraps the HTML fragment in a page with a fixed-scale viewport and full-width images,
            // with no base URL.
            webView.loadDataWithBaseURL(
                null, "<html><head>"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0\"/>"
                        + "<style>img { height: auto; width: auto; width:100%;}</style>"
                        + "</head><body  style=\"margin:0;padding:0\">" + data.goodsDetail + "</body></html>",
                "text/html", "UTF-8", null
            )
        }


        // goodsType "1" gets a cart and a buy button; any other type gets guest ordering and
        // sharing. In both cases status "0" disables the right button.
        if (data.goodsType == "1") {
            layout_car.visibility = View.VISIBLE
            tv_left.text = "加入购物车"
            tv_left.setOnClickListener { attrDialog?.show(4) }

            if (data.status == "0") {
                tv_right.isEnabled = false
                tv_right.text = "商品已下架"
            } else {
                tv_right.isEnabled = true
                tv_right.text = "立即购买"
                tv_right.setOnClickListener { attrDialog?.show(1) }
            }
        } else {
            tv_left.text = "代客下单"
            tv_left.setOnClickListener { attrDialog?.show(3) }

            if (data.status == "0") {
                tv_right.isEnabled = false
                tv_right.text = "商品已下架"
            } else {
                tv_right.isEnabled = true
                tv_right.text = "分享"
                tv_right.setOnClickListener { attrDialog?.show(2) }
            }
        }

        // A null tradeType counts as not "1", so it hides the stock label and sends no inventory
        // request.
        if ((data.tradeType ?: "") == "1") {
            inventoryData._refreshData("goodsId" to data.goodsId)
            tv_sales.visibility = View.VISIBLE
        } else {
            tv_sales.visibility = View.GONE
        }

        // For guests this replaces the label and click listener chosen above, but leaves
        // tv_right's enabled state as it was.
        if (!UserInfoManager.isLogin()) {//游客
            layout_price.visibility = View.GONE
            tv_left.visibility = View.GONE
            tv_right.text = "请先登录"
            tv_right.setOnClickListener { DialogUtils.showVisitorLogin(this@GoodsDetailActivity) }
        }

        // Uses a single full-width style when only the right button is visible, and paired
        // left/right styles otherwise.
        if (tv_left.visibility == View.GONE) {
            tv_right.setBackgroundResource(R.drawable.btn_theme_bg)
        } else {
            tv_left.setBackgroundResource(R.drawable.btn_theme_left_border_bg)
            tv_right.setBackgroundResource(R.drawable.btn_theme_right_bg)
        }
    }

    override fun onClick(v: View) {
        // Every click is blocked until the user logs in.
        if (!UserInfoManager.isLogin()) {//游客
            DialogUtils.showVisitorLogin(this)
            return
        }
        when (v.id) {
            R.id.tv_date -> {
                // Opens the dialog with the same code as the right button for this goods type.
                if (data?.goodsType == "1") {
                    attrDialog?.show(1)
                } else {
                    attrDialog?.show(2)
                }
            }

            R.id.layout_give -> {
                Intents.internalStartActivity(
                    this@GoodsDetailActivity,
                    ActiveGoodsActivity::class.java, "EXTRA-ID" to data?.giftInfo?.id
                )
            }

            // The cart screen is opened with request code 22.
            R.id.layout_car -> Intents.internalStartActivityForResult(
                this, ShopCarActivity::class.java, 22
            )

            R.id.tv_more -> DialogUtils.showGoodsCoupon(this, data!!)
            R.id.tv_service -> _Intents.dialPhone(this, UserInfoManager.serviceTel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge on every resume; countData already exists because onCreate runs
        // before the first onResume.
        if (UserInfoManager.isLogin()) {
            countData._refreshData()
        }
    }
}
