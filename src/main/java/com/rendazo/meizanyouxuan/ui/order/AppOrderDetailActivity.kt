/*
 * Loads one order by the code passed in the launching intent and renders it: receiver details
 * (masked until toggled), amounts, goods, discounts, status, info rows and offline payment proof
 * images. initRequest starts the request, and OrderInfoLoadingHelper hands the result to initData,
 * which can run again on a reload. The status branches in initData decide which action buttons
 * appear, and onClick turns those buttons into child screens or requests. Every child started with
 * request code 55 that returns RESULT_OK makes this screen finish with RESULT_OK too. An unpaid
 * order runs a once-per-second countdown through handler and run, which onDestroy and each new
 * initData call stop.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.AppOrderInfoEntity
import com.rendazo.meizanyouxuan.entity.OfflineSubmitEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.common.PhotoViewActivity
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.zhusx.core.entity.IdName
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Dates
import com.zhusx.core.utils._Intents
import com.zhusx.core.utils._Strings
import com.zhusx.core.utils._Systems
import com.zhusx.core.widget.view._ImageView
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.getItemOrNull

class AppOrderDetailActivity : BaseActivity() {

    /**
     * Fetches the order by code; its completion reaches initData through OrderInfoLoadingHelper.
     */
    private lateinit var loadData: LoadData<AppOrderInfoEntity>
    /**
     * Confirms receipt; on success OrderTakeRequestListener closes this screen with RESULT_OK.
     */
    private lateinit var takeData: LoadData<Void>
    private lateinit var cancelData: LoadData<Void>
    /**
     * Last order passed to initData. onClick reads it, so the pay, cancel, upload and
     * address-toggle handlers need initData to have run first, otherwise the lateinit access
     * throws.
     */
    private lateinit var data: AppOrderInfoEntity
    private lateinit var orderCode: String
    /**
     * Seconds left until an unpaid order's payment deadline; set only in the status "20" branch
     * and counted down by run.
     */
    private var totalS: Long = 0
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; it drives the countdown.
     */
    private var handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_order_detail2)

        // The code is required: if the extra is missing, !! throws NullPointerException in
        // onCreate. The same key is reused when launching the logistics, after-sale and pay
        // screens.
        orderCode = intent?.getStringExtra("JASJFSALFJSA")!!

        // Both steps look up views, so they must follow setContentView; listeners are attached
        // before the first request starts.
        initView()

        initRequest()
    }

    private fun initRequest() {
        // On success it reports RESULT_OK to the caller, and recreate() rebuilds the activity,
        // which reads the intent again and reloads the order.
        cancelData = LoadData(Api.AppOrderCancel, this)
        cancelData._setOnLoadingListener(object : SimpleRequestListener<Void>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<Void>) {
                setResult(Activity.RESULT_OK)
                recreate()
            }
        })

        takeData = LoadData(Api.AppOrderTake, this)
        takeData._setOnLoadingListener(OrderTakeRequestListener(this))

        loadData = LoadData(Api.AppOrderInfo, this)
        loadData._setOnLoadingListener(OrderInfoLoadingHelper(this, findViewById(R.id.scrollView), loadData))
        // Nothing order-specific is drawn until this load completes and the helper calls initData.
        loadData._refreshData(
            "code" to orderCode,
        )
    }

    /**
     * Fills every order-dependent view from one response, and may be called again on a reload.
     * Views are only switched on or off by the branches below, so a later step can override an
     * earlier one; the shop-type check at the end relies on this.
     */
    internal fun initData(data: AppOrderInfoEntity) {
        this.data = data

        // Cancels a countdown left from an earlier load, so two copies of run never decrement
        // totalS at the same time.
        handler.removeCallbacks(run)

        // The receiver keeps only the first character plus "*" when longer than one character,
        // e.g. "Li Ming" becomes "L*"; the phone goes through _Strings.hideMiddleText with 3 and
        // 4, and a null part becomes "". onClick repeats this expression, so change both together.
        findViewById<TextView>(R.id.tv_name).text = "${data.receiver?.let {if (it.length>1) it.take(1)+"*" else it} ?: ""} ${data.phone?.let {_Strings.hideMiddleText(it, 3, 4)} ?: ""}"
        // Addresses longer than 6 characters lose their last 6 characters to "******", e.g.
        // "abcdefghij" becomes "abcd******"; 6 or fewer become "*****" entirely, and a null
        // address becomes "".
        findViewById<TextView>(R.id.tv_address).text = "${data.areaNames} ${data.address?.let { if (it.length > 6) it.subSequence(0, it.length - 6).toString()+"******" else "*****" } ?: ""}"
        findViewById<TTFTextView>(R.id.tv_goodsTotal).text = "¥${data.goodsTotal}"
        findViewById<TTFTextView>(R.id.tv_orderAmount).text = "¥${data.finalTotal}"
        findViewById<TextView>(R.id.tv_orderSn).text = orderCode

        findViewById<TTFTextView>(R.id.tv_coupon).text = "-¥${data.discountCoupon}"
        findViewById<TTFTextView>(R.id.tv_rebase).text = "¥${data.rebate}"

        //商品
        val goodsList = ArrayList<AppOrderInfoEntity.Detail>()
        // Flattens the detail lists of every sub-order into one list, keeping sub-order order, so
        // the goods of a split order show as a single list.
        for (order in data.orderList) {
            for (goods in order.detailList) {
                goodsList.add(goods)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = OrderGoodsAdapter(goodsList, data)

        //优惠
        val discountList = data.discountList
        // A null or empty list hides the toggle arrow and never attaches the click listeners, so
        // the discount rows cannot be expanded.
        if (discountList.isNullOrEmpty()) {
            findViewById<_ImageView>(R.id.iv_discount).visibility = View.GONE
        } else {
            findViewById<_ImageView>(R.id.iv_discount).visibility = View.VISIBLE

            findViewById<_ImageView>(R.id.iv_discount).setOnClickListener(this)
            findViewById<TTFTextView>(R.id.tv_coupon).setOnClickListener(this)

            findViewById<_RecyclerView>(R.id.recyclerViewTag).adapter = OrderDiscountAdapter(discountList)
        }
        //组合商品购买优惠
        if(data.isPackageOrder=="1"){
            // Only the exact value "1" shows the combination discount row; any other value, null
            // included, hides it.
            findViewById<View>(R.id.layout_groupGoods).visibility = View.VISIBLE
            findViewById<TTFTextView>(R.id.tv_groupGoods).text = "-¥${data.discountPackage}"
        }else{
            findViewById<View>(R.id.layout_groupGoods).visibility = View.GONE
        }

        //订单信息
        val infoList = ArrayList<IdName>()
        // The creation time is always the first row. The branches below append payment type (21,
        // 22) or type, time and payment number (30, 40, 100); 10 and 20 keep only this row.
        infoList.add(IdName("下单时间", data.createTime))

        // A status code not listed here matches no branch and leaves the status text, icon and
        // buttons untouched.
        when (data.status) {
            "10" -> {
                findViewById<TextView>(R.id.tv_status).text = "已关闭"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_5)
                findViewById<TextView>(R.id.tv_statusDesc).text = ""
                findViewById<View>(R.id.tv_statusDesc).visibility = View.GONE

                findViewById<View>(R.id.layout_logistics).visibility = View.GONE
            }

            "20" -> {
                findViewById<TextView>(R.id.tv_status).text = "待支付"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_1)
                findViewById<View>(R.id.layout_logistics).visibility = View.GONE

                findViewById<View>(R.id.tv_pay).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE

                //倒计时
                totalS = (_Dates.toDate(data.createTime, "yyyy-MM-dd HH:mm:ss").time + data.d2bOrderAutoCancelCommission * 60 * 1000 - System.currentTimeMillis()) / 1000
                // A deadline that has already passed shows the expired message at once, and no
                // countdown is posted.
                if (totalS > 0) {
                    handler.post(run)
                } else {
                    findViewById<TextView>(R.id.tv_statusDesc).text = "已超过支付时间，请重新下单！"
                }
            }

            "21" -> {
                findViewById<TextView>(R.id.tv_status).text = "待上传"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_1)
                findViewById<View>(R.id.layout_logistics).visibility = View.GONE

                findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE
                if (data.paymentType == "1") { //线下支付
                    findViewById<View>(R.id.tv_upload).visibility = View.VISIBLE
                    //拒绝原因
                    val reason = data.offlineRejectionReason
                    // For offline payment, a non-empty rejection reason replaces the waiting
                    // message; any other payment type always shows the waiting message and no
                    // upload button.
                    if (!reason.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_statusDesc).text = reason
                    } else {
                        findViewById<TextView>(R.id.tv_statusDesc).text = "订单未确认，请耐心等待平台确认～"
                    }
                } else {
                    findViewById<TextView>(R.id.tv_statusDesc).text = "订单未确认，请耐心等待平台确认～"
                }
                infoList.add(IdName("支付方式", data.paymentTypeName))
            }

            "22" -> {
                findViewById<TextView>(R.id.tv_status).text = "待确认"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_1)
                findViewById<TextView>(R.id.tv_statusDesc).text = "订单未确认，请耐心等待平台确认~"
                findViewById<View>(R.id.layout_logistics).visibility = View.GONE

                if (data.paymentType == "1") { //线下支付
                    findViewById<View>(R.id.tv_upload2).visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE
                }
                infoList.add(IdName("支付方式", data.paymentTypeName))
            }

            "30" -> {
                findViewById<TextView>(R.id.tv_status).text = "待发货"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_2)
                findViewById<TextView>(R.id.tv_statusDesc).text = "订单已支付，请耐心等待仓库发货~"

                infoList.add(IdName("支付方式", data.paymentTypeName))
                infoList.add(IdName("支付时间", data.paymentTime))
                infoList.add(IdName("支付单号", data.orderSnPay))

                findViewById<View>(R.id.layout_logistics).visibility = View.GONE
                findViewById<View>(R.id.tv_after).visibility = View.VISIBLE
            }

            "40" -> {
                findViewById<TextView>(R.id.tv_status).text = "待收货"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_3)
                findViewById<TextView>(R.id.tv_statusDesc).text = "订单已发货，详情咨询客服～"

                infoList.add(IdName("支付方式", data.paymentTypeName))
                infoList.add(IdName("支付时间", data.paymentTime))
                infoList.add(IdName("支付单号", data.orderSnPay))

                // One shipment shows its company and tracking number; more than one collapses into
                // a count, e.g. 3 gives "您有3条快递信息…". An empty list hides the logistics block.
                if (data.logisticsVoList.isNullOrEmpty()) {
                    findViewById<View>(R.id.layout_logistics).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.layout_logistics).visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_logistics2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logisticsStatus).text = "运输中"
                    val logistics = data.logisticsVoList
                    if (logistics != null && logistics.size > 1) {
                        findViewById<TextView>(R.id.tv_logisticsName).text = "您有${logistics.size}条快递信息，请注意查看"
                    } else {
                        findViewById<TextView>(R.id.tv_logisticsName).text = logistics?.firstOrNull()?.let { "${it.logisticsCompanyName} ${it.trackingSn}" }
                    }
                }
                findViewById<View>(R.id.tv_take).visibility = View.VISIBLE
            }

            "100" -> {
                findViewById<TextView>(R.id.tv_status).text = "已完成"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_order_status_4)
                findViewById<TextView>(R.id.tv_statusDesc).text = "订单已完成，您已自动确认收货～"

                infoList.add(IdName("支付方式", data.paymentTypeName))
                infoList.add(IdName("支付时间", data.paymentTime))
                infoList.add(IdName("支付单号", data.orderSnPay))

                val logistics = data.logisticsVoList
                // Same summary as status "40", but labelled finished and without the tv_logistics2
                // button.
                if (logistics.isNullOrEmpty()) {
                    findViewById<View>(R.id.layout_logistics).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.layout_logistics).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logisticsStatus).text = "已完成"
                    val logistics = data.logisticsVoList
                    if (logistics != null && logistics.size > 1) {
                        findViewById<TextView>(R.id.tv_logisticsName).text = "您有${logistics.size}条快递信息，请注意查看"
                    } else {
                        findViewById<TextView>(R.id.tv_logisticsName).text = logistics?.firstOrNull()?.let { "${it.logisticsCompanyName} ${it.trackingSn}" }
                    }
                }
            }
        }

        // Copies whatever the branch wrote, so for an unmatched status it copies the existing
        // text.
        findViewById<TextView>(R.id.tv_status2).text = findViewById<TextView>(R.id.tv_status).text
        // Rebuilt on every initData call from the rows collected above.
        findViewById<RecyclerView>(R.id.recyclerViewInfo).adapter = OrderInfoAdapter(infoList)

        //线下支付
        if (data.paymentType == "1" && !data.proof.isNullOrEmpty()) {
            //上传凭证
            findViewById<LinearLayout>(R.id.layout_upload).visibility = View.VISIBLE
            // Only proof entries 0 to 2 are shown, in iv_image1 to iv_image3, each centre-cropped
            // with 6dp corners; a tap opens just that image. The whole block appears only for
            // offline payment with a non-empty proof list.
            val image1 = getItemOrNull(data.proof, 0)
            if (image1 != null) {
                findViewById<ImageView>(R.id.iv_image1).visibility = View.VISIBLE
                Glide.with(findViewById<ImageView>(R.id.iv_image1)).load(image1.refererUrl()).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(6))))).into(findViewById<ImageView>(R.id.iv_image1))
                findViewById<ImageView>(R.id.iv_image1).setOnClickListener {
                    openPhoto(image1)
                }
            }
            val image2 = getItemOrNull(data.proof, 1)
            if (image2 != null) {
                findViewById<ImageView>(R.id.iv_image2).visibility = View.VISIBLE
                Glide.with(findViewById<ImageView>(R.id.iv_image2)).load(image2.refererUrl()).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(6))))).into(findViewById<ImageView>(R.id.iv_image2))
                findViewById<ImageView>(R.id.iv_image2).setOnClickListener {
                    openPhoto(image2)
                }
            }
            val image3 = getItemOrNull(data.proof, 2)
            if (image3 != null) {
                findViewById<ImageView>(R.id.iv_image3).visibility = View.VISIBLE
                Glide.with(findViewById<ImageView>(R.id.iv_image3)).load(image3.refererUrl()).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(6))))).into(findViewById<ImageView>(R.id.iv_image3))
                findViewById<ImageView>(R.id.iv_image3).setOnClickListener {
                    openPhoto(image3)
                }
            }
        }

        // Runs after the status branches so it hides every action button they may have shown,
        // whatever the status.
        if (data.placeOrder == "1" && UserInfoManager.store?.shopType == "2") {
            findViewById<View>(R.id.tv_cancel).visibility = View.GONE
            findViewById<View>(R.id.tv_pay).visibility = View.GONE
            findViewById<View>(R.id.tv_take).visibility = View.GONE
            findViewById<View>(R.id.tv_after).visibility = View.GONE
            findViewById<View>(R.id.tv_upload).visibility = View.GONE
            findViewById<View>(R.id.tv_upload2).visibility = View.GONE
        }
    }

    /**
     * Opens the viewer with a one-element list, so paging is not possible from here.
     */
    private fun openPhoto(image: String) {
        Intents.internalStartActivity(this, PhotoViewActivity::class.java,
            "SFSAFAFS" to mutableListOf(image))
    }

    private fun initView() {
        findViewById<View>(R.id.tv_service).setOnClickListener(this)
        findViewById<View>(R.id.tv_logistics).setOnClickListener(this)
        findViewById<View>(R.id.tv_orderSn).setOnClickListener(this)
        findViewById<View>(R.id.tv_pay).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_take).setOnClickListener(this)
        findViewById<View>(R.id.tv_logistics2).setOnClickListener(this)
        findViewById<View>(R.id.tv_after).setOnClickListener(this)
        findViewById<View>(R.id.tv_upload).setOnClickListener(this)
        findViewById<View>(R.id.tv_upload2).setOnClickListener(this)
        findViewById<_ImageView>(R.id.iv_toggle).setOnClickListener(this)

        // The title fades in as the page scrolls: alpha is scrollY divided by dp(35), e.g. a
        // scroll of half of dp(35) gives 0.5. From dp(100) on, it is pinned at 1.
        val offset = dp(35)
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= dp(100)) {
                // Skips the write when alpha is already 1.
                if (findViewById<View>(R.id.layout_title).alpha != 1f)
                    findViewById<View>(R.id.layout_title).alpha = 1f
            } else {
                findViewById<View>(R.id.layout_title).alpha = 1f * scrollY / offset
            }
        })
    }

    /**
     * One handler for every view registered in initView and initData. Branches that read data need
     * initData to have run.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_toggle -> {
                // Selected shows the full receiver, phone and address; unselected restores the
                // masked text built the same way as in initData.
                findViewById<_ImageView>(R.id.iv_toggle).setSelected(!findViewById<_ImageView>(R.id.iv_toggle).isSelected)
                if (findViewById<_ImageView>(R.id.iv_toggle).isSelected) {
                    findViewById<TextView>(R.id.tv_name).text = "${data.receiver} ${data.phone}"
                    findViewById<TextView>(R.id.tv_address).text = "${data.areaNames} ${data.address}"
                } else {
                    findViewById<TextView>(R.id.tv_name).text = "${data.receiver?.let {if (it.length>1) it.take(1)+"*" else it} ?: ""} ${data.phone?.let {_Strings.hideMiddleText(it, 3, 4)} ?: ""}"
                    findViewById<TextView>(R.id.tv_address).text = "${data.areaNames} ${data.address?.let { if (it.length > 6) it.subSequence(0, it.length - 6).toString()+"******" else "*****" } ?: ""}"
                }
            }

            R.id.iv_discount, R.id.tv_coupon -> {
                // The arrow and the coupon amount share one selected state, which expands or
                // collapses both the discount layout and its tag list.
                findViewById<_ImageView>(R.id.iv_discount).setSelected(!findViewById<_ImageView>(R.id.iv_discount).isSelected)
                if (findViewById<_ImageView>(R.id.iv_discount).isSelected) {
                    findViewById<View>(R.id.layout_discount).visibility = View.VISIBLE
                    findViewById<View>(R.id.recyclerViewTag).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.layout_discount).visibility = View.GONE
                    findViewById<View>(R.id.recyclerViewTag).visibility = View.GONE
                }
            }

            R.id.tv_service -> {
                _Intents.dialPhone(this, UserInfoManager.serviceTel)
            }

            R.id.tv_orderSn -> {
                val text = findViewById<TextView>(R.id.tv_orderSn).text.toString()
                // Copies the displayed text, which initData set to orderCode.
                _Systems.copy(this, text)
                showToast("已复制到剪贴板")
            }

            R.id.tv_logistics, R.id.tv_logistics2 -> {
                Intents.internalStartActivity(this, AppOrderLogisticsActivity::class.java,
                    "JASJFSALFJSA" to orderCode)
            }

            // Passes the merged order code and this order's own code under two keys; code 55
            // routes an OK result through onActivityResult.
            R.id.tv_pay -> {
                Intents.internalStartActivityForResult(this, OrderPayActivity::class.java, 55,
                    "JASJFSALFJSA" to data.mergeOrderCode,
                    "SFSAFAFS" to orderCode)
            }

            R.id.tv_cancel -> {
                // Cancelling uses the merged order code, so it acts on the merged order rather
                // than only this code.
                Intents.internalStartActivityForResult(this, OrderCancelActivity::class.java, 55,
                    "JASJFSALFJSA" to data.mergeOrderCode)
            }

            R.id.tv_take -> {
                // The take request runs only after the user confirms the dialog.
                DialogUtils.showAlertDialog2(this, "确定收到商品？") {
                    takeData._refreshData("code" to orderCode)
                }
            }

            R.id.tv_after -> {
                Intents.internalStartActivityForResult(this, AppAfterRequestActivity::class.java, 55,
                    "JASJFSALFJSA" to orderCode)
            }

            R.id.tv_upload -> {
                Intents.internalStartActivityForResult(this, OrderOfflineUploadActivity::class.java, 55,
                    "JASJFSALFJSA" to data.mergeOrderCode)
            }

            R.id.tv_upload2 -> {
                // Pre-fills the upload screen with the payer, remark and proof already on record,
                // for editing an earlier submission.
                val info = OfflineSubmitEntity(data.payer, data.payRemark, data.proof)
                Intents.internalStartActivityForResult(this, OrderOfflineUploadActivity::class.java, 55,
                    "JASJFSALFJSA" to data.mergeOrderCode,
                    "SFSAFAFS" to info)
            }
        }
    }

    /**
     * Any child started with 55 that returns RESULT_OK closes this screen with RESULT_OK; other
     * results leave it open without reloading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 55) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Each tick decrements first and then shows the time, so a start of 1200 shows 0时19分59秒. It
     * reposts itself every 1000 ms while time remains. At 0 it shows a toast once and stops,
     * leaving the last text on screen.
     */
    private val run: Runnable = object : Runnable {
        override fun run() {
            // Hours wrap at 24, so a deadline more than a day away shows only the remainder. For
            // example, 3724 seconds shows 1 hour, 2 minutes, 4 seconds.
            totalS--
            val hour = totalS / 60 / 60 % 24 //时
            val minute = totalS / 60 % 60 //分
            val second = totalS % 60 //秒

            runOnUiThread {
                findViewById<TextView>(R.id.tv_statusDesc).text =
                    "请在 " + hour + "时" + minute + "分" + second + "秒 内支付～"
            }

            // A single post chain runs at a time, because initData removes any pending run before
            // posting again.
            if (totalS > 0) {
                handler.postDelayed(this, 1000)
            } else {
                runOnUiThread {
                    showToast("已超过支付时间，请重新下单！")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending tick so run never updates views after the activity is gone.
        handler.removeCallbacks(run)
    }
}
