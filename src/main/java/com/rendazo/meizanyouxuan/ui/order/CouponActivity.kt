/*
 * Shows the user's coupons in a three-page tabbed pager, where each page is a CouponFragment whose
 * integer type (0, 1 or 2) picks the list endpoint it loads and how its rows are drawn. The
 * activity builds the pager adapter, which creates one fragment per position with the type set to
 * that position, then links the tab strip to the pager. Each fragment builds its recycler adapter
 * before its requests, because the list request listeners are handed that adapter. On type 0 rows
 * a claim button sends a second request through the fragment's getData and, in its callback, marks
 * the item claimed and redraws the row. Rows of types 0 and 1 can open MainActivity, while type 2
 * rows are drawn in grey with no action button.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.CouponListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleListRequestListener
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.widget.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._Span
import com.zhusx.core.utils._TextViews
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import java.text.DecimalFormat

/**
 * Hosts only the pager and tabs; all loading and row drawing happens in the nested CouponFragment.
 */
class CouponActivity : BaseActivity() {

    /**
     * The layout must be set before initView, since initView looks up the pager and tab views by
     * id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)

        initView()
    }

    /**
     * The pager adapter is set before the tab strip is linked, so the tabs can read the page count
     * and titles from it.
     */
    private fun initView() {
        // FragmentPagerAdapter only calls getItem when the fragment manager holds no fragment for
        // that position, so restored pages skip getItem and keep the type held in their arguments.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The order of these titles must match the type codes chosen in getItem: index 0 is
            // type 0, and so on.
            val titles = listOf("待领取", "可使用", "已使用")
            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // Each position maps to the same type number; getCount is 3, so only positions 0 to 2
            // are asked for.
            override fun getItem(position: Int): Fragment {
                val couponFragment = CouponFragment()
                when (position) {
                    0 -> {
                        couponFragment.type = 0
                    }
                    1 -> {
                        couponFragment.type = 1
                    }
                    2 -> {
                        couponFragment.type = 2
                    }
                }
                return couponFragment
            }
        }
        // Tab labels come from getPageTitle, so they follow the titles list above.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * One page of the coupon list; the type property decides both the endpoint loaded in
     * initRequest and the branch taken in every bindViewHolder call, so all rows in one fragment
     * are drawn the same way.
     */
    @SuppressLint("SetTextI18n")
    class CouponFragment : BaseFragment() {
        /**
         * Assigned in initRequest and used only by the claim button's click handler, which can
         * only fire after the list has loaded, by which time initRequest has already run.
         */
        @SuppressLint("RestrictedApi")
        private lateinit var getData: LoadData<Void>
        /** Kept in the arguments, so a page that the pager restores after recreation keeps its type. */
        var type: Int
            get() = arguments?.getInt("type") ?: 0
            set(value) { arguments = Bundle().apply { putInt("type", value) } }
        /**
         * Created in initView and passed to each list listener in initRequest, so it must be set
         * before initRequest runs.
         */
        private lateinit var adapter: _BaseRecyclerAdapter<CouponListEntity.Item>
        /**
         * Inflates the page layout; the smart refresh layout and recycler view looked up later by
         * id come from this view.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ) = inflater.inflate(R.layout.fragment_coupon, container, false)

        /**
         * initView must run first: initRequest reads the lateinit adapter, and reading it before
         * initView sets it would throw.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
            initRequest()
        }

        /**
         * Sets up two requests: getData for claiming one coupon, and a local list loader whose
         * endpoint depends on type.
         */
        @SuppressLint("RestrictedApi")
        private fun initRequest() {
            // The claim request, sent from a row's button with the coupon id as an extra
            // parameter.
            getData = LoadData(Api.GetCoupon, this)
            // When a claim request completes, the result's message is shown as a toast, whatever
            // the outcome.
            getData._setOnLoadingListener(object :
                SimpleProgressRequestListener<Void>(this@CouponFragment) {
                override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                    showToast(result.message)
                }
            })
            // Type 0 loads from CouponGet, type 1 from CouponUse and type 2 from CouponUsed; each
            // loader is a local value that is not kept in a field.
            when (type) {
                0 -> {
                    val loadData: LoadData<Void> = LoadData(Api.CouponGet, this)
                    val smartLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    // The list listener receives the refresh layout, the loader and the shared
                    // adapter, tying refresh, loading and row display together.
                    loadData._setOnLoadingListener(
                        SimpleListRequestListener(
                            smartLayout,
                            loadData,
                            adapter
                        )
                    )
                    // For type 0 the request params are set first, then the layout's own refresh
                    // is started, instead of calling _refreshData as types 1 and 2 do.
                    loadData._setRequestParams()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                }
                1 -> {
                    val loadData: LoadData<Void> = LoadData(Api.CouponUse, this)
                    val smartLayout =
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    loadData._setOnLoadingListener(
                        SimpleListRequestListener(
                            smartLayout,
                            loadData,
                            adapter
                        )
                    )
                    // Starts the first load of the usable-coupon list directly.
                    loadData._refreshData()
                }
                2 -> {
                    val loadData: LoadData<Void> = LoadData(Api.CouponUsed, this)
                    val smartLayout =
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    loadData._setOnLoadingListener(
                        SimpleListRequestListener(
                            smartLayout,
                            loadData,
                            adapter
                        )
                    )
                    // Starts the first load of the used-coupon list directly.
                    loadData._refreshData()
                }
            }

        }

        /**
         * Builds the row adapter and attaches it to the recycler view; it reads type on every
         * bind, so type must already be in the arguments.
         */
        @SuppressLint("RestrictedApi")
        private fun initView() {
            adapter = object :
                _BaseRecyclerAdapter<CouponListEntity.Item>(R.layout.item_list_coupon) {
                // When the list has no items this white empty layout is shown, with the same icon
                // and message on all three tabs.
                override fun getEmptyLayoutResource(): Int {
                    return R.layout.layout_empty_white
                }

                override fun onBindEmptyViewHolder(holder: _ViewHolder) {
                    holder.getView<ImageView>(R.id.image).setImageResource(R.drawable.ic_empty_coupon)
                    holder.getView<TextView>(R.id.tv_discount_name).text = "暂无可用优惠券"
                }

                override fun bindViewHolder(
                    holder: _ViewHolder,
                    position: Int,
                    item: CouponListEntity.Item
                ) {
                    // Three near-identical branches differ in the selected state of tv_discount,
                    // the operate button and, for type 2, grey text colours.
                    when (type) {
                        0 -> {
                            // A null couponType becomes "", which matches neither case, so
                            // tv_discount and tv_value keep whatever this holder showed before.
                            when (item.couponType ?: "") {
                                "1", "11" -> {
                                    holder.getView<TextView>(R.id.tv_discount).text = "立减券"
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(false)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan("¥")
                                                .setTextSize(11)
                                                .append(
                                                    when {
                                                        // Amounts are printed with DecimalFormat("0.##"): a
                                                        // discountMoney of "20.50" shows as ¥20.5 and "10"
                                                        // as ¥10, while a blank value leaves just the
                                                        // currency sign.
                                                        item.discountMoney.isNullOrBlank() -> ""
                                                        else -> DecimalFormat("0.##").format(
                                                            _Doubles.toDouble(item.discountMoney)
                                                        )
                                                    }
                                                ).build()
                                        )
                                }
                                "2", "12" -> {
                                    // For codes 2 and 12 the number comes first and the unit
                                    // suffix after it, so "8.50" shows as 8.5 followed by the
                                    // suffix.
                                    holder.getView<TextView>(R.id.tv_discount).text = "折扣券"
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(false)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan(
                                                when {
                                                    item.discountMoney.isNullOrBlank() -> ""
                                                    else -> DecimalFormat("0.##").format(
                                                        _Doubles.toDouble(item.discountMoney)
                                                    )
                                                }
                                            ).append("折")
                                                .setTextSize(11)
                                                .build()
                                        )
                                }
                            }
                            // Made visible again here because a type 2 bind would hide it, and
                            // types 0 and 1 both need it shown.
                            holder.getView<TextView>(R.id.tv_operate).setVisibility(View.VISIBLE)
                            // isGet decides whether the button opens the app to use the coupon or
                            // sends a claim request.
                            if (item.isGet) {
                                holder.getView<TextView>(R.id.tv_operate)
                                    .setSelected(true)
                                holder.getView<TextView>(R.id.tv_operate).setText("去使用")
                                holder.getView<TextView>(R.id.tv_operate).setOnClickListener {
                                    // Opens MainActivity, passing the integer 1 under the key
                                    // shown.
                                    Intents.internalStartActivity(
                                        this@CouponFragment,
                                        MainActivity::class.java,
                                        "ASDFASDFASF" to 1
                                    )
                                }
                            } else {
                                holder.getView<TextView>(R.id.tv_operate)
                                    .setSelected(false)
                                holder.getView<TextView>(R.id.tv_operate).setText("立即领取")
                                holder.getView<TextView>(R.id.tv_operate).setOnClickListener {
                                    // Sends the claim with the coupon id; the callback marks the
                                    // item claimed and rebinds the row at the position captured
                                    // during this bind, so it then takes the isGet branch.
                                    getData._refreshDataWithExtra({
                                        item.isGet = true
                                        notifyItemChanged(position)
                                    }, "id" to item.couponId)
                                }
                            }
                        }
                        1 -> {
                            when (item.couponType ?: "") {
                                "1", "11" -> {
                                    holder.getView<TextView>(R.id.tv_discount).text = "立减券"
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(false)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan("¥")
                                                .setTextSize(11)
                                                .append(
                                                    when {
                                                        item.discountMoney.isNullOrBlank() -> ""
                                                        else -> DecimalFormat("0.##").format(
                                                            _Doubles.toDouble(item.discountMoney)
                                                        )
                                                    }
                                                ).build()
                                        )
                                }
                                "2", "12" -> {
                                    holder.getView<TextView>(R.id.tv_discount).text = "折扣券"
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(false)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan(
                                                when {
                                                    item.discountMoney.isNullOrBlank() -> ""
                                                    else -> DecimalFormat("0.##").format(
                                                        _Doubles.toDouble(item.discountMoney)
                                                    )
                                                }
                                            ).append("折")
                                                .setTextSize(11)
                                                .build()
                                        )
                                }
                            }
                            // Usable coupons always show the button selected, with the same label
                            // and action as a claimed type 0 coupon.
                            holder.getView<TextView>(R.id.tv_operate).setVisibility(View.VISIBLE)
                            holder.getView<TextView>(R.id.tv_operate)
                                .setSelected(true)
                            holder.getView<TextView>(R.id.tv_operate).setText("去使用")
                            holder.getView<TextView>(R.id.tv_operate).setOnClickListener {
                                Intents.internalStartActivity(
                                    this@CouponFragment,
                                    MainActivity::class.java,
                                    "ASDFASDFASF" to 1
                                )
                            }
                        }
                        2 -> {
                            when (item.couponType ?: "") {
                                "1", "11" -> {
                                    holder.getView<TextView>(R.id.tv_discount).text = "立减券"
                                    // Only used coupons mark tv_discount as selected.
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(true)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan("¥")
                                                .setTextSize(11)
                                                .append(
                                                    when {
                                                        item.discountMoney.isNullOrBlank() -> ""
                                                        else -> DecimalFormat("0.##").format(
                                                            _Doubles.toDouble(item.discountMoney)
                                                        )
                                                    }
                                                ).build()
                                        )
                                }
                                "2", "12" -> {
                                    holder.getView<TextView>(R.id.tv_discount).text = "折扣券"
                                    holder.getView<TextView>(R.id.tv_discount).setSelected(true)
                                    holder.getView<TextView>(R.id.tv_value)
                                        .setText(
                                            _Span.newSpan(
                                                when {
                                                    item.discountMoney.isNullOrBlank() -> ""
                                                    else -> DecimalFormat("0.##").format(
                                                        _Doubles.toDouble(item.discountMoney)
                                                    )
                                                }
                                            ).append("折")
                                                .setTextSize(11)
                                                .build()
                                        )
                                }
                            }
                            // Grey is set only on type 2; since a fragment's type never changes,
                            // holders in type 0 and 1 lists never carry this colour.
                            holder.getView<TextView>(R.id.tv_value)
                                .setTextColor(resources.getColor(R.color.font_gray))
                            holder.getView<TextView>(R.id.tv_operate).setVisibility(View.GONE)
                            holder.getView<TextView>(R.id.tv_discount_name)
                                .setTextColor(resources.getColor(R.color.font_gray))
                        }
                    }
                    // The coupon name is set for every type, after the type-specific parts.
                    holder.getView<TextView>(R.id.tv_discount_name).setText(
                        item.couponName
                    )
                    // userTimeType "1" shows a fixed end date from useEndTime; "2" shows a count
                    // of days after claiming, for example useTimeDays 7 gives the text with 7 in
                    // it; any other value leaves tv_range as it was.
                    when (item.userTimeType) {
                        "1" -> {
                            holder.getView<TextView>(R.id.tv_range).text =
                                "有效期至" + item.useEndTime
                        }
                        "2" -> {
                            holder.getView<TextView>(R.id.tv_range).text =
                                "领取后" + item.useTimeDays + "天有效"
                        }
                    }
                    val expend = holder.getView<ImageView>(R.id.iv_expend)
                    val remarks = holder.getView<TextView>(R.id.tv_require)
                    // Resets any one-line collapse left from an earlier bind of this holder before
                    // the new remarks text is set and measured.
                    remarks.maxLines = 100
                    remarks.text = item.couponRemarks
                    // Counts the remark's lines at a width of 290dp; only text that wraps past one
                    // line gets the expand arrow and collapses to one line.
                    if (_TextViews.getTextViewLine(remarks, 290.dp()) > 1) {
                        expend.visibility = View.VISIBLE
                        // The arrow's selected state records whether the remark is expanded; each
                        // new bind starts collapsed.
                        expend.isSelected = false
                        remarks.maxLines = 1
                        // Tapping either the remark or the arrow flips the same selected flag, so
                        // both stay in step: selected shows up to 100 lines, unselected shows one.
                        remarks.setOnClickListener {
                            expend.isSelected = expend.isSelected.not()
                            if (expend.isSelected) {
                                remarks.maxLines = 100
                            } else {
                                remarks.maxLines = 1
                            }
                        }
                        expend.setOnClickListener {
                            expend.isSelected = expend.isSelected.not()
                            if (expend.isSelected) {
                                remarks.maxLines = 100
                            } else {
                                remarks.maxLines = 1
                            }
                        }
                    } else {
                        // Short remarks get no arrow and need no toggle.
                        expend.visibility = View.GONE
                        // Replaces any toggle listener left on this view from an earlier bind
                        // whose remark was long, so tapping a short remark does nothing.
                        remarks.setOnClickListener {
                        }
                    }
                }
            }
            // Attaches the adapter here; initRequest later passes the same instance to the list
            // listener that fills it.
            requireView().findViewById<_RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }
}
