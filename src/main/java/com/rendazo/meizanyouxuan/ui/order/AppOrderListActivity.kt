/*
 * Shows the user's orders in a five-tab pager, where each tab is an OrderFragment that loads one
 * status filter from the order list API into a refreshable list. The activity picks the starting
 * tab from an int extra. Each fragment builds a three-level nested list: merged orders, their
 * sub-orders, and each sub-order's goods. The buttons on an order row depend on its status,
 * payment type and the store's shop type, and they either open another screen for a result or send
 * the confirm-receipt request. A RESULT_OK result, or the EventBus string posted after
 * confirm-receipt, makes fragments reload with their own status parameter.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.OfflineSubmitEntity
import com.rendazo.meizanyouxuan.entity.OrderListEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.widget.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Span
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 订单列表
 */
class AppOrderListActivity : BaseActivity() {
    /**
     * Tab to open first. It is read from the intent in onCreate and applied only after the pager
     * has its adapter.
     */
    private var index = 0
    /**
     * One slot per tab, sized to match the five titles. getItem fills the slot for its position
     * with the fragment it creates.
     */
    private val fragments = arrayOfNulls<OrderFragment>(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list2)
        // The elvis covers a null intent. A missing extra already yields the default 0, so the All
        // tab opens.
        index = intent?.getIntExtra("ASDFASDFASF", 0) ?: 0
        // initView looks views up by id, so it must run after setContentView.
        initView()
    }

    private fun initView() {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // that position. A fragment restored after recreation skips this code and depends on its
        // saved arguments for its status.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The title count drives getCount. The fragments array size and the status branches in
            // getItem must grow with it, or getItem indexes past the array.
            val titles = arrayListOf("全部", "待付款", "待发货", "待收货", "已完成")
            override fun getItem(position: Int): Fragment {
                fragments[position] = OrderFragment()
                // Tab position to the list status sent to the server: 0 sends "0", 1 sends "20", 2
                // sends "30", 3 sends "40" and 4 sends "100". The row labels below show "20" as
                // awaiting payment, "30" as awaiting shipment, "40" as awaiting receipt and "100"
                // as completed.
                when (position) {
                    0 -> fragments[position]!!.status = "0"
                    1 -> fragments[position]!!.status = "20"
                    2 -> fragments[position]!!.status = "30"
                    3 -> fragments[position]!!.status = "40"
                    4 -> fragments[position]!!.status = "100"
                }
                return fragments[position]!!
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // Binds the tab strip to the same pager, whose adapter supplies the titles through
        // getPageTitle.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        // Set last, after the adapter exists. For example, an extra of 3 opens the
        // awaiting-receipt tab.
        findViewById<ViewPager>(R.id.viewPager).currentItem = index
    }

    /**
     * One order list for a single status. onViewCreated must run initView before initRequest,
     * because initRequest hands the lateinit adapter to the list listener and reading it earlier
     * would throw.
     */
    class OrderFragment : BaseFragment() {
        /**
         * Adapter for the merged-order rows. It is assigned in initView and passed to the list
         * request listener.
         */
        private lateinit var adapter: _BaseRecyclerAdapter<OrderListEntity.Item>
        /**
         * Assigned in initRequest. changeStoreInfo and onActivityResult both call it, so they
         * depend on the view having been created.
         */
        private lateinit var loadData: LoadData<OrderListEntity>
        /** Kept in the arguments, so a page that the pager restores after recreation keeps its status. */
        var status: String?
            get() = arguments?.getString("status")
            set(value) { arguments = Bundle().apply { putString("status", value) } }
        /**
         * Request object for confirm-receipt. The confirm-receipt button in awaiting-receipt rows
         * reuses it.
         */
        lateinit var takeData: LoadData<Void>

        /**
         * The inflated layout must contain smartRefreshLayout and recyclerView, which initView and
         * initRequest look up through requireView.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_list_refresh, container, false)
        }

        /**
         * The order of these three calls matters: the adapter first, then the requests that use
         * it, then the event subscription that calls loadData.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
            initRequest()
            // Registering only after loadData exists means a posted refresh event cannot reach
            // this fragment while loadData is uninitialized. It pairs with the unregister in
            // onDestroyView.
            EventBus.getDefault().register(this)
        }

        private fun initRequest() {
            // This is the confirm-receipt request. When it completes it shows the server message
            // and has every open order list refresh, so the order leaves the to-be-received state.
            takeData = LoadData(Api.AppOrderTake, this)
            // __onComplete receives the server result. It toasts the server message and then
            // broadcasts the refresh string.
            takeData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
                override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                    showToast(result.message)
                    // Every registered OrderFragment gets this string in changeStoreInfo,
                    // including this tab and any other tab whose view still exists, and each
                    // reloads its own status.
                    EventBus.getDefault().post("123124131")
                }
            })
            loadData = LoadData(Api.AppOrderList, this)
            // The listener gets the refresh layout, the request and the row adapter, which is why
            // the adapter must be initialized before this line.
            loadData._setOnLoadingListener(SimpleListRequestListener(requireView().findViewById(R.id.smartRefreshLayout), loadData, adapter))
            // The status parameter is attached once here. Later reloads pass it again explicitly.
            loadData._setRequestParams("status" to status)
            // Starts a refresh with zero delay, so the list loads as soon as the view is ready.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh(0)
        }

        private fun initView() {
            // Row adapter for merged orders. Each bound row creates fresh adapters for its nested
            // lists.
            adapter = object : _BaseRecyclerAdapter<OrderListEntity.Item>(R.layout.item_list_order_more) {
                // Shown when the list has no data: the no-related-orders text and the empty-order
                // image.
                override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                    holder.getView<TextView>(R.id.tv_title).text = "暂无相关订单"
                    holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_empty_order)
                }

                // Binds one merged order. It resets all optional controls first, then enables the
                // controls for the order's status, then fills the shared fields and the nested
                // lists.
                override fun bindViewHolder(holder: _ViewHolder, position: Int, item: OrderListEntity.Item) {
                    // Rows are recycled, so every optional control is hidden before the status
                    // branch runs. Without this, a row could keep buttons left over from the order
                    // it showed before. The statuses "10", "23" and "100" add nothing, so their
                    // rows show no action buttons.
                    holder.getView<View>(R.id.layout_reject).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_right1).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_left2).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_delete).visibility = View.GONE
                    when (item.status) {
                        "10" -> {

                        }
                        "20" -> {
                            //待付款
                            holder.getView<TextView>(R.id.tv_right1).visibility = View.VISIBLE
                            // Awaiting-payment rows offer cancel on tv_right1 and pay now on
                            // tv_delete.
                            holder.getView<TextView>(R.id.tv_right1).text = "取消订单"
                            holder.getView<TextView>(R.id.tv_right1).setOnClickListener {
                                // Every screen in this list is opened with request code 33.
                                // onActivityResult does not check the code and reloads on any
                                // RESULT_OK.
                                Intents.internalStartActivityForResult(
                                    this@OrderFragment,
                                    OrderCancelActivity::class.java,
                                    33,
                                    arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to item.mergeOrderCode)
                                )
                            }
                            holder.getView<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.tv_delete).text = "立即支付"
                            holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
                                // Passes the merged order code plus the first sub-order's code.
                                // The second value is null when detailList is empty.
                                Intents.internalStartActivityForResult(
                                    this@OrderFragment,
                                    OrderPayActivity::class.java,
                                    33,
                                    arrayOf<Pair<String, Any?>>(
                                        "JASJFSALFJSA" to item.mergeOrderCode,
                                        "SFSAFAFS" to item.detailList.firstOrNull()?.orderCode
                                    )
                                )
                            }
                            // Rule repeated in each status branch: when an order has placeOrder
                            // "1" and the current store's shopType is "2", that branch's buttons
                            // are hidden again. A null store leaves them visible.
                            if (item.placeOrder == "1") {
                                val shopType = UserInfoManager.store?.shopType
                                if (shopType == "2") {
                                    holder.getView<TextView>(R.id.tv_right1).visibility = View.GONE
                                    holder.getView<TextView>(R.id.tv_delete).visibility = View.GONE
                                }
                            }
                        }
                        "21" -> {
                            //待上传
                            holder.getView<TextView>(R.id.tv_right1).visibility = View.VISIBLE
                            // Awaiting-upload rows always offer cancel. The upload button is added
                            // only for payment type "1".
                            holder.getView<TextView>(R.id.tv_right1).text = "取消订单"
                            holder.getView<TextView>(R.id.tv_right1).setOnClickListener {
                                Intents.internalStartActivityForResult(
                                    this@OrderFragment,
                                    OrderCancelActivity::class.java,
                                    33,
                                    arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to item.mergeOrderCode)
                                )
                            }
                            //线下支付需上传凭证
                            if (item.paymentType == "1") {
                                // Only offline payment type "1" gets an upload-proof button. Any
                                // other payment type shows just the cancel button.
                                holder.getView<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tv_delete).text = "上传凭证"
                                // Sends the order's current payer, remark and proof, bundled in an
                                // OfflineSubmitEntity, along with the merged order code.
                                holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
                                    Intents.internalStartActivityForResult(
                                        this@OrderFragment,
                                        OrderOfflineUploadActivity::class.java,
                                        33,
                                        arrayOf<Pair<String, Any?>>(
                                            "JASJFSALFJSA" to item.mergeOrderCode,
                                            "SFSAFAFS" to OfflineSubmitEntity(item.payer, item.payRemark, item.proof)
                                        )
                                    )
                                }

                                // The rejection banner appears only for payment type "1" with a
                                // non-empty rejection reason. Otherwise it stays hidden from the
                                // reset.
                                if (item.offlineRejectionReason.isNullOrEmpty().not()) {
                                    holder.getView<View>(R.id.layout_reject).visibility = View.VISIBLE
                                }
                            }
                            if (item.placeOrder == "1") {
                                val shopType = UserInfoManager.store?.shopType
                                if (shopType == "2") {
                                    holder.getView<TextView>(R.id.tv_right1).visibility = View.GONE
                                    holder.getView<TextView>(R.id.tv_delete).visibility = View.GONE
                                }
                            }
                        }
                        "22" -> {
                            // Awaiting-confirmation rows offer cancel for every payment type
                            // except "2".
                            if (item.paymentType != "2") {
                                holder.getView<TextView>(R.id.tv_right1).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tv_right1).text = "取消订单"
                                holder.getView<TextView>(R.id.tv_right1).setOnClickListener {
                                    Intents.internalStartActivityForResult(
                                        this@OrderFragment,
                                        OrderCancelActivity::class.java,
                                        33,
                                        arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to item.mergeOrderCode)
                                    )
                                }
                            }

                            // Payment type "1" also gets an edit-proof button on tv_left2. It
                            // opens the same upload screen with the same extras as the
                            // upload-proof button.
                            if (item.paymentType == "1") {
                                holder.getView<TextView>(R.id.tv_left2).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tv_left2).text = "编辑凭证"
                                holder.getView<TextView>(R.id.tv_left2).setOnClickListener {
                                    Intents.internalStartActivityForResult(
                                        this@OrderFragment,
                                        OrderOfflineUploadActivity::class.java,
                                        33,
                                        arrayOf<Pair<String, Any?>>(
                                            "JASJFSALFJSA" to item.mergeOrderCode,
                                            "SFSAFAFS" to OfflineSubmitEntity(item.payer, item.payRemark, item.proof)
                                        )
                                    )
                                }
                            }
                            // Here the shop-type rule hides cancel and edit-proof, the two buttons
                            // this branch can show.
                            if (item.placeOrder == "1") {
                                val shopType = UserInfoManager.store?.shopType
                                if (shopType == "2") {
                                    holder.getView<TextView>(R.id.tv_right1).visibility = View.GONE
                                    holder.getView<TextView>(R.id.tv_left2).visibility = View.GONE
                                }
                            }

                        }
                        "23" -> {

                        }
                        "30" -> {
                            // Awaiting-shipment rows offer an after-sales request keyed by the
                            // first sub-order's code.
                            holder.getView<TextView>(R.id.tv_right1).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.tv_right1).text = "申请售后"
                            holder.getView<TextView>(R.id.tv_right1).setOnClickListener {
                                Intents.internalStartActivityForResult(
                                    this@OrderFragment,
                                    AppAfterRequestActivity::class.java,
                                    33,
                                    arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to item.detailList.firstOrNull()?.orderCode)
                                )
                            }
                            // Only the after-sales button is hidden by the shop-type rule.
                            if (item.placeOrder == "1") {
                                val shopType = UserInfoManager.store?.shopType
                                if (shopType == "2") {
                                    holder.getView<TextView>(R.id.tv_right1).visibility = View.GONE
                                }
                            }

                        }
                        "40" -> {
                            // Awaiting-receipt rows offer view logistics on tv_right1 and confirm
                            // receipt on tv_delete.
                            holder.getView<TextView>(R.id.tv_right1).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.tv_right1).text = "查看物流"
                            holder.getView<TextView>(R.id.tv_right1).setOnClickListener {
                                Intents.internalStartActivityForResult(
                                    this@OrderFragment,
                                    AppOrderLogisticsActivity::class.java,
                                    33,
                                    arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to item.detailList.firstOrNull()?.orderCode)
                                )
                            }
                            holder.getView<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.tv_delete).text = "确认收货"
                            holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
                                // Confirming the dialog sends the confirm-receipt request with the
                                // merged order code. The listener set in initRequest handles the
                                // result.
                                DialogUtils.showAlertDialog2(requireActivity(), "确定收到商品？") {
                                    takeData._refreshData("code" to item.mergeOrderCode)
                                }
                            }
                            // Here the shop-type rule hides only confirm receipt, so view
                            // logistics stays visible.
                            if (item.placeOrder == "1") {
                                val shopType = UserInfoManager.store?.shopType
                                if (shopType == "2") {
                                    holder.getView<TextView>(R.id.tv_delete).visibility = View.GONE
                                }
                            }

                        }
                        "100" -> {

                        }
                    }

                    // Set in both directions because rows are recycled. The badge follows
                    // placeOrder "1" for every status.
                    if (item.placeOrder == "1") {
                        holder.getView<TextView>(R.id.tv_createStore).visibility = View.VISIBLE
                    } else {
                        holder.getView<TextView>(R.id.tv_createStore).visibility = View.GONE
                    }

                    // Takes the shop name from the first sub-order. With no sub-orders the text is
                    // set to null, which shows as empty.
                    holder.getView<TextView>(R.id.tv_shop).text = item.detailList.firstOrNull()?.shopName
                    holder.getView<TextView>(R.id.tv_time).text = item.createTime
                    holder.getView<TextView>(R.id.tv_amount).text = item.finalTotal.formatRMBPrice(12, 12)
                    // Only discounts of type "2" are listed. When none match, the whole discount
                    // group is hidden.
                    val discountList = item.discountList.filter { it.type == "2" }
                    if (discountList.isNotEmpty()) {
                        holder.getView<View>(R.id.group).visibility = View.VISIBLE
                        // A new adapter is created on each bind, holding the filtered discount
                        // list.
                        holder.getView<RecyclerView>(R.id.recyclerView2).adapter = object : _BaseRecyclerAdapter<OrderListEntity.Discount>(R.layout.item_list_order_discount, discountList) {
                            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: OrderListEntity.Discount) {
                                holder.getView<TextView>(R.id.tv_title).text = item.actDesc
                                // Prefixes the raw amount, so a discountMoney of "5.00" shows as
                                // "-¥5.00".
                                holder.getView<TextView>(R.id.tv_price).text = "-¥" + item.discountMoney
                            }
                        }
                    } else {
                        holder.getView<View>(R.id.group).visibility = View.GONE
                    }

                    // Second level: one entry per sub-order. Inside this adapter, detail is the
                    // sub-order and item is still the outer merged order.
                    holder.getView<RecyclerView>(R.id.rv_list).adapter = object : _BaseRecyclerAdapter<OrderListEntity.DetailList>(R.layout.item_list_order_goods_more, item.detailList) {
                        override fun bindViewHolder(holder: _ViewHolder, position: Int, detail: OrderListEntity.DetailList) {
                            // A payment-method label is shown only for sub-order payment types "1"
                            // and "2". Every other type hides it.
                            if (detail.paymentType == "1" || detail.paymentType == "2") {
                                if (item.paymentTypeName.isNullOrEmpty()) {
                                    holder.getView<TextView>(R.id.tv_payWays).visibility = View.GONE
                                } else {
                                    holder.getView<TextView>(R.id.tv_payWays).visibility = View.VISIBLE
                                    holder.getView<TextView>(R.id.tv_payWays).text = detail.paymentTypeName
                                }
                            } else {
                                holder.getView<TextView>(R.id.tv_payWays).visibility = View.GONE
                            }

                            // Set in both directions because of recycling. The group badge marks
                            // sub-orders whose isPackageOrder is "1".
                            if (detail.isPackageOrder == "1") {
                                holder.getView<TextView>(R.id.tv_group).visibility = View.VISIBLE
                            } else {
                                holder.getView<TextView>(R.id.tv_group).visibility = View.GONE
                            }
                            // Prefixes the sub-order code with the order-number label.
                            holder.getView<TextView>(R.id.tv_orderCode).text = "订单编号：" + detail.orderCode
                            // Sub-order status to label: "10" closed, "20" awaiting payment, "21"
                            // awaiting upload, "22" awaiting confirmation, "23" awaiting purchase,
                            // "30" awaiting shipment, "40" awaiting receipt, "100" completed.
                            when (detail.status) {
                                "10" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "已关闭"
                                }

                                "20" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待支付"
                                }

                                "21" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待上传"
                                }
                                "22" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待确认"
                                }
                                "23" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待采购"
                                }

                                "30" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待发货"
                                }

                                "40" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "待收货"
                                }

                                "100" -> {
                                    holder.getView<TextView>(R.id.tv_status).text = "已完成"
                                }
                            }
                            // Third level: the goods of one sub-order, each with a new adapter per
                            // bind.
                            holder.getView<RecyclerView>(R.id.rv_list).adapter = object : _BaseRecyclerAdapter<OrderListEntity.Goods>(R.layout.item_list_order_goods3, detail.detailList) {
                                override fun bindViewHolder(holder: _ViewHolder, position: Int, goods: OrderListEntity.Goods) {
                                    val imageView = holder.getView<ImageView>(R.id.iv_image)
                                    // Loads the first entry of the comma-separated image list
                                    // through refererUrl. A null goodsImages gives a null model,
                                    // and Glide then shows the fallback color.
                                    Glide.with(imageView)
                                        .load(goods.goodsImages?.split(",")?.firstOrNull()?.refererUrl())
                                        .apply {
                                            // Center-crops the image, then rounds its corners by
                                            // 8dp. The same gray color is used for the
                                            // placeholder, the error case and the fallback.
                                            val options = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(8.dp)))
                                            options.error(R.color.bg_gray).placeholder(R.color.bg_gray).fallback(R.color.bg_gray)
                                            apply(options)
                                        }.into(imageView)
                                    // Gift goods get the free-gift icon span in front of their
                                    // name. Other goods show the plain name.
                                    if (goods.isGift == "1") {
                                        holder.getView<TextView>(R.id.tv_title).text = _Span.newSpan("图标")
                                            .setImage(R.drawable.ic_goods_tag_free)
                                            .append(" " + goods.goodsName).build()
                                    } else {
                                        holder.getView<TextView>(R.id.tv_title).text = goods.goodsName
                                    }
                                    // Shows the raw price after the yuan sign.
                                    holder.getView<TextView>(R.id.tv_money).text = "¥" + goods.price

                                    // Checks the outer merged order, not the sub-order. Package
                                    // orders blank the attribute text, which also clears any text
                                    // left from a recycled row.
                                    if (item.isPackage == "1") {
                                        holder.getView<TextView>(R.id.tv_attr).text = ""
                                    } else {
                                        holder.getView<TextView>(R.id.tv_attr).text = goods.attrNames
                                    }

                                    // A buyCount of 2 shows as "×2".
                                    holder.getView<TextView>(R.id.tv_num).text = "×" + goods.buyCount
                                    // Tapping a goods row opens the order detail for the sub-order
                                    // that contains it, not for the merged order.
                                    holder.rootView.setOnClickListener {
                                        Intents.internalStartActivityForResult(
                                            this@OrderFragment,
                                            AppOrderDetailActivity::class.java,
                                            33,
                                            arrayOf<Pair<String, Any?>>("JASJFSALFJSA" to detail.orderCode)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The layout used for the empty state that onBindEmptyViewHolder fills.
                override fun getEmptyLayoutResource(): Int {
                    return R.layout.layout_empty_white
                }
            }
            // The adapter is attached here, and initRequest later passes it to the list listener.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        /**
         * Runs for every String posted on the default EventBus while this fragment is registered.
         * Only the matching string below triggers a reload.
         */
        @Subscribe
        fun changeStoreInfo(info: String) {
            if (info == "123124131") {
                // Reloads with this fragment's own status, so each open tab refreshes only its own
                // filter.
                loadData._refreshData("status" to status)
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Pairs with the register in onViewCreated. A recreated view registers again without
            // registering twice.
            EventBus.getDefault().unregister(this)
        }

        /**
         * Any screen opened from this list that returns RESULT_OK reloads it, whatever the request
         * code. Other result codes leave the list as it is.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                loadData._refreshData("status" to status)
            }
        }
    }
}
