package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.AreaAllEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * Picks province, city and district from the area tree (Api.AreaAll, fetched once). A pick at one
 * level lists the next; the tabs above the list go back to an earlier level. Once a district is
 * picked, or an area without children, the listener gets the codes and names of the three levels
 * (null for a level that was not reached) and the dialog closes.
 */
class AddressSelectDialog(private val curActivity: Activity) : BaseDialog(curActivity) {

    interface CallbackListener {
        fun callback(
            provinceId: String?, provinceName: String?,
            cityId: String?, cityName: String?,
            areaId: String?, areaName: String?
        )
    }

    private var listener: CallbackListener? = null
    private var provinces: List<AreaAllEntity> = emptyList()

    /** The pick at each level; only the first `level` entries are set. */
    private val picked = arrayOfNulls<AreaAllEntity>(3)
    private var level = 0
    private var items: List<AreaAllEntity> = emptyList()
    private val tabs: List<TextView>
    private val loadData = LoadData<List<AreaAllEntity>>(Api.AreaAll, curActivity)

    init {
        setContentView(R.layout.dialog_address_select)
        _setBackgroundColor(Color.TRANSPARENT)
        _setGravity(Gravity.BOTTOM)
        tabs = listOf(
            findViewById<TextView>(R.id.tv_province),
            findViewById<TextView>(R.id.tv_city),
            findViewById<TextView>(R.id.tv_district)
        )
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { showLevel(index) }
        }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<ListView>(R.id.lv_area).setOnItemClickListener { _, _, position, _ ->
            pick(items[position])
        }
        loadData._setOnLoadingListener(object : SimpleRequestListener<List<AreaAllEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<AreaAllEntity>>) {
                provinces = result.data ?: emptyList()
                showLevel(0)
            }

            override fun onLoadError(
                api: Api,
                request: HttpRequest,
                data: IHttpResult<List<AreaAllEntity>>?,
                isAPIError: Boolean,
                error_message: String
            ) {
                showToast(error_message)
            }
        })
    }

    fun setListener(listener: CallbackListener) {
        this.listener = listener
    }

    /**
     * Opens the dialog at the province level, fetching the area tree the first time.
     */
    fun showSelect() {
        picked.fill(null)
        show()
        if (loadData._hasCache()) {
            showLevel(0)
        } else {
            loadData._refreshData()
        }
    }

    private fun pick(item: AreaAllEntity) {
        picked[level] = item
        for (i in level + 1 until picked.size) picked[i] = null
        if (level < picked.size - 1 && !item.children.isNullOrEmpty()) {
            showLevel(level + 1)
        } else {
            val (province, city, district) = picked
            listener?.callback(
                province?.code, province?.name,
                city?.code, city?.name,
                district?.code, district?.name
            )
            dismiss()
        }
    }

    /**
     * Lists the areas of level (0 province, 1 city, 2 district) under the picks above it. A level
     * whose parent has not been picked is not shown.
     */
    private fun showLevel(level: Int) {
        if (level > 0 && picked[level - 1] == null) return
        this.level = level
        items = if (level == 0) provinces else picked[level - 1]?.children ?: emptyList()
        tabs.forEachIndexed { index, tab ->
            tab.visibility = if (index <= level) View.VISIBLE else View.GONE
            tab.text = if (index < level) picked[index]?.name else "请选择"
            tab.setTextColor(if (index == level) Color.parseColor("#5A3B9E") else Color.parseColor("#333333"))
        }
        findViewById<ListView>(R.id.lv_area).adapter =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.name ?: "" })
    }
}
