package com.rendazo.meizanyouxuan.ui.goods

import com.rendazo.meizanyouxuan.base.BaseActivity

class GoodsSearchActivity : BaseActivity()
