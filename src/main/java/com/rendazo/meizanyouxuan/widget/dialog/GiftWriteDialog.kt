/*
 * Collects how a gift order will be shipped and submits that choice. A setData overload stores the
 * order code and shows either a two-tab shipping layout or a single pickup line, and the confirm
 * button posts the result. selectType carries the choice from setData and the tab clicks into
 * onClick, which picks one of three requests from it. Tapping the company name fetches the
 * logistics company list and opens a picker that fills company. Without any setData call,
 * selectType stays -1 and confirm sends nothing.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.GiftWriteInfoEntity
import com.rendazo.meizanyouxuan.entity.LogisticsCompanyEntity
import com.rendazo.meizanyouxuan.entity.ShopWriteHistoryEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._LinearLayout
import com.zhusx.core.widget.view._TextView
import com.zhusx.kotlin.toast

/**
 * The dialog is its own click listener, so every button is handled in onClick and the branch is
 * chosen by view id.
 */
class GiftWriteDialog(private val curActivity: Activity) : BaseDialog(curActivity), View.OnClickListener {
    /**
     * The three loaders are lateinit and are assigned only in initRequest, so onClick must not run
     * before init has finished.
     */
    private lateinit var saveSendData: LoadData<Void>
    private lateinit var saveTakeData: LoadData<Void>
    private lateinit var companyData: LoadData<List<LogisticsCompanyEntity>>
    /**
     * This is sent exactly as stored, so a null order code from setData(GiftWriteInfoEntity?)
     * reaches the request as null.
     */
    private var orderCode: String? = null
    /**
     * -1 means nothing is chosen yet, and confirm then does nothing. 0 is pickup, 1 is the left
     * tab and 2 is the right tab.
     */
    private var selectType = -1 //1 物流发货
    /**
     * Every setData call clears this. It is set only by the picker callback, and the left-tab
     * submit requires it while the logistics block is visible.
     */
    var company: LogisticsCompanyEntity? = null

    init {
        setContentView(R.layout.dialog_gift_write)
        _setBackgroundColor(Color.TRANSPARENT)
        initView()

        // The view setup comes first so the click listeners are in place. The requests are built
        // before the constructor returns, which is before any tap can use them.
        initRequest()
    }

    private fun initRequest() {
        saveSendData = LoadData(Api.GiftSend, curActivity)
        // The send and take listeners behave the same way. They toast the server message only when
        // there is one, then dismiss the dialog and report callBack(1, "") to the listener.
        saveSendData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                if (!result.message.isNullOrEmpty()) {
                    curActivity.toast(result.message!!)
                }
                dismiss()
                _callBackListener?.callBack(1, "")
            }
        })
        saveTakeData = LoadData(Api.GiftTake, curActivity)
        saveTakeData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                if (!result.message.isNullOrEmpty()) {
                    curActivity.toast(result.message!!)
                }
                dismiss()
                _callBackListener?.callBack(1, "")
            }
        })
        companyData = LoadData(Api.LogisticsCompany, curActivity)
        companyData._setOnLoadingListener(object : SimpleProgressRequestListener<List<LogisticsCompanyEntity>>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<LogisticsCompanyEntity>>) {
                // The picker gets the list fresh on each request. Choosing an entry stores it and
                // shows its name, and dismissing the picker without a choice leaves the earlier
                // company in place.
                DialogUtils.selectItem(curActivity, "物流公司", result.data, null) {
                    this@GiftWriteDialog.company = it
                    findViewById<TextView>(R.id.tv_companyName).text = it.name
                }
            }
        })
    }

    private fun initView() {
        findViewById<_TextView>(R.id.tv_left).setOnClickListener(this)
        findViewById<_TextView>(R.id.tv_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_companyName).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        // Back presses and outside touches do not close the dialog. Only the cancel button or a
        // completed submit request closes it.
        setCancelable(false)
    }

    /**
     * In this overload, type "1" gives the two shipping tabs and "2" gives pickup. Any other value
     * leaves selectType and the tab visibility as the previous call set them. Only this overload
     * shows layout_1, layout_2 and layout_3.
     */
    fun setData(orderCode: String, type: String) {
        this.orderCode = orderCode
        findViewById<_LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.layout_2).visibility = View.VISIBLE
        findViewById<View>(R.id.layout_3).visibility = View.VISIBLE

        // performClick runs the tv_left branch of onClick. That selects the left tab, shows the
        // logistics block and sets selectType to 1.
        if (type == "1") {
            //1 物流发货 2 自提
            findViewById<_TextView>(R.id.tv_left).performClick()
            findViewById<_TextView>(R.id.tv_left).text = "物流发货"
            findViewById<_TextView>(R.id.tv_left).visibility = View.VISIBLE
            findViewById<_TextView>(R.id.tv_right).text = "自行发货"
            findViewById<_TextView>(R.id.tv_right).visibility = View.VISIBLE
            findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_self).visibility = View.GONE
        } else if (type == "2") {
            // Pickup bypasses the tabs and sets the choice directly, so confirm goes straight to
            // the take request.
            selectType = 0
            findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.GONE
            findViewById<TextView>(R.id.tv_self).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.GONE
        }

        // The company and tracking number are reset on every call, so values from an earlier order
        // are never carried into the next submit.
        company = null
        findViewById<TextView>(R.id.tv_companyName).text = ""
        findViewById<EditText>(R.id.edit_code).setText("")
    }

    /**
     * A null entity, or a null deliveryType, becomes "", which matches neither branch. The tabs
     * then keep their earlier state, while orderCode becomes null.
     */
    fun setData(data: GiftWriteInfoEntity?) {
        this.orderCode = data?.orderCode
        findViewById<_LinearLayout>(R.id.layout_1).visibility = View.GONE
        findViewById<ImageView>(R.id.layout_2).visibility = View.GONE
        findViewById<View>(R.id.layout_3).visibility = View.GONE

        when (data?.deliveryType ?: "") {
            "1" -> {
                //1 物流发货 2 自提
                findViewById<_TextView>(R.id.tv_left).performClick()
                findViewById<_TextView>(R.id.tv_left).text = "物流发货"
                findViewById<_TextView>(R.id.tv_left).visibility = View.VISIBLE
                findViewById<_TextView>(R.id.tv_right).text = "自行发货"
                findViewById<_TextView>(R.id.tv_right).visibility = View.VISIBLE
                findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_self).visibility = View.GONE
            }
            "2" -> {
                selectType = 0
                findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.GONE
                findViewById<TextView>(R.id.tv_self).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.GONE
            }
        }
        company = null
        findViewById<TextView>(R.id.tv_companyName).text = ""
        findViewById<EditText>(R.id.edit_code).setText("")
    }

    fun setData(data: ShopWriteHistoryEntity.Item) {
        this.orderCode = data.orderCode
        findViewById<_LinearLayout>(R.id.layout_1).visibility = View.GONE
        findViewById<ImageView>(R.id.layout_2).visibility = View.GONE
        findViewById<View>(R.id.layout_3).visibility = View.GONE

        // Unlike the other entity overload, a missing deliveryType here falls back to "1", so
        // logistics shipping is shown.
        when (data.deliveryType ?: "1") {
            "1" -> {
                //1 物流发货 2 自提
                findViewById<_TextView>(R.id.tv_left).performClick()
                findViewById<_TextView>(R.id.tv_left).text = "物流发货"
                findViewById<_TextView>(R.id.tv_left).visibility = View.VISIBLE
                findViewById<_TextView>(R.id.tv_right).text = "自行发货"
                findViewById<_TextView>(R.id.tv_right).visibility = View.VISIBLE
                findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_self).visibility = View.GONE
            }
            "2" -> {
                selectType = 0
                findViewById<_LinearLayout>(R.id.layout_tab).visibility = View.GONE
                findViewById<TextView>(R.id.tv_self).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.GONE
            }
        }
        company = null
        findViewById<TextView>(R.id.tv_companyName).text = ""
        findViewById<EditText>(R.id.edit_code).setText("")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_left -> {
                // This tab shows the logistics block, where the company and tracking number are
                // entered.
                selectType = 1
                findViewById<_TextView>(R.id.tv_left).isSelected = true
                findViewById<_TextView>(R.id.tv_right).isSelected = false
                findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.VISIBLE
            }
            R.id.tv_right -> {
                // This tab hides the logistics block, so no company or tracking number is
                // collected.
                selectType = 2
                findViewById<_TextView>(R.id.tv_left).isSelected = false
                findViewById<_TextView>(R.id.tv_right).isSelected = true
                findViewById<LinearLayout>(R.id.layout_logistics).visibility = View.GONE
            }
            // Each tap on the company name runs a fresh list request. The picker opens from that
            // request's completion listener.
            R.id.tv_companyName -> companyData._refreshData()
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                when (selectType) {
                    // Pickup sends only the order code, under the key "code".
                    0 -> saveTakeData._refreshData("code" to orderCode)
                    1 -> {
                        // The tracking number is read only while the logistics block is visible.
                        // Otherwise code is null, the empty check is skipped and trackingSn is
                        // sent as null.
                        val code: String? = if (findViewById<LinearLayout>(R.id.layout_logistics).visibility == View.VISIBLE) {
                            if (company == null) {
                                curActivity.toast("请选择物流公司")
                                // This return exits onClick entirely, so no request is sent until
                                // a company has been picked.
                                return
                            }
                            findViewById<EditText>(R.id.edit_code).text.toString()
                        } else {
                            null
                        }
                        if (code != null) {
                            // A blank field gives "", not null, so this check is what blocks a
                            // submit with no tracking number.
                            if (code.isEmpty()) {
                                curActivity.toast("请输入物流单号")
                                return
                            }
                        }
                        // Company fields use safe calls. If the logistics block was hidden, they
                        // and trackingSn are sent as null.
                        saveSendData._refreshData(
                                "orderCode" to orderCode,
                                "deliveryType" to "2",
                                "trackingSn" to code,
                                "logisticsCompanyCode" to company?.code,
                                "logisticsCompanyName" to company?.name
                        )
                    }
                    // The right tab posts only the order code and a delivery type, with no
                    // logistics fields.
                    2 -> saveSendData._refreshData(
                            "orderCode" to orderCode,
                            "deliveryType" to "1"
                    )
                }
            }
        }
    }
}
