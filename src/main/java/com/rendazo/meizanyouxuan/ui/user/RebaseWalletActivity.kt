/*
 * Displays a paged list of wallet entries for one month, filtered by a scope tab, with summary
 * totals above the list. onCreate builds the adapter in initView, wires it and the refresh layout
 * to a LoadData request in initRequest, then clicks the all tab to fire the first load. Tab clicks
 * and month selection both change the shared scope, year and monthDate fields and call
 * refreshData, which sends them as request parameters. On each refresh result, the listener writes
 * the header totals and the chosen month.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.RebaseWalletEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._TextView
import java.util.Calendar

class RebaseWalletActivity : BaseActivity(), View.OnClickListener {

    /**
     * Scope code sent with the request: "0" for tv_all, "1" for tv_in and "2" for tv_out, as set
     * in onClick.
     */
    private var scope = "0"
    private lateinit var adapter: _BaseRecyclerAdapter<RebaseWalletEntity.Item>
    private lateinit var loadData: LoadData<RebaseWalletEntity>
    /**
     * Calendar.MONTH is zero-based, hence the + 1. The value is not zero-padded, so March gives
     * "3" and refreshData sends a date ending in "-3-01".
     */
    var monthDate = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
    var year = Calendar.getInstance().get(Calendar.YEAR).toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rebase_wallet)
        initFullScreen()
        initView()
        // initRequest must follow initView, because the listener takes the lateinit adapter. The
        // performClick must come last, since refreshData uses loadData. It only loads if tv_all
        // starts unselected, because onClick returns early for a selected tab.
        initRequest()
        findViewById<_TextView>(R.id.tv_all).performClick()
    }

    private fun initRequest() {
        loadData = LoadData(Api.RebaseWallet, this)
        loadData._setOnLoadingListener(object : SimpleListRequestListener<RebaseWalletEntity>(
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), loadData, adapter
        ) {
            override fun onLoadComplete(api: Api?, request: HttpRequest, result: IHttpResult<RebaseWalletEntity>) {
                super.onLoadComplete(api, request, result)
                // Header values are written only for refresh results, so loading further pages
                // leaves the totals and the date label unchanged; a null result.data skips the
                // update.
                if (request.isRefresh) {
                    result.data?.run {
                        findViewById<TTFTextView>(R.id.tv_rebase).text = moneyUsable
                        findViewById<TTFTextView>(R.id.tv_rebaseed).text = moneyUsed
                        findViewById<TextView>(R.id.tv_date).text = year + "年" + monthDate + "月"
                        findViewById<TextView>(R.id.tv_total).text = "支出 ¥" + expenses + "   收入 ¥" + income
                    }
                }
            }
        })
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<_TextView>(R.id.tv_all).setOnClickListener(this)
        findViewById<_TextView>(R.id.tv_in).setOnClickListener(this)
        findViewById<_TextView>(R.id.tv_out).setOnClickListener(this)
        adapter = object : _BaseRecyclerAdapter<RebaseWalletEntity.Item>(R.layout.item_list_wallet) {

            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_title).text = "暂无返利订单"
                holder.getView<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, R.drawable.ic_empty_order, 0, 0
                )
            }

            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty
            }

            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: RebaseWalletEntity.Item) {
                // Elvis binds tighter than ==, so a null detailType compares as "" and gets the
                // second icon; only "0" and "2" get the first.
                if (item.detailType ?: "" == "0" || item.detailType ?: "" == "2") {
                    holder.getView<ImageView>(R.id.iv).setImageResource(R.drawable.ic_wallet_status_1)
                } else {
                    holder.getView<ImageView>(R.id.iv).setImageResource(R.drawable.ic_wallet_status_2)
                }
                holder.getView<TextView>(R.id.tv_title).text = item.title
                holder.getView<TextView>(R.id.tv_number).text = item.money
                holder.getView<TextView>(R.id.tv_balance).text = "余额  ¥" + item.balance
                holder.getView<TextView>(R.id.tv_date).text = item.createTime
                // Both branches set visibility because holders are reused; without setting
                // VISIBLE, a row could keep a GONE order line left from an earlier item.
                if (item.refCode.isNullOrEmpty()) {
                    holder.getView<TextView>(R.id.tv_order).visibility = View.GONE
                } else {
                    holder.getView<TextView>(R.id.tv_order).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_order).text = "订单  " + item.refCode
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_all -> {
                // Tapping the tab that is already selected returns early, so no repeat request is
                // sent. The date picker has no such guard and always reloads, keeping the current
                // scope.
                if (v.isSelected) return
                findViewById<_TextView>(R.id.tv_all).isSelected = true
                findViewById<_TextView>(R.id.tv_in).isSelected = false
                findViewById<_TextView>(R.id.tv_out).isSelected = false
                scope = "0"
                refreshData()
            }

            R.id.tv_in -> {
                if (v.isSelected) return
                findViewById<_TextView>(R.id.tv_all).isSelected = false
                findViewById<_TextView>(R.id.tv_in).isSelected = true
                findViewById<_TextView>(R.id.tv_out).isSelected = false
                scope = "1"
                refreshData()
            }

            R.id.tv_date -> {
                // The picked year and month are stored as given; the header label and the request
                // date both read these fields.
                DialogUtils.showSelectThisMonth(this, "请选择") { mYear, mMonth ->
                    year = mYear.toString()
                    monthDate = mMonth.toString()
                    refreshData()
                }
            }

            R.id.tv_out -> {
                if (v.isSelected) return
                findViewById<_TextView>(R.id.tv_all).isSelected = false
                findViewById<_TextView>(R.id.tv_in).isSelected = false
                findViewById<_TextView>(R.id.tv_out).isSelected = true
                scope = "2"
                refreshData()
            }
        }
    }

    /**
     * Both parameters are rebuilt from the fields on every call, so a tab change keeps the chosen
     * month and a month change keeps the tab.
     */
    private fun refreshData() {
        loadData._refreshData(
            "scope" to scope,
            "monthDate" to year + "-" + monthDate + "-01",
        )
    }
}
