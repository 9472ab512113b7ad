package com.rendazo.meizanyouxuan.ui.store

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.EmployeeListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/**
 * 客户管理 (from the home member figures): the store's members, paged, under three tabs: all,
 * joined today, joined this month; "ASDFASDFASF" picks the first tab shown.
 */
class ClientManagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_manager)
        val adapter = object : _BaseRecyclerAdapter<EmployeeListEntity.Item>(android.R.layout.simple_list_item_2) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: EmployeeListEntity.Item) {
                holder.getView<TextView>(android.R.id.text1).text = "${item.nickName}  ${item.phone}"
                holder.getView<TextView>(android.R.id.text2).text = "加入时间 ${item.createTime}"
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val loadData = LoadData<EmployeeListEntity>(Api.EmployeeList, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), loadData, adapter))
        selectTabs(findViewById(R.id.layout_tabs), intent.getIntExtra("ASDFASDFASF", 0)) { loadData._refreshData("type" to it) }
    }
}

/**
 * Makes the children of tabs a tab row: the tab at index is selected now and each click selects
 * its own; a selection draws the tab in the theme colour and hands its index to onSelect.
 */
fun selectTabs(tabs: LinearLayout, index: Int, onSelect: (Int) -> Unit) {
    fun select(i: Int) {
        for (t in 0 until tabs.childCount) {
            (tabs.getChildAt(t) as TextView).setTextColor(if (t == i) 0xFF5A3B9E.toInt() else 0xFF999999.toInt())
        }
        onSelect(i)
    }
    for (t in 0 until tabs.childCount) tabs.getChildAt(t).setOnClickListener { select(t) }
    select(index)
}
