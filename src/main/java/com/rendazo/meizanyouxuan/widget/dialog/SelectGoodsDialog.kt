/*
 * Shows a bottom-anchored dialog for picking one item from the purchase goods list loaded through
 * Api.PurchaseGoods. The constructor lays out the views, builds the adapter and registers the load
 * listener. showDialog then either shows the dialog at once from cache or starts a load whose
 * completion fills the adapter and shows it. Row taps store the pick in selectGoods, which both
 * the row highlighting and the confirm button read, and confirm reports it through
 * _callBackListener with code 1.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.PurchaseGoodsEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.toast

/**
 * 选择商品
 */
class SelectGoodsDialog(
    private val curActivity: Activity,
    val hasResetBtn: Boolean = true
) : BaseDialog(curActivity),
    View.OnClickListener {

    private lateinit var adapter: _BaseRecyclerAdapter<PurchaseGoodsEntity>
    private var selectGoods: PurchaseGoodsEntity? = null

    /**
     * setContentView must run before initView looks up views, and initView assigns the lateinit
     * adapter that the load listener later fills.
     */
    init {
        setContentView(R.layout.dialog_select_goods)
        initView()
        initRequest()
    }

    private lateinit var loadData: LoadData<List<PurchaseGoodsEntity>>

    private fun initRequest() {
        loadData = LoadData(Api.PurchaseGoods, curActivity)
        loadData._setOnLoadingListener(object : SimpleProgressRequestListener<List<PurchaseGoodsEntity>>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<PurchaseGoodsEntity>>) {
                // When nothing is cached, the dialog first appears here, after the list has been
                // replaced with the loaded data.
                adapter._setItemToUpdate(result.data)
                show()
            }
        })
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        _setBackgroundColor(Color.TRANSPARENT)
        setGravity(Gravity.BOTTOM, 0.8f)
        // With hasResetBtn the pick can be cleared and confirming with none passes null; without
        // it a pick is required before confirm succeeds.
        if (hasResetBtn){
            findViewById<TextView>(R.id.tv_reset).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_reset).visibility=View.GONE
        }
        adapter = object : _BaseRecyclerAdapter<PurchaseGoodsEntity>(R.layout.item_list_select_item) {
            override fun bindViewHolder(
                holder: _ViewHolder,
                position: Int,
                item: PurchaseGoodsEntity
            ) {
                holder.getView<TextView>(R.id.tv_name).text = item.skuName
                // Highlight is decided by skuId rather than object identity, so a pick stays
                // highlighted after a reload brings new instances of the same SKU.
                holder.getView<View>(R.id.layout_name).isSelected =
                    selectGoods?.skuId == item.skuId

                holder.getView<View>(R.id.layout_name).setOnClickListener {
                    selectGoods = item
                    // Rebinds every row so the old highlight clears and the new one appears.
                    notifyDataSetChanged()
                }
            }

            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> dismiss()

            R.id.tv_confirm -> {
                // With no pick: if the reset button exists, null is reported as a valid choice and
                // the dialog closes; otherwise a toast asks for a choice and the dialog stays
                // open.
                if (selectGoods==null){
                    if (hasResetBtn){
                        _callBackListener?.callBack(1, null)
                        dismiss()
                    }else{
                        toast(curActivity,"请选择商品")
                    }
                    return
                }
                _callBackListener?.callBack(1, selectGoods)
                dismiss()
            }

            R.id.tv_reset -> {
                selectGoods = null
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun showDialog() {
        // A cached list is shown directly; otherwise the dialog opens only from the load listener
        // in initRequest.
        if (loadData._hasCache())
            this.show()
        else
            loadData._refreshData()
    }
}
