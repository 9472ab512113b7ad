/*
 * Hosts the app's four bottom tabs (home, goods, shop car, mine) and switches their fragments
 * inside one container. onCreate sets the layout, registers on EventBus, wires the tabs in
 * initView and then starts the startup requests in initRequest. initView ends by choosing the
 * first tab from the launch intent through initPage. Every tab change, whether from a tap, goPage
 * or a new intent, goes through onClick, which keeps currentFragment and the four lazily created
 * fragment fields in step. Dialogs raised here share one DialogManager.
 */
package com.rendazo.meizanyouxuan.ui.main

import android.app.Dialog
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.linkdoo.MultiManager
import com.rendazo.meizanyouxuan.Constant
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.entity.SystemConfigEntity
import com.rendazo.meizanyouxuan.entity.VersionEntity
import com.rendazo.meizanyouxuan.manager.DialogManager
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.widget.dialog.PrivateProtocolDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.manager.SystemExitManager
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Activitys

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity() {

    /**
     * Shared by the update dialog, the privacy dialog and showDialog, so every dialog this screen
     * raises goes through one manager.
     */
    private val dialogManager = DialogManager()

    /**
     * The fragment now shown in frameLayout, null until the first tab selection; onClick compares
     * it by identity with the tab fields to skip reselecting the same tab.
     */
    private var currentFragment: Fragment? = null
    /**
     * Each tab field is created on that tab's first selection and afterwards only shown or hidden,
     * so a tab keeps its fragment while the activity lives.
     */
    private var homeFragment: HomeFragment? = null
    private var goodsFragment: GoodsFragment? = null
    private var carFragment: ShopCarFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Assigned in initRequest on every onCreate, but loaded there only when the user is logged in;
     * results go to StoreInfoRequestListener.
     */
    private lateinit var loadData: LoadData<StoreInfoEntity>

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
     */
    private var exitTime = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFullScreen()
        setContentView(R.layout.activity_main)
        // Registered before requests start so String events posted by StoreInfoRequestListener
        // reach changeStoreInfo; onDestroy unregisters.
        EventBus.getDefault().register(this)
        // initView runs before initRequest, so its gray-theme check reads whatever UserInfoManager
        // already holds, not the config requested in this launch.
        initView()
        initRequest()
    }

    private fun initRequest() {
        // The version check runs only while Constant.hasCheckVersion is false; nothing here sets
        // that flag.
        if (!Constant.hasCheckVersion) {
            LoadData<VersionEntity>(Api.CheckVersion, this)._setOnLoadingListener(object :
                SimpleRequestListener<VersionEntity>() {
                override fun onLoadComplete(
                    api: Api,
                    request: HttpRequest,
                    result: IHttpResult<VersionEntity>
                ) {
                    // An update dialog is shown only when DialogUtils returns one for the version
                    // data; a null result shows nothing.
                    DialogUtils.getAppUpdate(this@MainActivity, result.data)?.run {
                        dialogManager.showTopDialog(this)
                    }
                }
            })._refreshData()
        }

        // System config is requested on every launch; its listener stores the service phone and
        // gray-theme flag in UserInfoManager.
        LoadData<SystemConfigEntity>(
            Api.SystemConfig,
            this
        )._setOnLoadingListener(SystemConfigRequestListener())._refreshData()

        loadData = LoadData<StoreInfoEntity>(
            Api.StoreInfo,
            this
        )
        loadData._setOnLoadingListener(StoreInfoRequestListener())

        // Store info needs a logged-in user, so for guests the request is prepared but not sent
        // here.
        if (UserInfoManager.isLogin()) {
            loadData._refreshData()
        }
    }

    private fun initView() {
        _Activitys.setStatusBarTextColor(this, false)
        // A ColorMatrix with saturation 0 drawn through a hardware layer renders tab_home and its
        // children in grayscale; no other view gets this filter.
        if (UserInfoManager.isGrayTheme) {
            findViewById<FrameLayout>(R.id.tab_home).run {
                val paint = Paint().apply {
                    val saturation = ColorMatrix().apply {
                        setSaturation(0f)
                    }
                    colorFilter = ColorMatrixColorFilter(saturation)
                }
                setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            }

        }
        findViewById<FrameLayout>(R.id.tab_home).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.tab_goods).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.tab_store).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.tab_mine).setOnClickListener(this)
        // Runs only after all four click listeners are set, because goPage selects a tab by
        // performClick on those views.
        initPage(intent)
        // The privacy dialog is shown on each launch until Constant.isAgreePrivate2 becomes true.
        if (!Constant.isAgreePrivate2) {
            showDialog(PrivateProtocolDialog(this))
        }
    }

    fun showDialog(dialog: Dialog) {
        dialogManager.showDialog(dialog)
    }

    /**
     * Every branch does the same steps: return if its tab is already shown, set status-bar text
     * color, hide the chosen tab's text and show its icon while reversing that for the other
     * three, show or add its fragment, hide the previous one and record it as current.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_home -> {
                // The null check matters: on the first selection currentFragment and homeFragment
                // are both null, compare identical, and would return before any page is shown.
                if (currentFragment != null && currentFragment === homeFragment) return
                _Activitys.setStatusBarTextColorWhite(this)
                findViewById<TextView>(R.id.tv_home).visibility = View.GONE
                findViewById<TextView>(R.id.tv_goods).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_store).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_home).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_goods).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_store).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_mine).visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                if (homeFragment != null) {
                    transaction.show(homeFragment!!)
                } else {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.frameLayout, homeFragment!!)
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!)
                }
                // Allowing state loss lets a tab switch commit even after the activity's state has
                // been saved.
                transaction.commitAllowingStateLoss()
                currentFragment = homeFragment
                findViewById<LinearLayout>(R.id.layout_bottomBar).setBackgroundResource(R.drawable.round_top_white_18_bg)
            }
            R.id.tab_goods -> {
                if (currentFragment != null && currentFragment === goodsFragment) return
                _Activitys.setStatusBarTextColorWhite(this)
                findViewById<TextView>(R.id.tv_home).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_goods).visibility = View.GONE
                findViewById<TextView>(R.id.tv_store).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_home).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_goods).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_store).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_mine).visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                if (goodsFragment != null) {
                    transaction.show(goodsFragment!!)
                } else {
                    goodsFragment = GoodsFragment()
                    transaction.add(R.id.frameLayout, goodsFragment!!)
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!)
                }
                transaction.commitAllowingStateLoss()
                currentFragment = goodsFragment
                findViewById<LinearLayout>(R.id.layout_bottomBar).setBackgroundResource(R.drawable.round_top_white_18_bg)
            }
            R.id.tab_store -> {
                if (currentFragment != null && currentFragment === carFragment) {
                    return
                }
                // Only the store tab uses black status-bar text and a plain white bar background
                // instead of the rounded one.
                _Activitys.setStatusBarTextColorBlack(this)
                findViewById<TextView>(R.id.tv_home).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_goods).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_store).visibility = View.GONE
                findViewById<TextView>(R.id.tv_mine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_home).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_goods).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_store).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_mine).visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                if (carFragment != null) {
                    transaction.show(carFragment!!)
                } else {
                    carFragment = ShopCarFragment()
                    transaction.add(R.id.frameLayout, carFragment!!)
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!)
                }
                transaction.commitAllowingStateLoss()
                currentFragment = carFragment
                findViewById<LinearLayout>(R.id.layout_bottomBar).setBackgroundResource(R.color.white)
            }
            R.id.tab_mine -> {
                if (currentFragment != null && currentFragment === mineFragment) {
                    return
                }
                _Activitys.setStatusBarTextColorWhite(this)
                findViewById<TextView>(R.id.tv_home).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_goods).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_store).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mine).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_home).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_goods).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_store).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_mine).visibility = View.VISIBLE
                val transaction = supportFragmentManager.beginTransaction()
                if (mineFragment != null) {
                    transaction.show(mineFragment!!)
                } else {
                    mineFragment = MineFragment()
                    transaction.add(R.id.frameLayout, mineFragment!!)
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment!!)
                }
                transaction.commitAllowingStateLoss()
                currentFragment = mineFragment
                findViewById<LinearLayout>(R.id.layout_bottomBar).setBackgroundResource(R.drawable.round_top_white_18_bg)
            }
            else -> {

            }
        }
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit: a press at 10000 ms stores the time and shows the hint,
        // one at 11500 ms is 1500 ms later and calls exitSystem; since exitTime starts at 0, the
        // first press only shows the hint.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis()
            showToast("再次点击退出")
        } else {
            SystemExitManager.exitSystem(false)
        }
    }

    /**
     * Lets a later intent switch tabs on the running activity; if it names the tab already shown,
     * onClick returns without change.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initPage(intent)
    }

    fun initPage(intent: Intent?) {
        // A missing intent or missing extra both give 0, the home tab.
        val page = intent?.getIntExtra("ASDFASDFASF", 0) ?: 0
        goPage(page)
    }

    /**
     * Maps 0 to 3 onto home, goods, store and mine by simulating a tab click; any other value
     * leaves the current tab as it is.
     */
    fun goPage(page: Int) {
        when (page) {
            0 -> {
                findViewById<FrameLayout>(R.id.tab_home).performClick()
            }
            1 -> {
                findViewById<FrameLayout>(R.id.tab_goods).performClick()
            }
            2 -> findViewById<FrameLayout>(R.id.tab_store).performClick()
            3 -> findViewById<FrameLayout>(R.id.tab_mine).performClick()
        }
    }

    /**
     * MultiManager sees the menu before the default handling, whose result is returned.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MultiManager.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        MultiManager.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every String posted on the default bus, including the one StoreInfoRequestListener
     * posts after saving the store; the body is empty, so nothing here changes.
     */
    @Subscribe
    fun changeStoreInfo(msg: String) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super is not called, so no instance state is saved
    }
}
