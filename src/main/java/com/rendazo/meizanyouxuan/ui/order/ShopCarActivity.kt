package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.ui.main.ShopCarFragment

/** The cart on a screen of its own (from the goods detail's cart icon): the cart tab's fragment. */
class ShopCarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ShopCarFragment()).commit()
        }
    }
}
