/*
 * Builds the app's dialogs from layout resources, with one entry point per dialog on a single
 * object that holds no fields. Each method creates a BaseDialog or a dedicated dialog class, sets
 * its layout, fills the views from the passed entity and wires click listeners, most of which end
 * in dismiss. It then either shows the dialog or returns it unshown for the caller to display.
 * Results go back through Kotlin lambdas called from confirm buttons, and pickers keep the current
 * choice in local variables or a shared Ref holder that their listeners and confirm handler close
 * over. Share dialogs pass a view container to WXUtils or _Bitmaps, and download dialogs hand
 * progress reporting to DownloadUtils listeners.
 */
package com.rendazo.meizanyouxuan.tools

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.Constant
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.entity.MaterialListEntity
import com.rendazo.meizanyouxuan.entity.MaterialQRCodeEntity
import com.rendazo.meizanyouxuan.entity.OperatorAgreementEntity
import com.rendazo.meizanyouxuan.entity.StaffResetEntity
import com.rendazo.meizanyouxuan.entity.VersionEntity
import com.rendazo.meizanyouxuan.entity.WxGoodsEntity
import com.rendazo.meizanyouxuan.entity.WxStoreEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.ui.user.LoginActivity
import com.rendazo.meizanyouxuan.widget.dialog.AfterLogisticsUploadDialog
import com.rendazo.meizanyouxuan.widget.dialog.DateSelectDialog
import com.zhusx.core.utils._Bitmaps
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._EditTexts
import com.zhusx.core.utils._Intents
import com.zhusx.core.utils._Systems
import com.zhusx.core.widget.view._PickerLayoutManager
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.glide.RoundedTopCorners
import com.zhusx.kotlin.startActivity
import com.zhusx.kotlin.toast

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.math.min

import org.json.JSONArray

/**
 * 弹窗工具类
 */
object DialogUtils {

    /**
     * 提示框
     */
    fun showAlertDialog(activity: Activity, title: String? = "", message: String? = "") {
        // Informational dialog whose only button dismisses it; there is no callback, so the caller
        // is not told when it closes.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_alert)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        // Title and message default to empty strings and may be null; both are assigned directly
        // to their TextViews.
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_content).text = message
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()

    }

    /**
     * 提示+确定取消
     */
    fun showAlertDialog2(
        activity: Activity,
        message: String,
        btnText: String? = "确定",
        callback: () -> Unit
    ) {
        // Two-button confirmation; only the confirm button reaches the caller.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_alert2)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<TextView>(R.id.tv_content).text = message
        dialog.findViewById<TextView>(R.id.tv_know).text = btnText
        // The callback runs before dismiss, so it executes while the dialog is still on screen;
        // cancel only closes.
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            callback()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 提示
     */
    fun showAlertDialog3(activity: Activity, message: String?, btnName: String = "确定") {
        // Single-button variant with a configurable label; like showAlertDialog it reports nothing
        // back.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_alert3)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<TextView>(R.id.tv_content).text = message
        dialog.findViewById<TextView>(R.id.tv_know).text = btnName
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()

    }

    /**
     * 请求返回状态弹窗
     * @param flag 0-成功 1-警告 2-失败
     */
    fun showStatusDialog(activity: Activity, flag: Int, message: String?) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_alert_warning)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        // Not cancelable, so back press and outside touch cannot close it; the only exit is the
        // button below, which always leaves the current activity.
        dialog.setCancelable(false)
        // flag 0, 1 and 2 select the ok, warn and error icons; any other value leaves whatever
        // image the layout declares.
        when (flag) {
            0 -> dialog.findViewById<ImageView>(R.id.iv_image)
                .setImageResource(R.drawable.ic_dialog_status_ok)
            1 -> dialog.findViewById<ImageView>(R.id.iv_image)
                .setImageResource(R.drawable.ic_dialog_status_warn)
            2 -> dialog.findViewById<ImageView>(R.id.iv_image)
                .setImageResource(R.drawable.ic_dialog_status_error)
        }
        dialog.findViewById<TextView>(R.id.tv_content).text = message
        // Dismisses before starting MainActivity with an integer extra of 0 and finishing the
        // current activity, so the dialog window is removed before the activity that owns it ends.
        dialog.findViewById<TextView>(R.id.tv_know).setOnClickListener {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("ASDFASDFASF", 0)
            dialog.dismiss()
            activity.startActivity(intent)
            activity.finish()
        }
        dialog.show()
    }

    /**
     * 微信推广码分享弹窗
     */
    fun showShareStore(activity: Activity, data: WxStoreEntity) {
        // Bottom sheet for a store's QR card; the QR bitmap is decoded from the base64 field and
        // handed to Glide.
        val dialog = BaseDialog(activity, R.style.dialog_base)
        dialog.setContentView(R.layout.dialog_share_store)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)

        // Name line is shopName followed by the shop id in parentheses, e.g. shop "A" with id 12
        // reads "A(ID:12)".
        dialog.findViewById<TextView>(R.id.tv_name).text =
            "${data.shopName}(ID:${data.shopId})"
        Glide.with(activity)
            .load(_Bitmaps.base64ToBitmap(data.qrCodeBase64))
            .into(dialog.findViewById(R.id.iv_image))
        dialog.findViewById<TextView>(R.id.tv_tel).text = data.phone
        dialog.findViewById<TextView>(R.id.tv_address).text = data.address

        // Both share buttons and the save button act on this same container, so whatever is
        // visible inside it is what gets shared or saved.
        val screenCapture = dialog.findViewById<View>(R.id.layout_screenCapture)
        dialog.findViewById<View>(R.id.tv_shareWx).setOnClickListener {
            // The first button targets the session scene and the second the timeline scene; each
            // dismisses right after handing the view to WXUtils.
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneSession)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_shareWWx).setOnClickListener {
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneTimeline)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_saveImage).setOnClickListener {
            // The toast is shown as soon as the save call returns, without checking any result.
            _Bitmaps.saveBitmapToGallery(screenCapture)
            Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 微信商品分享弹窗
     */
    fun showShareGoods(activity: Activity, data: WxGoodsEntity? = null) {
        // A null entity returns before any dialog is built, so callers can pass a missing result
        // straight through.
        data ?: return
        val dialog = BaseDialog(activity, R.style.dialog_base)
        dialog.setContentView(R.layout.dialog_share_goods)
        dialog._setBackgroundColor(Color.TRANSPARENT)

        // Header logo and shop name come from the logged-in store; with no store both keep their
        // layout defaults. One placeholder covers loading, errors and a null logo URL.
        UserInfoManager.store?.let { store ->
            Glide.with(dialog.findViewById<ImageView>(R.id.iv_header))
                .load(store.shopLogo?.refererUrl())
                .apply(RequestOptions.bitmapTransform(CircleCrop())
                    .error(R.drawable.ic_store_header)
                    .placeholder(R.drawable.ic_store_header)
                    .fallback(R.drawable.ic_store_header))
                .into(dialog.findViewById(R.id.iv_header))
            dialog.findViewById<TextView>(R.id.tv_shopName).text = store.shopName
        }

        // Only the exact string "1" shows the package badge, and null or any other value hides it;
        // the special-offer badge below follows the same rule.
        if (data.havePackage == "1") {
            dialog.findViewById<View>(R.id.iv_package).visibility = View.VISIBLE
        } else {
            dialog.findViewById<View>(R.id.iv_package).visibility = View.GONE
        }

        if (data.haveSpecialOffer == "1") {
            dialog.findViewById<View>(R.id.iv_special).visibility = View.VISIBLE
        } else {
            dialog.findViewById<View>(R.id.iv_special).visibility = View.GONE
        }

        // Footer stamps the day the dialog is built, formatted as yyyy.MM.dd from the device
        // clock.
        dialog.findViewById<TextView>(R.id.tv_updateTime).text =
            "商品信息及价格具有时效｜${SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(Date())} 生成"
        // Cover image is rounded on its top corners only, by 8dp.
        Glide.with(dialog.findViewById<ImageView>(R.id.iv_image))
            .load(data.frontCoverImage.refererUrl())
            .apply(RequestOptions.bitmapTransform(RoundedTopCorners(8.dp)))
            .into(dialog.findViewById(R.id.iv_image))

        dialog.findViewById<TextView>(R.id.tv_name).text = data.goodsName
        Glide.with(dialog.findViewById<ImageView>(R.id.iv_country))
            .load(data.nationalFlagIconUrl?.refererUrl())
            .into(dialog.findViewById(R.id.iv_country))
        Glide.with(dialog.findViewById<ImageView>(R.id.iv_logo))
            .load(data.brandIconUrl?.refererUrl())
            .into(dialog.findViewById(R.id.iv_logo))

        // The QR image is set only when the base64 string has content; otherwise the layout's
        // image stays.
        if (!data.shopQrcodeBase64.isNullOrBlank()) {
            dialog.findViewById<ImageView>(R.id.iv_qRCode)
                .setImageBitmap(_Bitmaps.base64ToBitmap(data.shopQrcodeBase64))
        }

        val screenCapture = dialog.findViewById<View>(R.id.layout_screenCapture)
        // During capture tv_switch is always hidden and tv_switch_root is hidden only while the
        // price is masked, so both are out of view when the capture call runs.
        val tvSwitchRoot = dialog.findViewById<View>(R.id.tv_switch_root)
        val tvPrice = dialog.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = data.priceRetail
        val tvSwitch = dialog.findViewById<View>(R.id.tv_switch)
        // Toggles masking: the selected state replaces the price with asterisks and the unselected
        // state restores priceRetail. The share handlers read this same selected flag to decide
        // what to hide.
        tvSwitch.setOnClickListener {
            tvSwitch.isSelected = !tvSwitch.isSelected
            if (tvSwitch.isSelected) {
                tvPrice.text = "*****"
            } else {
                tvPrice.text = data.priceRetail
            }
        }

        // Hides the toggle, and its root when masked, before the share call, then restores them in
        // reverse order before dismissing.
        dialog.findViewById<View>(R.id.tv_shareWx).setOnClickListener {
            tvSwitch.visibility = View.GONE
            if (tvSwitch.isSelected) {
                tvSwitchRoot.visibility = View.GONE
            }
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneSession)
            if (tvSwitch.isSelected) {
                tvSwitchRoot.visibility = View.VISIBLE
            }
            tvSwitch.visibility = View.VISIBLE
            dialog.dismiss()
        }
        // Same hide, capture and restore sequence as the session share, but for the timeline
        // scene.
        dialog.findViewById<View>(R.id.tv_shareWWx).setOnClickListener {
            tvSwitch.visibility = View.GONE
            if (tvSwitch.isSelected) {
                tvSwitchRoot.visibility = View.GONE
            }
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneTimeline)
            if (tvSwitch.isSelected) {
                tvSwitchRoot.visibility = View.VISIBLE
            }
            tvSwitch.visibility = View.VISIBLE
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_saveImage).setOnClickListener {
            tvSwitch.visibility = View.GONE
            if (tvSwitch.isSelected) {
                tvSwitchRoot.visibility = View.GONE
            }
            // Unlike the share buttons, the save, restore and dismiss are posted to the UI
            // thread's queue, so they run on a later turn after this click has returned and the
            // hidden views have changed to gone.
            tvSwitchRoot.post {
                _Bitmaps.saveBitmapToGallery(screenCapture)
                if (tvSwitch.isSelected) {
                    tvSwitchRoot.visibility = View.VISIBLE
                }
                tvSwitch.visibility = View.VISIBLE
                Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 微信商品分享弹窗
     */
    fun showShareGoods2(activity: Activity, data: WxGoodsEntity? = null, goods: GoodsInfoEntity?) {
        // Variant with a tax and minimum-purchase line and no price-mask toggle; a null entity
        // again returns without a dialog.
        data ?: return
        val dialog = BaseDialog(activity, R.style.dialog_base)
        dialog.setContentView(R.layout.dialog_share_goods2)
        dialog._setBackgroundColor(Color.TRANSPARENT)

        UserInfoManager.store?.let { store ->
            Glide.with(dialog.findViewById<ImageView>(R.id.iv_header))
                .load(store.shopLogo?.refererUrl())
                .apply(RequestOptions.bitmapTransform(CircleCrop())
                    .error(R.drawable.ic_store_header)
                    .placeholder(R.drawable.ic_store_header)
                    .fallback(R.drawable.ic_store_header))
                .into(dialog.findViewById(R.id.iv_header))
            dialog.findViewById<TextView>(R.id.tv_shopName).text = store.shopName
        }

        dialog.findViewById<TextView>(R.id.tv_updateTime).text =
            "商品信息及价格具有时效｜${SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(Date())} 生成"
        Glide.with(dialog.findViewById<ImageView>(R.id.iv_image))
            .load(data.frontCoverImage.refererUrl())
            .apply(RequestOptions.bitmapTransform(RoundedTopCorners(8.dp)))
            .into(dialog.findViewById(R.id.iv_image))

        dialog.findViewById<TextView>(R.id.tv_name).text = data.goodsName

        if (!data.shopQrcodeBase64.isNullOrBlank()) {
            dialog.findViewById<ImageView>(R.id.iv_qRCode)
                .setImageBitmap(_Bitmaps.base64ToBitmap(data.shopQrcodeBase64))
        }

        // Tax comes from data, while the minimum purchase count is read from the optional goods
        // entity through a safe call.
        dialog.findViewById<TextView>(R.id.tv_tax).text = "预估税金：¥${data.taxes}起  |  最小起购：${goods?.buyCountLower}"

        val screenCapture = dialog.findViewById<View>(R.id.layout_screenCapture)
        // tv_switch_root is used here only as the view whose post queue defers the save.
        val tvSwitchRoot = dialog.findViewById<View>(R.id.tv_switch_root)
        val tvPrice = dialog.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = data.priceRetail

        // Both shares capture the container at once, with nothing hidden first.
        dialog.findViewById<View>(R.id.tv_shareWx).setOnClickListener {
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneSession)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_shareWWx).setOnClickListener {
            WXUtils.shareImage(screenCapture, WXUtils.WXScene.WXSceneTimeline)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_saveImage).setOnClickListener {
            tvSwitchRoot.post {
                _Bitmaps.saveBitmapToGallery(screenCapture)
                Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 海淘说明
     */
    fun showTaxHint(activity: Activity) {
        // Static bottom-sheet notice whose content comes entirely from the layout.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_tax_hint)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 拨号器
     */
    fun showCallPhone(activity: Activity, phone: String?) {
        // The call button starts dialing from the clicked view's context but leaves the sheet
        // open; only cancel and close dismiss it.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_call_phone)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_tel).text = phone
        dialog.findViewById<View>(R.id.tv_call).setOnClickListener { _Intents.dialPhone(it.context, phone) }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 应用更新
     */
    fun showAppUpdate(activity: Activity, data: VersionEntity?) {
        // Shows nothing for a null entity or when no update is needed; otherwise shows what
        // getAppUpdate builds.
        data ?: return
        if (!data.isNeedUpdate) return
        getAppUpdate(activity, data)?.show()
    }

    /**
     * Builds the dialog without showing it so callers can keep a reference, and returns null in
     * the same two cases that showAppUpdate skips.
     */
    fun getAppUpdate(activity: Activity, data: VersionEntity?): Dialog? {
        data ?: return null
        if (!data.isNeedUpdate) return null
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_app_update)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        // Version label is appVersion prefixed with V, e.g. "2.1.0" shows as "V2.1.0".
        dialog.findViewById<TextView>(R.id.tv_version).text = "V${data.appVersion}"
        dialog.findViewById<TextView>(R.id.tv_content).text = data.description
        val tvCancel = dialog.findViewById<View>(R.id.tv_cancel)
        // A forced update hides cancel and blocks back press and outside touch, leaving the update
        // button as the only way forward.
        if (data.isForceUpdate) {
            tvCancel.visibility = View.GONE
            dialog.setCancelable(false)
        } else {
            tvCancel.visibility = View.VISIBLE
            dialog.setCancelable(true)
        }
        // Cancel can only be reached for optional updates; it sets Constant.hasCheckVersion to
        // true before closing.
        tvCancel.setOnClickListener {
            Constant.hasCheckVersion = true
            dialog.dismiss()
        }
        val layoutPrg = dialog.findViewById<View>(R.id.layout_progress)
        val btnRoot = dialog.findViewById<View>(R.id.layout_tools)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress)
        // isApk chooses between downloading in the app and opening the URL externally; both paths
        // refuse a null or blank URL with a toast and keep the dialog open.
        if (data.isApk) {
            dialog.findViewById<View>(R.id.tv_update).setOnClickListener {
                if (data.url.isNullOrBlank()) {
                    Toast.makeText(activity, "下载地址不存在", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                //有下载链接 可以直接下载
                layoutPrg.visibility = View.VISIBLE
                // While downloading, the cancel and button rows are hidden and the dialog is
                // locked, so it cannot be closed mid-download.
                tvCancel.visibility = View.GONE
                btnRoot.visibility = View.GONE
                dialog.setCancelable(false)
                // The file is named after the version, e.g. appVersion "2.1.0" gives "2.1.0.apk";
                // each progress value goes straight into the ProgressBar.
                DownloadUtils.download(data.url,
                    "${data.appVersion}.apk",
                    object : DownloadUtils.OnDownloadListener {
                        override fun onDownloading(url: String, progress: Int) {
                            progressBar.progress = progress
                        }

                        // Restores the buttons and reapplies the force-update rule used at build
                        // time, so a failed download leaves the user able to retry or, when
                        // allowed, cancel.
                        private fun reset() {
                            layoutPrg.visibility = View.GONE
                            btnRoot.visibility = View.VISIBLE
                            if (data.isForceUpdate) {
                                tvCancel.visibility = View.GONE
                                dialog.setCancelable(false)
                            } else {
                                tvCancel.visibility = View.VISIBLE
                                dialog.setCancelable(true)
                            }
                        }

                        override fun onDownloadFailed(url: String, e: Exception) {
                            reset()
                        }

                        // On success the dialog stays open with its buttons restored while the
                        // installer is started with the downloaded file's path.
                        override fun onDownloadSuccess(url: String, file: File) {
                            reset()
                            _Intents.startInstallAPK(activity, file.path)
                        }
                    })
            }
        } else {
            //非apk 直接跳转浏览器
            dialog.findViewById<View>(R.id.tv_update).setOnClickListener {
                if (data.url.isNullOrBlank()) {
                    Toast.makeText(activity, "下载地址不存在", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Opens the URL with ACTION_VIEW and leaves the dialog open.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
            }
        }
        return dialog
    }

    /**
     * 独立账号信息
     */
    fun showStaffSuccess(activity: Activity, data: StaffResetEntity) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_staff_success)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        // Shows the account and the plain password; the copy button puts only the password on the
        // clipboard and then closes.
        dialog.findViewById<TextView>(R.id.tv_account).text = "账号：${data.phone}"
        dialog.findViewById<TextView>(R.id.tv_pwd).text = "密码：${data.pwdPlain}"
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_copy).setOnClickListener {
            _Systems.copy(activity, data.pwdPlain)
            Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 选择日期
     */
    fun showSelectDate(activity: Activity, dismiss: DialogInterface.OnDismissListener? = null, callback: (startDate: String, endDate: String) -> Unit) {
        // DateSelectDialog's payload is cast to an Array of String, and its first two entries
        // become the start and end date, so it must hold at least two.
        val dialog = DateSelectDialog(activity)
        dialog._setOnCallBackListener { _, data -> val dates = data as Array<String>
            callback(dates[0], dates[1])
        }
        // The dismiss listener may be null, in which case dismissal goes unobserved.
        dialog.setOnDismissListener(dismiss)
        dialog.show()
    }

    /**
     * 首页弹窗
     */
    fun getHomeScreen(activity: Activity, item: HomeEntity.BannerAdvert): Dialog {
        // Built but not shown; the caller decides when to display it.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_home_screen)
        // In gray theme mode a zero-saturation color matrix becomes the paint of a hardware layer
        // on the decor view, so the whole dialog renders in grayscale.
        dialog.window?.decorView?.let {
            if (UserInfoManager.isGrayTheme) {
                val paint = Paint()
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                paint.setColorFilter(ColorMatrixColorFilter(colorMatrix))
                it.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            }
        }
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.CENTER)
        // CenterCrop runs before RoundedCorners, so the 16dp corners are cut on the already
        // cropped image.
        Glide.with(dialog.findViewById<ImageView>(R.id.iv_image))
            .load(item.adFrontCoverImage?.refererUrl())
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(16.dp))))
            .into(dialog.findViewById(R.id.iv_image))
        // The advert handles the click with the tapped view, then the dialog closes.
        dialog.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            item.clickAdvert(it)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /**
     * 首页通知
     */
    fun getHomeNotify(activity: Activity, data: HomeEntity.BannerAdvert): Dialog {
        // Notice dialog returned unshown, with the same grayscale rule as the home screen advert.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_home_notice)
        dialog.window?.decorView?.let {
            if (UserInfoManager.isGrayTheme) {
                val paint = Paint()
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(0f)
                paint.setColorFilter(ColorMatrixColorFilter(colorMatrix))
                it.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            }
        }
        dialog._setBackgroundColor(Color.TRANSPARENT)
        // Not cancelable, so only the confirm button closes it, and that button also reports the
        // notice as confirmed.
        dialog.setCancelable(false)
        // Both the WebView background color and any background drawable's alpha are cleared so the
        // dialog layout shows through.
        dialog.findViewById<WebView>(R.id.wv).setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<WebView>(R.id.wv).background?.alpha = 0
        // The notice HTML goes inside a body with zero margin and padding, so the content sits
        // flush with the WebView edges.
        val html =
            "<html><body style=\"margin:0;padding:0\">${data.noticeContent}</body></html>"
        // A null base URL with text/html and UTF-8 loads the built string directly.
        dialog.findViewById<WebView>(R.id.wv).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            // Fires ConfirmNotice with the advert id and dismisses without waiting; the request's
            // result is not used here.
            LoadData<Void>(Api.ConfirmNotice)._refreshData(
                "advId" to data.id
            )
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * 素材成功提示
     */
    fun showMaterialSuccess(activity: Activity) {
        // Static success notice with a single dismiss button.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_material_success)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 素材下载
     */
    fun showMaterialDownload(activity: Activity, list: List<String>) {
        // Loading overlay shown before the download starts and made non-cancelable. This method
        // never dismisses it; the listener gets the dialog and the progress TextView.
        val dialog = BaseDialog(activity, R.style.dialog_loading)
        dialog.setContentView(R.layout.dialog_loading)
        dialog._initFullTransparent()
        dialog.setCancelable(false)
        dialog.show()

        val tv_progress = dialog.findViewById<TextView>(R.id.tv_progress)
        val listener = MaterialDownloadListener(tv_progress, activity, dialog)
        DownloadUtils.download(list, listener)
    }

    /**
     * 素材操作
     * @param type 0-全部图片 1、2-首张图片
     */
    fun showMaterialShareOrDownload(
        activity: Activity,
        type: Int,
        item: MaterialListEntity.Item,
        data: MaterialQRCodeEntity?
    ) {
        // A null or empty image list shows a toast and opens no loader.
        val listImg = item.articleImageList
        if (listImg.isNullOrEmpty()) {
            activity.toast("素材不存在")
            return
        }
        val dialog = BaseDialog(activity, R.style.dialog_loading)
        dialog.setContentView(R.layout.dialog_loading)
        dialog._initFullTransparent()
        dialog.setCancelable(false)
        dialog.show()

        val tv_progress = dialog.findViewById<TextView>(R.id.tv_progress)

        val list = arrayListOf<String>()
        // type 0 downloads every image and 1 or 2 only the first; any other value passes an empty
        // list. The type is also handed to the listener.
        when (type) {
            0 -> {
                list.addAll(listImg)
            }
            1 -> {
                list.add(listImg.first())
            }
            2 -> {
                list.add(listImg.first())
            }
        }
        val listener = MaterialShareOrDownloadListener(activity, type, tv_progress, dialog)
        DownloadUtils.download(list, listener)
    }

    /**
     * 选取
     */
    fun <T> selectItem(
        activity: Activity,
        title: String,
        list: List<T>?,
        current: T? = null,
        callback: (T) -> Unit
    ) {
        // A null or empty list shows a toast and returns without a dialog.
        if (list.isNullOrEmpty()) {
            activity.toast("无可选择项")
            return
        }
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_select_item)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        //选中的内容
        val selected = Ref.ObjectRef<T?>()
        // Ref.ObjectRef is a mutable holder starting at current, so a preselected item can be
        // confirmed without touching the list.
        selected.element = current
        // The adapter gets the same holder instance, so whatever it stores in element is what the
        // confirm button reads.
        dialog.findViewById<RecyclerView>(R.id.rv).adapter = SelectItemAdapter(list, selected)
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Confirming with nothing chosen shows a toast and keeps the dialog open; otherwise
            // the callback gets the non-null choice and the dialog closes.
            if (selected.element == null) {
                activity.toast("请选择")
                return@setOnClickListener
            }
            callback(selected.element!!)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 选取(带搜索)
     */
    fun <T> selectSearchItem(
        activity: Activity,
        title: String,
        list: List<T>?,
        current: T? = null,
        callback: (T) -> Unit
    ) {
        // Same guard as selectItem: no list, no dialog.
        if (list.isNullOrEmpty()) {
            activity.toast("无可选择项")
            return
        }
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_select_search_item)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        //选中的内容
        val selected = Ref.ObjectRef<T?>()
        selected.element = current
        // The adapter is bound to the search EditText and the shared selection holder; the full
        // list is pushed with _setItemToUpdate after the adapter is attached.
        val adapter = SearchItemAdapter(dialog.findViewById(R.id.et_search), selected)
        dialog.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter._setItemToUpdate(list)
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (selected.element == null) {
                activity.toast("请选择")
                return@setOnClickListener
            }
            // A selection is also refused when it is not in the adapter's listData at click time,
            // e.g. a current value that never appeared in the list.
            if (!adapter.listData.contains(selected.element!!)) {
                activity.toast("请选择")
                return@setOnClickListener
            }
            callback(selected.element!!)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 优惠券列表
     */
    fun showGoodsCoupon(activity: Activity, data: GoodsInfoEntity) {
        // Shows data.couponList for reading only; both buttons just close.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_goods_coupon)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        //店铺券列表
        dialog.findViewById<RecyclerView>(R.id.rv).adapter = CouponAdapter(data.couponList)
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 订单页优惠券列表
     */
    fun showOrderCoupon(
        activity: Activity,
        coupons: List<GoodsInfoEntity.CouponItem>?,
        callback: (couponStatus: String, ids: JSONArray?) -> Unit
    ) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_order_coupon)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)

        // Builds one Coupon row per incoming coupon plus a trailing opt-out row; a null list
        // leaves only the opt-out row.
        val list = arrayListOf<Coupon>()
        var hasMutex = false
        coupons?.forEach {
            val couponType = it.couponType
            val orderMoneyMin = it.orderMoneyMin
            //满多少元
            var minMoney = ""
            // Blank amounts stay empty strings; others are parsed and reformatted with "0.##",
            // which drops trailing zeros, e.g. "100.00" becomes "100" and "9.50" becomes "9.5".
            if (!orderMoneyMin.isNullOrBlank()) {
                minMoney = DecimalFormat("0.##").format(_Doubles.toDouble(orderMoneyMin))
            }
            val discountMoney = it.discountMoney
            //优惠
            var discount = ""
            if (!discountMoney.isNullOrBlank()) {
                discount = DecimalFormat("0.##").format(_Doubles.toDouble(discountMoney))
            }
            // A server-sent actRule wins; only when it is blank is a rule built, with reduction
            // wording for couponType "1" or "11" and discount wording for every other type.
            val actRule = if (it.actRule.isNullOrBlank()) {
                if (couponType == "1" || couponType == "11") {
                    //减免券
                    "满${minMoney}元减${discount}元"
                } else {
                    //其他折扣券
                    "满${minMoney}元打${discount}折"
                }
            } else {
                it.actRule
            }
            // mutexFlag "1" is passed as the third argument; after construction the row's isSelect
            // is read, and any row that starts selected sets hasMutex.
            list.add(Coupon(it.id, actRule, it.mutexFlag == "1").apply {
                if (this.isSelect) hasMutex = true
            })
        }
        // The opt-out row has a null id and starts selected only when no coupon row started
        // selected.
        list.add(Coupon(null, "不参与优惠", !hasMutex))
        //店铺券列表
        dialog.findViewById<RecyclerView>(R.id.rv).adapter = OrderCouponAdapter(list)
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            // Status "0" with a JSONArray of ids when any selected row has an id; otherwise "1"
            // with null, whether only the opt-out row or nothing is selected. E.g. rows a and b
            // plus opt-out, with a selected, gives "0" and [a].
            val selected = list.filter { it.isSelect }
            if (selected.isNotEmpty()) {
                val couponStatus: String
                val selectedCoupons = selected.filter { it.id != null }
                val array: JSONArray?
                if (selectedCoupons.isEmpty()) {
                    array = null
                    couponStatus = "1"
                } else {
                    array = JSONArray()
                    selectedCoupons.forEach { array.put(it.id) }
                    couponStatus = "0"
                }
                callback(couponStatus, array)
            } else {
                callback("1", null)
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 申请售后时选择
     */
    fun showAfterWay(activity: Activity, orderStatus: String?, callback: (way: Int) -> Unit) {
        // Confirm reports 0 for refund and 1 for return; with neither selected it closes without
        // calling back.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_after_way)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        val tv_refund = dialog.findViewById<View>(R.id.tv_refund)
        val tv_return = dialog.findViewById<View>(R.id.tv_return)
        // The two options act as a radio pair: each click selects its own view and clears the
        // other.
        tv_refund.setOnClickListener {
            tv_refund.isSelected = true
            tv_return.isSelected = false
        }
        tv_return.setOnClickListener {
            tv_refund.isSelected = false
            tv_return.isSelected = true
        }
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            when {
                tv_refund.isSelected -> {
                    callback(0)
                }
                tv_return.isSelected -> {
                    callback(1)
                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 上传售后物流
     */
    fun showUploadLogistics(
        activity: BaseActivity,
        refundOrderSn: String,
        refundFreight: String?,
        callback: () -> Unit
    ) {
        // The dialog's callback arguments are ignored; any callback from it triggers the caller's
        // lambda.
        val dialog = AfterLogisticsUploadDialog(activity)
        dialog._setOnCallBackListener { _, _ -> callback() }
        dialog.showDialog(refundOrderSn, refundFreight)
    }

    /**
     * 游客登录提示
     */
    fun showVisitorLogin(activity: Activity) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_visitor_login)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        // Closes first, then finishes the activity if it is MainActivity, or starts LoginActivity
        // from any other activity.
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            dialog.dismiss()
            if (activity is MainActivity) {
                activity.finish()
            } else {
                activity.startActivity<LoginActivity>()
            }
        }
        dialog.show()
    }

    /**
     * 分享素材选择微信-朋友圈
     */
    fun showShareMaterial(activity: Activity, callback: (way: Int) -> Unit) {
        // Reports 1 for tv_shareWx and 2 for tv_shareWWx; close reports nothing.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_share_material_select)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_shareWx).setOnClickListener {
            callback(1)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_shareWWx).setOnClickListener {
            callback(2)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 选择月份
     * 年份从2018到今年
     */
    fun showSelectMonth(
        activity: Activity,
        title: String,
        callback: (year: Int, month: Int) -> Unit
    ) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_select_month)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH)
        var curYear = year
        // Calendar.MONTH is zero-based, 0 to 11, so curMonth adds one while scroll positions use
        // the raw value.
        var curMonth = month + 1
        val rvYear = dialog.findViewById<RecyclerView>(R.id.rv_year)
        // Both pickers share the same _PickerLayoutManager settings; its listener reports an
        // adapter position that is mapped back to a value.
        val yearLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        // Position p maps to year 2018 + p, matching the list built below.
        yearLayoutManager._setOnSelectedViewListener { view, pos ->
            curYear = 2018 + pos
        }
        rvYear.layoutManager = yearLayoutManager
        val yearList = mutableListOf<String>()
        // Runs from 2018 through the current year inclusive, so for current year Y it holds Y −
        // 2017 entries and the last position is Y − 2018.
        for (y in 2018..year) {
            yearList.add(y.toString())
        }
        rvYear.adapter = YearAdapter(yearList)
        val monthLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        monthLayoutManager._setOnSelectedViewListener { view, pos ->
            curMonth = pos + 1
        }
        val rvMonth = dialog.findViewById<RecyclerView>(R.id.rv_month)
        rvMonth.layoutManager = monthLayoutManager
        val monthList = mutableListOf<String>()
        for (m in 1..12) {
            monthList.add(m.toString())
        }
        rvMonth.adapter = MonthAdapter(monthList)

        // Scrolls target the current year and month, which curYear and curMonth already hold, so
        // confirming without scrolling returns the current month.
        rvYear.smoothScrollToPosition(year - 2018)
        // month is already 0 to 11, so Math.abs leaves it unchanged.
        rvMonth.smoothScrollToPosition(Math.abs(month))

        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            callback(curYear, curMonth)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 选择月份，年份从2023开始算
     */
    fun showSelectThisMonth(
        activity: Activity,
        title: String,
        callback: (year: Int, month: Int) -> Unit
    ) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_select_month)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title

        // Same picker as showSelectMonth but the year list starts at 2023, so position p maps to
        // 2023 + p; a device clock before 2023 gives an empty year list.
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        var curYear = year
        var curMonth = month + 1
        val rvYear = dialog.findViewById<RecyclerView>(R.id.rv_year)
        val yearList = mutableListOf<String>()
        for (y in 2023..curYear) {
            yearList.add(y.toString())
        }
        rvYear.adapter = YearAdapter(yearList)
        val yearLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        yearLayoutManager._setOnSelectedViewListener { view, pos ->
            curYear = 2023 + pos
        }
        rvYear.layoutManager = yearLayoutManager
        val monthLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        monthLayoutManager._setOnSelectedViewListener { view, pos ->
            curMonth = pos + 1
        }
        val rvMonth = dialog.findViewById<RecyclerView>(R.id.rv_month)
        rvMonth.layoutManager = monthLayoutManager
        val monthList = mutableListOf<String>()
        for (m in 1..12) {
            monthList.add(m.toString())
        }
        rvMonth.adapter = MonthAdapter(monthList)

        // Positions target the current year and month, matching the defaults of curYear and
        // curMonth.
        rvYear.smoothScrollToPosition(year - 2023)
        rvMonth.smoothScrollToPosition(Math.abs(month))

        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            callback(curYear, curMonth)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 选择日期（现在之前）
     */
    fun showSelectDay(
        activity: Activity,
        title: String,
        callback: (year: Int, month: String, day: String) -> Unit
    ) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_select_day)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title

        // calSelect starts at the current moment and is updated by every picker change; confirm
        // checks it against now, while year, month and day feed the callback.
        val calendar = Calendar.getInstance()
        val nowYear = calendar.get(Calendar.YEAR)
        val nowMonth = calendar.get(Calendar.MONTH)
        val nowDay = calendar.get(Calendar.DAY_OF_MONTH)

        var year = nowYear
        // The year list covers the current year and the seven before it, eight entries in all.
        val startYear = nowYear - 7
        var month = nowMonth + 1
        var day = nowDay

        /**
         * 创建不同的选择器
         */
        //选择的时间
        val calSelect = Calendar.getInstance()
        //日集合
        val dayList = mutableListOf<String>().apply {
            // The first day list is sized to the current month, e.g. 30 entries in a 30-day month.
            for (d in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                add(d.toString())
            }
        }
        //天日期选择器
        val dayAdapter = DayAdapter(dayList)

        val rvYear = dialog.findViewById<RecyclerView>(R.id.rv_year)
        val rvMonth = dialog.findViewById<RecyclerView>(R.id.rv_month)
        val rvDay = dialog.findViewById<RecyclerView>(R.id.rv_day)
        val yearLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        // Position p maps to startYear + p; a year change only sets YEAR on calSelect and leaves
        // the day list and day as they are.
        yearLayoutManager._setOnSelectedViewListener { view, pos ->
            year = startYear + pos
            calSelect.set(Calendar.YEAR, year)
        }
        rvYear.layoutManager = yearLayoutManager
        val yearList = mutableListOf<String>()
        for (y in startYear..nowYear) {
            yearList.add(y.toString())
        }
        rvYear.adapter = YearAdapter(yearList)

        val monthLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        // Acts only when the month really changes, which also skips the initial scroll to today's
        // month, since month already equals nowMonth + 1.
        monthLayoutManager._setOnSelectedViewListener { view, pos ->
            if (month != pos + 1) {
                month = pos + 1
                //切换月份
                val oldDay = calSelect[Calendar.DAY_OF_MONTH]
                // 设置为1号,当前日期既有可能超过新日期的最大值故设置为1号
                calSelect[Calendar.DAY_OF_MONTH] = 1
                // pos is the zero-based month index, the same scale Calendar.MONTH uses.
                calSelect[Calendar.MONTH] = pos // 新日期
                // 获取当前月的最大天数
                val maxDay = calSelect.getActualMaximum(Calendar.DAY_OF_MONTH)
                //判断如果当前日期<新日期的最大值则选择当前日期,否则选择新日期的最大值
                calSelect[Calendar.DAY_OF_MONTH] = min(oldDay, maxDay)
                // Clamp example: day 31 moving to a 30-day month becomes min(31, 30) = 30, while
                // day 15 stays 15; day mirrors the clamped value.
                day = calSelect[Calendar.DAY_OF_MONTH]
                //切换月日历集合发生变化，更新日历
                if (maxDay != dayAdapter.itemCount) {
                    // The day list is rebuilt only when the new month's length differs from the
                    // adapter's item count, so 31 to 30 rebuilds and 31 to 31 does not.
                    val newDayList = mutableListOf<String>()
                    for (d in 1..maxDay) {
                        newDayList.add(d.toString())
                    }
                    // 更新日集合
                    dayAdapter._setItemToUpdate(newDayList)
                }
            }
        }
        rvMonth.layoutManager = monthLayoutManager
        val monthList = mutableListOf<String>()
        for (m in 1..12) {
            monthList.add(m.toString())
        }
        rvMonth.adapter = MonthAdapter(monthList)

        val dayLayoutManager = _PickerLayoutManager(activity, RecyclerView.VERTICAL, false, 5, 0.3f, 0.8f)
        // Position p is day p + 1, written into calSelect so the future-date check sees it.
        dayLayoutManager._setOnSelectedViewListener { view, pos ->
            day = pos + 1
            calSelect.set(Calendar.DAY_OF_MONTH, day)
        }
        rvDay.layoutManager = dayLayoutManager
        rvDay.adapter = dayAdapter

        // Initial scroll targets today: year position nowYear − startYear, which is always 7,
        // month nowMonth, and day nowDay − 1.
        rvYear.smoothScrollToPosition(nowYear - startYear)
        rvMonth.smoothScrollToPosition(nowMonth)
        rvDay.smoothScrollToPosition(nowDay - 1)

        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            //选择的日期
            val selectDate = calSelect.time
            //当前日期
            val dateNow = Calendar.getInstance().time
            // calSelect keeps the time of day from when the dialog opened, so today passes and any
            // later day is refused with a toast while the dialog stays open.
            if (selectDate > dateNow) {
                activity.toast("宝宝这时候还没出生呢~")
                return@setOnClickListener
            }
            // Month and day are zero-padded to two digits, e.g. 3 gives "03" and 12 stays "12";
            // the year goes out as an Int.
            val monthText = if (month > 9) month.toString() else "0$month"
            val dayText = if (day > 9) day.toString() else "0$day"
            callback(year, monthText, dayText)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows the given drawable resource as an example image with one dismiss button.
     */
    fun showTopicDemo(activity: Activity, resId: Int) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_topic_demo)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<ImageView>(R.id.iv_demo).setImageResource(resId)
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Static notice with a single dismiss button.
     */
    fun showCheckHeight(activity: Activity) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_check_height)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Height is typed on an on-screen keypad: the digit keys share one listener, the point and
     * clear keys have their own, and confirm formats the text to one decimal.
     */
    fun showInputHeight(activity: Activity, callback: (value: String) -> Unit) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_input_height)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        val tvValue = dialog.findViewById<TextView>(R.id.tv_value)
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            val content = tvValue.text.toString()
            // Empty text is refused with a toast and the dialog stays open.
            if (content.isEmpty()) {
                activity.toast("请输入宝宝身高")
                return@setOnClickListener
            }
            val res = if (content.isBlank()) {
                ""
            } else {
                // Parsed and formatted with "0.0", e.g. "175" gives "175.0" and "12." gives
                // "12.0".
                DecimalFormat("0.0").format(_Doubles.toDouble(content))
            }
            callback(res)
            dialog.dismiss()
        }
        val onClickListener = View.OnClickListener {
            val value = tvValue.text.toString()
            when {
                //有小数点
                value.contains(".") -> {
                    // num counts the digits after the last point: "12.5" has length 4 and point
                    // index 2, so num is 1 and the digit is refused, while "12." gives 0 and is
                    // allowed.
                    val num = value.length - value.lastIndexOf(".") - 1
                    if (num >= 1) {
                        //已有一位小数则不允许输入
                        return@OnClickListener
                    }
                }
                else -> {
                    //没有小数点只能输入3位
                    if (value.length >= 3) {
                        // With no point at most three digits are kept, so "175" refuses a fourth.
                        return@OnClickListener
                    }
                }
            }
            when (it.id) {
                R.id.tv_0 -> tvValue.append("0")
                R.id.tv_1 -> tvValue.append("1")
                R.id.tv_2 -> tvValue.append("2")
                R.id.tv_3 -> tvValue.append("3")
                R.id.tv_4 -> tvValue.append("4")
                R.id.tv_5 -> tvValue.append("5")
                R.id.tv_6 -> tvValue.append("6")
                R.id.tv_7 -> tvValue.append("7")
                R.id.tv_8 -> tvValue.append("8")
                R.id.tv_9 -> tvValue.append("9")
            }
            // After appending, the text is parsed and rewritten with "0.#", which drops leading
            // zeros and a trailing ".0", e.g. "05" becomes "5" and "1.0" becomes "1"; exactly
            // "0.0" is exempt and stays as typed.
            if (tvValue.text.toString() != "0.0")
                tvValue.text =
                    DecimalFormat("0.#").format(_Doubles.toDouble(tvValue.text.toString()))
        }
        dialog.findViewById<View>(R.id.tv_0).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_1).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_2).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_3).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_4).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_5).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_6).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_7).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_8).setOnClickListener(onClickListener)
        dialog.findViewById<View>(R.id.tv_9).setOnClickListener(onClickListener)
        // The point key appends only when no point is present and does no reformatting, so "12"
        // becomes "12." and waits for a decimal digit.
        dialog.findViewById<View>(R.id.tv_point).setOnClickListener {
            val value = tvValue.text.toString()
            when {
                //有小数点 不能输入
                value.contains(".") -> {
                    return@setOnClickListener
                }
            }
            tvValue.append(".")
        }
        // Clear empties the whole value in one step.
        dialog.findViewById<View>(R.id.tv_clear).setOnClickListener { tvValue.text = "" }
        dialog.show()
    }

    /**
     * 账号注销提示
     */
    fun showRemoveAccount(activity: Activity, msg: String, callback: () -> Unit) {
        // Confirm runs the callback before dismissing, and cancel only closes.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_account_remove)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.findViewById<TextView>(R.id.tv_content).text = msg
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            callback()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 输入内容的dialog
     */
    fun showInputDialog(
        activity: Activity,
        title: String,
        value: String,
        hint: String,
        callback: (value: String) -> Unit
    ) {
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_input_number)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog._setGravity(Gravity.BOTTOM)
        dialog.findViewById<TextView>(R.id.tv_title).text = title
        val tvConfirm = dialog.findViewById<View>(R.id.tv_know)
        val tvValue = dialog.findViewById<EditText>(R.id.et_value)
        // The watcher is attached before the first text is set, so it also runs for that initial
        // value; it is given the confirm view.
        tvValue.addTextChangedListener(InputTextWatcher(tvConfirm))
        // An incoming "0" shows as an empty field, so the hint is visible instead of a zero.
        if (value == "0") {
            tvValue.setText("")
        } else {
            _EditTexts.setText(tvValue, value)
        }
        tvValue.hint = hint
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        tvConfirm.setOnClickListener {
            val content = tvValue.text.toString()
            if (content.isEmpty()) {
                activity.toast("请输入$title")
                return@setOnClickListener
            }
            // Non-numeric text and values outside Int range parse to null and count as 0, so only
            // positive whole numbers reach the callback: "12" passes, while "0", "-3" and "1.5"
            // are refused.
            if ((content.toIntOrNull() ?: 0) <= 0) {
                activity.toast("只能输入正整数")
                return@setOnClickListener
            }
            callback(content)
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * 阅读协议弹窗
     */
    fun getSignAgreement(
        activity: BaseActivity,
        list: List<OperatorAgreementEntity>,
        callback: () -> Unit = SignAgreementCallback
    ): Dialog {
        // Not cancelable and returned unshown; each entry's signed state is read back from
        // adapter.listData.
        val dialog = BaseDialog(activity)
        dialog.setContentView(R.layout.dialog_agreement_sign)
        dialog._setBackgroundColor(Color.TRANSPARENT)
        dialog.setCancelable(false)
        val adapter = SignAgreementAdapter(list, activity)
        dialog.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        dialog.findViewById<View>(R.id.tv_know).setOnClickListener {
            // Confirm is refused while any entry still has isSign false; the toast names each such
            // entry through SignAgreementNameTransform, separated by commas.
            if (adapter.listData.filter { !it.isSign }.isNotEmpty()) {
                activity.showToast("您有:[${adapter.listData.filter { !it.isSign }.joinToString(",", transform = SignAgreementNameTransform)}]未确认签约，请先查看并确认")
                return@setOnClickListener
            }
            // Dismisses first, then runs the callback, which defaults to SignAgreementCallback.
            dialog.dismiss()
            callback()
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            // Cancel always closes, and it still runs the callback when every entry is already
            // signed, so that case behaves like confirm.
            dialog.dismiss()
            //全部已签约时仍回调
            if (adapter.listData.filter { !it.isSign }.isEmpty()) callback()
        }
        return dialog
    }
}
