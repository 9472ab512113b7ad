/*
 * Shows a bottom-anchored, paged list of stores from Api.StoreListPage for choosing one, leaving
 * out the store whose id was passed to showDialog. Data is requested from three places: showDialog
 * when nothing is cached or the id changed, the search button using the saved keyword, and every
 * edit of the name field; pulling up loads further pages. The shared listener filters each page,
 * then replaces the list on a refresh or appends on a later page, and closes the matching refresh
 * or load-more indicator. Tapping a row stores it in currentItem, and submit reports it with code
 * 0 only if it is still in the shown list.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.StoreListEntity
import com.rendazo.meizanyouxuan.entity.StoreListPageEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget._CleanableEditText
import com.zhusx.core.widget.view._TextView
import com.zhusx.kotlin.toast

/**
 * 选择主附门店
 */
class SelectMainStoreDialog(
    val currentActivity: Activity
) : BaseDialog(currentActivity),
    View.OnClickListener {

    /**
     * Holds the chosen StoreListEntity; it is compared with ==, so highlighting and the submit
     * check rely on the entity's equality.
     */
    var currentItem: Any? = null

    private lateinit var adapter: _BaseRecyclerAdapter<StoreListEntity>
    /**
     * Set only by the search button; typing in the name field sends its own text and leaves this
     * unchanged, so later refreshData calls use the last searched keyword.
     */
    private var keyword: String? = null

    init {
        setContentView(R.layout.dialog_select_main_store)
        _setBackgroundColor(Color.TRANSPARENT)
        _setGravity(Gravity.BOTTOM)
        initView()
        initRequest()
    }

    private lateinit var loadData: LoadData<StoreListPageEntity>

    private fun initRequest() {
        loadData = LoadData(Api.StoreListPage, currentActivity)
        loadData._setOnLoadingListener(object : SimpleRequestListener<StoreListPageEntity>() {

            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<StoreListPageEntity>
            ) {
                val list = ArrayList<StoreListEntity>()
                result.data.pageList?.forEach {
                    // Drops the store matching currentId: for example, with currentId "5" a page
                    // of ids 4, 5, 6 shows only 4 and 6.
                    if (currentId != it.id) {
                        list.add(it)
                    }
                }
                // A refresh replaces the whole list; a load-more request appends its filtered page
                // after the existing rows.
                if (request.isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    adapter._setItemToUpdate(list)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    adapter._addItemToUpdate(list)
                }
            }

            override fun onLoadError(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<StoreListPageEntity>?,
                isIntercept: Boolean,
                message: String
            ) {
                // On error only the indicator is closed, so the rows already shown stay as they
                // were.
                if (request.isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<_TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // When _reLoadData(false) returns false the footer is closed here; otherwise
            // onLoadComplete or onLoadError closes it.
            if (!loadData._reLoadData(false)) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            }
        }
        findViewById<_CleanableEditText>(R.id.edit_name).addTextChangedListener(object :
            TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Queues a refresh on every text change, with the trimmed field text as shopName
                // and the same status and shopType filters as refreshData.
                loadData._refreshDataWithQueue(
                    "status" to "1",
                    "shopType" to "1",
                    "shopName" to s?.trim().toString()
                )
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        adapter = object : _BaseRecyclerAdapter<StoreListEntity>(R.layout.item_list_select_item) {
            override fun bindViewHolder(
                holder: _ViewHolder,
                position: Int,
                item: StoreListEntity
            ) {

                // The row label is the entity's toString().
                holder.getView<TextView>(R.id.tv_name).text = item.toString()
                holder.getView<View>(R.id.layout_name).isSelected =
                    currentItem == item

                holder.getView<View>(R.id.layout_name).setOnClickListener {
                    // Tapping the already chosen row does nothing, so a row is never deselected by
                    // tapping it.
                    if (currentItem==item){
                        return@setOnClickListener
                    }
                    currentItem = item
                    notifyDataSetChanged()
                }

            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private var currentId: String? = null
    fun showDialog(currentId: String?) {
         // currentId must be set before any request, because onLoadComplete filters on it. The
         // dialog opens at once, and data is fetched only when none is cached or the id changed.
         val changed = this.currentId != currentId
         this.currentId = currentId
         show()
        if (!loadData._hasCache() || changed)
            refreshData()
    }

    private fun refreshData() {
        loadData._refreshData(
            "status" to "1",
            "shopType" to "1",
            "shopName" to keyword
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_search -> {
                keyword = findViewById<_CleanableEditText>(R.id.edit_name).text.toString()
                refreshData()
            }

            R.id.tv_submit -> {
                if (currentItem == null) {
                    toast(activity, "请选择")
                    return
                }

                // Rejects a pick that is no longer in the adapter, as happens after a search or
                // refresh has replaced the list without it.
                if (!adapter.listData.contains(currentItem)) {
                    toast(activity, "请选择")
                    return
                }
                _callBackListener.callBack(0, currentItem!!)
                dismiss()
            }
        }
    }
}
