/*
 * Fetches the store's information once when the screen opens and shows its logo, name, level,
 * store type and full address. The fetched store is also saved in UserInfoManager.store. If the
 * response has no data, nothing is updated and the views keep their layout defaults.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/** 商家基本信息: the logged-in store's basic information from Api.StoreInfo. */
class StoreManagerActivity : BaseActivity() {
    private lateinit var loadData: LoadData<StoreInfoEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_manager)
        loadData = LoadData(Api.StoreInfo, this)
        loadData._setOnLoadingListener(object : LoadingHelper<StoreInfoEntity>(findViewById(R.id.layout_context), loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<StoreInfoEntity>) {
                val store = result.data ?: return
                // Saving the store here replaces what UserInfoManager held before, as soon as a
                // fresh copy arrives.
                UserInfoManager.store = store
                // A null shopLogo passes null to load. ic_home_store_header is shown while the
                // logo loads and when it fails. The request is tied to this activity's lifecycle.
                Glide.with(this@StoreManagerActivity).load(store.shopLogo?.let { refererUrl(it) })
                    .placeholder(R.drawable.ic_home_store_header).error(R.drawable.ic_home_store_header)
                    .into(findViewById<ImageView>(R.id.iv_logo))
                findViewById<TextView>(R.id.tv_name).text = store.shopName
                findViewById<TextView>(R.id.tv_level).text = store.levelName
                // Only shopType "1" is shown as head store (总店); any other value, including null,
                // is shown as branch store (分店).
                findViewById<TextView>(R.id.tv_type).text = if (store.shopType == "1") "总店" else "分店"
                // The three area names and the street address are joined with no separator, and
                // null parts are left out. For example, "A", "B", null and "D" give "ABD".
                findViewById<TextView>(R.id.tv_address).text =
                    listOf(store.areaName1, store.areaName2, store.areaName3, store.address).joinToString("") { it ?: "" }
            }
        })
        loadData._refreshData()
    }
}
