/*
 * Narrows a SelectItemAdapter to items whose toString() contains the trimmed search text,
 * case-sensitively, and filters again after every edit.
 */
package com.rendazo.meizanyouxuan.tools

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * A SelectItemAdapter whose rows are the items set through _setItemToUpdate whose text contains
 * what search holds.
 */
class SearchItemAdapter<T>(private val search: EditText, selected: Ref.ObjectRef<T?>) : SelectItemAdapter<T>(null, selected) {

    private var all: List<T> = emptyList()

    init {
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter()
        })
    }

    override fun _setItemToUpdate(items: List<T>?) {
        // A copy, so later changes to the caller's list leave the filter's source unchanged.
        all = items?.toList() ?: emptyList()
        filter()
    }

    private fun filter() {
        // A blank search gives an empty query, which every item contains; " ab " becomes "ab" and
        // matches "tab".
        super._setItemToUpdate(all.filter { it.toString().contains(search.text.toString().trim()) })
    }
}
