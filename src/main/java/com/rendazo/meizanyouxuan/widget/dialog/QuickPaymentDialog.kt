/*
 * Drives quick-pay checkout for an order. showDialog either pays at once with a card passed in, or
 * fetches the bound cards; the list result then decides whether to ask the user to bind a card,
 * pay with the only card, or show this bottom dialog to choose one. Paying sends the card fields
 * as JSON with the order code and rebate flag, and a successful reply stores payDocNo and opens a
 * second bottom dialog for the SMS code with a countdown. Submitting the code posts the card id,
 * payDocNo and code; success closes that dialog and reports code 1 through _callBackListener.
 * orderCode, rebateFlag, selectItem and payDocNo carry state between these steps, so showDialog
 * must run before any payment request.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.PayInfoEntity
import com.rendazo.meizanyouxuan.entity.PayPreviewEntity
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.ui.order.QuickPaymentAccountAppendActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

import org.json.JSONObject

//快捷支付，选择快捷银行卡
//1.列表为空，立即新增     新增成功，选中新增的银行卡支付
//2.列表==1, 直接发送短信验证码
//3.列表>1， 选择银行
class QuickPaymentDialog(val curActivity: BaseActivity) : BaseDialog(curActivity), View.OnClickListener {

    lateinit var adapter: _BaseRecyclerAdapter<QuickBankListEntity>
    /**
     * Card used for paying and for the SMS check id. It is set from a default-flagged card in a
     * fetched list, from a one-card list, or by showDialog.
     */
    var selectItem: QuickBankListEntity? = null
    private var orderCode: String? = null
    private var rebateFlag: String? = null
    private lateinit var checkData: LoadData<Void>
    private lateinit var codeData: LoadData<Void>
    private lateinit var payData: LoadData<PayInfoEntity>
    lateinit var bankData: LoadData<List<QuickBankListEntity>>

    /**
     * Payment document number from the latest successful pay reply. It is sent with the SMS code,
     * so a resend replaces it.
     */
    var payDocNo: String? = null
    lateinit var smsDialog: BaseDialog

    /**
     * Used by the pay reply, the resend link and the SMS dialog's dismiss listener. It is created
     * in initSmsDialog.
     */
    lateinit var timer: CountDownTimer

    init {
        setContentView(R.layout.dialog_payment_account)
        _setBackgroundColor(Color.TRANSPARENT)
        _setGravity(Gravity.BOTTOM)
        // initView must run before initRequest, because it creates smsDialog, timer and adapter,
        // which the request listeners use.
        initView()
        initRequest()
    }

    private fun initRequest() {
        payData = LoadData(Api.PayInfo, curActivity)
        payData._setOnLoadingListener(object : SimpleProgressRequestListener<PayInfoEntity>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<PayInfoEntity>) {
                payDocNo = result.data.paymentInfo
                // On a resend the SMS dialog is already showing, so this only restarts the
                // countdown.
                smsDialog.show()
                timer.start()
            }

            override fun onLoadError(api: Api, request: HttpRequest, result: IHttpResult<PayInfoEntity>?, flag: Boolean, msg: String?) {
                super.onLoadError(api, request, result, flag, msg)
                // A failed pay request closes the SMS step, so the user has to start the payment
                // again.
                smsDialog.dismiss()
                timer.cancel()
            }
        })
        bankData = LoadData(Api.QuickBankList, curActivity)
        bankData._setOnLoadingListener(object : SimpleProgressRequestListener<List<QuickBankListEntity>>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<QuickBankListEntity>>) {
                // If several cards are flagged default, the last one wins. If none is flagged,
                // selectItem keeps its earlier value.
                result.data?.forEach {
                    if (it.isDefault == "1") {
                        selectItem = it
                    }
                }
                adapter._setItemToUpdate(result.data)
                if (result.data == null || result.data.isEmpty()) {
                    // For an empty or missing list, the user is offered card binding. After the
                    // bind screen returns RESULT_OK, the list is fetched again and runs through
                    // these same branches, and the caller gets code 0.
                    DialogUtils.showAlertDialog2(curActivity, "您暂未绑定银行卡\n绑定后即可使用快捷支付", "立即绑卡") {
                        curActivity._startActivityForResult(Intent(curActivity, QuickPaymentAccountAppendActivity::class.java)) { _, resultCode, _ ->
                            if (resultCode == Activity.RESULT_OK) {
                                bankData._refreshData()
                                _callBackListener?.callBack(0, "添加成功")
                            }
                        }
                    }
                } else if (result.data.size == 1) {
                    // With exactly one card the list is never shown; payment starts directly with
                    // it as selectItem, so the SMS check sends its id.
                    selectItem = result.data.first()
                    selectBankToPay(selectItem)
                } else {
                    // With two or more cards, only now is the choice dialog itself shown, with any
                    // default card already in selectItem.
                    show()
                }
            }
        })

        codeData = LoadData(Api.QuickSendSms, curActivity)
        codeData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                timer.start()
            }
        })

        checkData = LoadData(Api.QuickSmsCheck, curActivity)
        checkData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(curActivity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                smsDialog.dismiss()
                // Code 1 tells the caller the payment was confirmed, with the server's message.
                // This card dialog is not dismissed here.
                _callBackListener?.callBack(1, result.message)
            }
        })
    }

    private fun initView() {
        initSmsDialog()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this@QuickPaymentDialog)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this@QuickPaymentDialog)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this@QuickPaymentDialog)
        adapter = QuickBankAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initSmsDialog() {
        smsDialog = BaseDialog(curActivity)
        smsDialog.setContentView(R.layout.dialog_payment_sms)
        smsDialog._setBackgroundColor(Color.TRANSPARENT)
        smsDialog._setGravity(Gravity.BOTTOM)
        smsDialog.findViewById<View>(R.id.iv_close).setOnClickListener {
            smsDialog.dismiss()
        }
        val tv_submit = smsDialog.findViewById<View>(R.id.tv_submit)
        val et = smsDialog.findViewById<EditText>(R.id.et_code)
        et.addTextChangedListener(SmsTextWatcher(tv_submit))
        val tv_code = smsDialog.findViewById<TextView>(R.id.tv_code)
        tv_code.setOnClickListener {
            // Resending re-runs the pay request rather than a separate SMS call. Its success
            // stores a new payDocNo and restarts the countdown.
            payData._reLoadData(true)
        }

        tv_submit.setOnClickListener {
            val smsCode = et.text.toString()
            if (smsCode.isEmpty()) {
                curActivity.showToast("请输入验证码")
                return@setOnClickListener
            }
            // The id comes from selectItem, which both the one-card branch and showDialog set
            // before paying.
            checkData._loadData("id" to selectItem?.id, "payDocNo" to payDocNo, "smsCode" to smsCode)
        }
        timer = SmsCountDownTimer(tv_code)
        // Each opening clears the previous code. Every close stops the countdown, whether it comes
        // from the close icon, a pay error or a confirmed code.
        smsDialog.setOnShowListener { et.setText("") }
        smsDialog.setOnDismissListener { timer.cancel() }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_submit -> {
                // Paying from the list needs a chosen card. Without one, only a toast appears.
                if (selectItem == null) {
                    showToast("请选择快捷支付银行卡")
                    return
                }
                selectBankToPay(selectItem)
            }
            // The refreshed list goes through the same branches, so a list that now holds one card
            // starts paying with it straight away.
            R.id.tv_add -> curActivity._startActivityForResult(Intent(curActivity, QuickPaymentAccountAppendActivity::class.java)) { _, resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    bankData._refreshData()
                }
            }
            R.id.iv_close -> dismiss()
        }
    }

    fun showDialog(orderCode: String, quickPay: PayPreviewEntity.Detail?, rebateFlag: String) {
        this.orderCode = orderCode
        this.rebateFlag = rebateFlag
        // A missing card, a null id or the id "0" all mean there is no preselected card, so the
        // bound list is fetched instead. For example, id "0" goes to the list, while any other id
        // pays at once.
        if (quickPay == null || quickPay.id == null || quickPay.id == "0") {
            bankData._refreshData()
            return
        }
        val bean = QuickBankListEntity(
                quickPay.bankAccountCode,
                quickPay.bankAccountName,
                quickPay.bankCode,
                quickPay.bankName,
                quickPay.bankType,
                quickPay.id,
                quickPay.idCardNumber,
                quickPay.isBind,
                quickPay.isDefault,
                quickPay.mobile,
                quickPay.bindingSn,
                quickPay.bankTypeCode
        )
        // Stored so the later SMS check can send this card's id.
        selectItem = bean
        selectBankToPay(bean)
    }

    fun selectBankToPay(quickPay: QuickBankListEntity?) {
        // A null card starts no request.
        quickPay?.let { data ->//去支付
            val json = JSONObject()
            json.put("bankAccountCode", data.bankAccountCode)
            json.put("bankAccountName", data.bankAccountName)
            json.put("bankCode", data.bankCode)
            json.put("bankName", data.bankName)
            json.put("bankType", data.bankType)
            json.put("bankTypeCode", data.bankTypeCode)
            json.put("bindingSn", data.bindingSn)
            json.put("id", data.id)
            json.put("idCardNumber", data.idCardNumber)
            json.put("mobile", data.mobile)

            // The card goes as a nested JSON object, together with the order code, the fixed
            // payType and the rebate flag stored by showDialog. The reply is handled by the
            // payData listener set up in initRequest.
            payData._refreshData("code" to orderCode, "payType" to 8, "rebateFlag" to rebateFlag, "quickPayAccount" to json)
        }
    }

}
