/*
 * Shows an order confirmation screen: it requests an order preview from the goods, count, activity
 * rule and source passed in the launch intent, then draws the address, the goods or package list,
 * discounts, totals and courier, and finally sends the same choices to create the order. onCreate
 * reads the extras, initView wires the clicks, and initRequest builds both loaders and fires the
 * first preview. Each user change (address, courier, coupons, signed agreement) updates a field
 * and calls refreshData. Its response goes back into initData, which redraws the whole screen. A
 * successful create opens OrderPayActivity, returns RESULT_OK and closes this screen.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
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
import com.rendazo.meizanyouxuan.entity.AddressListEntity
import com.rendazo.meizanyouxuan.entity.CreateOrderEntity
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.OperatorAgreementEntity
import com.rendazo.meizanyouxuan.entity.OrderPreviewEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.rendazo.meizanyouxuan.widget.FocusTextView
import com.rendazo.meizanyouxuan.widget.dialog.GroupGoodsSignProtocolDialog
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._Span
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp

import java.text.DecimalFormat

import org.json.JSONArray

/**
 * The fields below hold the current choices and are the only source for both the preview and the
 * create parameters, so a new choice must be stored here before refreshData is called.
 */
class OrderConfirmActivity : BaseActivity() {
    /**
     * Loader for the create request. It is lateinit and only assigned in initRequest, so nothing
     * may use it before onCreate has run initRequest.
     */
    private lateinit var createData: LoadData<CreateOrderEntity>
    /**
     * Loader for the preview. Every successful response is handed to initData.
     */
    private lateinit var orderData: LoadData<OrderPreviewEntity>
    private var actRuleId: String? = null
    private var addressId: String? = null
    private var shopId: String? = null
    /**
     * Read from the intent in onCreate and sent as it is, null included, when the extra is absent.
     */
    internal var buyCount: String? = null
    /**
     * Defaults to "1" when the launch extra is missing. The value "2" switches initData to the
     * package layout, the group discount row and the inline coupon list.
     */
    private var orderSource = "1"
    private lateinit var goodsParam: JSONArray
    /**
     * Courier sent as expressCode. It stays null until a preview supplies expressList, and
     * initData matches it again against every new list.
     */
    private var express: OrderPreviewEntity.Express? = null
    /**
     * Stays "0" until the coupon dialog returns a flag. It is sent together with couponIds in both
     * requests.
     */
    internal var couponFlag = "0"
    internal var couponIds: JSONArray? = null
    /**
     * Latest preview, null until the first response arrives. onClick reads its expressList and its
     * isSignSaleAgreement from here.
     */
    private var data: OrderPreviewEntity? = null
    /**
     * Keeps the group protocol dialog to at most one showing per activity instance, although
     * initData runs after every refresh.
     */
    private var isShow = false
    /**
     * Lets only the first initData call decide whether to prompt for the sale agreement. Later
     * previews never prompt from initData.
     */
    private var isShowBuyAgree = false

    /**
     * Must run after setContentView, because the preview listener looks up layout_context. The
     * loaders are built before refreshData fires the first request.
     */
    private fun initRequest() {
        createData = LoadData<CreateOrderEntity>(Api.OrderCreate, this)
        createData._setOnLoadingListener(object : SimpleProgressRequestListener<CreateOrderEntity>(this) {
            // Only success is overridden here. It opens the pay screen with the merged order code
            // and the first code of orderCodeList, or null if that list is empty.
            override fun __onComplete(request: HttpRequest, result: IHttpResult<CreateOrderEntity>) {
                //进入支付页面
                Intents.internalStartActivity(
                    this@OrderConfirmActivity, OrderPayActivity::class.java,
                    arrayOf(
                        "JASJFSALFJSA" to result.data.mergeOrderCode,
                        "SFSAFAFS" to result.data.orderCodeList.firstOrNull()
                    )
                )
                // setResult comes before finish so the launching screen receives RESULT_OK when
                // this one closes.
                setResult(RESULT_OK)
                finish()
            }
        })
        orderData = LoadData<OrderPreviewEntity>(Api.OrderPreview, this)
        // The helper is given the content layout and the preview loader itself.
        orderData._setOnLoadingListener(object : LoadingHelper<OrderPreviewEntity>(
            findViewById<LinearLayout>(R.id.layout_context),
            orderData
        ) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<OrderPreviewEntity>) {
                initData(result.data)
            }

            override fun __onError(
                errorView: View?,
                request: HttpRequest?,
                data: IHttpResult<OrderPreviewEntity>?,
                isAPIError: Boolean,
                error_message: String?
            ) {
                // The super call keeps the helper's own error handling, and the message is also
                // shown as a toast.
                super.__onError(errorView, request, data, isAPIError, error_message)
                showToast(error_message)
            }
        })
        // The first preview goes out with express, couponIds and addressId null and couponFlag
        // "0". The server response decides the defaults.
        refreshData()
    }

    /**
     * Sends every current selection. The create request sends the same set plus the note,
     * so both lists must change together.
     */
    internal fun refreshData() {
        // shopId falls back to the logged-in store's id until an address result supplies one.
        orderData._refreshData(
            "actRuleId" to actRuleId,
            "orderSource" to orderSource,
            "buyCount" to buyCount,
            "addressId" to addressId,
            "expressCode" to express?.expressCode,
            "goodsList" to goodsParam,
            "couponFlag" to couponFlag,
            "couponIds" to couponIds,
            "shopId" to if (shopId == null) UserInfoManager.store?.id else shopId
        )
    }

    /**
     * Redraws every section from one preview. It runs again after each refresh, so each branch
     * sets both the shown and the hidden state. It can also start a further refresh itself,
     * through the default courier or the agreement callback.
     */
    internal fun initData(data: OrderPreviewEntity) {
        this.data = data
        //-------------------地址-----------------
        if (null == data.address) {
            // The empty-address hint shows when there is no address or when its id is "0", and is
            // hidden otherwise.
            findViewById<TextView>(R.id.tv_emptyAddress).visibility = View.VISIBLE
        } else if (data.address?.id == "0") {
            findViewById<TextView>(R.id.tv_emptyAddress).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_emptyAddress).visibility = View.GONE
        }
        // With a null address, addressId and the address texts keep their previous values. An
        // address with id "0" is still copied into addressId.
        data.address?.let { address ->
            addressId = address.id
            findViewById<TextView>(R.id.tv_address).text = address.areaNames + " " + address.address
            findViewById<TextView>(R.id.tv_name).text = address.contact + " " + address.phone
            // A null shopType counts as "". Any value other than "1" or "2" leaves the tag icon
            // and shop name as they were before.
            val shopType = address.shopType ?: ""
            if (shopType == "1") {
                findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_store_daddy)
                findViewById<TextView>(R.id.tv_shopName).text = address.shopName
            } else if (shopType == "2") {
                findViewById<ImageView>(R.id.iv_tag).setImageResource(R.drawable.ic_store_child)
                findViewById<TextView>(R.id.tv_shopName).text = address.shopName
            }
        }
        //初始化list
        if (orderSource == "2") {
            // Package orders use a one-row outer list holding data.packageInfo, which may be null,
            // hence the nullable item type. That row holds a nested list of the package's goods.
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                object : _BaseRecyclerAdapter<OrderPreviewEntity.PackageInfo?>(
                    R.layout.item_list_order_package,
                    mutableListOf(data.packageInfo)
                ) {
                    override fun bindViewHolder(
                        holder: _ViewHolder,
                        position: Int,
                        item: OrderPreviewEntity.PackageInfo?
                    ) {
                        val img = holder.getView<ImageView>(R.id.iv_image)
                        // Only the first entry of the comma-separated image list is loaded,
                        // through refererUrl. For "a.jpg,b.jpg" it loads a.jpg. With no images,
                        // the load gets null.
                        Glide.with(img).load(item?.packageImages?.split(",")?.firstOrNull()?.let { refererUrl(it) })
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp()))))
                            .into(img)
                        holder.getView<TextView>(R.id.tv_name).text = item?.packageName ?: ""
                        // A null price or count shows the bare prefix, "¥" or "x".
                        holder.getView<TextView>(R.id.tv_price).text = "¥" + (item?.packagePrice ?: "")
                        holder.getView<TextView>(R.id.tv_count).text = "x" + (item?.packageNum ?: "")
                        // The nested adapter is rebuilt on every bind. A package with null
                        // goodsList gets an empty list.
                        holder.getView<RecyclerView>(R.id.recyclerView).adapter = object : _BaseRecyclerAdapter<OrderPreviewEntity.Goods>(
                            R.layout.item_list_order_goods_child,
                            item?.goodsList ?: ArrayList()
                        ) {
                            override fun bindViewHolder(
                                childHolder: _ViewHolder,
                                childPosition: Int,
                                childItem: OrderPreviewEntity.Goods
                            ) {
                                val childImg = childHolder.getView<ImageView>(R.id.iv_image)
                                Glide.with(childImg)
                                    .load(childItem.goodsImages?.split(",")?.firstOrNull()?.let { refererUrl(it) })
                                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp()))))
                                    .into(childImg)
                                childHolder.getView<TextView>(R.id.tv_name).text = childItem.goodsName
                                childHolder.getView<TextView>(R.id.tv_price).text = childItem.price.formatRMB(12)
                                childHolder.getView<TextView>(R.id.tv_attr).text = childItem.attrNames
                                childHolder.getView<TextView>(R.id.tv_count).text = "×" + childItem.buyCount
                            }
                        }
                    }
                }
        } else {
            // All other sources show the flat data.goodsList with one row per goods item.
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                object : _BaseRecyclerAdapter<OrderPreviewEntity.Goods>(
                    R.layout.item_list_order_goods,
                    data.goodsList
                ) {
                    override fun bindViewHolder(
                        holder: _ViewHolder,
                        position: Int,
                        item: OrderPreviewEntity.Goods
                    ) {
                        val img = holder.getView<ImageView>(R.id.iv_image)
                        Glide.with(img).load(
                            item.goodsImages?.split(
                                ","
                            )?.firstOrNull()?.let { refererUrl(it) }
                        ).apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(CenterCrop(), RoundedCorners(8.dp()))
                            )
                        ).into(img)
                        // Gift items ("1") get an inline icon span in front of the name.
                        if (item.isGift == "1") {
                            holder.getView<TextView>(R.id.tv_name).text =
                                _Span.newSpan("图标").setImage(R.drawable.ic_goods_tag_free).append(" " + item.goodsName)
                                    .build()
                        } else {
                            holder.getView<TextView>(R.id.tv_name).text = item.goodsName
                        }
                        holder.getView<TextView>(R.id.tv_attr).text = item.attrNames
                        holder.getView<TextView>(R.id.tv_price).text = "¥" + item.price
                        holder.getView<TextView>(R.id.tv_count).text = "x" + item.buyCount
                    }
                }
        }
        // Money rows show only the prefix when the value is null or blank. Otherwise the value is
        // parsed and given two decimals by _Doubles.format.
        findViewById<TextView>(R.id.tv_goodsTotal).text =
            "¥" + (data.subTotal ?: "").let { if (it.isBlank()) "" else _Doubles.format(it.toDouble(), 2, true) }
        findViewById<TextView>(R.id.tv_discount).text =
            "-¥" + (data.discountCoupon ?: "").let { if (it.isBlank()) "" else _Doubles.format(it.toDouble(), 2, true) }
        val discountTv = findViewById<TextView>(R.id.tv_discount)
        // For package orders the coupons appear as an inline list under the discount row. For
        // other orders they open a selection dialog.
        if (orderSource == "2") {
            findViewById<LinearLayout>(R.id.layout_groupGoods).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_groupGoods).text =
                "-¥" + (data.discountPackage
                    ?: "").let { if (it.isBlank()) "" else _Doubles.format(it.toDouble(), 2, true) }
            findViewById<RecyclerView>(R.id.recyclerViewActive).adapter =
                object : _BaseRecyclerAdapter<GoodsInfoEntity.CouponItem>(
                    R.layout.item_list_order_hint_coupon,
                    data.couponList
                ) {
                    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GoodsInfoEntity.CouponItem) {
                        // The arrow is hidden because these rows are display only.
                        holder.getView<View>(R.id.iv_arrow).visibility = View.GONE
                        if (item.actRule.isNullOrBlank()) {
                            // Types "1" and "11" get the amount-off wording and every other type
                            // gets the rate wording. For example, orderMoneyMin "100.00" and
                            // discountMoney "20.50" pass through DecimalFormat("0.##") as 100 and
                            // 20.5.
                            if (item.couponType == "1" || item.couponType == "11") {
                                holder.getView<TextView>(R.id.tv_name).text =
                                    "满" + (item.orderMoneyMin ?: "").let {
                                        if (it.isBlank()) {
                                            ""
                                        } else {
                                            DecimalFormat("0.##").format(_Doubles.toDouble(it))
                                        }
                                    } + "元减" + (item.discountMoney ?: "").let {
                                        if (it.isBlank()) {
                                            ""
                                        } else {
                                            DecimalFormat("0.##").format(_Doubles.toDouble(it))
                                        }
                                    } + "元"
                            } else {
                                holder.getView<TextView>(R.id.tv_name).text =
                                    "满" + (item.orderMoneyMin ?: "").let {
                                        if (it.isBlank()) {
                                            ""
                                        } else {
                                            DecimalFormat("0.##").format(_Doubles.toDouble(it))
                                        }
                                    } + "元打" + (item.discountMoney ?: "").let {
                                        if (it.isBlank()) {
                                            ""
                                        } else {
                                            DecimalFormat("0.##").format(_Doubles.toDouble(it))
                                        }
                                    } + "折"
                            }
                        } else {
                            // A non-blank actRule replaces the generated wording.
                            holder.getView<TextView>(R.id.tv_name).text = item.actRule
                        }
                        holder.getView<TextView>(R.id.tv_price).text =
                            "¥" + (item.discount ?: "").let {
                                if (it.isBlank()) "" else _Doubles.format(
                                    it.toDouble(),
                                    2,
                                    true
                                )
                            }
                    }
                }
            // With no coupons the arrow is removed and the click listener is replaced by a no-op.
            // This way a handler set by an earlier render does not stay active.
            if (data.couponList.isNullOrEmpty()) {
                discountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                discountTv.setOnClickListener {

                }
            } else {
                discountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_down, 0)
                // Each tap flips isSelected. While it is selected the list is shown with the up
                // arrow, otherwise it is hidden with the down arrow.
                discountTv.setOnClickListener { v: View? ->
                    findViewById<TextView>(R.id.tv_discount).isSelected =
                        !findViewById<TextView>(R.id.tv_discount).isSelected
                    if (findViewById<TextView>(R.id.tv_discount).isSelected) {
                        findViewById<RecyclerView>(R.id.recyclerViewActive).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_discount).setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_more_up,
                            0
                        )
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerViewActive).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_discount).setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_more_down,
                            0
                        )
                    }
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_groupGoods).visibility = View.GONE
            if (data.couponList.isNullOrEmpty()) {
                discountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                discountTv.setOnClickListener {

                }
            } else {
                discountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arr_gray_12, 0)
                discountTv.setOnClickListener {
                    // The dialog gets this preview's coupon list. Its result is stored before
                    // refreshData, so the new preview recomputes the totals with it.
                    DialogUtils.showOrderCoupon(this, data.couponList) { flag, idList ->
                        couponFlag = flag
                        couponIds = idList
                        refreshData()
                    }
                }
            }
        }
        // The same finalTotal fills two views, and only tv_payAmount has the "¥" prefix.
        findViewById<TextView>(R.id.tv_price).text =
            (data.finalTotal ?: "").let { if (it.isBlank()) "" else _Doubles.format(it.toDouble(), 2, true) }
        findViewById<TextView>(R.id.tv_payAmount).text =
            "¥" + (data.finalTotal ?: "").let { if (it.isBlank()) "" else _Doubles.format(it.toDouble(), 2, true) }

        //-----------------物流信息-----------------------------
        if (data.canSelectExpress == "1") {
            findViewById<LinearLayout>(R.id.layout_express).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layout_express).visibility = View.GONE
        }
        //初始化物流信息
        if (express != null) {
            express = data.expressList?.filter { it.expressCode == express?.expressCode }?.firstOrNull()
        }
        // Picking a default courier starts a second preview so that totals include its fee. The
        // response comes back through initData, finds the code and stops there. If
        // expressList is null or empty, express stays null and no request is made.
        if (express == null) {
            data.expressList?.firstOrNull()?.let {
                express = it
                findViewById<TextView>(R.id.tv_express).text = it.expressName
                refreshData()
            }
        }

        // A non-empty errorMsg from the preview is shown in the FocusTextView. Otherwise that view
        // is hidden.
        if (!data.errorMsg.isNullOrEmpty()) {
            findViewById<FocusTextView>(R.id.tv_errorMessage).visibility = View.VISIBLE
            findViewById<FocusTextView>(R.id.tv_errorMessage).text = data.errorMsg
        } else {
            findViewById<FocusTextView>(R.id.tv_errorMessage).visibility = View.GONE
        }

        // The protocol dialog needs isProtocol "1" and isShopProtocol "0", and it receives the
        // whole preview.
        if (data.packageInfo?.isProtocol == "1" && data.packageInfo?.isShopProtocol == "0" && !isShow) {
            isShow = true
            GroupGoodsSignProtocolDialog(this, data).show()
        }
        if (!isShowBuyAgree) {
            // The flag is set before isSignSaleAgreement is checked, so an agreement already
            // signed on the first preview also ends prompting from here for good. Submit still
            // checks it on every tap.
            isShowBuyAgree = true
            if (data.isSignSaleAgreement == "0") {
                val list = ArrayList<OperatorAgreementEntity>()
                // This must match the agreement built in onClick, so that both prompts show the same
                // contract.
                list.add(OperatorAgreementEntity("", "1", "17", "", "年度销售合同", 6, false))
                // Confirming refreshes the preview so that isSignSaleAgreement and the totals are
                // fetched again.
                DialogUtils.getSignAgreement(this, list) {
                    refreshData()
                }.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initView and initRequest, because both look up views.
        initFullScreen()
        setContentView(R.layout.activity_order_confirm)
        // The extras are read before initRequest, because its first refreshData sends them.
        orderSource = intent?.getStringExtra("ASDA") ?: "1"
        goodsParam = JSONArray(intent?.getStringExtra("SFSAFAFS"))
        actRuleId = intent?.getStringExtra("EXTRA-ID")
        buyCount = intent?.getStringExtra("ASDFASDFASF")
        initView()
        initRequest()
    }

    private fun initView() {
        // The activity itself is the listener, so every click below goes to onClick, dispatched by
        // view id.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.layout_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_express).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_address -> {
                // Request code 55 is the one onActivityResult checks. The current addressId is
                // passed under "EXTRA-ID".
                Intents.internalStartActivityForResult(
                    this, AddressActivity::class.java, 55,
                    arrayOf(
                        "ASDA" to 1,
                        "EXTRA-ID" to addressId
                    )
                )
            }
            R.id.tv_express -> {
                // The dialog gets the latest preview's couriers with the current one. A pick
                // updates the label and refreshes so the fee reaches the totals.
                DialogUtils.selectItem(
                    this,
                    "快递方式",
                    data?.expressList,
                    express
                ) {
                    express = it
                    findViewById<TextView>(R.id.tv_express).text = it.expressName
                    refreshData()
                }
            }
            R.id.tv_protocol -> {
                Intents.internalStartActivity(
                    this, WebActivity::class.java,
                    arrayOf(
                        "ASDA" to "article",
                        Intent.EXTRA_TITLE to "购买协议",
                        "EXTRA-ID" to "6"
                    )
                )
            }
            R.id.tv_submit -> {
                // While the agreement is unsigned, confirming only marks the local preview as
                // signed. No order is created until submit is tapped again.
                if (data?.isSignSaleAgreement == "0") {
                    val list = ArrayList<OperatorAgreementEntity>()
                    list.add(OperatorAgreementEntity("", "1", "17", "", "年度销售合同", 6, false))
                    DialogUtils.getSignAgreement(this, list) {
                        data?.isSignSaleAgreement = "1"
                    }.show()
                } else {
                    // This uses the same parameters as refreshData, plus the note text, which is
                    // sent as an empty string when left blank.
                    createData._refreshData(
                        "actRuleId" to actRuleId,
                        "orderSource" to orderSource,
                        "buyCount" to buyCount,
                        "addressId" to addressId,
                        "expressCode" to express?.expressCode,
                        "goodsList" to goodsParam,
                        "message" to findViewById<EditText>(R.id.edit_note).text.toString(),
                        "couponFlag" to couponFlag,
                        "couponIds" to couponIds,
                        "shopId" to if (shopId == null) UserInfoManager.store?.id else shopId
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results for request code 55 are handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 55) {
                //地址选择
                val item = data?.getSerializableExtra("SFSAFAFS") as? AddressListEntity.Item
                addressId = item?.id
                // A shop id from the chosen address takes the place of the store id in both the
                // preview and the create request.
                shopId = item?.shopId
                refreshData()
            }
        }
    }

}
