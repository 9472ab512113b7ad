/*
 * Shows the store's purchases in a refreshable list: each row has the goods name, the quantity
 * bought and the amount formatted by formatRMB2. SimpleListRequestListener connects the
 * SmartRefreshLayout, the loader and the adapter. The first page is requested once, with no
 * parameters, when the screen is created.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.PurchaseOrderEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMB2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/**
 * 采购明细 (from the home purchase figures): the store's purchases, paged, one row per goods with
 * the number bought and its amount.
 */
class PurchaseDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_detail)
        val adapter = object : _BaseRecyclerAdapter<PurchaseOrderEntity.Item>(android.R.layout.simple_list_item_2) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: PurchaseOrderEntity.Item) {
                holder.getView<TextView>(android.R.id.text1).text = item.skuName
                holder.getView<TextView>(android.R.id.text2).text = "采购数量 ${item.number}  采购金额 ${formatRMB2(item.amount)}"
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val loadData = LoadData<PurchaseOrderEntity>(Api.PurchaseOrder, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), loadData, adapter))
        loadData._refreshData()
    }
}
