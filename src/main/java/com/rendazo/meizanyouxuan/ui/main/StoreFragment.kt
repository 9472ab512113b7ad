/*
 * Shows a store screen with a grid of feature tiles and a label holding the store's level name.
 * Once the view exists, onViewCreated builds the grid, fills the label and then registers with
 * EventBus. From then on, changeInfo also runs for String events posted on the default bus. The
 * registration is removed in onDestroyView. Tapping the level row opens LevelInfoActivity through
 * onClick.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.ItemClass
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.goods.MaterialActivity
import com.rendazo.meizanyouxuan.ui.store.GiftVoucherWriteActivity
import com.rendazo.meizanyouxuan.ui.store.LevelInfoActivity
import com.rendazo.meizanyouxuan.ui.store.NutritionStudyActivity
import com.rendazo.meizanyouxuan.ui.store.ScanOutboundActivity
import com.rendazo.meizanyouxuan.ui.store.StoreHelpActivity
import com.rendazo.meizanyouxuan.ui.store.TopicListActivity
import com.rendazo.meizanyouxuan.ui.user.KefuActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.nullOrEmptyHint
import kotlinx.android.synthetic.main.fragment_main_store.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Deprecated("未使用")
class StoreFragment : BaseFragment() {

    /**
     * With attachToRoot false, the container adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main_store, container, false)
    }

    /**
     * initView must run first, since it touches the synthetic views. Registering here and
     * unregistering in onDestroyView keeps one registration per view, because EventBus rejects
     * registering the same subscriber twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRequest()
        EventBus.getDefault().register(this)
    }


    private fun initView() {
        // Taps on the level row go to this fragment's onClick.
        layout_level.setOnClickListener(this)

        // Tiles appear in list order. The ids skip 7 and play no part in ordering here.
        val list = ArrayList<ItemClass>()

        list.add(ItemClass(1, "卖货素材", R.drawable.ic_store_tp_5, MaterialActivity::class.java))
        list.add(ItemClass(2, "扫码出库", R.drawable.ic_store_tp_11, ScanOutboundActivity::class.java))
        list.add(ItemClass(3, "礼品券核销", R.drawable.ic_store_tp_12, GiftVoucherWriteActivity::class.java))
        list.add(ItemClass(4, "门店医助", R.drawable.ic_store_tp_13, StoreHelpActivity::class.java))
        list.add(ItemClass(5, "专题活动", R.drawable.ic_store_tp_1, TopicListActivity::class.java))
        list.add(ItemClass(6, "营养课堂", R.drawable.ic_store_tp_4, NutritionStudyActivity::class.java))
        list.add(ItemClass(8, "任务专区", R.drawable.ic_store_tp_3, null))
        list.add(ItemClass(9, "供应链金融", R.drawable.ic_store_tp_6, null))
        list.add(ItemClass(10, "积分商城", R.drawable.ic_store_tp_2, null))
        list.add(ItemClass(11, "专家直播", R.drawable.ic_store_tp_7, null))
        list.add(ItemClass(12, "专家咨询", R.drawable.ic_store_tp_9, null))
        list.add(ItemClass(13, "专属客服", R.drawable.ic_store_tp_10, KefuActivity::class.java))

        // Each bind sets a new click listener, so a recycled holder always opens its current
        // item's target.
        recyclerView.adapter = object : _BaseRecyclerAdapter<ItemClass>(R.layout.item_grid_txt_image, list) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: ItemClass) {
                holder.getView<ImageView>(R.id.iv_image).setImageResource(item.res)
                holder.getView<TextView>(R.id.tv_title).text = item.name
                holder.rootView.setOnClickListener {
                    // Entries without a target activity are not available yet
                    if (item.clazz == null) {
                        showCustomToast("功能开发中")
                        return@setOnClickListener
                    }
                    // Opens the tile's activity from the hosting activity.
                    startActivity(Intent(requireActivity(), item.clazz))
                }
            }
        }

        // Fills the level label once now, without waiting for an event.
        changeInfo("YOUR_WX_APP_ID")
    }

    /**
     * Receives every String posted on the default bus and acts only on this one key. If
     * UserInfoManager.store is null, the label keeps its text. Otherwise levelName goes through
     * nullOrEmptyHint with the no-level text.
     */
    @Subscribe
    fun changeInfo(key: String) {
        if (key == "YOUR_WX_APP_ID") {
            UserInfoManager.store?.let {
                tv_level.text = it.levelName.nullOrEmptyHint("暂无等级")
            }
        }
    }

    /**
     * Only the level row is handled; clicks from other ids do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_level -> {
                Intents.internalStartActivity(this, LevelInfoActivity::class.java)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery once the views that changeInfo writes to are gone.
        EventBus.getDefault().unregister(this)
    }

    private fun initRequest() {

    }
}
