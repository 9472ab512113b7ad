/*
 * Lists the user's quick-payment bank accounts and lets them add, view or unbind one. initView
 * builds the RecyclerView adapter, and initRequest then sets up two loaders: loadData fetches the
 * account list into that adapter, and delData sends an unbind request for a single account.
 * initRequest has to run after initView because the list callback writes to adapter. When the
 * detail screen (code 22) or the add screen (code 33) returns RESULT_OK, the list is fetched again
 * from the server.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.Intents
import kotlinx.android.synthetic.main.activity_quick_account.*

class QuickPaymentAccountActivity : BaseActivity(), View.OnClickListener {

    // Account-list loader, used both for the first fetch and for reloads in onActivityResult.
    private lateinit var loadData: LoadData<List<QuickBankListEntity>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_quick_account)
        initView()
        initRequest()
    }

    internal lateinit var adapter: _BaseRecyclerAdapter<QuickBankListEntity>
    // Unbind loader; its completion listener is empty, so the row is removed by the callback
    // handed in at the delete button instead.
    internal lateinit var delData: LoadData<Void?>
    private fun initRequest() {
        delData = LoadData(Api.QuickUnBind, this)
        delData._setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {

            }
        })
        loadData = LoadData(Api.QuickBankList, this)
        loadData._setOnLoadingListener(object : LoadingHelper<List<QuickBankListEntity>>(recyclerView, loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<QuickBankListEntity>>) {
                // The fetched list replaces the adapter's contents as a whole.
                adapter._setItemToUpdate(result.data)
            }
        })
        loadData._refreshData()
    }

    private fun initView() {
        layout_submit.setOnClickListener(this)
        adapter = object : _BaseRecyclerAdapter<QuickBankListEntity>(R.layout.item_list_quick_account) {

            // Fills the empty-state layout from getEmptyLayoutResource with a prompt text and a
            // bank icon.
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_name).text = "暂无添加快捷支付账户"
                holder.getView<TextView>(R.id.tv_des).text = "点击下方按钮，快去添加账户吧"
                holder.getView<ImageView>(R.id.iv_head).setImageResource(R.drawable.ic_empty_bank)
            }

            override fun bindViewHolder(holder: _ViewHolder, position: Int, account: QuickBankListEntity) {
                // Row backgrounds rotate every three rows; for example, position 4 gives 4 % 3 =
                // 1, the second background.
                when (position % 3) {
                    0 -> {
                        holder.getView(R.id.layout_bg).setBackgroundResource(R.drawable.ic_quick_account_bg)
                    }
                    1 -> {
                        holder.getView(R.id.layout_bg).setBackgroundResource(R.drawable.ic_quick_account_bg2)
                    }
                    2 -> {
                        holder.getView(R.id.layout_bg).setBackgroundResource(R.drawable.ic_quick_account_bg3)
                    }
                }
                holder.getView<TextView>(R.id.tv_backName).text = account.bankName
                // The holder name keeps only its first character plus "*", and a one-character
                // name is shown unchanged. A code of four or fewer characters becomes "*****",
                // while a longer one shows the last four digits, e.g. "6222001234" gives "****
                // **** **** 1234". A null part becomes empty, and the two parts are joined by two
                // spaces.
                holder.getView<TextView>(R.id.tv_name).text =
                    (account.bankAccountName?.let { if (it.length <= 1) it else it.take(1) + "*" } ?: "") + "  " +
                            (account.bankAccountCode?.let { if (it.length <= 4) "*****" else "**** **** **** " + it.subSequence(it.length - 4, it.length) } ?: "")
                // Only the exact string "1" marks the default account.
                if (account.isDefault == "1")
                    holder.getView(R.id.iv_default).visibility = View.VISIBLE
                else
                    holder.getView(R.id.iv_default).visibility = View.GONE
                // Opens the account detail with its id under request code 22, so a RESULT_OK reply
                // reloads the list.
                holder.rootView.setOnClickListener { v ->
                    Intents.internalStartActivityForResult(this@QuickPaymentAccountActivity, QuickPaymentAccountInfoActivity::class.java, 22, "EXTRA-ID" to account.id)
                }
                holder.getView(R.id.tv_del).setOnClickListener {
                    // The lambda handed to the dialog sends the unbind request with the account
                    // id. The callback given with that request removes only this row from the
                    // adapter, with no reload of the whole list.
                    DialogUtils.showRemoveAccount(this@QuickPaymentAccountActivity, "确认解绑账户${account.bankName}\n[**************${account.bankAccountCode.takeLast(4)}]吗?") {
                        delData._refreshDataWithExtra({
                            adapter._removeItemToUpdate(account)
                        }, "id" to account.id)
                    }
                }
            }

            override fun getEmptyLayoutResource() = R.layout.layout_empty_white
        }
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_submit -> {
                // Request code 33 lets onActivityResult reload the list after an account is added.
                Intents.internalStartActivityForResult(this, QuickPaymentAccountAppendActivity::class.java, 33)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, and any result other than RESULT_OK, is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                22, 33 -> {
                    loadData._refreshData()
                }
            }
        }
    }

}
