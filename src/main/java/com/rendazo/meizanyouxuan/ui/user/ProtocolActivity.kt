/*
 * Shows a list of agreement entries, each of which opens WebActivity with a fixed title and id,
 * plus one entry that opens LogoffAccountActivity. onCreate inflates the layout, then initView
 * registers the activity itself as the click listener for every entry, so all taps go through the
 * single when in onClick. Two entries are hidden for accounts that UserInfoManager does not report
 * as a store main account.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.zhusx.kotlin.Intents

class ProtocolActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol)
        initView()
    }

    /**
     * Runs after setContentView, because findViewById only finds views in the layout that has
     * already been inflated.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_4).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_5).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_6).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_7).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_8).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_9).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_10).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_11).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_destroy).setOnClickListener(this)
        // tv_6 and tv_10 keep their listeners but become GONE, so an account that is not a store
        // main account cannot reach those two documents; nothing in this class makes them visible
        // again.
        if (!UserInfoManager.isStoreMainAccount()) {
            findViewById<TextView>(R.id.tv_6).visibility = View.GONE
            findViewById<TextView>(R.id.tv_10).visibility = View.GONE
        }
    }

    /**
     * A view id not listed in the when falls through without effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Every document branch passes the same "ASDA" pair, a title under Intent.EXTRA_TITLE
            // and an "EXTRA-ID" string. The ids do not follow the view numbering (tv_4 sends "8",
            // tv_5 sends "18"), so changing an entry means editing the id in its own branch, not
            // renumbering them.
            R.id.tv_1 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "平台服务协议",
                    "EXTRA-ID" to "1"
                )
            }
            R.id.tv_2 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "年度销售合同",
                    "EXTRA-ID" to "17"
                )
            }
            R.id.tv_3 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "快捷支付服务协议",
                    "EXTRA-ID" to "19"
                )
            }
            R.id.tv_6 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "个人信息保护政策",
                    "EXTRA-ID" to "2"
                )
            }
            R.id.tv_7 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "自由职业者协议",
                    "EXTRA-ID" to "3"
                )
            }
            R.id.tv_8 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "对私提现授权书模板",
                    "EXTRA-ID" to "4"
                )
            }
            R.id.tv_9 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "关于我们",
                    "EXTRA-ID" to "5"
                )
            }
            R.id.tv_10 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "用户购买协议",
                    "EXTRA-ID" to "6"
                )
            }
            R.id.tv_11 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "跨境法规告知书",
                    "EXTRA-ID" to "7"
                )
            }
            // tv_4 and tv_5 come after tv_11 here; branch order does not matter, because each view
            // id matches only its own branch.
            R.id.tv_4 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "平台售后政策",
                    "EXTRA-ID" to "8"
                )
            }
            R.id.tv_5 -> {
                Intents.internalStartActivity(this,
                    WebActivity::class.java, "ASDA" to "article", Intent.EXTRA_TITLE to "客户信息保护承诺书",
                    "EXTRA-ID" to "18"
                )
            }
            // This is the only entry that does not go to WebActivity, and it passes no extras.
            R.id.tv_destroy -> {
                Intents.internalStartActivity(this, LogoffAccountActivity::class.java)
            }
        }
    }
}
