/*
 * Shows one topic activity from a TopicInfoEntity and lets the store take part by uploading three
 * photos. onViewCreated inflates the layout, calls initView to pick a layout from the activity
 * status and sign-up flag, then calls initRequest to build the upload and submit requests. Tapping
 * a photo slot records the slot in uploadIndex and asks for a cropped photo.
 * onSelectPhotoForResult uploads that photo, and the upload callback puts the returned URL into
 * the slot held in uploadIndex. Once all three slots have URLs, confirm sends them, and the submit
 * callback opens TopicInfoActivity and finishes the host activity.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseFragment
import com.rendazo.meizanyouxuan.entity.TopicInfoEntity
import com.rendazo.meizanyouxuan.entity.UploadEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.widget.UploadImageView
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._Bitmaps
import com.zhusx.core.utils._Views
import com.zhusx.core.widget.view._FrameLayout
import com.zhusx.core.widget.view._ImageView
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp

/**
 * The fragment is its own click listener, so one onClick sorts every registered view by its id:
 * the two buttons, the three upload slots and the three demo images.
 */
@Deprecated(message = "未使用")
class TopicInfoJoinFragment: BaseFragment(), View.OnClickListener {
    /**
     * Must be set before the view is created, because initView reads it only once; when it is null
     * the whole status section is skipped and the views keep their layout defaults.
     */
    var data: TopicInfoEntity? = null
    /**
     * Assigned in initRequest, which runs after initView has set the click listeners; clicks are
     * only handled after onViewCreated returns, so both requests exist by then.
     */
    private lateinit var uploadData: LoadData<UploadEntity>
    private lateinit var submitData: LoadData<Void>
    // Which upload slot the next selected photo belongs to: 1 store header, 2 goods, 3 display
    var uploadIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_topic_join, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the views are wired before the requests that will later write
        // into them are built.
        initView()
        initRequest()
    }

    private fun initRequest() {
        uploadData = LoadData(Api.UploadFile, this)
        uploadData._setOnLoadingListener(object : SimpleProgressRequestListener<UploadEntity>(this) {
                override fun __onComplete(request: HttpRequest, result: IHttpResult<UploadEntity>) {
                    // uploadIndex is read when the upload finishes, not when it starts, so the URL
                    // goes to whichever slot was tapped last; with the initial -1 no branch
                    // matches and the URL is not shown anywhere.
                    when (uploadIndex) {
                        1 -> findViewById<UploadImageView>(R.id.iv_storeHeader).loadUrlImage(result.data.fileUrl)
                        2 -> findViewById<UploadImageView>(R.id.iv_goods).loadUrlImage(result.data.fileUrl)
                        3 -> findViewById<UploadImageView>(R.id.iv_display).loadUrlImage(result.data.fileUrl)
                    }
                }
            })
        submitData = LoadData(Api.TopicUpload, this)
        submitData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
                override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                    // On success the server message is shown, then TopicInfoActivity is opened
                    // with assistId under "EXTRA-ID" and the flag 1 under "ASDFASDFASF".
                    showToast(result.message)
                    Intents.internalStartActivity(this@TopicInfoJoinFragment,
                        TopicInfoActivity::class.java,
                        arrayOf("EXTRA-ID" to data?.assistId, "ASDFASDFASF" to 1))
                    // Android applies overridePendingTransition only when it is called right after
                    // the activity starts, so the fade replaces the default animation before the
                    // host activity is finished.
                    requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    requireActivity().finish()
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_storeHeader).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_goods).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_display).setOnClickListener(this)
        findViewById<_ImageView>(R.id.iv_storeHeaderDemo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_demo).setOnClickListener(this)
        findViewById<_ImageView>(R.id.iv_displayDemo).setOnClickListener(this)

        // One listener is shared by all three slots and rebuilds the state from every slot each
        // time, so the upload order does not matter. For example, with the header and goods URLs
        // set but the display URL empty, the result is false and confirm stays disabled.
        val onChangeListener = object : UploadImageView.OnChangeListener {
            override fun onChange() {
                findViewById<TextView>(R.id.tv_confirm).isEnabled =
                    !findViewById<UploadImageView>(R.id.iv_storeHeader).imageUrl.isNullOrEmpty()
                            && !findViewById<UploadImageView>(R.id.iv_goods).imageUrl.isNullOrEmpty()
                            && !findViewById<UploadImageView>(R.id.iv_display).imageUrl.isNullOrEmpty()
            }
        }

        findViewById<UploadImageView>(R.id.iv_storeHeader).setDataChangeListener(onChangeListener)
        findViewById<UploadImageView>(R.id.iv_goods).setDataChangeListener(onChangeListener)
        findViewById<UploadImageView>(R.id.iv_display).setDataChangeListener(onChangeListener)

        // Inside run, bare names such as startTime, status and shopName are read from data.
        data?.run {
            val ivImage = findViewById<ImageView>(R.id.iv_image)
            Glide.with(ivImage).load(frontCoverImage?.refererUrl())
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(8)))))
                .into(ivImage)
            findViewById<TextView>(R.id.tv_date).text = "活动时间：$startTime ~ $endTime"
            // For a status other than "1", "2" or "3", no branch runs and every section keeps the
            // visibility set in the layout.
            when (status) {
                "1" -> {
                    /*
                    活动状态
                    1：进行中；2：已结束；3：未开始

                    报名状态
                    0：未报名；1：已报名
                    */
                    if (signUpFlag == "1") {
                        // Signed up and in progress: the upload section is swapped for the
                        // layout_2 card, which is filled from the stored images and the store
                        // details.
                        findViewById<LinearLayout>(R.id.layout_1).visibility = View.GONE
                        findViewById<_FrameLayout>(R.id.layout_2).visibility = View.VISIBLE
                        val ivBackground = findViewById<ImageView>(R.id.iv_background)
                        Glide.with(ivBackground).load(frontPosterImage?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(8)))))
                            .into(ivBackground)
                        val ivBigImage = findViewById<ImageView>(R.id.iv_bigImage)
                        Glide.with(ivBigImage).load(shelvesUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivBigImage)
                        val ivTopLeft = findViewById<ImageView>(R.id.iv_topLeft)
                        Glide.with(ivTopLeft).load(doorHeadUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivTopLeft)
                        val ivBottomLeft = findViewById<ImageView>(R.id.iv_bottomLeft)
                        Glide.with(ivBottomLeft).load(displayUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivBottomLeft)
                        findViewById<TextView>(R.id.tv_name).text = shopName
                        // The address comes from the stored store record, with the area names and
                        // the street joined with no separators; if there is no store, tv_address
                        // is left unchanged.
                        UserInfoManager.store?.run {
                            findViewById<TextView>(R.id.tv_address).text =
                                "$areaName1$areaName2$areaName3${address}"
                        }

                        // The QR code arrives as a Base64 string and is decoded into a bitmap
                        // here, not loaded through Glide.
                        findViewById<ImageView>(R.id.iv_QRCode).setImageBitmap(_Bitmaps.base64ToBitmap(qrCodeBase64))
                        findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                        // Only the save button is shown here, because this card is what tv_save
                        // renders to the gallery.
                        findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
                        findViewById<_FrameLayout>(R.id.layout_2).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_upload).visibility = View.VISIBLE
                        // The three previews are filled only when displayUrl is non-empty; the
                        // other two URLs are then loaded even if they are null.
                        if (!displayUrl.isNullOrEmpty()) {
                            val ivBigImage = findViewById<ImageView>(R.id.iv_bigImage)
                            Glide.with(ivBigImage).load(shelvesUrl?.refererUrl())
                                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                                .into(ivBigImage)
                            val ivTopLeft = findViewById<ImageView>(R.id.iv_topLeft)
                            Glide.with(ivTopLeft).load(doorHeadUrl?.refererUrl())
                                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                                .into(ivTopLeft)
                            val ivBottomLeft = findViewById<ImageView>(R.id.iv_bottomLeft)
                            Glide.with(ivBottomLeft).load(displayUrl?.refererUrl())
                                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                                .into(ivBottomLeft)
                        }
                        findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                    }

                    // Both in-progress branches hide the empty-state text.
                    findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                }
                "2" -> {
                    // Ended and signed up: the same card as the in-progress case, but the QR code
                    // and both buttons are hidden, so the card cannot be saved.
                    if (signUpFlag == "1") {
                        findViewById<LinearLayout>(R.id.layout_1).visibility = View.GONE
                        findViewById<_FrameLayout>(R.id.layout_2).visibility = View.VISIBLE
                        val ivBackground = findViewById<ImageView>(R.id.iv_background)
                        Glide.with(ivBackground).load(frontPosterImage?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(8)))))
                            .into(ivBackground)
                        val ivBigImage = findViewById<ImageView>(R.id.iv_bigImage)
                        Glide.with(ivBigImage).load(shelvesUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivBigImage)
                        val ivTopLeft = findViewById<ImageView>(R.id.iv_topLeft)
                        Glide.with(ivTopLeft).load(doorHeadUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivTopLeft)
                        val ivBottomLeft = findViewById<ImageView>(R.id.iv_bottomLeft)
                        Glide.with(ivBottomLeft).load(displayUrl?.refererUrl())
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(dp(11)))))
                            .into(ivBottomLeft)
                        findViewById<TextView>(R.id.tv_name).text = shopName
                        UserInfoManager.store?.run {
                            findViewById<TextView>(R.id.tv_address).text =
                                "$areaName1$areaName2$areaName3${address}"
                        }

                        findViewById<ImageView>(R.id.iv_QRCode).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                    } else {
                        // Ended and not signed up: the upload section is hidden and only the ended
                        // message is shown.
                        findViewById<LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_upload).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty).text = "活动已结束，请期待下次活动！"
                        findViewById<_FrameLayout>(R.id.layout_2).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                    }
                }
                "3" -> {
                    // Not started: signUpFlag is not checked, so every user sees the not-started
                    // message.
                    findViewById<LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_upload).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_empty).text = "活动未开始，敬请期待~"
                    findViewById<_FrameLayout>(R.id.layout_2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_confirm -> {
                // The slots are checked in the order header, goods, display, and only the first
                // empty one gets a toast. The confirm button's enabled state already follows the
                // change listener, but the check here still applies on its own.
                if (findViewById<UploadImageView>(R.id.iv_storeHeader).imageUrl.isNullOrEmpty()) {
                    showToast("请上传门头照")
                } else if (findViewById<UploadImageView>(R.id.iv_goods).imageUrl.isNullOrEmpty()) {
                    showToast("请上传货架照")
                } else if (findViewById<UploadImageView>(R.id.iv_display).imageUrl.isNullOrEmpty()) {
                    showToast("请上传陈列照")
                } else {
                    // The three URLs are read from the slot views at click time; assistId and
                    // assistName come from data and are null when data is null.
                    submitData._refreshData(
                        "assistId" to data?.assistId,
                        "assistName" to data?.assistName,
                        "displayUrl" to findViewById<UploadImageView>(R.id.iv_display).imageUrl,
                        "doorHeadUrl" to findViewById<UploadImageView>(R.id.iv_storeHeader).imageUrl,
                        "shelvesUrl" to findViewById<UploadImageView>(R.id.iv_goods).imageUrl
                    )
                }
            }
            R.id.tv_save -> {
                // layout_2 is rendered into a bitmap, and the save runs in the callback; the toast
                // follows the save call.
                _Views.getBitmap(findViewById<_FrameLayout>(R.id.layout_2)) {
                    _Bitmaps.saveBitmapToGallery(requireActivity(), it)
                    showToast("已保存到相册")
                }
            }
            R.id.iv_storeHeader -> {
                // uploadIndex must be set before the photo is picked, because
                // onSelectPhotoForResult and the upload callback both depend on it.
                uploadIndex = 1
                selectCropPhoto(1F, 1F)
            }
            R.id.iv_storeHeaderDemo -> {
                // The demo images open a dialog with a sample drawable and do not change any
                // upload state.
                DialogUtils.showTopicDemo(requireActivity(), R.drawable.ic_topic_demo3)
            }
            R.id.iv_goods -> {
                uploadIndex = 2
                // The goods slot passes different arguments from the 1F, 1F used by the header and
                // display slots.
                selectCropPhoto(8F, 16.7F)
            }
            R.id.iv_demo -> {
                DialogUtils.showTopicDemo(requireActivity(), R.drawable.ic_topic_demo)

            }
            R.id.iv_display -> {
                uploadIndex = 3
                selectCropPhoto(1F, 1F)
            }
            R.id.iv_displayDemo -> {
                DialogUtils.showTopicDemo(requireActivity(), R.drawable.ic_topic_demo2)

            }
        }
    }

    override fun onSelectPhotoForResult(filePath: MutableList<String>) {
        // Only the first selected path is uploaded; an empty list would make first() throw
        // NoSuchElementException.
        uploadData._refreshData(filePath.first())
    }

}
