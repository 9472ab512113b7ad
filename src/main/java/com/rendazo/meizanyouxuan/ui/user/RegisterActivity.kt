/*
 * Drives a store registration form that collects contact, password, store, licence, ID card and
 * optional invoice details, uploads each chosen photo, and posts everything in one request.
 * LoadData objects carry the network work. An upload fills the image slot named by the shared
 * index field, and two of those slots also start OCR, which fills licence fields. Picking a store
 * address refetches that area's sales representatives, and submit sends the form and then opens
 * the status screen. A saved record, passed in the intent or fetched for a logged-in user, is
 * written back by initData, which can also lock the form by status.
 */
package com.rendazo.meizanyouxuan.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.OCREntity
import com.rendazo.meizanyouxuan.entity.RegisterInfoEntity
import com.rendazo.meizanyouxuan.entity.SalesUserEntity
import com.rendazo.meizanyouxuan.entity.StoreListEntity
import com.rendazo.meizanyouxuan.entity.UploadEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.tools.Utils
import com.rendazo.meizanyouxuan.ui.common.PhotoViewActivity
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.rendazo.meizanyouxuan.widget.UploadImageView
import com.rendazo.meizanyouxuan.widget.dialog.AddressSelectDialog
import com.rendazo.meizanyouxuan.widget.dialog.SelectMainStoreDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.utils._EditTexts
import com.zhusx.core.utils._Uris
import com.zhusx.core.widget.view._ImageView
import com.zhusx.kotlin.dp
import com.zhusx.kotlin.startActivity

import org.json.JSONObject

/**
 * Every tappable view registers this activity as its click listener, so onClick is the single
 * dispatcher both for user taps and for the performClick calls that set default choices and
 * restore saved ones.
 */
class RegisterActivity : BaseActivity() {
    /**
     * recordId is the id of the saved registration record. It is null when registering afresh and is
     * sent as id on submit.
     */
    private var recordId: String? = null
    /**
     * Store area, written by areaDialog while selectAddressIndex is 0 or restored by initData. The
     * codes drive the sales representative lookup and go out on submit with the names, and a null
     * or empty areaCode1 blocks submit.
     */
    private var areaCode1: String? = null
    private var areaCode2: String? = null
    private var areaCode3: String? = null
    private var areaName1: String? = null
    private var areaName2: String? = null
    private var areaName3: String? = null

    /**
     * Comes from the intent or a saved record and is only passed through to the register request,
     * never shown or checked.
     */
    private var smsCode: String? = null

    /**
     * The chosen sales representative. It is set by the salesUserData listener or its picker and
     * cleared when a lookup returns none or several on refresh. Submit requires it to be non-null
     * and sends its saleName and id.
     */
    var salesUser: SalesUserEntity? = null

    /**
     * Picker for a branch's head store; its callback shows the chosen entry's shopName in
     * tv_mainStore and stores its id in storeMainId.
     */
    private lateinit var mainStoreDialog: SelectMainStoreDialog

    /**
     * Head store id for a branch. Submit treats null, empty and "0" alike as not chosen, and sends
     * it as chainId only when tv_branch is selected.
     */
    private var storeMainId: String? = null
    /**
     * Shown in tv_phone. It comes from the intent, may be replaced by initData, and is sent with
     * both the OCR request and the register request.
     */
    var userName: String? = null
    /**
     * Names the image slot that the next upload belongs to. onClick sets it before selectPhoto,
     * and the upload listener reads it on completion: 1 iv_storeHeader, 2 iv_store, 3 iv_business,
     * 4 iv_front, 5 iv_back, 6 iv_foodLicenseImage, 10 iv_invoiceLicenseImg, 11
     * iv_invoiceSpeciallyAuth. Because it holds only the latest tap, an upload lands in whichever
     * slot was tapped last.
     */
    var index: Int = 0

    lateinit var ocrData: LoadData<OCREntity>
    /**
     * Tells the OCR listener which fields to fill: 0 for the business licence (slot 3) and 1 for
     * the invoice licence (slot 10). It is set just before each OCR request and read at
     * completion, so it follows the most recent licence upload.
     */
    var selectOcrIndex = 0

    /**
     * Both are built in initRequest, so they exist before any tap on submit or an image slot can
     * reach them.
     */
    private lateinit var submitData: LoadData<Void>
    private lateinit var uploadData: LoadData<UploadEntity>

    /**
     * Invoice area, written by areaDialog while selectAddressIndex is 1 or restored from a saved
     * invoice. Its codes and names go into the invoice JSON, and a null or empty invoiceAreaCode1
     * blocks submit while invoicing is on.
     */
    private var invoiceAreaCode1: String? = null
    private var invoiceAreaCode2: String? = null
    private var invoiceAreaCode3: String? = null
    private var invoiceAreaName1: String? = null
    private var invoiceAreaName2: String? = null
    private var invoiceAreaName3: String? = null

    /**
     * Looks up the sales representatives for the store area; its listener updates salesUser and
     * tv_salesUser.
     */
    private lateinit var salesUserData: LoadData<List<SalesUserEntity>>

    /**
     * Routes the callback of the one shared areaDialog: 0 writes the store area and 1 the invoice
     * area. The tv_address and tv_invoiceAddress taps set it just before showSelect.
     */
    private var selectAddressIndex = 0
    private lateinit var areaDialog: AddressSelectDialog

    /**
     * Order matters here. initView registers the listeners and sets default choices, initRequest
     * creates the LoadData fields those listeners use, and only then does initData overwrite the
     * defaults with a passed record.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Either extra may be missing, which leaves the field null until initData replaces it.
        userName = intent?.getStringExtra("userName")
        smsCode = intent?.getStringExtra("smsCode")
        // A saved RegisterInfoEntity may arrive under this key. The as? cast yields null for a
        // missing extra or one of another type, and the form then keeps its defaults.
        val entity = intent?.getSerializableExtra("SFSAFAFS") as? RegisterInfoEntity
        initView()
        initRequest()
        if (entity != null) {
            initData(entity)
        }
    }

    /**
     * Builds each request object with its result listener. The only request sent here is the fetch
     * of the saved registration for a logged-in user.
     */
    private fun initRequest() {
        uploadData = LoadData(Api.UploadFile, this)
        uploadData._setOnLoadingListener(object : SimpleProgressRequestListener<UploadEntity>(this) {
            // Shows the returned fileUrl in the slot named by index. For example, a tap on
            // iv_business sets index 3, the picked file uploads, and here the URL lands on
            // iv_business and is also sent to OCR with userName.
            override fun __onComplete(request: HttpRequest, result: IHttpResult<UploadEntity>) {
                when (index) {
                    1 -> {
                        findViewById<UploadImageView>(R.id.iv_storeHeader).loadUrlImage(result.data.fileUrl)
                    }

                    2 -> {
                        findViewById<UploadImageView>(R.id.iv_store).loadUrlImage(result.data.fileUrl)
                    }

                    3 -> {
                        // Set before the OCR request so that its listener writes into the business
                        // licence fields rather than the invoice ones.
                        selectOcrIndex = 0
                        findViewById<UploadImageView>(R.id.iv_business).loadUrlImage(result.data.fileUrl)
                        ocrData._refreshData(
                            "shopLicenseImg" to result.data.fileUrl,
                            "userName" to userName
                        )
                    }

                    4 -> {
                        findViewById<UploadImageView>(R.id.iv_front).loadUrlImage(result.data.fileUrl)
                    }

                    5 -> {
                        findViewById<UploadImageView>(R.id.iv_back).loadUrlImage(result.data.fileUrl)
                    }

                    6 -> {
                        findViewById<UploadImageView>(R.id.iv_foodLicenseImage).loadUrlImage(result.data.fileUrl)
                    }

                    10 -> {
                        // Same as slot 3, but selectOcrIndex 1 makes the OCR result fill the
                        // invoice licence name and code.
                        selectOcrIndex = 1
                        findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).loadUrlImage(result.data.fileUrl)
                        ocrData._refreshData(
                            "shopLicenseImg" to result.data.fileUrl,
                            "userName" to userName
                        )
                    }

                    11 -> {
                        findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).loadUrlImage(result.data.fileUrl)
                    }
                }
            }
        })

        ocrData = LoadData(Api.RegisterOCR, this)
        ocrData._setOnLoadingListener(object : SimpleRequestListener<OCREntity>() {
            // Does nothing when result.data is null. For index 0 it fills the business name,
            // business code and legal person; otherwise it fills only the invoice licence name and
            // code. setText replaces anything the user typed there.
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<OCREntity>) {
                result.data?.apply {
                    if (selectOcrIndex == 0) {
                        findViewById<EditText>(R.id.edit_businessName).setText(shopLicenseName)
                        findViewById<EditText>(R.id.edit_businessCode).setText(shopLicenseNumber)
                        findViewById<EditText>(R.id.edit_legalName).setText(legalPersonName)
                    } else {
                        findViewById<EditText>(R.id.edit_invoiceLicenseName).setText(shopLicenseName)
                        findViewById<EditText>(R.id.edit_invoiceLicenseCode).setText(shopLicenseNumber)
                    }
                }
            }
        })

        salesUserData = LoadData(Api.SalesUser, this)
        salesUserData._setOnLoadingListener(object : SimpleRequestListener<List<SalesUserEntity>>() {
            // Handles the area's representatives by list size. The address callback sends this
            // request with _refreshData and the tv_salesUser tap sends it with _loadData;
            // request.isRefresh decides whether the picker dialog opens.
            override fun onLoadComplete(api: Api, request: HttpRequest, result: IHttpResult<List<SalesUserEntity>>) {
                when (result.data.size) {
                    // An empty list clears any earlier choice, so submit stops at the sales
                    // representative check until an area with representatives is chosen.
                    0 -> {
                        salesUser = null
                        findViewById<TextView>(R.id.tv_salesUser).text = "暂无"
                    }

                    // A single representative is taken at once. On a non-refresh request the
                    // picker still opens with that entry preselected.
                    1 -> {
                        result.data.firstOrNull()?.let {
                            salesUser = it
                            findViewById<TextView>(R.id.tv_salesUser).text = it.saleName
                        }
                        if (request.isRefresh.not()) {
                            DialogUtils.selectItem(this@RegisterActivity, "销售代表", result.data, salesUser) {
                                salesUser = it
                                findViewById<TextView>(R.id.tv_salesUser).text = it.saleName
                            }
                        }
                    }

                    else -> {
                        // With several candidates, a refresh clears the old choice instead of
                        // keeping a representative from another area. The user must then tap
                        // tv_salesUser and pick one.
                        if (request.isRefresh) {
                            salesUser = null
                            findViewById<TextView>(R.id.tv_salesUser).text = ""
                        }
                        if (request.isRefresh.not()) {
                            DialogUtils.selectItem(this@RegisterActivity, "销售代表", result.data, salesUser) {
                                salesUser = it
                                findViewById<TextView>(R.id.tv_salesUser).text = it.saleName
                            }
                        }
                    }
                }
            }
        })

        submitData = LoadData(Api.Register, this)
        submitData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            // Opens the status screen, sets RESULT_OK for the caller and closes this screen.
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                startActivity<RegisterStatusActivity>()
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // Only a logged-in user gets a saved registration fetched. Its result goes through
        // initData, so when an intent record also exists, whichever initData call runs last
        // decides the form.
        if (UserInfoManager.isLogin()) {
            val data = LoadData<RegisterInfoEntity>(Api.RegisterInfo, this)
            data._setOnLoadingListener(object : LoadingHelper<RegisterInfoEntity>(findViewById(R.id.layout_context), data) {
                override fun __onComplete(request: HttpRequest, result: IHttpResult<RegisterInfoEntity>) {
                    initData(result.data)
                }
            })
            data._refreshData()
        }
    }

    /**
     * Registers this activity for every tappable view, wires the two dialogs, shows userName, and
     * ends with performClick calls that set the defaults. Those calls reach onClick only through
     * the listeners set above, so they must stay after the registrations.
     */
    private fun initView() {
        findViewById<_ImageView>(R.id.iv_show).setOnClickListener(this)
        findViewById<_ImageView>(R.id.iv_show2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_open).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_address).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_storeHeader).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_store).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_business).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_front).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_store).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_createOrderYes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_createOrderNo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_branch).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mainStore).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_foodLicenseImage).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invoiceType1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invoiceType2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invoiceAddress).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).setOnClickListener(this)
        findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree_4).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_protocol_4).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_authDemo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_salesUser).setOnClickListener(this)

        // One AddressSelectDialog serves both address rows. selectAddressIndex, set by whichever
        // row was tapped, decides which set of fields this callback fills.
        areaDialog = AddressSelectDialog(this)
        areaDialog.setListener(object : AddressSelectDialog.CallbackListener {
            override fun callback(id1: String?, name1: String?, id2: String?, name2: String?, id3: String?, name3: String?) {
                if (selectAddressIndex == 0) {
                    areaCode1 = id1
                    areaCode2 = id2
                    areaCode3 = id3
                    areaName1 = name1
                    areaName2 = name2
                    areaName3 = name3
                    // The label joins the three names with single spaces, the same format initData
                    // uses when restoring an area.
                    findViewById<TextView>(R.id.tv_address).setText("$name1 $name2 $name3")

                    // A new store area refetches that area's representatives with status "1", so
                    // the list follows the chosen area; the invoice area triggers no lookup.
                    salesUserData._refreshData(
                        "areaCode1" to areaCode1,
                        "areaCode2" to areaCode2,
                        "areaCode3" to areaCode3,
                        "status" to "1"
                    )
                } else {
                    invoiceAreaCode1 = id1
                    invoiceAreaCode2 = id2
                    invoiceAreaCode3 = id3
                    invoiceAreaName1 = name1
                    invoiceAreaName2 = name2
                    invoiceAreaName3 = name3
                    findViewById<TextView>(R.id.tv_invoiceAddress).setText("$name1 $name2 $name3")
                }
            }

        })

        mainStoreDialog = SelectMainStoreDialog(this)
        // The cast throws if the dialog hands back anything other than a StoreListEntity.
        mainStoreDialog._setOnCallBackListener { _, data ->
            (data as StoreListEntity).apply {
                findViewById<TextView>(R.id.tv_mainStore).text = shopName
                storeMainId = id
            }
        }
        findViewById<TextView>(R.id.tv_phone).text = userName

        initScroll()
        Utils.checkEditCleanEye(findViewById<EditText>(R.id.edit_pwd), null, findViewById<_ImageView>(R.id.iv_show))
        Utils.checkEditCleanEye(findViewById<EditText>(R.id.edit_pwd2), null, findViewById<_ImageView>(R.id.iv_show2))

        // Default choices: invoicing on, single store, invoice type 1, and ordering set to yes.
        // Each one runs through onClick, so the matching sections' visibility is set as well;
        // initData may later override them from a saved record.
        findViewById<TextView>(R.id.tv_open).performClick()
        findViewById<TextView>(R.id.tv_store).performClick()
        findViewById<TextView>(R.id.tv_invoiceType1).performClick()
        findViewById<TextView>(R.id.tv_createOrderYes).performClick()
    }

    /**
     * Copies a saved registration into the fields and views. It then selects the saved options by
     * performClick so the dependent sections show or hide, and finally shows a status message.
     * Statuses 2 and 4 also lock the inputs.
     */
    fun initData(data: RegisterInfoEntity) {
        // Kept so that submit updates this record through the id parameter.
        recordId = data.id
        userName = data.userName
        smsCode = data.smsCode

        areaName1 = data.areaName1
        areaName2 = data.areaName2
        areaName3 = data.areaName3
        areaCode1 = data.areaCode1
        areaCode2 = data.areaCode2
        areaCode3 = data.areaCode3
        storeMainId = data.chainId

        findViewById<TextView>(R.id.tv_mainStore).text = data.chainName
        findViewById<EditText>(R.id.edit_name).setText(data.contacts)
        findViewById<TextView>(R.id.tv_phone).text = data.userName

        // The saved password and confirmation are restored as plain text into both entries, so a
        // resubmit passes the match check without retyping.
        findViewById<EditText>(R.id.edit_pwd).setText(data.password)
        findViewById<EditText>(R.id.edit_pwd2).setText(data.confirmPassword)

        findViewById<EditText>(R.id.edit_storeName).setText(data.shopName)
        findViewById<TextView>(R.id.tv_address).text = "${data.areaName1} ${data.areaName2} ${data.areaName3}"
        findViewById<EditText>(R.id.edit_address).setText(data.address)

        findViewById<UploadImageView>(R.id.iv_storeHeader).loadUrlImage(data.shopHeaderImg)
        findViewById<UploadImageView>(R.id.iv_store).loadUrlImage(data.shopInsideImg)
        findViewById<UploadImageView>(R.id.iv_business).loadUrlImage(data.shopLicenseImg)

        findViewById<EditText>(R.id.edit_businessName).setText(data.shopLicenseName)
        findViewById<EditText>(R.id.edit_businessCode).setText(data.shopLicenseNumber)
        findViewById<EditText>(R.id.edit_legalName).setText(data.legalPersonName)
        findViewById<EditText>(R.id.edit_legalNumber).setText(data.idCardNumber)

        findViewById<UploadImageView>(R.id.iv_front).loadUrlImage(data.idCardFrontImage)
        findViewById<UploadImageView>(R.id.iv_back).loadUrlImage(data.idCardBackImage)

        // A shopType other than "1" or "2" keeps the single-store default from initView. Likewise
        // an isPlacingOrder other than "1" or "0" keeps the default yes, while any isOpenVote
        // other than "1" turns invoicing off.
        if (data.shopType == "1") {
            findViewById<TextView>(R.id.tv_store).performClick()
        } else if (data.shopType == "2") {
            findViewById<TextView>(R.id.tv_branch).performClick()
        }

        if (data.isOpenVote == "1") {
            findViewById<TextView>(R.id.tv_open).performClick()
        } else {
            findViewById<TextView>(R.id.tv_close).performClick()
        }

        if (data.isPlacingOrder == "1") {
            findViewById<TextView>(R.id.tv_createOrderYes).performClick()
        } else if (data.isPlacingOrder == "0") {
            findViewById<TextView>(R.id.tv_createOrderNo).performClick()
        }

        findViewById<UploadImageView>(R.id.iv_foodLicenseImage).loadUrlImage(data.foodLicenseImage)

        // A null invoice leaves the invoice section as initView set it. Inside, an invoiceType of
        // "1" selects type 1 and any other value selects type 2.
        data.invoice?.apply {
            if (invoiceType == "1") {
                findViewById<TextView>(R.id.tv_invoiceType1).performClick()
            } else {
                findViewById<TextView>(R.id.tv_invoiceType2).performClick()
            }

            // Detail fields are restored only for an invoice whose id is neither null nor "0";
            // otherwise only the invoice type is applied.
            if (id != null && id != "0") {
                invoiceAreaName1 = areaName1
                invoiceAreaName2 = areaName2
                invoiceAreaName3 = areaName3
                invoiceAreaCode1 = areaCode1
                invoiceAreaCode2 = areaCode2
                invoiceAreaCode3 = areaCode3

                findViewById<TextView>(R.id.tv_invoiceAddress).text = "$areaName1 $areaName2 $areaName3"

                findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).loadUrlImage(licenseImg)
                findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).loadUrlImage(speciallyAuth)

                findViewById<EditText>(R.id.edit_invoiceLicenseName).setText(licenseName)
                findViewById<EditText>(R.id.edit_invoiceCompanyAddress).setText(companyAddress)
                findViewById<EditText>(R.id.edit_invoiceCompanyContacts).setText(companyContacts)
                findViewById<EditText>(R.id.edit_invoiceAccountName).setText(accountName)
                findViewById<EditText>(R.id.edit_invoiceAccountCode).setText(accountCode)
                findViewById<EditText>(R.id.edit_invoiceContacts).setText(contacts)
                findViewById<EditText>(R.id.edit_invoiceLicenseCode).setText(licenseNumber)
                findViewById<EditText>(R.id.edit_invoicePhone).setText(phone)
                findViewById<EditText>(R.id.edit_invoiceAddress).setText(address)
            }
        }

        // Status controls the message above the form. 0 shows a fixed message, and 2 and 4 also
        // disable every entry and the submit button. 3 and 5 show the server's message and leave
        // the form editable, and any other value changes nothing.
        when (data.status) {
            0 -> { // 已禁用
                findViewById<TextView>(R.id.tv_errorMessage).text = "账户已禁用"
                findViewById<TextView>(R.id.tv_errorMessage).visibility = View.VISIBLE
            }

            2 -> { // 审核中
                findViewById<TextView>(R.id.tv_errorMessage).text = "平台审核中，请耐心等待"
                findViewById<TextView>(R.id.tv_errorMessage).visibility = View.VISIBLE

                findViewById<EditText>(R.id.edit_name).isEnabled = false
                findViewById<TextView>(R.id.tv_phone).isEnabled = false
                findViewById<EditText>(R.id.edit_pwd).isEnabled = false
                findViewById<EditText>(R.id.edit_pwd2).isEnabled = false
                findViewById<EditText>(R.id.edit_storeName).isEnabled = false
                findViewById<TextView>(R.id.tv_address).isEnabled = false
                findViewById<EditText>(R.id.edit_address).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_storeHeader).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_store).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_business).isEnabled = false
                findViewById<EditText>(R.id.edit_businessName).isEnabled = false
                findViewById<EditText>(R.id.edit_businessCode).isEnabled = false
                findViewById<EditText>(R.id.edit_legalName).isEnabled = false
                findViewById<EditText>(R.id.edit_legalNumber).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_front).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_back).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_foodLicenseImage).isEnabled = false
                findViewById<TextView>(R.id.tv_open).isEnabled = false
                findViewById<TextView>(R.id.tv_close).isEnabled = false
                findViewById<TextView>(R.id.tv_store).isEnabled = false
                findViewById<TextView>(R.id.tv_branch).isEnabled = false
                findViewById<TextView>(R.id.tv_mainStore).isEnabled = false
                findViewById<TextView>(R.id.tv_salesUser).isEnabled = false
                findViewById<TextView>(R.id.tv_invoiceType1).isEnabled = false
                findViewById<TextView>(R.id.tv_invoiceType2).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceLicenseName).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceCompanyAddress).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceCompanyContacts).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAccountName).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAccountCode).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceContacts).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceLicenseCode).isEnabled = false
                findViewById<EditText>(R.id.edit_invoicePhone).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAddress).isEnabled = false

                findViewById<TextView>(R.id.tv_submit).isEnabled = false
            }

            4 -> { // 待开通
                findViewById<TextView>(R.id.tv_errorMessage).text = "待开通，请耐心等待"
                findViewById<TextView>(R.id.tv_errorMessage).visibility = View.VISIBLE

                findViewById<EditText>(R.id.edit_name).isEnabled = false
                findViewById<TextView>(R.id.tv_phone).isEnabled = false
                findViewById<EditText>(R.id.edit_pwd).isEnabled = false
                findViewById<EditText>(R.id.edit_pwd2).isEnabled = false
                findViewById<EditText>(R.id.edit_storeName).isEnabled = false
                findViewById<TextView>(R.id.tv_address).isEnabled = false
                findViewById<EditText>(R.id.edit_address).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_storeHeader).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_store).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_business).isEnabled = false
                findViewById<EditText>(R.id.edit_businessName).isEnabled = false
                findViewById<EditText>(R.id.edit_businessCode).isEnabled = false
                findViewById<EditText>(R.id.edit_legalName).isEnabled = false
                findViewById<EditText>(R.id.edit_legalNumber).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_front).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_back).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_foodLicenseImage).isEnabled = false
                findViewById<TextView>(R.id.tv_open).isEnabled = false
                findViewById<TextView>(R.id.tv_close).isEnabled = false
                findViewById<TextView>(R.id.tv_store).isEnabled = false
                findViewById<TextView>(R.id.tv_branch).isEnabled = false
                findViewById<TextView>(R.id.tv_mainStore).isEnabled = false
                findViewById<TextView>(R.id.tv_salesUser).isEnabled = false
                findViewById<TextView>(R.id.tv_invoiceType1).isEnabled = false
                findViewById<TextView>(R.id.tv_invoiceType2).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).isEnabled = false
                findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceLicenseName).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceCompanyAddress).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceCompanyContacts).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAccountName).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAccountCode).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceContacts).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceLicenseCode).isEnabled = false
                findViewById<EditText>(R.id.edit_invoicePhone).isEnabled = false
                findViewById<EditText>(R.id.edit_invoiceAddress).isEnabled = false
                findViewById<TextView>(R.id.tv_submit).isEnabled = false
            }

            3, 5 -> {
                findViewById<TextView>(R.id.tv_errorMessage).text = data.message
                findViewById<TextView>(R.id.tv_errorMessage).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Image slots set index and open the photo picker, and paired options flip their selected
     * state and section visibility. The isSelected flags on the option views are the only record
     * of the user's choices, and submit reads them back.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_storeHeader -> {
                index = 1
                selectPhoto()
            }

            R.id.iv_store -> {
                index = 2
                selectPhoto()
            }

            R.id.iv_business -> {
                index = 3
                selectPhoto()
            }

            R.id.iv_front -> {
                index = 4
                selectPhoto()
            }

            R.id.iv_back -> {
                index = 5
                selectPhoto()
            }

            R.id.iv_foodLicenseImage -> {
                index = 6
                selectPhoto()
            }

            R.id.iv_invoiceLicenseImg -> {
                index = 10
                selectPhoto()
            }

            R.id.iv_invoiceSpeciallyAuth -> {
                index = 11
                selectPhoto()
            }

            R.id.iv_upload9 -> {
                index = 9
                selectPhoto()
            }

            R.id.iv_upload8 -> {
                index = 8
                selectPhoto()
            }

            // The eye's selected state is the toggle: each tap flips it, then shows or hides the
            // password to match.
            R.id.iv_show -> {
                findViewById<_ImageView>(R.id.iv_show).isSelected = !findViewById<_ImageView>(R.id.iv_show).isSelected
                if (findViewById<_ImageView>(R.id.iv_show).isSelected) {
                    _EditTexts.showPassword(findViewById<EditText>(R.id.edit_pwd))
                } else {
                    _EditTexts.hidePassword(findViewById<EditText>(R.id.edit_pwd))
                }
            }

            R.id.iv_show2 -> {
                findViewById<_ImageView>(R.id.iv_show2).isSelected = !findViewById<_ImageView>(R.id.iv_show2).isSelected
                if (findViewById<_ImageView>(R.id.iv_show2).isSelected) {
                    _EditTexts.showPassword(findViewById<EditText>(R.id.edit_pwd2))
                } else {
                    _EditTexts.hidePassword(findViewById<EditText>(R.id.edit_pwd2))
                }
            }

            // tv_open and tv_close form a pair, so after either tap exactly one is selected.
            // layout_31 shows only with tv_open, which is also the choice that makes submit
            // require and send the invoice fields.
            R.id.tv_open -> {
                findViewById<TextView>(R.id.tv_open).isSelected = true
                findViewById<TextView>(R.id.tv_close).isSelected = false
                findViewById<LinearLayout>(R.id.layout_31).visibility = View.VISIBLE
            }

            R.id.tv_close -> {
                findViewById<TextView>(R.id.tv_open).isSelected = false
                findViewById<TextView>(R.id.tv_close).isSelected = true
                findViewById<LinearLayout>(R.id.layout_31).visibility = View.GONE
            }

            // Single store hides layout_store and shows layout_order, and branch does the reverse.
            // Submit reads which of the two is selected to set shopType.
            R.id.tv_store -> {
                findViewById<TextView>(R.id.tv_store).isSelected = true
                findViewById<TextView>(R.id.tv_branch).isSelected = false
                findViewById<LinearLayout>(R.id.layout_store).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_order).visibility = View.VISIBLE
            }

            R.id.tv_branch -> {
                findViewById<TextView>(R.id.tv_store).isSelected = false
                findViewById<TextView>(R.id.tv_branch).isSelected = true
                findViewById<LinearLayout>(R.id.layout_store).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_order).visibility = View.GONE
            }

            // Type 1 hides layout_32 and layout_33 and type 2 shows them. Submit asks for the
            // authorisation image and the company and account fields only with type 2.
            R.id.tv_invoiceType1 -> {
                findViewById<TextView>(R.id.tv_invoiceType1).isSelected = true
                findViewById<TextView>(R.id.tv_invoiceType2).isSelected = false
                findViewById<LinearLayout>(R.id.layout_32).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_33).visibility = View.GONE
            }

            R.id.tv_invoiceType2 -> {
                findViewById<TextView>(R.id.tv_invoiceType1).isSelected = false
                findViewById<TextView>(R.id.tv_invoiceType2).isSelected = true
                findViewById<LinearLayout>(R.id.layout_32).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_33).visibility = View.VISIBLE
            }

            // Submit sends isPlacingOrder "1" or "0" from whichever of these two is selected.
            R.id.tv_createOrderYes -> {
                findViewById<TextView>(R.id.tv_createOrderYes).isSelected = true
                findViewById<TextView>(R.id.tv_createOrderNo).isSelected = false
            }

            R.id.tv_createOrderNo -> {
                findViewById<TextView>(R.id.tv_createOrderYes).isSelected = false
                findViewById<TextView>(R.id.tv_createOrderNo).isSelected = true
            }

            // A store area is needed first. Only a null areaCode1 is stopped here, whereas submit
            // also rejects an empty one.
            R.id.tv_salesUser -> {
                if (areaCode1 == null) {
                    showToast("请选择门店所属区域")
                    return
                }
                salesUserData._loadData(
                    "areaCode1" to areaCode1,
                    "areaCode2" to areaCode2,
                    "areaCode3" to areaCode3,
                    "status" to "1"
                )
            }

            // Both address rows share areaDialog; the index set here decides which fields its
            // callback writes.
            R.id.tv_address -> {
                selectAddressIndex = 0
                areaDialog.showSelect()
            }

            R.id.tv_invoiceAddress -> {
                selectAddressIndex = 1
                areaDialog.showSelect()
            }

            // Checks run in screen order and stop at the first failure with a toast, so each tap
            // reports a single problem. Nothing is sent until every check, including the three
            // agreement boxes, passes.
            R.id.tv_submit -> {
                val name = findViewById<EditText>(R.id.edit_name).text.toString()
                // Only the contact name and password use isBlank. The other text checks use
                // isEmpty, so text made only of spaces passes them.
                if (name.isBlank()) {
                    showToast("请输入联系人")
                    return
                }
                val password = findViewById<EditText>(R.id.edit_pwd).text.toString()
                if (password.isBlank()) {
                    showToast("请输入密码")
                    return
                }
                if (Utils.checkPwd(password).not()) {
                    showToast("密码至少10个字符，必须包含大、小写字母和数字")
                    return
                }
                // After this check both entries are equal, so password is sent as both password and
                // confirmPassword.
                if (password != findViewById<EditText>(R.id.edit_pwd2).text.toString()) {
                    showToast("输入的两次密码不一致")
                    return
                }
                val shopName = findViewById<EditText>(R.id.edit_storeName).text.toString()
                if (shopName.isEmpty()) {
                    showToast("请输入门店名称")
                    return
                }
                // The area comes from areaDialog or initData, not from any text the user types.
                if (areaCode1.isNullOrEmpty()) {
                    showToast("请选择门店区域")
                    return
                }
                val address = findViewById<EditText>(R.id.edit_address).text.toString()
                if (address.isEmpty()) {
                    showToast("请输入详细地址")
                    return
                } else if (address.length <= 5) {
                    showToast("请输入完整详细地址")
                    return
                } else if (TextUtils.isDigitsOnly(address)) {
                    showToast("详细地址输入有误")
                    return
                }
                var shopType = ""
                var chainId: String? = null
                // shopType comes from whichever store option is selected. chainId stays null for a
                // single store and, for a branch, must be a chosen head store id other than "0".
                if (findViewById<TextView>(R.id.tv_store).isSelected) {
                    shopType = "1"
                } else if (findViewById<TextView>(R.id.tv_branch).isSelected) {
                    shopType = "2"
                    if (storeMainId.isNullOrEmpty()) {
                        showToast("请选择所属总店")
                        return
                    } else if (storeMainId == "0") {
                        showToast("请选择所属总店")
                        return
                    }
                    chainId = storeMainId
                } else {
                    showToast("请选择门店类型")
                    return
                }

                // Requires a representative from the area lookup or the picker; choosing a new
                // area can clear it again.
                if (salesUser == null) {
                    showToast("请选择销售代表")
                    return
                }

                // Read even for a branch, where layout_order is hidden and the earlier choice, by
                // default yes, stays selected.
                var isPlacingOrder = ""
                if (findViewById<TextView>(R.id.tv_createOrderYes).isSelected) {
                    isPlacingOrder = "1"
                } else if (findViewById<TextView>(R.id.tv_createOrderNo).isSelected) {
                    isPlacingOrder = "0"
                } else {
                    showToast("请选择是否替分店下单")
                    return
                }


                // Each image check reads the slot's imageUrl, and null or empty stops the submit.
                val shopHeaderImg = findViewById<UploadImageView>(R.id.iv_storeHeader).imageUrl
                if (shopHeaderImg.isNullOrEmpty()) {
                    showToast("请上传门店正面照")
                    return
                }
                val shopInsideImg = findViewById<UploadImageView>(R.id.iv_store).imageUrl
                if (shopInsideImg.isNullOrEmpty()) {
                    showToast("请上传门店内部照")
                    return
                }

                val foodLicenseImage = findViewById<UploadImageView>(R.id.iv_foodLicenseImage).imageUrl
                if (foodLicenseImage.isNullOrEmpty()) {
                    showToast("请上传食品许可证")
                    return
                }

                val shopLicenseImg = findViewById<UploadImageView>(R.id.iv_business).imageUrl
                if (shopLicenseImg.isNullOrEmpty()) {
                    showToast("请上传主体营业执照")
                    return
                }
                val shopLicenseName = findViewById<EditText>(R.id.edit_businessName).text.toString()
                if (shopLicenseName.isEmpty()) {
                    showToast("请输入营业执照")
                    return
                }
                val shopLicenseNumber = findViewById<EditText>(R.id.edit_businessCode).text.toString()
                if (shopLicenseNumber.isEmpty()) {
                    showToast("请输入营业执照编号")
                    return
                }

                val legalPersonName = findViewById<EditText>(R.id.edit_legalName).text.toString()
                if (legalPersonName.isEmpty()) {
                    showToast("请输入法人姓名")
                    return
                }
                val idCardNumber = findViewById<EditText>(R.id.edit_legalNumber).text.toString()
                if (idCardNumber.isEmpty()) {
                    showToast("请输入法人身份证号")
                    return
                }
                val idCardFrontImage = findViewById<UploadImageView>(R.id.iv_front).imageUrl
                if (idCardFrontImage.isNullOrEmpty()) {
                    showToast("请输入身份证人像面")
                    return
                }
                val idCardBackImage = findViewById<UploadImageView>(R.id.iv_back).imageUrl
                if (idCardBackImage.isNullOrEmpty()) {
                    showToast("请输入身份证国徽面")
                    return
                }

                // With invoicing off, invoice stays an empty JSONObject and isOpenVote stays "0".
                // With tv_open selected, every invoice field below is required and packed into it.
                val invoice = JSONObject()
                var isOpenVote = "0"
                if (findViewById<TextView>(R.id.tv_open).isSelected) {
                    isOpenVote = "1"
                    val licenseImg = findViewById<UploadImageView>(R.id.iv_invoiceLicenseImg).imageUrl
                    if (licenseImg.isNullOrEmpty()) {
                        showToast("请上传开票主体营业执照")
                        return
                    }
                    val licenseName = findViewById<EditText>(R.id.edit_invoiceLicenseName).text.toString()
                    if (licenseName.isEmpty()) {
                        showToast("请输入营业执照名称")
                        return
                    }
                    val licenseNumber = findViewById<EditText>(R.id.edit_invoiceLicenseCode).text.toString()
                    if (licenseNumber.isEmpty()) {
                        showToast("请输入营业执照编号")
                        return
                    }

                    // Type 2 adds five more required entries to the invoice JSON; type 1 sends
                    // only the common ones.
                    var invoiceType = "1"
                    if (findViewById<TextView>(R.id.tv_invoiceType2).isSelected) {
                        invoiceType = "2"

                        val speciallyAuth = findViewById<UploadImageView>(R.id.iv_invoiceSpeciallyAuth).imageUrl
                        if (speciallyAuth.isNullOrEmpty()) {
                            showToast("请上传授权文件")
                            return
                        }
                        val companyAddress = findViewById<EditText>(R.id.edit_invoiceCompanyAddress).text.toString()
                        if (companyAddress.isEmpty()) {
                            showToast("请输入单位地址")
                            return
                        }
                        val companyContacts = findViewById<EditText>(R.id.edit_invoiceCompanyContacts).text.toString()
                        if (companyContacts.isEmpty()) {
                            showToast("请输入单位联系电话")
                            return
                        }
                        val accountName = findViewById<EditText>(R.id.edit_invoiceAccountName).text.toString()
                        if (accountName.isEmpty()) {
                            showToast("请输入开户账户名")
                            return
                        }
                        val accountCode = findViewById<EditText>(R.id.edit_invoiceAccountCode).text.toString()
                        if (accountCode.isEmpty()) {
                            showToast("请输入账号")
                            return
                        }

                        invoice.put("accountCode", accountCode)
                        invoice.put("accountName", accountName)
                        invoice.put("companyAddress", companyAddress)
                        invoice.put("companyContacts", companyContacts)
                        invoice.put("speciallyAuth", speciallyAuth)
                    }

                    val contacts = findViewById<EditText>(R.id.edit_invoiceContacts).text.toString()
                    if (contacts.isEmpty()) {
                        showToast("请输入发票收件人")
                        return
                    }
                    val phone = findViewById<EditText>(R.id.edit_invoicePhone).text.toString()
                    if (phone.isEmpty()) {
                        showToast("请输入联系电话")
                        return
                    }
                    // The invoice area comes only from areaDialog with selectAddressIndex 1 or
                    // from a restored invoice.
                    if (invoiceAreaCode1.isNullOrEmpty()) {
                        showToast("请选择区域")
                        return
                    }
                    val address = findViewById<EditText>(R.id.edit_invoiceAddress).text.toString()
                    if (address.isEmpty()) {
                        showToast("请输入详细地址")
                        return
                    }

                    invoice.put("licenseImg", licenseImg)
                    invoice.put("licenseName", licenseName)
                    invoice.put("licenseNumber", licenseNumber)
                    invoice.put("invoiceType", invoiceType)
                    invoice.put("contacts", contacts)
                    invoice.put("address", address)
                    invoice.put("phone", phone)

                    // Codes 2 and 3 and the names may be null. JSONObject.put with a null value
                    // removes the key instead of storing null, so such keys are simply absent.
                    invoice.put("areaCode1", invoiceAreaCode1)
                    invoice.put("areaCode2", invoiceAreaCode2)
                    invoice.put("areaCode3", invoiceAreaCode3)
                    invoice.put("areaName1", invoiceAreaName1)
                    invoice.put("areaName2", invoiceAreaName2)
                    invoice.put("areaName3", invoiceAreaName3)
                }

                // All three agreement boxes must be ticked, and each toast names its agreement
                // using the text of the matching protocol link.
                if (findViewById<TextView>(R.id.tv_agree_1).isSelected.not()) {
                    showToast("请阅读并同意${findViewById<TextView>(R.id.tv_protocol_1).text}")
                    return
                }

                if (findViewById<TextView>(R.id.tv_agree_2).isSelected.not()) {
                    showToast("请阅读并同意${findViewById<TextView>(R.id.tv_protocol_2).text}")
                    return
                }

                if (findViewById<TextView>(R.id.tv_agree_4).isSelected.not()) {
                    showToast("请阅读并同意${findViewById<TextView>(R.id.tv_protocol_4).text}")
                    return
                }
                // chainId is null for a single store, salesUser is non-null after the check above,
                // and the invoice JSONObject goes as one value, empty when invoicing is off.
                submitData._refreshData(
                    "id" to recordId,
                    "contacts" to name,
                    "userName" to userName,
                    "confirmPassword" to password,
                    "password" to password,
                    "smsCode" to smsCode,
                    "shopName" to shopName,
                    "shopType" to shopType,
                    "chainId" to chainId,
                    "areaCode1" to areaCode1,
                    "areaCode2" to areaCode2,
                    "areaCode3" to areaCode3,
                    "areaName1" to areaName1,
                    "areaName2" to areaName2,
                    "areaName3" to areaName3,
                    "saleName" to salesUser?.saleName,
                    "saleProxyId" to salesUser?.id,
                    "address" to address,
                    "foodLicenseImage" to foodLicenseImage,
                    "shopHeaderImg" to shopHeaderImg,
                    "shopInsideImg" to shopInsideImg,
                    "shopLicenseImg" to shopLicenseImg,
                    "shopLicenseName" to shopLicenseName,
                    "shopLicenseNumber" to shopLicenseNumber,
                    "legalPersonName" to legalPersonName,
                    "idCardNumber" to idCardNumber,
                    "idCardFrontImage" to idCardFrontImage,
                    "idCardBackImage" to idCardBackImage,
                    "isOpenVote" to isOpenVote,
                    "isPlacingOrder" to isPlacingOrder,
                    "invoice" to invoice
                )
            }

            R.id.iv_authDemo -> {
                // Shows the authorisation example: the drawable's URI string, in a one-item list,
                // is passed to PhotoViewActivity under that extra key.
                startActivity<PhotoViewActivity>("SFSAFAFS" to mutableListOf(_Uris.fromResource(this, R.drawable.ic_auth_demo).toString()))
            }

            R.id.tv_mainStore -> {
                // Passes recordId to the head store dialog; it is null for a fresh registration.
                mainStoreDialog.showDialog(recordId)
            }

            // Each agreement box only flips its own selected flag; submit checks all three flags.
            R.id.tv_agree_1 -> {
                findViewById<TextView>(R.id.tv_agree_1).isSelected = !findViewById<TextView>(R.id.tv_agree_1).isSelected
            }

            R.id.tv_agree_2 -> {
                findViewById<TextView>(R.id.tv_agree_2).isSelected = !findViewById<TextView>(R.id.tv_agree_2).isSelected
            }

            R.id.tv_agree_4 -> {
                findViewById<TextView>(R.id.tv_agree_4).isSelected = !findViewById<TextView>(R.id.tv_agree_4).isSelected
            }

            // Each protocol link opens WebActivity with its title and an article id as extras.
            R.id.tv_protocol_1 -> {
                startActivity<WebActivity>("ASDA" to "article", Intent.EXTRA_TITLE to "个人信息保护政策", "EXTRA-ID" to "2")
            }

            R.id.tv_protocol_2 -> {
                startActivity<WebActivity>("ASDA" to "article", Intent.EXTRA_TITLE to "平台服务协议", "EXTRA-ID" to "1")
            }

            R.id.tv_protocol_4 -> {
                startActivity<WebActivity>("ASDA" to "article", Intent.EXTRA_TITLE to "年度销售合同", "EXTRA-ID" to "17")
            }
        }
    }

    // 添加选项卡和滚动之间的关系
    private fun initScroll() {
        // offset makes each tab switch when the scroll comes within 15.dp() of its section's top.
        // For example, if layout_2.top were 900 and offset came to 45, scrollY 854 keeps only
        // tab_1, while 855 up to layout_3.top minus 46 adds tab_2.
        val offset = 15.dp()
        // tab_2 and tab_3 turn on cumulatively as the scroll passes layout_2 and layout_3. Each
        // branch writes only when the state would change.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // scrollView得到初始坐标的总距离
            if (scrollY < findViewById<LinearLayout>(R.id.layout_2).top - offset) {
                // tab1被选中
                if (findViewById<LinearLayout>(R.id.tab_2).isSelected) {
                    // Scrolling back above layout_2 clears both later tabs. Testing tab_2 alone is
                    // enough, because tab_3 is only ever set together with tab_2.
                    findViewById<LinearLayout>(R.id.tab_2).isSelected = false
                    findViewById<LinearLayout>(R.id.tab_3).isSelected = false
                }
            } else if (scrollY < findViewById<LinearLayout>(R.id.layout_3).top - offset) {
                // tab2被选中
                if (findViewById<LinearLayout>(R.id.tab_2).isSelected.not()) {
                    // Between layout_2 and layout_3, tab_2 is set and tab_3 is cleared; the
                    // else-if covers scrolling back up from the last section.
                    findViewById<LinearLayout>(R.id.tab_2).isSelected = true
                    findViewById<LinearLayout>(R.id.tab_3).isSelected = false
                } else if(findViewById<LinearLayout>(R.id.tab_3).isSelected) {
                    findViewById<LinearLayout>(R.id.tab_3).isSelected = false
                }
            } else {
                // tab3被选中
                if (findViewById<LinearLayout>(R.id.tab_3).isSelected.not()) {
                    // Past layout_3, both later tabs are selected together, which keeps tab_3 from
                    // ever being on without tab_2.
                    findViewById<LinearLayout>(R.id.tab_2).isSelected = true
                    findViewById<LinearLayout>(R.id.tab_3).isSelected = true
                }
            }
        }
        // tab_1 is selected once here, and the scroll listener never clears it.
        findViewById<LinearLayout>(R.id.tab_1).isSelected = true
    }

    /**
     * Only the first picked path is uploaded, and the list must not be empty, since first() throws
     * on an empty list. On completion the result lands in the slot named by index at that moment.
     */
    override fun onSelectPhotoForResult(filePath: List<String>) {
        uploadData._refreshData(filePath.first())
    }
}
