package com.rendazo.meizanyouxuan.ui.order

import com.rendazo.meizanyouxuan.base.BaseActivity

class AppAfterOrderListActivity : BaseActivity()
