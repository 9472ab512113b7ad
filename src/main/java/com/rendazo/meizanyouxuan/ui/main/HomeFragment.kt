/*
 * Builds the app's home screen: several independent LoadData requests each fill one section of a
 * single inflated layout, and a section is hidden when its data comes back empty. onViewCreated
 * runs initView first, which sets up the click targets, the scroll-driven title fade, the brand
 * goods list and a muted ExoPlayer. It then runs initRequest, which attaches a listener to every
 * request and starts the first pull-to-refresh. The home response triggers the sales load and
 * feeds initData, which drives the notice ticker, the banner pagers and a one-time opening dialog.
 * selectBrand binds the background, title, video and goods list to one current brand, and the
 * lifecycle overrides pause and resume the ticker and the video.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.king.zxing.CameraScan
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.HomeBrandEntity
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.entity.HomeMaterialEntity
import com.rendazo.meizanyouxuan.entity.HomeShopPackageEntity
import com.rendazo.meizanyouxuan.entity.OperatorAgreementEntity
import com.rendazo.meizanyouxuan.entity.StoreSalesEntity
import com.rendazo.meizanyouxuan.entity.WxStoreEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.tools.formatBigDoubleValue
import com.rendazo.meizanyouxuan.tools.formatBigIntValue
import com.rendazo.meizanyouxuan.tools.formatRMB2
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.goods.BrandActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsDetailActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsGroupActivity
import com.rendazo.meizanyouxuan.ui.store.ClientManagerActivity
import com.rendazo.meizanyouxuan.ui.store.MoneyManagerActivity
import com.rendazo.meizanyouxuan.ui.store.PurchaseDetailActivity
import com.rendazo.meizanyouxuan.ui.user.MessageActivity
import com.rendazo.meizanyouxuan.widget.LinePageIndicator
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Span
import com.zhusx.core.utils._Views
import com.zhusx.core.widget._LooperViewPager
import com.zhusx.core.widget.view._FrameLayout
import com.zhusx.core.widget.view._TextView
import com.zhusx.core.widget.view._ViewPager
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.nullOrEmptyHint
import com.zhusx.kotlin.toJsonString
import com.zhusx.kotlin.glide.CircleCropBorder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: 首页
 *
 */
class HomeFragment : BaseFragment() {

    /**
     * Holds the agreement dialog once it is built, so onShowFragment can skip reloading the
     * agreements while that dialog is still on screen.
     */
    private var signDialog: Dialog? = null

    //销售数据：供货额
    private lateinit var salesData: LoadData<StoreSalesEntity>

    //获取小商店分享信息
    private lateinit var qrStoreData: LoadData<WxStoreEntity>

    //获取首页数据
    private lateinit var homeData: LoadData<HomeEntity>

    //获取轮播商品拼团素材组数据
    private lateinit var groupGoodsData: LoadData<List<HomeShopPackageEntity>>

    //获取营销素材组数据
    private lateinit var materialData: LoadData<List<HomeMaterialEntity>>

    /**
     * Brand list request. Its first item becomes the current brand through selectBrand.
     */
    private lateinit var brandData: LoadData<List<HomeBrandEntity>>
    /**
     * Stays null until a response has more than one brand, which is why selectBrand calls
     * notifyDataSetChanged on it through a safe call.
     */
    private var brandAdapter: _BaseRecyclerAdapter<HomeBrandEntity>? = null
    /**
     * Created in initView before any request runs, so selectBrand can always call _setItemToUpdate
     * on it.
     */
    private lateinit var brandGoodsAdapter: _BaseRecyclerAdapter<HomeBrandEntity.Goods>
    //显示二级商家协议
    private lateinit var agreementData: LoadData<List<OperatorAgreementEntity>>

    /**
     * The brand whose background, video and goods are currently shown. selectBrand sets it and
     * then tells brandAdapter to rebind.
     */
    var currentBrand: HomeBrandEntity? = null

    /**
     * Created in initView, muted at first, and stopped and released in onDestroyView.
     */
    private var player: ExoPlayer? = null

    /**
     * Uses the looper of the thread that constructs the fragment. It runs the notice ticker and is
     * cleared in onPause and initData.
     */
    private val handler = Handler()
    /**
     * Counter for the notice ticker. It only grows and is never reset, so the message shown is
     * index modulo the current list size.
     */
    private var index = 0
    /**
     * The last home response. The ticker reads it on every tick, so a refresh changes the messages
     * it cycles through.
     */
    private var data: HomeEntity? = null

    /**
     * Notice ticker. It returns at once when there is no data or no messages. With one message it
     * sets the text once and does not post itself again. With more, each tick advances index and
     * posts itself again after 6000 ms. Example with 3 messages: the ticks show messages 1, 2, 0,
     * 1 and so on.
     */
    private val run = object : Runnable {
        override fun run() {
            val entity = data ?: return
            val messages = entity.messageList
            if (messages.isNullOrEmpty()) return
            // A single message is set in place without showNext, so no switch animation plays and
            // the loop stops here.
            if (messages.size == 1) {
                val message = messages.first()
                requireView().findViewById<TextSwitcher>(R.id.textSwitcher).setCurrentText(message.title)
                requireView().findViewById<TextSwitcher>(R.id.textSwitcher).setOnClickListener {

                    Intents.internalStartActivity(this@HomeFragment, MessageActivity::class.java, arrayOf())
                }
            } else {
                index++
                val message = messages[index % messages.size]
                // showNext switches to the other view made by the factory, and setCurrentText then
                // fills that now-visible view with the title.
                requireView().findViewById<TextSwitcher>(R.id.textSwitcher).showNext()
                requireView().findViewById<TextSwitcher>(R.id.textSwitcher).setCurrentText(message.title)
                requireView().findViewById<TextSwitcher>(R.id.textSwitcher).setOnClickListener {

                    Intents.internalStartActivity(this@HomeFragment, MessageActivity::class.java, arrayOf())
                }
                // Only the multi-message branch posts again. That keeps the loop alive until
                // onPause or initData removes the callbacks.
                handler.postDelayed(this, 6000)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is created unattached (attachToRoot is false), as a fragment's onCreateView
        // requires.
        return inflater.inflate(R.layout.fragment_main_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saturation of 0 in the color matrix turns every color gray. Setting it as the paint of
        // a hardware layer renders the whole home view in grayscale.
        if (UserInfoManager.isGrayTheme) {
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            paint.colorFilter = ColorMatrixColorFilter(cm)
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
        // initView must run first. initRequest's listeners rely on brandGoodsAdapter and player,
        // and the refresh it triggers can reach selectBrand.
        initView()
        initRequest()
        // Registered here and unregistered in onDestroyView, so changeInfo only receives events
        // while the view exists.
        EventBus.getDefault().register(this)
    }

    private fun initRequest() {
        //营销素材
        materialData = LoadData(Api.HomeMaterial, this)
        materialData._setOnLoadingListener(object : SimpleRequestListener<List<HomeMaterialEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<HomeMaterialEntity>>) {
                if (result.data.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.layout_material).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_material).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewMaterial).adapter = MaterialAdapter(
                        this@HomeFragment,
                        result.data
                    )
                }
            }
        })
        //拼团专区
        groupGoodsData = LoadData(Api.HomeGroupGoods, this)
        // Group-buy carousel. The adapter, the page transformer values and the padding depend on
        // the item count: three or more, exactly two, or one.
        groupGoodsData._setOnLoadingListener(object : SimpleRequestListener<List<HomeShopPackageEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<HomeShopPackageEntity>>) {
                val pageData = result.data
                if (pageData.isNullOrEmpty()) {
                    requireView().findViewById<FrameLayout>(R.id.layout_groupGoods).visibility = View.GONE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.layout_groupGoods).visibility = View.VISIBLE
                    // Three or more items use the full adapter with transformer arguments dp(50)
                    // and dp(10), and the pager starts on item 1 instead of 0.
                    if (pageData.size >= 3) {
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).adapter =
                            GroupGoodsPagerAdapter(this@HomeFragment, pageData)
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).setPageTransformer(
                            false, _ViewPager._CoverModeTransformer(
                                requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup), dp(50), dp(10)
                            )
                        )
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).currentItem = 1
                    } else if (pageData.size == 2) {
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).adapter =
                            GroupGoodsPairPagerAdapter(this@HomeFragment, pageData)
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).setPageTransformer(
                            false, _ViewPager._CoverModeTransformer(
                                requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup), dp(10), dp(10)
                            )
                        )
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup)
                            .setPadding(dp(10), 0, dp(50), 0)
                    } else {
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).adapter =
                            GroupGoodsFewPagerAdapter(this@HomeFragment, pageData)
                        requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup).setPageTransformer(
                            false, _ViewPager._CoverModeTransformer(
                                requireView().findViewById<_LooperViewPager>(R.id.viewPagerGroup), dp(12), dp(10)
                            )
                        )
                    }
                }
            }
        })

        //弹窗协议
        agreementData = LoadData(Api.AgreementList, this)
        agreementData._setOnLoadingListener(object : SimpleRequestListener<List<OperatorAgreementEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<OperatorAgreementEntity>>) {
                val pageData = result.data
                // Only a non-empty list builds and shows the sign dialog. The instance is kept so
                // onShowFragment does not reload while the dialog is showing.
                if (!pageData.isNullOrEmpty()) {
                    signDialog = DialogUtils.getSignAgreement(requireActivity() as BaseActivity, pageData)
                    (activity as MainActivity).showDialog(signDialog!!)
                }
            }
        })

        //品牌区域
        brandData = LoadData(Api.HomeBrand, this)
        brandData._setOnLoadingListener(object : SimpleRequestListener<List<HomeBrandEntity>>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<HomeBrandEntity>>) {
                val pageData = result.data
                // A null or empty brand list changes nothing, so the section keeps whatever
                // visibility it had before.
                if (!pageData.isNullOrEmpty()) {
                    requireView().findViewById<_FrameLayout>(R.id.layout_brand).visibility = View.VISIBLE

                    // With a single brand there is nothing to choose, so the category list is
                    // hidden and only that brand is shown.
                    if (pageData.size > 1) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).visibility = View.VISIBLE

                        val layoutRes: Int
                        // Two to four brands get a grid with that many columns and a matching item
                        // layout. Five or more fall through to a horizontal scrolling list.
                        // Example: 3 brands use item_list_home_category3 in a 3-column grid.
                        when (pageData.size) {
                            2 -> {
                                layoutRes = R.layout.item_list_home_category2
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
                                    GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
                            }
                            3 -> {
                                layoutRes = R.layout.item_list_home_category3
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
                                    GridLayoutManager(requireActivity(), 3, GridLayoutManager.VERTICAL, false)
                            }
                            4 -> {
                                layoutRes = R.layout.item_list_home_category4
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
                                    GridLayoutManager(requireActivity(), 4, GridLayoutManager.VERTICAL, false)
                            }
                            else -> {
                                layoutRes = R.layout.item_list_home_category
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).layoutManager =
                                    LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
                            }
                        }

                        // A mutable copy is handed to the adapter, and the field keeps it so
                        // selectBrand can refresh it.
                        brandAdapter = BrandCategoryAdapter(layoutRes, this@HomeFragment, pageData.toMutableList())
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).adapter = brandAdapter
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategory).visibility = View.GONE
                    }

                    // The first brand becomes current after every brand load, whatever was
                    // selected before.
                    selectBrand(pageData.firstOrNull())
                }
            }
        })

        //销售数据：供货额
        salesData = LoadData(Api.StoreSales, this)
        salesData._setOnLoadingListener(object : SimpleRequestListener<StoreSalesEntity>() {
            override fun onLoadStart(api: Api, request: HttpRequest) {
                // 1080 degrees is three full turns around the icon's center, over 1200 ms, to show
                // that a reload is in progress.
                val rotateAnimation = RotateAnimation(
                    0f, 1080f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 1200L
                requireView().findViewById<ImageView>(R.id.iv_refresh).startAnimation(rotateAnimation)
            }

            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<StoreSalesEntity>) {
                // The timestamp uses the device clock when the response arrives and is set even
                // when the response data is null.
                requireView().findViewById<TextView>(R.id.tv_updateDate).text =
                    "更新时间" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date())
                val pageEntity = result.data
                // Null data leaves the nine figures unchanged. Row 1 shows stock goods amounts,
                // row 2 income and the withdrawable amount, row 3 member counts.
                if (pageEntity != null) {
                    requireView().findViewById<TTFTextView>(R.id.tv_11).text = formatBigDoubleValue(pageEntity.stockGoodsAmount)
                    requireView().findViewById<TTFTextView>(R.id.tv_12).text = formatBigDoubleValue(pageEntity.monthStockGoodsAmount)
                    requireView().findViewById<TTFTextView>(R.id.tv_13).text = formatBigDoubleValue(pageEntity.dayStockGoodsAmount)

                    requireView().findViewById<TTFTextView>(R.id.tv_21).text = formatBigDoubleValue(pageEntity.allIncome)
                    requireView().findViewById<TTFTextView>(R.id.tv_22).text = formatBigDoubleValue(pageEntity.monthIncome)
                    requireView().findViewById<TTFTextView>(R.id.tv_23).text = formatBigDoubleValue(pageEntity.canWithdrawAmount)

                    requireView().findViewById<TTFTextView>(R.id.tv_31).text = formatBigIntValue(pageEntity.memberCount)
                    requireView().findViewById<TTFTextView>(R.id.tv_32).text = formatBigIntValue(pageEntity.dayMemberCount)
                    requireView().findViewById<TTFTextView>(R.id.tv_33).text = formatBigIntValue(pageEntity.monthMemberCount)
                }
            }

            // An empty override, so this listener takes no action on a failed sales load.
            override fun onLoadError(api: Api, request: HttpRequest, result: IHttpResult<StoreSalesEntity>?, flag: Boolean, message: String) {}
        })
        //获取分享小商店图片、二维码信息
        qrStoreData = LoadData(Api.WxStoreQR, this)
        // The share data is only requested from the share button, through _refreshDataWithExtra in
        // onClick.
        qrStoreData._setOnLoadingListener(QrStoreListener(this))
        //获取首页数据
        homeData = LoadData(Api.Home, this)
        // Home data drives the refresh indicator, so every home load, success or error, closes it.
        homeData._setOnLoadingListener(object : SimpleRequestListener<HomeEntity>() {
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<HomeEntity>) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                // Sales figures are requested only for a logged-in user and only after home data
                // succeeds.
                if (UserInfoManager.isLogin()) salesData._refreshData()
                initData(result.data)
            }

            override fun onLoadError(api: Api, request: HttpRequest, result: IHttpResult<HomeEntity>?, flag: Boolean, message: String) {
                // finishRefresh(0) closes the indicator without delay when the home load fails.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
            }
        })
        // Called once before autoRefresh below, which triggers the first home request.
        homeData._setRequestParams()
        //下拉刷新、首次自动刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // When _refreshData returns false, no home callback will close the indicator, so it is
            // closed here at once.
            if (!homeData._refreshData()) requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(
                0
            )
            materialData._refreshData()
            brandData._refreshData()
            // The group-buy list is loaded only for a logged-in user, so a guest never fills that
            // section from here.
            if (UserInfoManager.isLogin()) groupGoodsData._refreshData()
        }
        // autoRefresh starts the listener above, which performs the first load of home, materials,
        // brands and group buys.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun initView() {
        //个人信息直接从UserInfoManager 读取
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(this)
        //业绩
        requireView().findViewById<LinearLayout>(R.id.layout_11).setOnClickListener(this)
        // All nine figure cells go to onClick, which sends a guest to the login dialog before any
        // of them opens a page.
        requireView().findViewById<LinearLayout>(R.id.layout_12).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_13).setOnClickListener(this)
        //流水
        requireView().findViewById<LinearLayout>(R.id.layout_21).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_22).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_23).setOnClickListener(this)
        //客户
        requireView().findViewById<LinearLayout>(R.id.layout_31).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_32).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_33).setOnClickListener(this)
        //轮播拼团更多
        requireView().findViewById<View>(R.id.tv_groupGoodsMore).setOnClickListener(this)
        // Share and refresh clicks also go through onClick and its login check.
        requireView().findViewById<_TextView>(R.id.tv_share).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_refresh).setOnClickListener(this)
        // The TextSwitcher needs this factory before the ticker calls setCurrentText or showNext.
        // Both of its views are inflated from the same item layout.
        requireView().findViewById<TextSwitcher>(R.id.textSwitcher).setFactory {
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.item_switcher_notify,
                null,
                false
            )
        }

        // Fills the header from UserInfoManager right away, using the same key the changeInfo
        // event handler checks.
        changeInfo("YOUR_WECHAT_APP_ID")

        //设置滚动变透明
        val toolbarHeight = dp(80)
        // The title background fades in over the first 80dp of scroll. Example: scrolling half of
        // toolbarHeight sets alpha to 0.5, and any scroll at or past 80dp keeps it at 1.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldX, oldY ->
                if (abs(scrollY) >= toolbarHeight) {
                    // At full opacity the alpha is written only when it is not already 1, so
                    // further scrolling does not set it again.
                    if (requireView().findViewById<LinearLayout>(R.id.layout_titleBg).alpha != 1f)
                        requireView().findViewById<LinearLayout>(R.id.layout_titleBg).alpha = 1f
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_titleBg).alpha =
                        abs(scrollY) * 1f / toolbarHeight
                }
            })

        // Goods of the current brand. Each item is image-cropped with 8dp corners, and its click
        // opens the goods detail page with skuId and id as extras.
        brandGoodsAdapter = object : _BaseRecyclerAdapter<HomeBrandEntity.Goods>(R.layout.item_list_home_goods) {
            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeBrandEntity.Goods) {
                val imageView = holder.getView<ImageView>(R.id.iv_image)
                Glide.with(imageView).load(item.frontCoverImage?.refererUrl())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(8)))))
                    .into(imageView)
                holder.getView<TextView>(R.id.tv_goodsTitle).text = item.skuName
                // The retail price is shown only when logged in. Guests see a 13-sized prompt span
                // instead.
                if (UserInfoManager.isLogin())
                    holder.getView<TextView>(R.id.tv_price).text = formatRMB2(item.priceRetail)
                else
                    holder.getView<TextView>(R.id.tv_price).text = _Span.newSpan("登录后查看")
                        .setTextSize(13)
                        .build()

                holder.rootView.setOnClickListener {
                    Intents.internalStartActivity(
                        this@HomeFragment,
                        GoodsDetailActivity::class.java,
                        arrayOf(
                            "EXTRA-ID" to item.skuId,
                            "JASJFSALFJSA" to item.id
                        )
                    )
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewGoods).adapter = brandGoodsAdapter

        // The original volume is saved before muting, so the audio toggle can restore it later.
        // The player therefore starts silent.
        player = ExoPlayer.Builder(requireActivity()).build()
        requireView().findViewById<PlayerView>(R.id.videoView).let { playerView ->
            val volume = player!!.volume
            player?.volume = 0f
            playerView.findViewById<View>(R.id.iv_audio).apply {
                setOnClickListener {
                    // The selected state stands for sound on: selected restores the saved volume,
                    // unselected mutes again.
                    isSelected = !isSelected
                    if (isSelected) player?.volume = volume
                    else player?.volume = 0f
                }
            }
        }
        // Keeps the last frame on screen when the player is reset or its media item changes.
        requireView().findViewById<PlayerView>(R.id.videoView).setKeepContentOnPlayerReset(true)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // When playback ends, the controller is shown so the user can replay.
                if (playbackState == Player.STATE_ENDED) {
                    requireView().findViewById<PlayerView>(R.id.videoView).showController()
                }
            }
        })
        requireView().findViewById<PlayerView>(R.id.videoView).player = player
    }

    /**
     * Stores the response for the ticker and rebuilds the notice, the three banner pagers and the
     * one-time opening dialog. Each section is hidden when its list is null or empty.
     */
    private fun initData(data: HomeEntity) {
        this.data = data

        // Removing pending ticks before posting again prevents two ticker loops from running after
        // repeated refreshes.
        handler.removeCallbacks(run)
        val messages = data.messageList
        if (messages.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layout_notify).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_notify).visibility = View.VISIBLE
            handler.post(run)
        }

        val bannerAdvertList = data.bannerAdvertList
        if (bannerAdvertList.isNullOrEmpty()) {
            requireView().findViewById<_FrameLayout>(R.id.layout_banner).visibility = View.GONE
        } else {
            requireView().findViewById<_FrameLayout>(R.id.layout_banner).visibility = View.VISIBLE
            // Boundary caching is turned on only for the top banner pager, not for the middle or
            // bottom ones.
            requireView().findViewById<_LooperViewPager>(R.id.viewPager).setBoundaryCaching(true)
            requireView().findViewById<_LooperViewPager>(R.id.viewPager).adapter = BannerPagerAdapter(bannerAdvertList)
            // The indicator is linked after the adapter is set, so it reads the page count of the
            // new adapter.
            requireView().findViewById<LinePageIndicator>(R.id.indicatorView).setupWithViewPager(requireView().findViewById<_LooperViewPager>(R.id.viewPager))
        }

        val waistAdvertList = data.waistAdvertList
        if (waistAdvertList.isNullOrEmpty()) {
            requireView().findViewById<_FrameLayout>(R.id.layout_bannerCenter).visibility = View.GONE
        } else {
            requireView().findViewById<_FrameLayout>(R.id.layout_bannerCenter).visibility = View.VISIBLE
            requireView().findViewById<_LooperViewPager>(R.id.viewPagerCenter).adapter = WaistPagerAdapter(waistAdvertList)
            requireView().findViewById<LinePageIndicator>(R.id.indicatorViewCenter).setupWithViewPager(requireView().findViewById<_LooperViewPager>(R.id.viewPagerCenter))
        }

        val bottomAdvertList = data.bottomAdvertList
        if (bottomAdvertList.isNullOrEmpty()) {
            requireView().findViewById<_FrameLayout>(R.id.layout_bannerBottom).visibility = View.GONE
        } else {
            requireView().findViewById<_FrameLayout>(R.id.layout_bannerBottom).visibility = View.VISIBLE
            requireView().findViewById<_LooperViewPager>(R.id.viewPagerBottom).adapter = BottomPagerAdapter(bottomAdvertList)
            requireView().findViewById<LinePageIndicator>(R.id.indicatorViewBottom).setupWithViewPager(requireView().findViewById<_LooperViewPager>(R.id.viewPagerBottom))
        }

        //首页开屏广告
        if (!isShowOpenAdvert) {
            // The flag is set before the dialog is built, so later refreshes never show the
            // opening dialog again for this fragment instance.
            isShowOpenAdvert = true
            //开屏通知
            val openAdvertList = data.openAdvertList
            openAdvertList?.firstOrNull()?.let {
                // The first opening advert decides which dialog appears: isNotice "1" gives the
                // notice dialog, and any other value gives the full-screen advert dialog for the
                // same first item.
                if (it.isNotice == "1")
                    (activity as MainActivity).showDialog(
                        DialogUtils.getHomeNotify(
                            requireActivity(),
                            it
                        )
                    )
                else
                    (activity as MainActivity).showDialog(
                        DialogUtils.getHomeScreen(
                            requireActivity(),
                            openAdvertList.first()
                        )
                    )
            }
        }
    }

    /**
     * Makes a brand current and refreshes everything that depends on it. A null brand clears the
     * title name, hides the video and pauses the player, and passes a null goods list to the
     * adapter.
     */
    fun selectBrand(brand: HomeBrandEntity?) {
        currentBrand = brand
        val background = requireView().findViewById<ImageView>(R.id.iv_background)
        Glide.with(background).load(brand?.videoBackgroundImageUrl?.refererUrl()).into(background)
        requireView().findViewById<TextView>(R.id.tv_title).text = "美赞臣·${brand?.appletShowName}"
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener {

            // The whole brand object is passed to BrandActivity as a JSON string extra.
            Intents.internalStartActivity(this, BrandActivity::class.java, arrayOf("SFSAFAFS" to brand?.toJsonString()))
        }
        brandAdapter?.notifyDataSetChanged()
        // A null brand or an empty video URL takes this branch. That is why the non-null assertion
        // in the other branch never sees a null brand.
        if (brand?.brandVideo.isNullOrEmpty()) {
            requireView().findViewById<_FrameLayout>(R.id.layout_video).visibility = View.GONE
            player?.pause()
        } else {
            requireView().findViewById<_FrameLayout>(R.id.layout_video).visibility = View.VISIBLE
            // Any exception from loading or preparing the video is caught and ignored, and the
            // video section stays visible.
            try {
                player?.setMediaItem(MediaItem.fromUri(Utils.loadCacheOrDownload(brand!!.brandVideo)))
                player?.prepare()
                player?.playWhenReady = true
            } catch (e: Exception) {
            }
        }
        brandGoodsAdapter._setItemToUpdate(brand?.goodsList)
    }

    /**
     * Every click registered in initView comes here. Guests only get the login dialog. tv_name has
     * no branch below, so a logged-in click on it does nothing.
     */
    override fun onClick(v: View) {
        if (!UserInfoManager.isLogin()) {
            DialogUtils.showVisitorLogin(requireActivity())
            return
        }
        when (v.id) {
            R.id.tv_groupGoodsMore -> Intents.internalStartActivity(this, GoodsGroupActivity::class.java, arrayOf())

            //商品采购
            R.id.layout_11 -> Intents.internalStartActivity(this, PurchaseDetailActivity::class.java, arrayOf())
            R.id.layout_12 -> Intents.internalStartActivity(this, PurchaseDetailActivity::class.java, arrayOf())
            R.id.layout_13 -> Intents.internalStartActivity(this, PurchaseDetailActivity::class.java, arrayOf())
            //资金管理
            R.id.layout_21 -> Intents.internalStartActivityForResult(this, MoneyManagerActivity::class.java, 99, arrayOf("ASDFASDFASF" to 0))
            R.id.layout_22 -> Intents.internalStartActivityForResult(this, MoneyManagerActivity::class.java, 99, arrayOf("ASDFASDFASF" to 1))
            R.id.layout_23 -> Intents.internalStartActivityForResult(this, MoneyManagerActivity::class.java, 99, arrayOf("ASDFASDFASF" to 2))
            //客户管理
            R.id.layout_31 -> Intents.internalStartActivity(this, ClientManagerActivity::class.java, arrayOf("ASDFASDFASF" to 0))
            R.id.layout_32 -> Intents.internalStartActivity(this, ClientManagerActivity::class.java, arrayOf("ASDFASDFASF" to 1))
            R.id.layout_33 -> Intents.internalStartActivity(this, ClientManagerActivity::class.java, arrayOf("ASDFASDFASF" to 2))
            R.id.iv_refresh -> salesData._refreshData()
            // The share dialog is built from the share-data response, which the non-null assertion
            // requires to contain data.
            R.id.tv_share -> qrStoreData._refreshDataWithExtra { result -> DialogUtils.showShareStore(requireActivity(), result.data!!) }
        }
    }

    /**
     * Per-instance flag that limits the opening advert dialog to the first successful home load.
     */
    private var isShowOpenAdvert = false

    /**
     * EventBus subscriber. Any String event is delivered here, but only the matching key refreshes
     * the header, name and level.
     */
    @Subscribe
    fun changeInfo(key: String) {
        if (key == "YOUR_WECHAT_APP_ID") {
            // Nothing is updated when UserInfoManager.store is null. Error, placeholder and
            // fallback all use the default store header image.
            UserInfoManager.store?.let { userInfo ->
                requireView().findViewById<ImageView>(R.id.iv_header)?.apply {
                    Glide.with(this).load(userInfo.shopLogo?.refererUrl())
                        .apply(
                            RequestOptions.bitmapTransform(CircleCropBorder(_Views.dip2px(1.5f), Color.parseColor("#5A3B9E")))
                                .error(R.drawable.ic_home_store_header)
                                .placeholder(R.drawable.ic_home_store_header)
                                .fallback(R.drawable.ic_home_store_header)
                        )
                        .into(this)
                }
                requireView().findViewById<TextView>(R.id.tv_name)?.let { it.text = userInfo.shopName }
                // The level badge is made visible only for a main store account, and "暂无等级" is
                // shown when the level name is null or empty.
                if (UserInfoManager.isStoreMainAccount()) {
                    requireView().findViewById<_TextView>(R.id.tv_level).visibility = View.VISIBLE
                    requireView().findViewById<_TextView>(R.id.tv_level).text = nullOrEmptyHint(userInfo.levelName, "暂无等级")
                }
            }
        }
    }

    /**
     * Reloads the agreements each time the fragment is shown, unless the sign dialog built by an
     * earlier load is still showing.
     */
    override fun onShowFragment(isFirst: Boolean) {
        if (signDialog?.isShowing == true) {
            return
        }
        agreementData._refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the notice ticker paused in onPause. initData also clears and posts, so only
        // one loop runs.
        handler.post(run)
        // Playback resumes only while the player is muted. With the sound turned on, the video
        // stays paused until started again.
        if (player?.volume == 0f) player?.play()
        requireView().findViewById<PlayerView>(R.id.videoView).onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stops the ticker so it does not keep posting while the fragment is not visible.
        handler.removeCallbacks(run)
        player?.pause()
        requireView().findViewById<PlayerView>(R.id.videoView).onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding always pauses. Showing again resumes only when the player is muted, the same rule
        // as in onResume.
        if (hidden) player?.pause()
        else {
            if (player?.volume == 0f) player?.play()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated. The player is released here and is not
        // created again for this instance.
        EventBus.getDefault().unregister(this)
        player?.stop()
        player?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results act. Code 99 comes from the money manager pages and reloads the
        // sales figures. Code 55 parses a scan result with CameraScan and shows it as a toast.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                99 -> salesData._refreshData()
                55 -> showToast(CameraScan.parseScanResult(data))
                else -> {}
            }
        }
    }

}
