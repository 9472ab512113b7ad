/*
 * Loads the cart from Api.ShopCarList into one adapter list, with usable goods first and invalid
 * goods after. The selection and counts live on that list's items, so checking, counting and
 * select-all change the items in place, redraw the adapter and recompute the footer through
 * showTotal. Count changes go to Api.ShopCarUpdate, and deletions go to Api.ShopCarDel and then
 * reload the list. Checkout sends the checked goods to OrderConfirmActivity under request code 55,
 * and a RESULT_OK reply reloads the cart.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.ShopCarListEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.order.OrderConfirmActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Doubles
import com.zhusx.kotlin.Intents
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store's cart (MainActivity's third tab, and ShopCarActivity): the usable goods, which can be
 * chosen, counted within their step and limits, deleted and checked out, then the invalid ones.
 */
class ShopCarFragment : BaseFragment() {

    /**
     * Cart list request; its result replaces the whole adapter list and keeps earlier selections
     * by id.
     */
    private lateinit var listData: LoadData<ShopCarListEntity>
    /**
     * Count update request; the new count is applied by the callback passed with each call in
     * changeCount, not by this request's listener.
     */
    private lateinit var updateData: LoadData<Void?>
    /**
     * Deletion request; once it completes it triggers a fresh list load, so removed rows disappear
     * only after the server reply.
     */
    private lateinit var delData: LoadData<Void?>
    /**
     * Holds every cart row, usable and invalid alike; usable() and showTotal read their state from
     * here.
     */
    private lateinit var adapter: _BaseRecyclerAdapter<ShopCarListEntity.Item>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shop_car, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows use item_list_shop_car, and an empty list shows the white empty layout with its own
        // text and icon.
        adapter = object : _BaseRecyclerAdapter<ShopCarListEntity.Item>(R.layout.item_list_shop_car) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: ShopCarListEntity.Item) = bindItem(holder, item)
            override fun getEmptyLayoutResource() = R.layout.layout_empty_white
            override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                holder.getView<TextView>(R.id.tv_name).text = "购物车是空的"
                holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_goods)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<View>(R.id.tv_all).setOnClickListener(this)
        findViewById<View>(R.id.tv_delete).setOnClickListener(this)
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
        listData = LoadData(Api.ShopCarList, this)
        listData._setOnLoadingListener(object : SimpleRequestListener<ShopCarListEntity>() {
            // Checked ids are read from the old adapter list before it is replaced, so a goods
            // item stays checked only if its id is still usable after the reload.
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<ShopCarListEntity>) {
                // a reload keeps what was chosen
                val checked = usable().filter { it.isCheck }.map { it.id }
                result.data.usableList.forEach { it.isCheck = it.id in checked }
                // Usable goods come before invalid ones, so invalid rows always sit at the bottom.
                adapter._setItemToUpdate(result.data.usableList + result.data.invalidList)
                showTotal()
            }
        })
        updateData = LoadData(Api.ShopCarUpdate, this)
        // Shows progress while the count is saved; the row and total change only through the
        // callback given in changeCount.
        updateData._setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {}
        })
        delData = LoadData(Api.ShopCarDel, this)
        delData._setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {
                // Deleted ids are not removed locally; the reload rebuilds the list and keeps the
                // surviving selections.
                listData._refreshData()
            }
        })
    }

    override fun onShowFragment(isFirst: Boolean) {
        // Reloads on every show, not just the first one; a logged-out user gets no request and
        // keeps whatever list is already shown.
        if (UserInfoManager.isLogin()) listData._refreshData()
    }

    /**
     * An item is usable exactly when its errorMsg is empty; only these can be checked, counted or
     * counted into the total.
     */
    private fun usable() = adapter.listData.filter { it.errorMsg.isEmpty() }

    private fun bindItem(holder: _ViewHolder, item: ShopCarListEntity.Item) {
        // Invalid items show their errorMsg in place of the attributes, have a disabled checkbox
        // and hide the count controls.
        val valid = item.errorMsg.isEmpty()
        Glide.with(holder.getView<ImageView>(R.id.iv_image)).load(item.frontCoverImage.refererUrl())
            .into(holder.getView<ImageView>(R.id.iv_image))
        holder.getView<TextView>(R.id.tv_name).text = item.goodsName
        holder.getView<TextView>(R.id.tv_attr).text = if (valid) item.attrNames else item.errorMsg
        holder.getView<TextView>(R.id.tv_price).text = "¥" + item.price
        holder.getView<TextView>(R.id.tv_count).text = item.buyCount.toString()
        val check = holder.getView<TextView>(R.id.tv_check)
        check.isSelected = item.isCheck
        check.isEnabled = valid
        // Selection lives on the item, so the whole adapter is redrawn and the total and
        // select-all state are recomputed.
        check.setOnClickListener {
            item.isCheck = !item.isCheck
            adapter.notifyDataSetChanged()
            showTotal()
        }
        holder.getView<View>(R.id.layout_count).visibility = if (valid) View.VISIBLE else View.GONE
        // Minus and plus propose a count one step away; changeCount decides whether it is sent.
        holder.getView<View>(R.id.tv_minus).setOnClickListener { changeCount(item, item.buyCount - item.buyCountStep) }
        holder.getView<View>(R.id.tv_plus).setOnClickListener { changeCount(item, item.buyCount + item.buyCountStep) }
    }

    /** Counts move by the goods' step, from its lower count up to its limit (0: none) and stock. */
    private fun changeCount(item: ShopCarListEntity.Item, count: Int) {
        // The checks run in order and only the first failure is shown. For example, with lower 2,
        // step 2 and count 2, minus proposes 0 and shows the minimum-purchase toast.
        when {
            count < item.buyCountLower -> showToast("起购数为" + item.buyCountLower)
            // True only when a limit is set (1 or more) and the count exceeds it. With limit 5, a
            // count of 6 is refused (5 is in 1..5), and a count of 5 passes. A limit of 0 never
            // matches.
            item.buyCountLimit in 1 until count -> showToast("限购数量为" + item.buyCountLimit)
            // Stock that does not parse as an integer counts as 0, so any positive count is
            // refused with the shortage toast.
            count > (item.inventoryNum.toIntOrNull() ?: 0) -> showToast("库存不足")
            else -> updateData._refreshDataWithExtra({
                // The item's count and the total change only in this callback; the proposed count
                // is sent as buyCount with the item's cart id.
                item.buyCount = count
                adapter.notifyDataSetChanged()
                showTotal()
            }, "id" to item.id, "buyCount" to count)
        }
    }

    private fun showTotal() {
        // Only usable, checked items count. For example, price "12.5" × 2 plus "3" × 1 gives 28.0,
        // which _Doubles.format then renders with 2.
        val checked = usable().filter { it.isCheck }
        // Select-all shows as selected only when at least one item is checked and every usable
        // item is; an empty cart leaves it unselected.
        findViewById<TextView>(R.id.tv_all).isSelected = checked.isNotEmpty() && checked.size == usable().size
        val total = checked.sumOf { _Doubles.toDouble(it.price) * it.buyCount }
        findViewById<TextView>(R.id.tv_total).text = "合计：¥" + _Doubles.format(total, 2, true)
    }

    override fun onClick(v: View) {
        val checked = usable().filter { it.isCheck }
        when (v.id) {
            R.id.tv_all -> {
                // The new state is the opposite of what showTotal last drew, so select-all toggles
                // between all-checked and none-checked.
                val all = !v.isSelected
                usable().forEach { it.isCheck = all }
                adapter.notifyDataSetChanged()
                showTotal()
            }
            R.id.tv_delete -> {
                // Returns the Unit of showToast, which ends onClick when nothing is checked.
                if (checked.isEmpty()) return showToast("请选择商品")
                DialogUtils.showAlertDialog2(requireActivity(), "确认删除选中的${checked.size}件商品吗?") {
                    // Runs only after the dialog is confirmed, and sends the checked cart ids as a
                    // JSON array.
                    delData._refreshData("ids" to JSONArray(checked.map { it.id }))
                }
            }
            R.id.tv_submit -> {
                if (checked.isEmpty()) return showToast("请选择商品")
                // the same goods list that buy now sends from the goods detail
                val itemList = JSONArray()
                // Each entry carries d2bGoodsId rather than the cart row id, together with that
                // row's count.
                checked.forEach { itemList.put(JSONObject().put("buyCount", it.buyCount).put("goodsId", it.d2bGoodsId)) }
                Intents.internalStartActivityForResult(this, OrderConfirmActivity::class.java, 55, "SFSAFAFS" to itemList.toString())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 55 matches the checkout launch; only a RESULT_OK reply reloads the cart.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) listData._refreshData()
    }
}
