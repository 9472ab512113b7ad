package com.rendazo.meizanyouxuan.tools

import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

/** Rows of a date picker wheel: each value followed by its unit, e.g. "2024年". */
open class YearAdapter(list: List<String>, private val unit: String = "年") :
    _BaseRecyclerAdapter<String>(R.layout.item_list_picker, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, s: String) {
        holder.getView<TextView>(R.id.tv_name).text = s + unit
    }
}

class MonthAdapter(list: List<String>) : YearAdapter(list, "月")

class DayAdapter(list: MutableList<String>) : YearAdapter(list, "日")
