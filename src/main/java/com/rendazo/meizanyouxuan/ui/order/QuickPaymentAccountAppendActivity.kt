/*
 * Collects a bank card's holder name, ID number, bank, card number, card type, phone and default
 * flag, requests an SMS code for it, and then submits the card binding for quick payment. When it
 * is opened with an account id, it loads that account, fills the form and locks it as view-only.
 * onCreate reads the id, initView wires clicks and the countdown, and initRequest builds three
 * LoadData requests whose listeners update shared state: bank, bindingSn and isBind. Submitting
 * needs an SMS code response first, because confirm refuses to proceed without the bindingSn it
 * returns.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.BankListEntity
import com.rendazo.meizanyouxuan.entity.BindBankEntity
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.kotlin.Intents
import kotlinx.android.synthetic.main.activity_quick_account_append.*

/**
 * Description :   快捷支付-添加账户
 */
class QuickPaymentAccountAppendActivity : BaseActivity() {
    // The SMS-code request; only its response sets bindingSn, which the submit needs.
    private lateinit var codeData: LoadData<BindBankEntity>
    private lateinit var submitData: LoadData<Void>
    private lateinit var bankData: LoadData<List<BankListEntity>>
    // A null, empty or "0" value means a new account. Any other value loads that account, and the
    // value is sent as "id" on submit either way.
    private var extraId:String?=null

    // Stays null until an SMS code response arrives. Confirm stops with a toast while it is null
    // or empty.
    private var bindingSn: String? = null
    // Set from the selection dialog or rebuilt from a loaded account. If no bank was ever picked,
    // both requests send null for bankCode and bankName.
    private var bank: BankListEntity ? = null
    // Copied from a loaded account, so it is null for a new one. It is passed through unchanged in
    // the submit.
    private var isBind:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_account_append)
        // Read before initRequest, because that method uses it to decide whether to load an
        // existing account.
        extraId=intent?.getStringExtra("EXTRA-ID")
        // Runs before initRequest so the timer exists and the click listeners are set before any
        // response can call timer.start() or performClick.
        initView()
        initRequest()
    }

    private fun initRequest() {
        bankData = LoadData(Api.BankList, this)
        bankData._setOnLoadingListener(object :SimpleProgressRequestListener<List<BankListEntity>>(this){
            override fun __onComplete(request: HttpRequest, result: IHttpResult<List<BankListEntity>>) {
                // The current bank is passed in as the existing choice. The picked item replaces
                // both bank and the label text.
                DialogUtils.selectItem(this@QuickPaymentAccountAppendActivity, "开户行", result.data, bank) {
                    bank=it
                    tv_bankName.text=bank?.name
                }
            }
        })
        codeData = LoadData(Api.SendSmsBindBank, this)
        codeData._setOnLoadingListener(object : SimpleProgressRequestListener<BindBankEntity>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<BindBankEntity>) {
                bindingSn=result.data?.bindingSn
                showToast(result.message)
                // The button is disabled before the countdown starts, and only the timer's
                // onFinish enables it again, so a code can't be re-requested for 60 seconds.
                tv_getCode.isEnabled=false
                timer.start()
            }
        })

        submitData = LoadData(Api.QuickBind, this)
        submitData._setOnLoadingListener(object :SimpleProgressRequestListener<Void>(this){
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast(result.message)
                // Tells the caller the binding succeeded before the screen closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // an existing account id loads that account and shows it read-only
        if(!extraId.isNullOrEmpty()&&extraId!="0"){
            val quickAccountInfoData = LoadData<QuickBankListEntity>(Api.QuickBankInfo,this)
            quickAccountInfoData._setOnLoadingListener(object :LoadingHelper<QuickBankListEntity>(layout_context,quickAccountInfoData){
                override fun __onComplete(request: HttpRequest, result: IHttpResult<QuickBankListEntity>) {
                    // The non-null assertion throws if a successful response carries no data.
                    initData(result.data!!)
                }

            })
            quickAccountInfoData._refreshData("id" to extraId)
        }
    }

    fun initData(data: QuickBankListEntity){
        isBind=data.isBind
        edit_name.setText(data.bankAccountName)
        edit_idCard.setText(data.idCardNumber)
        bank= BankListEntity(data.bankCode,data.bankName)
        tv_bankName.text=data.bankName
        edit_bankNo.setText(data.bankAccountCode)
        // performClick goes through onClick, so the two type labels stay mutually exclusive. A
        // bankType other than "1" or "2" leaves the default type1 selected.
        if(data.bankType=="1") tv_type1.performClick()
        else if(data.bankType=="2") tv_type2.performClick()
        edit_phone.setText(data.mobile)
        // Only the string "1" counts as default; any other value, including null, leaves the label
        // unselected.
        tv_default.isSelected= data.isDefault=="1"

        edit_name.isEnabled=false
        edit_idCard.isEnabled=false
        tv_bankName.isEnabled=false
        edit_bankNo.isEnabled=false
        tv_type1.isEnabled=false
        tv_type2.isEnabled=false
        edit_phone.isEnabled=false
        tv_default.isEnabled=false
        // The agreement box is shown as accepted and locked. With confirm and the code row hidden,
        // a loaded account cannot be resubmitted from here.
        tv_check.isSelected=true
        tv_check.isEnabled=false
        tv_confirm.visibility=View.GONE
        layout_code.visibility=View.GONE
    }

    private fun initView() {
        tv_bankName.setOnClickListener(this)
        tv_type1.setOnClickListener(this)
        tv_type2.setOnClickListener(this)
        tv_default.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_getCode.setOnClickListener(this)
        tv_check.setOnClickListener(this)
        tv_protocol.setOnClickListener(this)
        // Starts with type1 selected, which maps to bankType "1" in both requests.
        tv_type1.isSelected=true

        // Runs 60 seconds with one-second ticks. The label uses integer division, so 59 400 ms
        // left shows "59s后重新获取".
        timer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_getCode.text = "${millisUntilFinished / 1000}s后重新获取"
            }

            override fun onFinish() {
                tv_getCode.isEnabled = true
                tv_getCode.text = "获取验证码"
            }
        }

        edit_phone.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables the button only at exactly 11 characters and only while the label shows
                // the idle text. If the label reads "45s后重新获取", editing the phone number won't
                // re-enable it mid-countdown.
                if(s!=null&&s.length==11) tv_getCode.isEnabled=tv_getCode.text.toString()=="获取验证码"
                else tv_getCode.isEnabled=false
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        Utils.checkValueVisibility(tv_getCode,edit_name,edit_idCard,tv_bankName,edit_bankNo,edit_phone)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The list response opens the selection dialog through bankData's listener.
            R.id.tv_bankName -> bankData._requestCache()
            R.id.tv_type1 -> {
                tv_type1.isSelected=true
                tv_type2.isSelected=false
            }
            R.id.tv_type2 -> {
                tv_type1.isSelected=false
                tv_type2.isSelected=true
            }
            R.id.tv_default -> tv_default.isSelected=!tv_default.isSelected
            R.id.tv_getCode -> {
                val name = edit_name.text.toString()
                if(name.isEmpty()){
                    showToast("请输入开卡身份证姓名")
                    return
                }

                val idCard = edit_idCard.text.toString()
                if(idCard.isEmpty()){
                    showToast("请输入银行卡开卡身份证号")
                    return
                }

                val bankNo = edit_bankNo.text.toString()
                if(bankNo.isEmpty()){
                    showToast("请输入银行卡号")
                    return
                }
                // Starts as "2" and becomes "1" when type1 is selected. If neither label is
                // selected, the code stops with a toast.
                var bankType="2"
                if(tv_type1.isSelected) bankType="1"
                else if (!tv_type2.isSelected){
                    showToast("请选择银行卡类型")
                    return
                }
                val phone = edit_phone.text.toString()
                if(phone.isEmpty()){
                    showToast("请输入手机号")
                    return
                }
                var isDefault="0"
                if(tv_default.isSelected) isDefault="1"

                // The same fields are validated in the same order as on confirm. The bank is not
                // checked here.
                codeData._refreshData("bankAccountCode" to bankNo,"bankAccountName" to name,"bankCode" to bank?.code,"bankName" to bank?.name,"bankType" to bankType,"idCardNumber" to idCard,
                "isDefault" to isDefault,"mobile" to phone)
            }
            R.id.tv_check -> tv_check.isSelected=!tv_check.isSelected
            // Repeats the field checks from tv_getCode, then also requires the SMS code, a stored
            // bindingSn and the agreement box. The first failing check decides which toast the
            // user sees.
            R.id.tv_confirm -> {
                val name = edit_name.text.toString()
                if(name.isEmpty()){
                    showToast("请输入开卡身份证姓名")
                    return
                }

                val idCard = edit_idCard.text.toString()
                if(idCard.isEmpty()){
                    showToast("请输入银行卡开卡身份证号")
                    return
                }

                val bankNo = edit_bankNo.text.toString()
                if(bankNo.isEmpty()){
                    showToast("请输入银行卡号")
                    return
                }
                var bankType="2"
                if(tv_type1.isSelected) bankType="1"
                else if (!tv_type2.isSelected){
                    showToast("请选择银行卡类型")
                    return
                }
                val phone = edit_phone.text.toString()
                if(phone.isEmpty()){
                    showToast("请输入手机号")
                    return
                }
                val smsCode=edit_code.text.toString()
                if(smsCode.isEmpty()){
                    showToast("请输入短信验证码")
                    return
                }
                if(bindingSn.isNullOrEmpty()){
                    showToast("请重新获取短信验证码")
                    return
                }
                var isDefault="0"
                if(tv_default.isSelected) isDefault="1"
                // The agreement is checked last, so an unticked box is reported only once every
                // field is filled.
                if(!tv_check.isSelected){
                    showToast("请勾选同意相关协议说明后提交")
                    return
                }
                // extraId is sent as "id" and is null for a new account. isBind comes from a
                // loaded account, if any.
                submitData._refreshData("id" to extraId,"bankAccountCode" to bankNo,"bankAccountName" to name,"bankCode" to bank?.code,"bankName" to bank?.name,"bankType" to bankType,"idCardNumber" to idCard,
                    "isBind" to isBind,"isDefault" to isDefault,"bindingSn" to bindingSn,"smsCode" to smsCode,"mobile" to phone)
            }
            R.id.tv_protocol ->{
                // Opens the agreement article in WebActivity under the title "快捷支付服务协议".
                Intents.internalStartActivity(this,WebActivity::class.java,"ASDA" to "article",Intent.EXTRA_TITLE to "快捷支付服务协议","EXTRA-ID" to "19")
            }
        }
    }



    // Assigned in initView before anything can start it. Its ticks write to tv_getCode.
    lateinit var timer: CountDownTimer

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks, so onTick and onFinish don't update the views of a
        // destroyed activity.
        timer.cancel()
    }
}
