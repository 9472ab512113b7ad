/*
 * Shows an order's logistics traces, with one pager page per parcel. onCreate reads the order code
 * and related extras from the intent, then initRequest picks one of two endpoints by type and
 * sends the request. When it completes, initData builds a pager adapter that creates a
 * LogisticsFragment for each returned LogisticsEntity, and hides the tab strip unless there are at
 * least two parcels. Each fragment keeps its entity in its arguments and, once its view exists,
 * shows the carrier name, tracking number and a trace list whose first, middle and last rows are
 * drawn differently.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.LogisticsEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.widget.TabLayout
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.setTextBold

class AppOrderLogisticsActivity : BaseActivity() {
    private lateinit var orderCode: String
    private var orderCodeType: String? = null
    private var trackingSn: String? = null

    private var type = 0

    private lateinit var loadData: LoadData<List<LogisticsEntity>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_logistics)

        // Falls back to 0 when the extra or the intent is missing, and 0 selects the first
        // endpoint in initRequest.
        type = intent?.getIntExtra("ASDFASDFASF", type) ?: type
        // The order code extra is required: the non-null assertion throws here if it is absent.
        orderCode = intent?.getStringExtra("JASJFSALFJSA")!!
        orderCodeType = intent?.getStringExtra("ASDA")
        trackingSn = intent?.getStringExtra("SFSAFAFS")

        initRequest()

    }

    private fun initRequest() {
        // Only type 0 uses LogisticsList; every other value uses LogisticsListForActive.
        loadData = if(type == 0){
            LoadData(Api.LogisticsList, this)
        }else{
            LoadData(Api.LogisticsListForActive, this)
        }
        // The helper is bound to the root layout and this loadData, and only its completion
        // callback is overridden, which hands result.data to initData.
        loadData._setOnLoadingListener(object: LoadingHelper<List<LogisticsEntity>>(findViewById<LinearLayout>(R.id.layout_root), loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<LogisticsEntity>>) {
                initData(result.data)
            }
        })

        // The order code type and tracking number are sent even when they are null.
        loadData._refreshData("orderCode" to orderCode,"orderCodeType" to orderCodeType,"trackingSn" to trackingSn)
    }

    /**
     * Replaces the pager adapter on every call, with one page per entity in data, so an empty list
     * gives a pager with no pages.
     */
    fun initData(data: List<LogisticsEntity>) {
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getCount(): Int = data.size

            // Each page gets a new fragment, and setData runs before the pager attaches it, so no
            // view exists yet and onViewCreated applies the data instead.
            override fun getItem(position: Int): Fragment {
                val fragment = LogisticsFragment()
                fragment.orderCode = orderCode

                fragment.setData(data[position])
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Titles count from 1: position 0 gets the prefix followed by "1".
                return "包裹${position+1}"
            }
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

        // Tabs appear only for two or more parcels; with one parcel or none the strip is removed
        // from the layout.
        if(findViewById<ViewPager>(R.id.viewPager).adapter!!.count>1){
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        }else{
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }
    }

    class LogisticsFragment: BaseFragment() {
        var orderCode: String? = null
        /**
         * Created in initView, so it stays null until the view exists, and the adapter calls in
         * setData and initRequest are skipped before then.
         */
        private var adapter: _BaseRecyclerAdapter<LogisticsEntity.Trace>? = null
        /** Kept in the arguments (setData), so a page that the pager restores after recreation keeps its parcel. */
        private val data: LogisticsEntity?
            get() = arguments?.getSerializable("data") as? LogisticsEntity

        fun setData(data: LogisticsEntity?) {
            arguments = Bundle().apply { putSerializable("data", data) }
            if(data != null){
                // The view may not exist yet; onViewCreated applies the data later
                view?.findViewById<TextView>(R.id.tv_name)?.text = data.logisticsCompanyName
                view?.findViewById<TextView>(R.id.tv_code)?.text = "快递单号："+data.trackingSn
                adapter?._setItemToUpdate(data.traceList)
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_order_logistices, container, false)
        }

        /**
         * initView must run first, because initRequest fills the adapter that initView creates; in
         * the other order the trace list would stay empty.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
            initRequest()
        }

        /**
         * Sends no request: it re-reads the entity from the arguments and copies it into the
         * freshly created view.
         */
        private fun initRequest() {
            if(data != null){
                requireView().findViewById<TextView>(R.id.tv_name)?.text = data!!.logisticsCompanyName
                requireView().findViewById<TextView>(R.id.tv_code)?.text = "快递单号："+data!!.trackingSn
                adapter?._setItemToUpdate(data!!.traceList)
            }
        }

        private fun initView() {
            adapter = object:  _BaseRecyclerAdapter<LogisticsEntity.Trace>(R.layout.item_list_logistics) {
                override fun bindViewHolder(holder: _ViewHolder, position: Int, trace: LogisticsEntity.Trace) {
                    // Rows are styled by position. With three traces, row 0 gets the first icon
                    // and bold black text, row 1 the middle style, and row 2 the last style. A
                    // single trace matches only this first branch.
                    if (position == 0) {
                        holder.getView(R.id.line).visibility = View.GONE
                        holder.getView(R.id.line2).visibility = View.VISIBLE

                        holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_logistics_1)
                        holder.getView<TextView>(R.id.tv_message).setTextColor(resources.getColor(R.color.font_black))
                        holder.getView<TextView>(R.id.tv_message).setTextBold(true)
                        holder.getView<TextView>(R.id.tv_time).setTextColor(resources.getColor(R.color.font_gray_dark))
                    } else if (position == itemCount - 1) {
                        holder.getView(R.id.line).visibility = View.VISIBLE
                        holder.getView(R.id.line2).visibility = View.GONE

                        holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_logistics_3)
                        holder.getView<TextView>(R.id.tv_message).setTextColor(resources.getColor(R.color.font_gray))
                        holder.getView<TextView>(R.id.tv_message).setTextBold(false)
                        holder.getView<TextView>(R.id.tv_time).setTextColor(resources.getColor(R.color.font_gray))
                    } else {
                        holder.getView(R.id.line).visibility = View.VISIBLE
                        holder.getView(R.id.line2).visibility = View.VISIBLE

                        holder.getView<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_logistics_2)
                        holder.getView<TextView>(R.id.tv_message).setTextColor(resources.getColor(R.color.font_gray))
                        holder.getView<TextView>(R.id.tv_message).setTextBold(false)
                        holder.getView<TextView>(R.id.tv_time).setTextColor(resources.getColor(R.color.font_gray))
                    }
                    // Content and time are set for every row, whichever branch styled it.
                    holder.getView<TextView>(R.id.tv_message).text = trace.content

                    holder.getView<TextView>(R.id.tv_time).text = trace.time
                }

            }
            // Attaching here means the list appears as soon as initRequest fills the adapter.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }
    }
}
