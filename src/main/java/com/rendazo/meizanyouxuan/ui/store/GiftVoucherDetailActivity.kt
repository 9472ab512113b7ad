/*
 * Shows one gift voucher order. It reads a code from the launching intent and requests the order
 * through LoadData with that code. On completion, initData fills the address header, goods list,
 * amount, info rows and status block from the returned entity. The entity is kept in data, which
 * onClick reads to reveal or re-mask the receiver details, open the logistics screen, copy the
 * order number or open GiftWriteDialog. initView runs before the request so the listeners and the
 * dialog exist, and a callback from the dialog ends the screen with RESULT_OK.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GiftWriteInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.order.AppOrderLogisticsActivity
import com.rendazo.meizanyouxuan.widget.dialog.GiftWriteDialog
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.entity.IdName
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Intents
import com.zhusx.core.utils._Span
import com.zhusx.core.utils._Strings
import com.zhusx.core.utils._Systems
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import kotlinx.android.synthetic.main.activity_gift_voucher_info.*

class GiftVoucherDetailActivity : BaseActivity() {

    // Order code read from the intent in onCreate and sent as the "code" parameter; it is not
    // changed afterwards.
    private lateinit var code: String
    // Set only by initData when the request completes; onClick checks isInitialized before any
    // branch that reads it.
    private lateinit var data: GiftWriteInfoEntity
    private lateinit var loadData: LoadData<GiftWriteInfoEntity>
    private lateinit var dialog: GiftWriteDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_gift_voucher_info)
        // The !! throws if the launching intent lacks this extra, so every caller must put the
        // order code under this key.
        code = intent?.getStringExtra("JASJFSALFJSA")!!

        // initView runs first so the click listeners and the dialog exist before initData can run.
        initView()
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(Api.GiftWriteInfo, this)
        // On completion the returned entity goes straight to initData; nothing else is done with
        // the response here.
        loadData._setOnLoadingListener(object : LoadingHelper<GiftWriteInfoEntity>(layout_context, loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<GiftWriteInfoEntity>) {
                initData(result.data)
            }
        })
        loadData._refreshData("code" to code)
    }

    private fun initData(data: GiftWriteInfoEntity) {
        this.data = data
        // A receiver longer than one character keeps only its first character plus one asterisk,
        // so "Alice" shows as "A*"; a one-character name shows unchanged and a null name as empty.
        // The phone is passed to _Strings.hideMiddleText with 3 and 4, and a null phone adds
        // nothing.
        tv_name.text = "${data.receiver.takeIf { it?.length ?: 0 > 1 }?.let { "${it.take(1)}*" } ?: data.receiver ?: ""} ${data.phone?.let { _Strings.hideMiddleText(it, 3, 4) } ?: ""}"
        // An address over six characters loses its last six, which are replaced by six asterisks,
        // so "12345678" becomes "12******"; an address of six or fewer characters shows as five
        // asterisks.
        tv_address.text = "${data.areaNames} ${data.address?.let { if (it.length > 6) "${it.subSequence(0, it.length - 6)}" + "******" else "*****" } ?: "" }"

        // The address block is hidden only when both receiver and address are null or empty.
        if (data.receiver.isNullOrEmpty() && data.address.isNullOrEmpty()) {
            layout_address.visibility = View.GONE
        } else {
            layout_address.visibility = View.VISIBLE
        }

        recyclerView.adapter = object : _BaseRecyclerAdapter<GiftWriteInfoEntity.OrderDetail>(R.layout.item_list_order_goods, data.orderDetailList) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, entity: GiftWriteInfoEntity.OrderDetail) {
                holder.getView<ImageView>(R.id.iv_image).apply {
                    // goodsImages holds comma-separated URLs. Only the first is loaded, after
                    // refererUrl, and a null string leaves url null so the fallback colour shows.
                    val url = entity.goodsImages?.split(",")?.firstOrNull()?.refererUrl()
                    Glide.with(this).load(url)
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp))).apply { error(R.color.bg_gray); placeholder(R.color.bg_gray); fallback(R.color.bg_gray) })
                            .into(this)
                }

                holder.getView<TextView>(R.id.tv_name).setText(entity.goodsName)
                // The item price is the quantity at text size 20 followed by the unit text at size
                // 12.
                holder.getView<TextView>(R.id.tv_money).setText(_Span.newSpan(entity.quantity.toString())
                        .setTextSize(20)
                        .append("头牛")
                        .setTextSize(12)
                        .build())
                holder.getView<TextView>(R.id.tv_count).setText("x${entity.buyCount}")
            }

            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty
            }
        }

        // The unit count sums buyCount over every row, so rows with buyCount 2 and 3 give "5头牛";
        // an empty list gives 0.
        tv_orderAmount.text = "¥${data.finalTotal}" + " + " + "${data.orderDetailList.sumBy { it.buyCount }}头牛"
        tv_orderSn.text = data.orderCode

        // Rows appear in insertion order: the exchange code only for deliveryType "2", then time,
        // type, shipping method and shop.
        val list = arrayListOf<IdName>()
        if (data.deliveryType == "2")
            list.add(IdName("兑换码", data.exchangeCode))
        list.add(IdName("下单时间", data.createTime))
        list.add(IdName("订单类型", "活动兑换"))
        // deliveryType "1" adds a shipping row only for shipperType "1" or "2", and any other
        // shipperType adds none; every deliveryType other than "1" gets the pickup label.
        if (data.deliveryType == "1") {
            if (data.shipperType == "1") {
                list.add(IdName("发货方式", "平台邮寄"))
            } else if (data.shipperType == "2") {
                list.add(IdName("发货方式", "门店邮寄"))
            }
        } else {
            list.add(IdName("发货方式", "门店自提"))
        }

        list.add(IdName("归属门店", data.shopName))
        recyclerViewInfo.adapter = object :
                _BaseRecyclerAdapter<IdName>(R.layout.item_list_order_info, list) {

            override fun bindViewHolder(holder: _ViewHolder, position: Int, entity: IdName) {
                holder.getView<TextView>(R.id.tv_name).setText(entity.id)
                holder.getView<TextView>(R.id.tv_value).setText(entity.name)
            }
        }

        // Only these four status values change the status views; any other value leaves the
        // layout's defaults. Status "30" changes the visibility of neither the description nor the
        // logistics row.
        when (data.status) {
            "10" -> {
                tv_status.text = "已关闭"
                iv_status.setImageResource(R.drawable.ic_order_status_5)
                tv_statusDesc.text = ""
                tv_statusDesc.visibility = View.GONE
                layout_logistics.visibility = View.GONE
            }
            "40" -> {
                tv_status.text = "待收货"
                iv_status.setImageResource(R.drawable.ic_order_status_3)
                tv_statusDesc.text = "订单已发货，详情咨询客服～"
                // The logistics row shows only when the first entry has a tracking number. With
                // more than one entry it shows a count; otherwise it shows the company and
                // tracking number of that entry.
                if (data.logisticsList.isNullOrEmpty() || data.logisticsList.firstOrNull()?.trackingSn.isNullOrEmpty()) {
                    layout_logistics.visibility = View.GONE
                } else {
                    layout_logistics.visibility = View.VISIBLE
                    tv_logisticsStatus.text = "运输中"
                    if (data.logisticsList?.size?:0 > 1) {
                        tv_logisticsName.text = "您有${data.logisticsList.size}条快递信息，请注意查看"
                    } else {
                        tv_logisticsName.text = "${data.logisticsList.firstOrNull()?.logisticsCompanyName} ${data.logisticsList.firstOrNull()?.trackingSn}"
                    }
                }
            }
            "30" -> {
                tv_status.text = "待发货"
                iv_status.setImageResource(R.drawable.ic_order_status_2)
                tv_statusDesc.text = "请耐心等待仓库发货~"
            }
            "100" -> {
                tv_status.text = "已完成"
                iv_status.setImageResource(R.drawable.ic_order_status_4)
                tv_statusDesc.text = "订单已完成，您已自动确认收货～"
                // Same logistics handling as status "40"; keep both branches in step when changing
                // either.
                if (data.logisticsList.isNullOrEmpty() || data.logisticsList.firstOrNull()?.trackingSn.isNullOrEmpty()) {
                    layout_logistics.visibility = View.GONE
                } else {
                    layout_logistics.visibility = View.VISIBLE
                    tv_logisticsStatus.text = "运输中"
                    if (data.logisticsList?.size?:0 > 1) {
                        tv_logisticsName.text = "您有${data.logisticsList.size}条快递信息，请注意查看"
                    } else {
                        tv_logisticsName.text = "${data.logisticsList.firstOrNull()?.logisticsCompanyName} ${data.logisticsList.firstOrNull()?.trackingSn}"
                    }
                }
            }
        }

    }

    private fun initView() {
        iv_toggle.setOnClickListener(this)
        tv_orderSn.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        tv_logistics.setOnClickListener(this)
        tv_statusDesc.setOnClickListener(this)

        dialog = GiftWriteDialog(this)
        // Any callback from the dialog returns RESULT_OK to the caller and closes this screen.
        dialog._setOnCallBackListener { _, _ ->
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Divisor for the fade: a scrollY of 17.5dp gives alpha 0.5 and 35dp gives 1.
        val topEndDistance = 35.dp
        // Fade the title bar in while scrolling down, fully opaque past 100dp
        scrollView.setOnScrollChangeListener (NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= 100.dp) {
                if (layout_title.alpha != 1f) {
                    layout_title.alpha = 1f
                }
            } else {
                layout_title?.alpha = (scrollY.toFloat() * 1f)/topEndDistance.toFloat()
            }
        })
    }

    override fun onClick(view: View) {
        // Every branch but tv_service reads data, which is only assigned in initData, so a click
        // before the request completes does nothing.
        if (view.id != R.id.tv_service && !::data.isInitialized) return
        when (view.id) {
            R.id.iv_toggle -> {
                // The new isSelected value decides the text: selected shows receiver, phone and
                // address in full.
                iv_toggle.isSelected = !iv_toggle.isSelected
                if (iv_toggle.isSelected) {
                    tv_name.text = "${data.receiver} ${data.phone}"
                    tv_address.text = "${data.areaNames} ${data.address}"
                } else {
                    // Repeats initData's masking so that hiding again restores the same text;
                    // change both together.
                    tv_name.text = "${data.receiver.takeIf { it?.length?:0 > 1 }?.let { "${it.take(1)}*" } ?: data.receiver ?: ""} ${data.phone?.let { _Strings.hideMiddleText(it, 3, 4) } ?: ""}"
                    tv_address.text = "${data.areaNames} ${data.address?.let { if (it.length > 6) "${it.subSequence(0, it.length - 6)}" + "******" else "*****" } ?: "" }"
                }
            }
            R.id.tv_service -> {
                _Intents.dialPhone(this, UserInfoManager.serviceTel)
            }
            R.id.tv_logistics -> {
                // Passes 2 and the order code under the logistics screen's extra keys.
                Intents.internalStartActivity(
                        this,
                        AppOrderLogisticsActivity::class.java,
                        "ASDFASDFASF" to 2,
                        "JASJFSALFJSA" to data.orderCode
                )
            }
            R.id.tv_orderSn -> {
                showToast("已复制到剪贴板")
                _Systems.copy(this, data.orderCode)
            }
            R.id.tv_statusDesc -> {
                // setData comes before show so the dialog receives the loaded entity before it
                // appears.
                dialog.setData(data)
                dialog.show()
            }
        }
    }
}
