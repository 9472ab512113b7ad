package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.entity.MsgListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.ui.common.WebInfoActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.kotlin.Intents

/**
 * 消息通知: the paged system messages, newest first; a row opens the message's detail.
 */
class MessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        val adapter = object : _BaseRecyclerAdapter<HomeEntity.Message>(android.R.layout.simple_list_item_2) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeEntity.Message) {
                holder.getView<TextView>(android.R.id.text1).text = item.title
                holder.getView<TextView>(android.R.id.text2).text = item.createTime
                holder.rootView.setOnClickListener {
                    Intents.internalStartActivity(this@MessageActivity, WebInfoActivity::class.java, "EXTRA-ID" to item.id)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val loadData = LoadData<MsgListEntity>(Api.ArticleList, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), loadData, adapter))
        loadData._refreshData()
    }
}
