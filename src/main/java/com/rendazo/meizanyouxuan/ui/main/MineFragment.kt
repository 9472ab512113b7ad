/*
 * Builds the account page of the main screen: per-status order count badges, a store header, and
 * three lists of entries that open other screens. onViewCreated binds clicks and adapters, starts
 * the order-count request and registers with EventBus. onShowFragment re-requests store info when
 * logged in; that reply stores the result in UserInfoManager.store, which the header and the third
 * list both read. Returning from the order list with request code 44 reloads the counts. Every tap
 * on a button or list entry first checks login and shows the visitor login dialog when logged out.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.ItemClass
import com.rendazo.meizanyouxuan.entity.OrderStatusCountEntity
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.goods.GoodsGroupActivity
import com.rendazo.meizanyouxuan.ui.order.AddressActivity
import com.rendazo.meizanyouxuan.ui.order.AppAfterOrderListActivity
import com.rendazo.meizanyouxuan.ui.order.AppOrderListActivity
import com.rendazo.meizanyouxuan.ui.order.CouponActivity
import com.rendazo.meizanyouxuan.ui.store.GiftVoucherWriteActivity
import com.rendazo.meizanyouxuan.ui.store.InvoiceInfoActivity
import com.rendazo.meizanyouxuan.ui.store.StoreManagerActivity
import com.rendazo.meizanyouxuan.ui.user.GameActiveActivity
import com.rendazo.meizanyouxuan.ui.user.GiftListActivity
import com.rendazo.meizanyouxuan.ui.user.HelpActivity
import com.rendazo.meizanyouxuan.ui.user.MessageActivity
import com.rendazo.meizanyouxuan.ui.user.ProtocolActivity
import com.rendazo.meizanyouxuan.ui.user.RebaseWalletActivity
import com.rendazo.meizanyouxuan.ui.user.SettingActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Strings
import com.zhusx.core.utils._Views
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.glide.CircleCropBorder
import com.zhusx.kotlin.internalStartActivity
import com.zhusx.kotlin.internalStartActivityForResult

import kotlinx.android.synthetic.main.fragment_main_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.math.abs

class MineFragment : BaseFragment() {
    /**
     * Order-count request, created in initRequest and reused by onActivityResult, so a result
     * arriving before initRequest has run would hit an uninitialized lateinit.
     */
    private lateinit var loadData: LoadData<List<OrderStatusCountEntity>>
    /**
     * Store-info request; it is only refreshed from onShowFragment, never at creation.
     */
    private lateinit var userData: LoadData<StoreInfoEntity>
    /**
     * Kept as a field, unlike the first two adapters, so the store-info reply can redraw the third
     * list when the unread flag changes.
     */
    private lateinit var itemAdapter: _BaseRecyclerAdapter<ItemClass>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first because it assigns itemAdapter and the click listeners that the
        // request callbacks and onClick depend on.
        initView()
        initRequest()
        // Paired with the unregister in onDestroyView, so changeInfo is only delivered while the
        // view exists.
        EventBus.getDefault().register(this)
    }

    private fun initRequest() {
        // The request is bound to this fragment as its owner, and the listener below receives its
        // reply.
        loadData = LoadData(Api.OrderStatusCount, this)
        loadData._setOnLoadingListener(object : SimpleRequestListener<List<OrderStatusCountEntity>>() {
            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<List<OrderStatusCountEntity>>
            ) {
                // All four badges are hidden first, so a status missing from the reply leaves no
                // stale count; a null or empty list leaves every badge hidden.
                tv_unPayCount.visibility = View.GONE
                tv_unSendCount.visibility = View.GONE
                tv_unGetCount.visibility = View.GONE
                tv_completeCount.visibility = View.GONE
                result.data?.forEach {
                    // A null status becomes "", which matches no branch and is skipped, as is any
                    // status besides these four; if a status appears twice, the later entry wins.
                    when (it.status ?: "") {
                        "20" -> {
                            tv_unPayCount.visibility = View.VISIBLE
                            // Counts are capped for display: 150 shows "99+", while 99 shows "99".
                            tv_unPayCount.text =
                                if (it.orderCount > 99) "99+" else it.orderCount.toString()
                        }
                        "30" -> {
                            tv_unSendCount.visibility = View.VISIBLE
                            tv_unSendCount.text =
                                if (it.orderCount > 99) "99+" else it.orderCount.toString()
                        }
                        "40" -> {
                            tv_unGetCount.visibility = View.VISIBLE
                            tv_unGetCount.text =
                                if (it.orderCount > 99) "99+" else it.orderCount.toString()
                        }
                        "100" -> {
                            tv_completeCount.visibility = View.VISIBLE
                            tv_completeCount.text =
                                if (it.orderCount > 99) "99+" else it.orderCount.toString()
                        }
                    }
                }
            }
        })
        // Fired at view creation without the login check that guards the store-info refresh.
        loadData._refreshData()

        userData = LoadData(Api.StoreInfo, this)
        userData._setOnLoadingListener(object : SimpleRequestListener<StoreInfoEntity>() {
            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<StoreInfoEntity>
            ) {
                // When the new unread flag is not "1" and equals the cached one, the store is
                // still saved but the list is not redrawn. Cached "0" and new "0" means no redraw;
                // a new "1" always redraws so the message dot shows. A reply with no data keeps the
                // cached store.
                if (result.data == null) return
                if (result.data.isUnReadMsg() != "1" && UserInfoManager.store
                        ?.isUnReadMsg() == result.data.isUnReadMsg()
                ) {
                    UserInfoManager.store = result.data
                    return
                }
                UserInfoManager.store = result.data
                // A full redraw is needed because bindViewHolder reads the message dot state from
                // UserInfoManager.store when each row is bound.
                itemAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * isFirst is ignored, so each time the fragment is shown, the store info is fetched again.
     */
    override fun onShowFragment(isFirst: Boolean) {
        if (UserInfoManager.isLogin()) {
            userData._refreshData()
        }
    }

    private fun initView() {
        // Each of these views is handled in onClick, which applies one login check to all of them.
        tv_unGet.setOnClickListener(this)
        tv_unPay.setOnClickListener(this)
        tv_unSend.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        tv_after.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        layout_store.setOnClickListener(this)

        // This direct call with the same key that changeInfo filters on fills the header from the
        // cached store at creation; with no cached store, nothing changes.
        changeInfo("YOUR_WECHAT_APP_ID")

        // 60 dp is converted to pixels, so the fade distance matches the bar height on every
        // screen density.
        val tabHeight = 60.dp()
        // Fade in the title background while scrolling through the first tabHeight pixels
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (abs(scrollY) >= tabHeight) {
                // Past the threshold, alpha is written only once, rather than again on every
                // scroll event.
                if (layout_bg.alpha != 1F) {
                    layout_bg.alpha = 1F
                }
            } else {
                // With tabHeight at 180 px and scrollY at 90, alpha becomes 0.5; scrollY 0 gives a
                // fully transparent background.
                layout_bg.alpha = abs(scrollY).toFloat() / tabHeight
            }
        })

        //区域一
        val itemClass1 = ArrayList<ItemClass>()
        // Entries show in the order they are added; the first arguments run 1, 2, 3, 6 and need
        // not be contiguous.
        itemClass1.add(ItemClass(1, "优惠券", R.drawable.ic_mine_1_1, CouponActivity::class.java))
        itemClass1.add(
            ItemClass(
                2,
                "返利钱包",
                R.drawable.ic_mine_1_2,
                RebaseWalletActivity::class.java
            )
        )
        itemClass1.add(
            ItemClass(
                3,
                "组合活动",
                R.drawable.ic_mine_1_3,
                GoodsGroupActivity::class.java
            )
        )
        itemClass1.add(ItemClass(6, "礼品卡", R.drawable.ic_mine_1_6, GiftListActivity::class.java))

        // This adapter is assigned straight to recyclerView1 and not stored, so nothing in the
        // fragment can redraw the first grid later.
        object : _BaseRecyclerAdapter<ItemClass>(
            R.layout.item_grid_txt_image,
            itemClass1
        ) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: ItemClass) {
                holder.getView<ImageView>(R.id.image).setImageResource(item.res)
                holder.getView<TextView>(R.id.name).setText(item.name)
                holder.rootView.setOnClickListener {
                    // Login is checked at tap time, not at bind time, so after a login the entries
                    // work without rebinding.
                    if (!UserInfoManager.isLogin()) {
                        DialogUtils.showVisitorLogin(requireActivity())
                    } else {
                        // An entry without a target class shows an in-progress toast instead of
                        // starting a screen.
                        if (item.clazz == null) {
                            showCustomToast("功能开发中")
                        } else {
                            startActivity(Intent(requireActivity(), item.clazz))
                        }
                    }
                }
            }
        }.let {
            recyclerView1.adapter = it
        }
        //区域二
        val itemClass2 = ArrayList<ItemClass>()
        itemClass2.add(
            ItemClass(
                1,
                "美赞牧场",
                R.drawable.ic_mine_1_4,
                GameActiveActivity::class.java
            )
        )
        itemClass2.add(ItemClass(2, "兑换明细", R.drawable.ic_mine_1_5, GiftVoucherWriteActivity::class.java))
        // The second grid repeats the first grid's binding and click rules over its own two
        // entries.
        object : _BaseRecyclerAdapter<ItemClass>(
            R.layout.item_grid_txt_image,
            itemClass2
        ) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: ItemClass) {
                holder.getView<ImageView>(R.id.image).setImageResource(item.res)
                holder.getView<TextView>(R.id.name).setText(item.name)
                holder.rootView.setOnClickListener {
                    if (!UserInfoManager.isLogin()) {
                        DialogUtils.showVisitorLogin(requireActivity())
                    } else {
                        if (item.clazz == null) {
                            showCustomToast("功能开发中")
                        } else {
                            startActivity(Intent(requireActivity(), item.clazz))
                        }
                    }
                }
            }
        }.let {
            recyclerView2.adapter = it
        }
        //区域三
        val itemClass3 = ArrayList<ItemClass>()
        // The third list uses a row layout that also holds the iv_redPoint message dot.
        itemClass3.add(
            ItemClass(
                1,
                "收货地址", R.drawable.ic_mine_2_1, AddressActivity::class.java
            )
        )
        itemClass3.add(
            ItemClass(
                2,
                "开票信息", R.drawable.ic_mine_2_2, InvoiceInfoActivity::class.java
            )
        )
        UserInfoManager.store.let {
            if (it?.shopType == "1") {
            }
        }
        itemClass3.add(
            ItemClass(
                4,
                "平台协议", R.drawable.ic_mine_2_3, ProtocolActivity::class.java
            )
        )
        itemClass3.add(
            ItemClass(
                5,
                "消息通知", R.drawable.ic_mine_2_4, MessageActivity::class.java
            )
        )
        itemClass3.add(
            ItemClass(
                6,
                "帮助中心", R.drawable.ic_mine_2_5, HelpActivity::class.java
            )
        )
        itemClass3.add(
            ItemClass(
                7,
                "个人设置", R.drawable.ic_mine_2_6, SettingActivity::class.java
            )
        )

        // The adapter is stored in itemAdapter as well as set on recyclerView3, which the
        // store-info reply needs.
        itemAdapter = object :
            _BaseRecyclerAdapter<ItemClass>(R.layout.item_list_txt_image, itemClass3) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: ItemClass) {
                holder.getView<ImageView>(R.id.image).setImageResource(item.res)
                holder.getView<TextView>(R.id.name).setText(item.name)
                // Only the entry with index 5, the message notifications row, can show the dot; it
                // shows only when the cached store's unread flag is "1".
                if (item.index == 5) {
                    //消息通知
                    if (UserInfoManager.store?.isUnReadMsg() == "1") {
                        holder.getView<ImageView>(R.id.iv_redPoint).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.iv_redPoint).visibility = View.GONE
                    }
                } else {
                    // Other rows hide the dot explicitly, because a recycled holder may still have
                    // it visible from an earlier bind.
                    holder.getView<ImageView>(R.id.iv_redPoint).visibility = View.GONE
                }
                holder.rootView.setOnClickListener {
                    // Same gate as the grids: visitors get the login dialog, and entries without a
                    // class get the toast.
                    if (!UserInfoManager.isLogin()) {
                        DialogUtils.showVisitorLogin(requireActivity())
                    } else {
                        if (item.clazz == null) {
                            showCustomToast("功能开发中")
                        } else {
                            startActivity(Intent(requireActivity(), item.clazz))
                        }
                    }
                }
            }
        }.also {
            recyclerView3.adapter = it
        }
    }

    /**
     * The login gate comes before the branch on view id, so no button below can open a screen
     * while logged out.
     */
    override fun onClick(v: View) {
        if (!UserInfoManager.isLogin()) {
            DialogUtils.showVisitorLogin(requireActivity())
            return
        }
        when (v.id) {
            R.id.layout_store -> {//商家基本信息
                internalStartActivity(StoreManagerActivity::class.java)
            }
            R.id.tv_after -> {//售后订单列表
                internalStartActivity(AppAfterOrderListActivity::class.java)
            }
            R.id.tv_unPay -> {//订单
                // All five order buttons open the same list with request code 44 and the same
                // extra key; only the integer differs: unPay 1, unSend 2, unGet 3, complete 4,
                // more 0.
                internalStartActivityForResult(
                    AppOrderListActivity::class.java,
                    44,
                    "ASDFASDFASF" to 1
                )
            }
            R.id.tv_unSend -> {//订单
                internalStartActivityForResult(
                    AppOrderListActivity::class.java,
                    44,
                    "ASDFASDFASF" to 2
                )
            }
            R.id.tv_unGet -> {//订单
                internalStartActivityForResult(
                    AppOrderListActivity::class.java,
                    44,
                    "ASDFASDFASF" to 3
                )
            }
            R.id.tv_complete -> {//订单
                internalStartActivityForResult(
                    AppOrderListActivity::class.java,
                    44,
                    "ASDFASDFASF" to 4
                )
            }
            R.id.tv_more -> {//订单
                internalStartActivityForResult(
                    AppOrderListActivity::class.java,
                    44,
                    "ASDFASDFASF" to 0
                )
            }
            // A missing service number is passed as an empty string, not null.
            R.id.tv_service -> {//客服
                com.zhusx.core.utils._Intents.dialPhone(
                    requireActivity(),
                    UserInfoManager.serviceTel ?: ""
                )
            }
        }
    }

    /**
     * EventBus hands every posted String to this subscriber, and only the matching key acts; with
     * the default posting thread mode it runs on the poster's thread, and it updates views.
     */
    @Subscribe
    fun changeInfo(key: String) {
        if (key == "YOUR_WECHAT_APP_ID") {
            // If there is no cached store, the header is left exactly as it was.
            UserInfoManager.store?.let { store ->
                view!!.also { rootView ->
                    rootView.findViewById<ImageView>(R.id.iv_header).takeIf {
                        it != null
                    }?.let {
                        // A null logo makes Glide load null, which shows the fallback drawable;
                        // the placeholder and error drawables are the same image.
                        Glide.with(it)
                            .load(if (store.shopLogo != null) refererUrl(store.shopLogo!!) else null)
                            .apply(
                                RequestOptions.bitmapTransform(
                                    CircleCropBorder(
                                        _Views.dip2px(1.5F),
                                        android.graphics.Color.parseColor("#5A3B9E")
                                    )
                                )
                                    .error(R.drawable.ic_home_store_header)
                                    .placeholder(R.drawable.ic_home_store_header)
                                    .fallback(R.drawable.ic_home_store_header)
                            )
                            .into(it)
                    }
                    // The null guard keeps a layout without this view from throwing, while the two
                    // fields below are set without a guard.
                    rootView.findViewById<TextView>(R.id.tv_name).takeIf {
                        it != null
                    }?.let {
                        it.text = store.shopName
                    }
                    rootView.findViewById<TextView>(R.id.tv_loginName).visibility = View.VISIBLE
                    // The user name goes through hideMiddleText with 3 and 4; a null name leaves
                    // only the label text.
                    rootView.findViewById<TextView>(R.id.tv_loginName).text =
                        "帐号：${UserInfoManager.userName?.let { _Strings.hideMiddleText(it, 3, 4) } ?: ""}"
                    rootView.findViewById<TextView>(R.id.tv_level).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_level).text = store.levelName
                }
            }
        }
    }

    /**
     * The reload runs for any result code on request 44, including a cancelled return, so the
     * counts reflect changes made in the order list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 44) {
            loadData._refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone at this point, so unregistering here stops changeInfo from reaching
        // views that no longer exist.
        EventBus.getDefault().unregister(this)
    }

}
