/*
 * Lists the store's delivery addresses through Api.AddressList and reloads that list after every
 * change. Changes come from setting a default (Api.AddressDefault), deleting (Api.AddressDel) or
 * returning RESULT_OK from AddressAppendActivity under request code 33. The same screen works as a
 * picker when the launch extra "ASDA" is 1. In picker mode the row whose id equals "EXTRA-ID" is
 * highlighted, and a tapped row is returned to the caller.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.AddressListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.Intents

/**
 * The store's delivery addresses: set the default, delete, add and edit (AddressAppendActivity).
 * Opened with "ASDA" 1 it picks one: a tapped row goes back as "SFSAFAFS".
 */
class AddressActivity : BaseActivity() {

    /**
     * Paged address list request; SimpleListRequestListener feeds its pages into the adapter and
     * the refresh layout.
     */
    private lateinit var addressData: LoadData<AddressListEntity>
    /**
     * Set-default request; the list reload is passed as the callback on each call, so its listener
     * does nothing on completion.
     */
    private lateinit var editData: LoadData<Void?>
    private lateinit var adapter: _BaseRecyclerAdapter<AddressListEntity.Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_address)
        // Any value other than 1, including a missing extra, leaves the screen in plain management
        // mode.
        val pick = intent.getIntExtra("ASDA", 0) == 1
        val current = intent.getStringExtra("EXTRA-ID")
        adapter = object : _BaseRecyclerAdapter<AddressListEntity.Item>(R.layout.item_list_address) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: AddressListEntity.Item) {
                holder.getView<TextView>(R.id.tv_name).text = item.contact + " " + item.phone
                holder.getView<TextView>(R.id.tv_address).text =
                    item.areaName1.orEmpty() + item.areaName2.orEmpty() + item.areaName3.orEmpty() + " " + item.address.orEmpty()
                // Highlights a row only in picker mode; a missing "EXTRA-ID" matches no row.
                holder.rootView.isSelected = pick && item.id == current
                val default = holder.getView<TextView>(R.id.tv_default)
                // isDefault is compared as the string "1"; any other value, including null, counts
                // as not default.
                default.isSelected = item.isDefault == "1"
                default.text = if (item.isDefault == "1") "默认地址" else "设为默认"
                default.setOnClickListener {
                    // Tapping the current default sends nothing; otherwise the list reloads
                    // through the callback so the marker moves to this row.
                    if (item.isDefault != "1") editData._refreshDataWithExtra({ addressData._refreshData() }, "id" to item.id)
                }
                holder.getView<View>(R.id.tv_edit).setOnClickListener {
                    Intents.internalStartActivityForResult(this@AddressActivity, AddressAppendActivity::class.java, 33, "EXTRA-ID" to item.id)
                }
                holder.getView<View>(R.id.tv_del).setOnClickListener {
                    DialogUtils.showAlertDialog2(this@AddressActivity, "确认删除该地址吗?") {
                        // Builds a fresh request for each confirmed deletion, sending this row's
                        // id and reloading the list once it completes.
                        LoadData<Void?>(Api.AddressDel, this@AddressActivity).apply {
                            _setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(this@AddressActivity) {
                                override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {
                                    addressData._refreshData()
                                }
                            })
                        }._refreshData("id" to item.id)
                    }
                }
                // Rows ignore taps outside picker mode. In picker mode the whole item goes back
                // under "SFSAFAFS" with RESULT_OK, and the screen closes.
                holder.rootView.setOnClickListener {
                    if (pick) {
                        setResult(RESULT_OK, Intent().putExtra("SFSAFAFS", item))
                        finish()
                    }
                }
            }

            override fun getEmptyLayoutResource() = R.layout.layout_empty_white
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_name).text = "暂无收货地址"
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
        editData = LoadData(Api.AddressDefault, this)
        editData._setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {}
        })
        addressData = LoadData(Api.AddressList, this)
        addressData._setOnLoadingListener(SimpleListRequestListener(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), addressData, adapter))
        addressData._refreshData()
    }

    override fun onClick(v: View) {
        // Adding and editing share request code 33; editing adds the row's id as "EXTRA-ID".
        if (v.id == R.id.tv_submit) Intents.internalStartActivityForResult(this, AddressAppendActivity::class.java, 33)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reply from the add or edit screen reloads the list.
        if (requestCode == 33 && resultCode == RESULT_OK) addressData._refreshData()
    }
}
