package com.rendazo.meizanyouxuan.ui.store

import com.rendazo.meizanyouxuan.base.BaseActivity

class PurchaseDetailActivity : BaseActivity()
