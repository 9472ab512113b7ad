package com.rendazo.meizanyouxuan.ui.main

import com.rendazo.meizanyouxuan.base.BaseFragment

class ShopCarFragment : BaseFragment()
