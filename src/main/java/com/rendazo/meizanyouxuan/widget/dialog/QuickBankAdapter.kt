package com.rendazo.meizanyouxuan.widget.dialog

import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/**
 * The quick-pay cards, in the payment list's row layout: bank, card kind and the last four
 * digits. Tapping a card makes it the dialog's selectItem.
 */
class QuickBankAdapter(private val dialog: QuickPaymentDialog) : _BaseRecyclerAdapter<QuickBankListEntity>(R.layout.item_list_payment) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: QuickBankListEntity) {
        val kind = when (item.bankType) {
            "1" -> "储蓄卡"
            "2" -> "信用卡"
            else -> ""
        }
        val name = holder.getView<TextView>(R.id.item_tv_name)
        name.text = "${item.bankName.orEmpty()}$kind(${item.bankAccountCode.takeLast(4)})"
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_zj, 0, R.drawable.select_check, 0)
        name.isSelected = item == dialog.selectItem
        holder.getView<TextView>(R.id.item_tv_value).visibility = View.GONE
        name.setOnClickListener {
            dialog.selectItem = item
            notifyDataSetChanged()
        }
    }
}
