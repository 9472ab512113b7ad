package com.rendazo.meizanyouxuan.widget.dialog

import com.rendazo.meizanyouxuan.tools.InputTextWatcher

/** Enables the SMS dialog's submit only while a code is entered. */
typealias SmsTextWatcher = InputTextWatcher
