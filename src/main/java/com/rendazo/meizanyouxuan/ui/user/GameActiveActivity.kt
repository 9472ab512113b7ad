/*
 * Loads one activity's rule record and, once it arrives, shows it on two swipeable tabs: a rules
 * page and a sharing page. onCreate sets the layout and starts the request, and the load listener
 * either shows the empty layout or builds the pager. Each page gets the same rule record. The
 * share page also runs its own store request for a name, address and QR code. Tapping its share
 * button turns the image layout into a bitmap and saves it to the gallery.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bumptech.glide.Glide
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.GameRuleEntity
import com.rendazo.meizanyouxuan.entity.WxStoreEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Bitmaps
import com.zhusx.core.utils._Views
import kotlinx.android.synthetic.main.activity_game_active.*
import kotlinx.android.synthetic.main.fragment_active_rule.view.*
import kotlinx.android.synthetic.main.fragment_active_share.view.*

class GameActiveActivity : BaseActivity() {
    // Assigned in initRequest, so it is ready from onCreate onward.
    private lateinit var loadData: LoadData<GameRuleEntity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_active)
        // Must follow setContentView, because the loading helper in initRequest is given the
        // layout_context view from this layout.
        initRequest()
    }

    private fun initRequest() {
        loadData = LoadData(Api.GameRule, this)
        loadData._setOnLoadingListener(object : LoadingHelper<GameRuleEntity>(layout_context, loadData){
            override fun __onComplete(request: HttpRequest, result: IHttpResult<GameRuleEntity>) {
                // With no record the empty layout is shown and the pager never gets an adapter, so
                // no tabs appear.
                if (result.data == null){
                    layout_empty.visibility = View.VISIBLE
                } else {
                    layout_empty.visibility = View.GONE
                    // This second read of result.data was checked against null just above.
                    initView(result.data!!)
                }
            }
        })
        loadData._refreshData()
    }

    fun initView(data: GameRuleEntity){
        // A new adapter is built on each successful load, and it captures that load's record for
        // both pages.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            private val titles = arrayListOf("活动规则","活动分享")
            // The two titles decide the page count, so the only positions are 0 and 1.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }

            // Position 0 is the rules page and 1 the share page. Any other position throws.
            override fun getItem(position: Int): Fragment {
                return when(position){
                    // Data goes in as the fragments' arguments, so a fragment the system
                    // recreates from saved state has it too.
                    0 -> ItemRuleFragment().also { it.data = data }
                    1 -> ItemShareFragment().also { it.data = data }
                    else -> throw NullPointerException()
                }
            }
        }
        // Takes the tab labels from getPageTitle, so the tabs read the two titles in page order.
        tabLayout.setupWithViewPager(viewPager)
    }

    class ItemRuleFragment : BaseFragment(){
        /** Kept in the arguments, so a page that the pager restores after recreation keeps it. */
        var data : GameRuleEntity?
            get() = arguments?.getSerializable("data") as? GameRuleEntity
            set(value) { arguments = Bundle().apply { putSerializable("data", value) } }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_active_rule, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
        }

        private fun initView() {
            // Without a record, the layout's default views stay as inflated.
            data ?: return
            requireView().tv_name.text = data?.actName
            // Shows the start and end times joined as "start ~ end".
            requireView().tv_date.text = data?.actStartTime + " ~ " + data?.actEndTime
            // The image URL goes through refererUrl before Glide loads it into the view.
            Glide.with(requireView().iv_image).load(data?.actRuleImage?.refererUrl()).into(requireView().iv_image)
        }

    }

    class ItemShareFragment : BaseFragment(), View.OnClickListener{
        /** Kept in the arguments, so a page that the pager restores after recreation keeps it. */
        var data : GameRuleEntity?
            get() = arguments?.getSerializable("data") as? GameRuleEntity
            set(value) { arguments = Bundle().apply { putSerializable("data", value) } }
        /**
         * Assigned in initRequest. onClick reads it, which works because initRequest runs in
         * onViewCreated before any tap can be delivered.
         */
        private lateinit var loadData: LoadData<WxStoreEntity>
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_active_share, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView()
            // Runs after initView, which only wires the share listener and loads the poster.
            initRequest()
        }

        private fun initRequest() {
            loadData = LoadData(Api.WxStoreQR, this)
            loadData._setOnLoadingListener(object : SimpleRequestListener<WxStoreEntity>(){
                override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<WxStoreEntity>) {
                    // When no store data comes back, the store fields keep whatever the layout
                    // shows.
                    if(result.data != null){
                        requireView().tv_store.text = result.data?.shopName
                        requireView().tv_address.text = result.data?.address
                        // The QR code comes as a base64 string. It is decoded to a bitmap before
                        // Glide displays it.
                        Glide.with(this@ItemShareFragment).load(_Bitmaps.base64ToBitmap(result.data?.qrCodeBase64))
                            .into(requireView().iv_QRCode)
                    }
                }
            })
            loadData._refreshData()
        }

        private fun initView() {
            // The listener is set before the record check, so the button stays tappable without a
            // record, and onClick then returns at once.
            requireView().tv_share.setOnClickListener(this)

            data ?: return
            Glide.with(requireView().iv_bigImage).load(data?.actPosterImage?.refererUrl()).into(requireView().iv_bigImage)
        }

        override fun onClick(v: View) {
            if (v.id == R.id.tv_share) {
                data ?: return
                // Without a poster image there is nothing to save, so the tap does nothing.
                if (data?.actPosterImage.isNullOrEmpty()) return
                // store info is needed on the poster, so fetch it first if missing
                if (!loadData._hasCache()){
                    // This branch only reloads and saves nothing, so the user must tap again once
                    // the store data is there.
                    loadData._reLoadData(true)
                } else {
                    // The button stays disabled until the bitmap callback re-enables it, so
                    // repeated taps can't start a second capture in the meantime.
                    requireView().tv_share.isEnabled = false
                    // Renders the layout_image view to a bitmap and hands it to the callback,
                    // which saves it and shows a toast.
                    _Views.getBitmap(requireView().layout_image){
                        _Bitmaps.saveBitmapToGallery(requireActivity(), it)
                        showToast("已保存到相册")
                        requireView().tv_share.isEnabled = true
                    }
                }
            }
        }
    }
}
