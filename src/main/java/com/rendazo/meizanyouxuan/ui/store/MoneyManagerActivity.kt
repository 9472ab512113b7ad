/*
 * Four LoadData objects drive the screen. earningsData fills the summary text. listData pages the
 * earning orders into the adapter, with the type taken from the selected tab. previewData asks
 * what a withdrawal would cover and shows a confirmation dialog. submitData sends the withdrawal,
 * then reloads the summary and the list.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.EarningsInfoEntity
import com.rendazo.meizanyouxuan.entity.WithdrawOrderEntity
import com.rendazo.meizanyouxuan.entity.WithdrawPreviewEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMB2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * 资金管理 (from the home income figures, for result): the earnings summary, the earning orders
 * under three tabs (all, this month, withdrawable; "ASDFASDFASF" picks the first) and a
 * withdrawal of everything withdrawable, previewed and confirmed first. After a withdrawal the
 * result is RESULT_OK, so the home figures reload.
 */
class MoneyManagerActivity : BaseActivity() {
    private lateinit var earningsData: LoadData<EarningsInfoEntity>
    private lateinit var listData: LoadData<WithdrawOrderEntity>
    private lateinit var previewData: LoadData<WithdrawPreviewEntity>
    private lateinit var submitData: LoadData<Void>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_manager)
        // Each row shows the order code and amount on the first line and the creation time with a
        // status label on the second. Status "0" to "3" map to pending settlement, withdrawable,
        // withdrawing and withdrawn. Any other value, or null, shows no label.
        val adapter = object : _BaseRecyclerAdapter<WithdrawOrderEntity.Item>(android.R.layout.simple_list_item_2) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: WithdrawOrderEntity.Item) {
                holder.getView<TextView>(android.R.id.text1).text = "${item.orderCode}  ${formatRMB2(item.amount)}"
                holder.getView<TextView>(android.R.id.text2).text =
                    "${item.createTime}  ${mapOf("0" to "待结算", "1" to "可提现", "2" to "提现中", "3" to "已提现")[item.status] ?: ""}"
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        earningsData = LoadData(Api.EarningsInfo, this)
        // The summary is two lines: the withdrawable amount alone on the first, and the amounts
        // being withdrawn, already withdrawn and pending settlement on the second.
        earningsData._setOnLoadingListener(object : SimpleRequestListener<EarningsInfoEntity>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<EarningsInfoEntity>) {
                val earnings = result.data
                findViewById<TextView>(R.id.tv_earnings).text = "可提现 ${formatRMB2(earnings.canApplyAmount)}\n" +
                    "提现中 ${formatRMB2(earnings.applyingAmount)}  已提现 ${formatRMB2(earnings.remitAmount)}  待结算 ${formatRMB2(earnings.unIncomeAmount)}"
            }
        })
        listData = LoadData(Api.WithdrawOrder, this)
        listData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), listData, adapter))
        previewData = LoadData(Api.WithPreview, this)
        // Tapping tv_withdraw only previews the withdrawal. The dialog shows the amount and order
        // count from the preview, and the withdrawal is sent only when the user confirms.
        previewData._setOnLoadingListener(object : SimpleProgressRequestListener<WithdrawPreviewEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<WithdrawPreviewEntity>) {
                AlertDialog.Builder(this@MoneyManagerActivity)
                    .setMessage("提现金额${formatRMB2(result.data.applyAmount)}，共${result.data.orderCount}笔订单")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认提现") { _, _ -> submitData._refreshData() }
                    .show()
            }
        })
        submitData = LoadData(Api.WithdrawSubmit, this)
        submitData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            // setResult(RESULT_OK) is set before the reloads, so the caller gets OK even if the
            // user leaves before they finish.
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast("提现申请已提交")
                setResult(RESULT_OK)
                earningsData._refreshData()
                listData._reLoadData(true)
            }
        })
        findViewById<View>(R.id.tv_withdraw).setOnClickListener(this)
        // The summary is requested once here. The order list needs no call of its own: selectTabs
        // calls its callback straight away for the starting tab, which loads the first page with
        // "type" set to that index.
        earningsData._refreshData()
        selectTabs(findViewById(R.id.layout_tabs), intent.getIntExtra("ASDFASDFASF", 0)) { listData._refreshData("type" to it) }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_withdraw) previewData._refreshData()
    }
}
