package com.rendazo.meizanyouxuan.ui.common

import com.rendazo.meizanyouxuan.base.BaseActivity

class WebInfoActivity : BaseActivity()
