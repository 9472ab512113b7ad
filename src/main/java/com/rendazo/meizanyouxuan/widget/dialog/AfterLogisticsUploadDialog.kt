/*
 * The form works through two LoadData requests. Tapping the carrier field fetches the carrier
 * list, and the carrier picked from it is stored in company and shown in the label. Confirm checks
 * the form and posts it through submitData. showDialog has to run before confirm so that
 * refundOrderSn is set, and it clears the carrier and tracking fields so a reused dialog does not
 * carry over a previous order's entries.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.LogisticsCompanyEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/**
 * Uploads the return shipment of an after-sales order: carrier, tracking number and return
 * freight go to Api.AppAfterUploadLogistics. On success the dialog closes and the callback
 * listener gets (0, refundOrderSn).
 */
class AfterLogisticsUploadDialog(private val curActivity: BaseActivity) : BaseDialog(curActivity) {

    /**
     * Set by showDialog, sent as refundOrderSn with the form and handed back to the callback; it
     * is null until showDialog has run.
     */
    private var refundOrderSn: String? = null
    /**
     * The carrier picked in the list dialog. Null means none has been picked yet, and submit
     * refuses to send while it is null.
     */
    private var company: LogisticsCompanyEntity? = null
    private val companyData = LoadData<List<LogisticsCompanyEntity>>(Api.LogisticsCompany, curActivity)
    private val submitData = LoadData<Void?>(Api.AppAfterUploadLogistics, curActivity)

    init {
        setContentView(R.layout.dialog_after_logistics_upload)
        _setBackgroundColor(Color.TRANSPARENT)
        // Each tap on the carrier field fetches the list again. Each completed fetch opens a new
        // picker, and the current pick is passed along to it.
        companyData._setOnLoadingListener(object : SimpleProgressRequestListener<List<LogisticsCompanyEntity>>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<LogisticsCompanyEntity>>) {
                DialogUtils.selectItem(curActivity, "物流公司", result.data, company) {
                    company = it
                    // Only the name is shown; the code and name sent on submit both come from the
                    // stored entity.
                    findViewById<TextView>(R.id.tv_companyName).text = it.name
                }
            }
        })
        submitData._setOnLoadingListener(object : SimpleProgressRequestListener<Void?>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {
                curActivity.showToast(result.message)
                dismiss()
                // The callback runs after dismiss, so the caller sees a closed dialog when it
                // refreshes.
                _callBackListener?.callBack(0, refundOrderSn)
            }
        })
        findViewById<View>(R.id.tv_companyName).setOnClickListener { companyData._refreshData() }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener { submit() }
    }

    /**
     * Opens the form, empty, for refundOrderSn, with the freight field set to refundFreight.
     */
    fun showDialog(refundOrderSn: String, refundFreight: String?) {
        this.refundOrderSn = refundOrderSn
        // Reset here as well as in the views, because submit checks this field and not the label
        // text.
        company = null
        findViewById<TextView>(R.id.tv_companyName).text = ""
        findViewById<EditText>(R.id.edit_code).setText("")
        // A null refundFreight shows as an empty field, which is then sent as an empty string
        // unless the user types a value.
        findViewById<EditText>(R.id.edit_freight).setText(refundFreight ?: "")
        show()
    }

    private fun submit() {
        // The local copy lets the mutable property be smart-cast to non-null after the check
        // below.
        val company = company
        if (company == null) {
            showToast("请选择物流公司")
            return
        }
        // The value is trimmed, so a number made only of spaces counts as empty and is refused.
        val code = findViewById<EditText>(R.id.edit_code).text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入物流单号")
            return
        }
        // The freight is sent as typed and trimmed, with no check; it may be empty.
        submitData._refreshData(
            "refundOrderSn" to refundOrderSn,
            "logisticsCompanyCode" to company.code,
            "logisticsCompanyName" to company.name,
            "trackingSn" to code,
            "refundFreight" to findViewById<EditText>(R.id.edit_freight).text.toString().trim()
        )
    }
}
