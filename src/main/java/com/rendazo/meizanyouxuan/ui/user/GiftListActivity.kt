/*
 * Shows the user's gift cards in a refreshable list. onCreate builds the adapter first and then
 * starts the gift card request, whose list listener fills that adapter and drives
 * smartRefreshLayout. Each row shows the amount, a card number and a password that can be copied
 * by tapping, and a memo. The memo folds to one line, with a toggle, when it is longer than that.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.GiftCardEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMB
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._Systems
import com.zhusx.core.utils._TextViews
import com.zhusx.kotlin.dp
import kotlinx.android.synthetic.main.activity_gift.*
import java.text.DecimalFormat

class GiftListActivity : BaseActivity() {

    /**
     * Used only within initRequest.
     */
    private lateinit var loadData: LoadData<GiftCardEntity>
    /**
     * Built in initView and handed to the list listener in initRequest.
     */
    private lateinit var adapter: _BaseRecyclerAdapter<GiftCardEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)
        // initView must run first: initRequest passes adapter to the listener, and adapter is
        // lateinit.
        initView()
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(Api.GiftCard, this)
        loadData._setOnLoadingListener(SimpleListRequestListener(smartRefreshLayout, loadData, adapter))
        loadData._refreshData()
    }

    private fun initView() {
        adapter = object : _BaseRecyclerAdapter<GiftCardEntity.Item>(R.layout.item_list_gift){
            // The empty layout is reused here with a gift-card icon and its own title.
            override fun getEmptyLayoutResource(): Int {
                return R.layout.layout_empty_white
            }

            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_gift)
                holder.getView<TextView>(R.id.tv_title).text = "暂无礼品卡"
            }

            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: GiftCardEntity.Item) {
                // A blank amount becomes an empty string. Otherwise it is parsed and printed with
                // at most two decimals, so "12.50" gives "12.5" and "100.00" gives "100", before
                // formatRMB is applied.
                holder.getView<TextView>(R.id.tv_money).text =
                    formatRMB(if (item.money.isNullOrBlank()) "" else DecimalFormat("0.##").format(_Doubles.toDouble(item.money)), 18)
                holder.getView<TextView>(R.id.tv_number).also {
                    it.text = "卡号：${item.giftCardAccount}"
                    it.setOnClickListener {
                        // The raw account value goes to the clipboard, without the label shown in
                        // the text.
                        _Systems.copy(this@GiftListActivity, item.giftCardAccount)
                        showToast("卡号已复制到剪贴板")
                    }
                }
                holder.getView<TextView>(R.id.tv_pwd).also {
                    it.text = "卡密：${item.giftCardPassword}"
                    it.setOnClickListener {
                        _Systems.copy(this@GiftListActivity, item.giftCardPassword)
                        showToast("卡密已复制到剪贴板")
                    }
                }
                holder.getView<TextView>(R.id.tv_name).also {
                    // Rows are recycled and may still be folded to one line, so the line limit is
                    // reset before the memo is measured.
                    it.maxLines = 100
                    it.text = item.memo
                    holder.getView<View>(R.id.iv_more).also { more ->
                        more.isSelected = false
                        // The memo's line count is measured at a width of dp(290). More than one
                        // line shows the arrow and folds the text to one line, while a single line
                        // hides the arrow.
                        if (_TextViews.getTextViewLine(it, dp(290)) > 1){
                            more.visibility = View.VISIBLE
                            it.maxLines = 1
                            more.isSelected = false
                        } else {
                            more.visibility = View.GONE
                        }
                    }.setOnClickListener { v  ->
                        v.isSelected = !v.isSelected
                        // The selected state works as the expanded flag: selected opens to 100
                        // lines, and unselected folds back to 1.
                        if(v.isSelected){
                            it.maxLines = 100
                        } else {
                            it.maxLines = 1
                        }
                    }
                }
            }
        }
        // Attached after the adapter is built, before the request can deliver any rows.
        recyclerView.adapter = adapter
    }
}
