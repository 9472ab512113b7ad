/*
 * Redeems gift vouchers: the user types or scans a code, submits it, and sees a refreshable list
 * of past redemptions below. onCreate builds the views before the requests, because the history
 * listener is handed the adapter created in initView. A successful submit clears the input and
 * reloads the history. The item dialog's callback and an OK result from the detail screen (request
 * 22) also reload it. An OK scan result (request 55) fills the input.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.TextKeyListener
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.king.zxing.CameraScan
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GiftWriteEntity
import com.rendazo.meizanyouxuan.entity.ShopWriteHistoryEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.common.ScanQrcodeActivity
import com.rendazo.meizanyouxuan.widget.dialog.GiftWriteDialog
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Activitys
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.startActivityForResult
import kotlinx.android.synthetic.main.activity_gift_voucher_write.*

//礼品券核销
class GiftVoucherWriteActivity : BaseActivity(), View.OnClickListener {
    private lateinit var adapter: _BaseRecyclerAdapter<ShopWriteHistoryEntity.Item>
    private lateinit var dialog: GiftWriteDialog
    // Posts the entered code to Api.GiftWrite; its listener resets the input and reloads the
    // history on completion.
    private lateinit var submitData: LoadData<GiftWriteEntity>
    // Pages Api.GiftWriteHistory into the adapter; several callbacks reload it with
    // _reLoadData(true).
    lateinit var loadData: LoadData<ShopWriteHistoryEntity>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_gift_voucher_write)
        // initView must run first: initRequest passes the adapter to SimpleListRequestListener,
        // and reading the lateinit property earlier would throw.
        initView()
        initRequest()
    }

    private fun initRequest() {
        submitData = LoadData(Api.GiftWrite, this)
        submitData._setOnLoadingListener(object :
            SimpleProgressRequestListener<GiftWriteEntity>(this, false) {
            override fun __onComplete(
                request: HttpRequest,
                result: IHttpResult<GiftWriteEntity>
            ) {
                // Clearing focus also fires the focus listener, which turns the field back to
                // read-only with end ellipsis.
                edit_code.setText("")
                edit_code.clearFocus()
                loadData._reLoadData(true)
            }

            override fun onLoadError(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GiftWriteEntity>?,
                isEmpty: Boolean,
                message: String?
            ) {
                super.onLoadError(api, request, result, isEmpty, message)
                // A null or empty message adds no alert; the superclass has already handled the
                // error.
                if (!message.isNullOrEmpty()) {
                    DialogUtils.showAlertDialog3(this@GiftVoucherWriteActivity, message)
                }
            }
        })

        loadData = LoadData(Api.GiftWriteHistory, this)
        loadData._setOnLoadingListener(
            SimpleListRequestListener(
                smartRefreshLayout,
                loadData,
                adapter
            )
        )
        // The first history load starts as soon as the screen is created.
        loadData._refreshData()
    }

    private fun initView() {
        _Activitys.setStatusBarTextColorWhite(this)
        tv_confirm.setOnClickListener(this)
        iv_QRCode.setOnClickListener(this)
        // Gaining focus makes the field editable and shows the whole code. Losing focus removes
        // the key listener, so the field is read-only and a long code is cut at the end.
        edit_code.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                edit_code.ellipsize = null
                edit_code.keyListener =
                    TextKeyListener(TextKeyListener.Capitalize.NONE, false)
            } else {
                edit_code.keyListener = null
                edit_code.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Sets the unfocused state at start, since the focus listener only runs on a change.
        edit_code.keyListener = null
        edit_code.ellipsize = TextUtils.TruncateAt.END

        dialog = GiftWriteDialog(this)
        // The single dialog is shared by all rows; whatever it reports, the history reloads from
        // the start.
        dialog._setOnCallBackListener { _, _ ->
            loadData._reLoadData(true)
        }

        Utils.checkEditCleanEye(
            edit_code,
            iv_clean,
            null
        )
        adapter = object : _BaseRecyclerAdapter<ShopWriteHistoryEntity.Item>(
            R.layout.item_list_gift_voucher
        ) {
            override fun bindViewHolder(
                holder: _ViewHolder,
                position: Int,
                data: ShopWriteHistoryEntity.Item
            ) {
                holder.getView<TextView>(R.id.tv_date).text = "订单编号：${data.orderCode}"
                // Only codes "10", "20", "30", "40" and "100" get a label; a null or unknown
                // status leaves the label empty.
                var status = ""
                when (data.status ?: "") {
                    "10" -> {
                        status = "已关闭"
                    }
                    "20" -> {
                        status = "待付款"
                    }
                    "30" -> {
                        status = "待发货"
                    }
                    "40" -> {
                        status = "已发货"
                    }
                    "100" -> {
                        status = "已完成"
                    }
                }
                holder.getView<TextView>(R.id.tv_status).text = status

                // Only the first goods entry is shown. goodsImages holds comma-separated URLs, and
                // only the first one is loaded, e.g. "a.jpg,b.jpg" loads a.jpg through refererUrl.
                data.goodsList?.let { goodsList ->
                    goodsList.firstOrNull()?.let { goods ->
                        holder.getView<ImageView>(R.id.iv_image).run {
                            Glide.with(this)
                                .load(goods.goodsImages.split(",").firstOrNull()
                                    ?.let { refererUrl(it) }).apply(
                                    RequestOptions.bitmapTransform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(10.dp)
                                        )
                                    )
                                )
                                .into(this)
                        }

                        holder.getView<TextView>(R.id.tv_title).text = goods.goodsName
                    }

                }
                // Both branches set visibility because holders are reused; without the GONE
                // branch, a recycled row could show another order's code.
                if (data.deliveryType == "2" && !data.exchangeCode.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.tv_code).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_code).text = "兑换码：${data.exchangeCode}"
                } else {
                    holder.getView<TextView>(R.id.tv_code).visibility = View.GONE
                }
                holder.getView<TextView>(R.id.tv_time).text = "兑换时间：${data.createTime}"

                // Actions show only for status "30". deliveryType "1" with shipperType "2" gets
                // one label, and deliveryType "2" with writeOffStatus "2" gets another. Every
                // other case hides the tools row.
                if (data.status == "30") {
                    if (data.deliveryType == "1" && data.shipperType == "2") {
                        holder.getView<View>(R.id.layout_tools).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tv_confirm).text = "门店发货"
                    } else if (data.deliveryType == "2" && data.writeOffStatus == "2") {
                        holder.getView<View>(R.id.layout_tools).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tv_confirm).text = "确认提货"
                    } else {
                        holder.getView<View>(R.id.layout_tools).visibility = View.GONE
                    }
                } else {
                    holder.getView<View>(R.id.layout_tools).visibility = View.GONE
                }

                // Attached even when the tools row is hidden. setData replaces whatever the shared
                // dialog held before it is shown.
                holder.getView<TextView>(R.id.tv_confirm).setOnClickListener {
                    dialog.setData(data)
                    dialog.show()
                }
                holder.rootView.setOnClickListener {
                    // Request code 22 ties this launch to the reload in onActivityResult.
                    startActivityForResult<GiftVoucherDetailActivity>(22, "JASJFSALFJSA" to data.orderCode)
                }
            }

            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty_white
            }

            // Empty state for when the history has no items: fills the white empty layout with an
            // image and a title.
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_order)
                holder.getView<TextView>(R.id.tv_title).text = "暂无兑换记录"
            }
        }
        recyclerView.adapter = adapter
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_QRCode -> {
                startActivityForResult<ScanQrcodeActivity>(55)
            }
            R.id.tv_confirm -> {
                val code = edit_code.text.toString()
                // Only an empty string is rejected; a code made of spaces is still sent.
                if (code.isEmpty()) {
                    showToast("核销码不能为空")
                    return
                }
                // The code goes as the "code" parameter, and the result arrives in submitData's
                // listener.
                submitData._refreshData("code" to code)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            22 -> {
                loadData._reLoadData(true)
            }
            55 -> {
                // clearFocus puts the field back into its read-only, truncated state through the
                // focus listener.
                edit_code.setText(CameraScan.parseScanResult(data))
                edit_code.clearFocus()

            }
        }
    }
}
