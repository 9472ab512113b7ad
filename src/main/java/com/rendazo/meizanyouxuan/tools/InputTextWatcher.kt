package com.rendazo.meizanyouxuan.tools

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/** Enables confirm only while the watched text is not empty. */
class InputTextWatcher(private val confirm: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        confirm.isEnabled = !s.isNullOrEmpty()
    }
}
