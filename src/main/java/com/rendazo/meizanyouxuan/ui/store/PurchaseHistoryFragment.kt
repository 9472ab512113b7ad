/*
 * Shows a scrolling list of purchase check history records fetched from Api.PurchaseCheckHistory.
 * onViewCreated first builds the RecyclerView adapter and then wires a LoadData request to it
 * through SimpleListRequestListener, which also receives the SmartRefreshLayout. Each time the
 * fragment is shown, the refresh layout's autoRefresh is triggered. Each row is bound from one
 * PurchaseCheckHistoryEntity.Item, with its status code turned into a label and a reject reason
 * shown only when there is one.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.PurchaseCheckHistoryEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

@Deprecated("未使用")
class PurchaseHistoryFragment : BaseFragment() {
    /**
     * Set in initView and read in initRequest. Because it is lateinit, reading it before initView
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: _BaseRecyclerAdapter<PurchaseCheckHistoryEntity.Item>

    /**
     * Built in initRequest against Api.PurchaseCheckHistory, with this fragment as the second
     * argument.
     */
    private lateinit var loadData: LoadData<PurchaseCheckHistoryEntity>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because initRequest passes adapter into the listener's
        // constructor.
        initView()
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData<PurchaseCheckHistoryEntity>(
            Api.PurchaseCheckHistory,
            this
        )
        // The listener is given the refresh layout, this same loadData and the adapter, which ties
        // request, refresh state and list together.
        loadData._setOnLoadingListener(
            SimpleListRequestListener<PurchaseCheckHistoryEntity>(
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                loadData,
                adapter
            )
        )
        loadData._setRequestParams()
    }

    override fun onShowFragment(isFirst: Boolean) {
        // isFirst is ignored, so autoRefresh is called on every show. requireView throws
        // IllegalStateException if the view is not currently created.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun initView() {
        adapter =
            object : _BaseRecyclerAdapter<PurchaseCheckHistoryEntity.Item>(R.layout.item_list_purchase_history) {
                // Gives the adapter a separate layout for the empty list. Its tv_name text is set
                // in onBindEmptyViewHolder.
                override fun getEmptyLayoutResource(): Int {
                    return R.layout.layout_empty
                }

                override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                    holder.getView<TextView>(R.id.tv_name).setText("暂无校正记录")

                }

                override fun bindViewHolder(
                    holder: _ViewHolder,
                    position: Int,
                    entity: PurchaseCheckHistoryEntity.Item
                ) {

                    holder.getView<TextView>(R.id.tv_name).setText(entity.skuName)
                    // Every branch sets tv_reject's visibility, because a recycled holder
                    // otherwise keeps the value from its previous row. For example, status "3"
                    // with errorMsg "" hides tv_reject. Any code other than "1", "2" or "3" falls
                    // to the else label.
                    when (entity.status) {
                        "1" -> {
                            holder.getView<TextView>(R.id.tv_status).setText("待审核")
                            holder.getView<TextView>(R.id.tv_reject).visibility = View.GONE
                        }

                        "2" -> {
                            holder.getView<TextView>(R.id.tv_status).setText("审核通过")
                            holder.getView<TextView>(R.id.tv_reject).visibility = View.GONE
                        }

                        "3" -> {
                            holder.getView<TextView>(R.id.tv_status).setText("审核未通过")
                            if (entity.errorMsg.isNullOrEmpty()) {
                                holder.getView<TextView>(R.id.tv_reject).visibility = View.GONE
                            } else {
                                holder.getView<TextView>(R.id.tv_reject).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tv_reject).setText(entity.errorMsg ?: "无")
                            }
                        }

                        else -> {
                            holder.getView<TextView>(R.id.tv_status).setText("未知状态")
                            holder.getView<TextView>(R.id.tv_reject).visibility = View.GONE
                        }
                    }
                    holder.getView<TextView>(R.id.tv_time).setText(entity.createTime)
                    // tv_uid is filled with verifyInventory as it stands.
                    holder.getView<TextView>(R.id.tv_uid).setText(entity.verifyInventory)
                }
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

}
