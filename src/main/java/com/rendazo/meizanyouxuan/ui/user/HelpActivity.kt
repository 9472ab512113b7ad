package com.rendazo.meizanyouxuan.ui.user

import com.rendazo.meizanyouxuan.base.BaseActivity

class HelpActivity : BaseActivity()
