/*
 * Renders each payment method as a selectable row and keeps the activity's payType in step with
 * taps. Methods "1" and "8" show extra detail text from their first details entry, and "8" also
 * stores that entry in activity.quickPay while binding; the other methods hide the detail line.
 * The selected state and icon are recomputed on every bind, which is why a tap only updates
 * payType and rebinds the whole list.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.PayPreviewEntity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import kotlin.text.takeLast

class OrderPayPaymentAdapter(private val activity: OrderPayActivity) : _BaseRecyclerAdapter<PayPreviewEntity.Payment>(R.layout.item_list_payment) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: PayPreviewEntity.Payment) {
        holder.getView<TextView>(R.id.item_tv_name).text = item.paymentName

        // Method "1" shows the first account's holder name, account number and bank on three
        // lines.
        if ("1" == item.id) {
            holder.getView<TextView>(R.id.item_tv_value).visibility = View.VISIBLE
            val details = item.details
            if (null != details && details.isNotEmpty()) {
                val info = details[0]
                holder.getView<TextView>(R.id.item_tv_value).text = "银行账户名称：" + info.accountName + "\n银行账号：" + info.accountNumber + "\n银行：" + info.bankName
            }
        } else if ("8" == item.id) {
            holder.getView<TextView>(R.id.item_tv_value).visibility = View.GONE
            val details = item.details
            if (!details.isNullOrEmpty()) {
                details.firstOrNull()?.let {
                    // quickPay is set as a side effect of binding this row, so it holds the first
                    // detail only once the row has been bound.
                    activity.quickPay = it

                    // bankType "1" and "2" label the card as savings or credit; takeLast(4) keeps
                    // the final four digits, e.g. "6222021234" gives "1234", and a shorter code is
                    // shown whole.
                    if ("1" == it.bankType) {
                        holder.getView<TextView>(R.id.item_tv_value).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.item_tv_value).text = "${it.bankName}储蓄卡(${it.bankAccountCode.takeLast(4)})"
                    } else if ("2" == it.bankType) {
                        holder.getView<TextView>(R.id.item_tv_value).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.item_tv_value).text = "${it.bankName}信用卡(${it.bankAccountCode.takeLast(4)})"
                    } else {
                        holder.getView<TextView>(R.id.item_tv_value).text = "${it.bankName}(${it.bankAccountCode.takeLast(4)})"
                    }
                }
            }
        } else {
            holder.getView<TextView>(R.id.item_tv_value).visibility = View.GONE
        }

        holder.getView<TextView>(R.id.item_tv_name).isSelected = activity.payType == item.id
        // Each listed id gets its own start icon plus the same check drawable at the end; ids not
        // listed keep whatever drawables the view already has.
        when (item.id) {
            "1" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_xx, 0,
                    R.drawable.select_check, 0)
            "2" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_df, 0,
                    R.drawable.select_check, 0)
            "3" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_zj, 0,
                    R.drawable.select_check, 0)
            "4" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_zj, 0,
                    R.drawable.select_check, 0)
            "7" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_zfb, 0,
                    R.drawable.select_check, 0)
            "8" -> holder.getView<TextView>(R.id.item_tv_name).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_order_pay_zj, 0,
                    R.drawable.select_check, 0)
        }

        holder.getView<TextView>(R.id.item_tv_name).setOnClickListener {
            // Redrawing every row after the change clears the old selection and marks this one
            // through the isSelected check above.
            activity.payType = item.id
            notifyDataSetChanged()
        }
    }
}
