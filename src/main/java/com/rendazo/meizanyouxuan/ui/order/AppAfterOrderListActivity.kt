/*
 * Pages the store's after-sales requests from Api.AppAfterList into one adapter, and shows each
 * row's status with buttons that depend on it. Status codes are strings: "10" and "20" can be
 * cancelled, and only "20" can take return shipping details. Tapping a row loads Api.AppAfterInfo
 * and shows the fields as a text dialog. Cancelling and uploading shipping both reload the list
 * afterwards, and the initial load starts at the end of initRequest.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.AppAfterInfoEntity
import com.rendazo.meizanyouxuan.entity.AppAfterListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * The store's after-sales records (MineFragment's tv_after), a paged Api.AppAfterList. A row shows
 * its detail (Api.AppAfterInfo); an open request can be cancelled (Api.AppAfterCancel), and an
 * approved return takes its return shipment (DialogUtils.showUploadLogistics).
 */
class AppAfterOrderListActivity : BaseActivity() {
    /**
     * Paged list request; it is created last in initRequest, after the requests its row buttons
     * use.
     */
    private lateinit var loadData: LoadData<AppAfterListEntity>
    /**
     * Detail request; each tap on a row sends that row's refundOrderSn.
     */
    private lateinit var infoData: LoadData<AppAfterInfoEntity>
    /**
     * Cancel request; when it completes it shows the server message and reloads the list.
     */
    private lateinit var cancelData: LoadData<Void>
    private lateinit var adapter: _BaseRecyclerAdapter<AppAfterListEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_list_refresh)
        adapter = object : _BaseRecyclerAdapter<AppAfterListEntity.Item>(R.layout.item_list_app_after_order) {
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_title).text = "暂无售后订单"
                holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_order)
            }

            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: AppAfterListEntity.Item) {
                holder.getView<TextView>(R.id.tv_orderCode).text = "售后单号：${item.refundOrderSn}"
                holder.getView<TextView>(R.id.tv_status).text = statusName(item.status)
                // Each goods item takes one line as name × quantity; a null goods list leaves the
                // title null.
                holder.getView<TextView>(R.id.tv_title).text = item.goodsList?.joinToString("\n") { "${it.goodsName} ×${it.reNum}" }
                // reType "2" reads as return and refund, and every other value, including null, as
                // refund only.
                holder.getView<TextView>(R.id.tv_amount).text = "${if (item.reType == "2") "退货退款" else "仅退款"}  退款金额：¥${item.refundAmount}"
                // Cancelling is offered only while the status is "10" or "20".
                holder.getView<View>(R.id.tv_cancel).visibility = if (item.status == "10" || item.status == "20") View.VISIBLE else View.GONE
                holder.getView<View>(R.id.tv_cancel).setOnClickListener {
                    DialogUtils.showAlertDialog2(this@AppAfterOrderListActivity, "确定取消该售后申请？") {
                        cancelData._refreshData("refundOrderSn" to item.refundOrderSn)
                    }
                }
                // Only status "20" offers return shipping entry; the list reloads when the dialog
                // reports completion.
                holder.getView<View>(R.id.tv_logistics).visibility = if (item.status == "20") View.VISIBLE else View.GONE
                holder.getView<View>(R.id.tv_logistics).setOnClickListener {
                    DialogUtils.showUploadLogistics(this@AppAfterOrderListActivity, item.refundOrderSn!!, item.refundFreight) {
                        loadData._refreshData()
                    }
                }
                // Rows that are hidden and shown again can fire this again; each tap sends a new
                // request.
                holder.rootView.setOnClickListener { infoData._refreshData("refundOrderSn" to item.refundOrderSn) }
            }

            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty_white
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        initRequest()
    }

    private fun initRequest() {
        cancelData = LoadData(Api.AppAfterCancel, this)
        cancelData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast(result.message)
                loadData._refreshData()
            }
        })
        infoData = LoadData(Api.AppAfterInfo, this)
        infoData._setOnLoadingListener(object : SimpleProgressRequestListener<AppAfterInfoEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<AppAfterInfoEntity>) {
                val info = result.data
                // Order number, status and amount lines always appear, and a missing field prints
                // as "null".
                val text = StringBuilder("售后单号：${info.refundOrderSn}\n订单编号：${info.orderCode}\n状态：${statusName(info.status)}")
                text.append("\n售后原因：${info.reReasonName}\n退款金额：¥${info.refundAmount}")
                // The note line is added only when the note is non-empty. The shipping company,
                // tracking number and freight lines are added only when a tracking number is
                // present.
                if (!info.reNote.isNullOrEmpty()) text.append("\n说明：${info.reNote}")
                if (!info.trackingSn.isNullOrEmpty()) text.append("\n退货物流：${info.logisticsCompanyName} ${info.trackingSn}\n退货运费：¥${info.refundFreight}")
                // The dialog is used only to show the text; confirming it does nothing.
                DialogUtils.showAlertDialog2(this@AppAfterOrderListActivity, text.toString()) {}
            }
        })
        loadData = LoadData(Api.AppAfterList, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), loadData, adapter))
        loadData._refreshData()
    }

    /**
     * Maps status codes to labels. For example, "30" is awaiting refund, "100" is refunded, and
     * "0" is cancelled. Null or any unlisted code gives an empty label.
     */
    private fun statusName(status: String?): String = when (status) {
        "10" -> "待审核"
        "20" -> "待寄回"
        "30" -> "待退款"
        "100" -> "已退款"
        "0" -> "已取消"
        else -> ""
    }
}
