package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import java.util.Calendar
import java.util.Locale

/**
 * Picks a date range. The start and end tabs choose which of the two dates the wheel sets; both
 * start at today. Confirm hands arrayOf(start, end), as "yyyy-MM-dd", to the callback listener,
 * unless the start lies after the end.
 */
class DateSelectDialog(curActivity: Activity) : BaseDialog(curActivity) {

    /** The start date [0] and the end date [1] as year, month (0-based), day. */
    private val dates = Array(2) {
        Calendar.getInstance().let { intArrayOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }
    }
    private var editing = 0
    private val tabs: List<TextView>
    private val picker: DatePicker

    init {
        setContentView(R.layout.dialog_date_select)
        _setBackgroundColor(Color.TRANSPARENT)
        _setGravity(Gravity.BOTTOM)
        tabs = listOf(findViewById<TextView>(R.id.tv_startDate), findViewById<TextView>(R.id.tv_endDate))
        picker = findViewById(R.id.datePicker)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { edit(index) } }
        val today = dates[0]
        picker.init(today[0], today[1], today[2]) { _, year, month, day ->
            dates[editing] = intArrayOf(year, month, day)
            tabs[editing].text = format(dates[editing])
        }
        tabs.forEachIndexed { index, tab -> tab.text = format(dates[index]) }
        edit(0)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val start = format(dates[0])
            val end = format(dates[1])
            if (start > end) {
                showToast("开始日期不能晚于结束日期")
            } else {
                dismiss()
                _callBackListener?.callBack(0, arrayOf(start, end))
            }
        }
    }

    private fun edit(index: Int) {
        editing = index
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setTextColor(if (i == index) Color.parseColor("#5A3B9E") else Color.parseColor("#333333"))
        }
        picker.updateDate(dates[index][0], dates[index][1], dates[index][2])
    }

    private fun format(date: IntArray): String =
        String.format(Locale.CHINESE, "%04d-%02d-%02d", date[0], date[1] + 1, date[2])
}
