/*
 * A form for adding or editing a delivery address: contact name, phone, a three-level area picked
 * in a dialog, and a street address. onCreate reads an optional id extra, wires the views, then
 * builds two requests, one to load an existing address and one to save. Area fields take their
 * values from three sources in turn: store info, then the loaded address, then any dialog choice,
 * with the latest winning. Submit checks the name and phone, then posts every field, and a
 * completed save returns RESULT_OK and closes the screen.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.AddressListEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.widget.dialog.AddressSelectDialog
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

class AddressAppendActivity :BaseActivity(), View.OnClickListener{
    /**
     * Built in initView, which runs before any click can reach onClick, so showSelect never meets
     * an uninitialised dialog.
     */
    private lateinit var areaDialog:AddressSelectDialog
    private var addressId: String? = null
    /**
     * The three codes and three names describe one area, level 1 to 3, and are always assigned
     * together as a set so they stay matched.
     */
    private var areaCode1: String? = null
    private var areaCode2: String? = null
    private var areaCode3: String? = null
    private var areaName1: String? = null
    private var areaName2: String? = null
    private var areaName3: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_append)
        // A null id means a new address, so no details are loaded and the save call sends a null
        // id.
        addressId = intent?.getStringExtra("EXTRA-ID")
        // initView must run before initRequest, so the store defaults are written first and loaded
        // address details can overwrite them later.
        initView()
        initRequest()
    }


    /**
     * Both request holders are lateinit and are assigned only in initRequest, so nothing may use
     * them before onCreate reaches that call.
     */
    private lateinit var infoData: LoadData<AddressListEntity.Item>
    private lateinit var addData:LoadData<Void?>

    private fun initRequest() {
        infoData = LoadData(Api.AddressInfo,this)
        infoData._setOnLoadingListener(object : SimpleProgressRequestListener<AddressListEntity.Item>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<AddressListEntity.Item>) {
                // The response data may be null, and initData then leaves the form as it is.
                initData(result.data)
            }
        })
        // When editing an existing address, load its details first
        if(addressId!=null){
            infoData._refreshData(
                    "id" to addressId,
            )
        }
        addData = LoadData(Api.AddressAdd,this)
        addData._setOnLoadingListener(object :SimpleProgressRequestListener<Void?>(this){
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void?>) {
                // Only the completion callback closes the screen, so on failure the form stays
                // open with its input intact.
                showToast(result.message)
                setResult(RESULT_OK)
                finish()
            }

        })
    }

     fun initData(data: AddressListEntity.Item?){
            // With no data, the store defaults from initView stay in place.
            if (data == null) return

            findViewById<EditText>(R.id.edit_name).setText(data.contact)
            findViewById<EditText>(R.id.edit_phone).setText(data.phone)
            areaCode1 = data.areaCode1
            areaCode2 = data.areaCode2
            areaCode3 = data.areaCode3
            areaName1 = data.areaName1
            areaName2 = data.areaName2
            areaName3 = data.areaName3
            // The area text joins the three names with hyphens, the same form that submit sends as
            // areaNames.
            findViewById<TextView>(R.id.tv_area).text = data.areaName1+"-"+data.areaName2+"-"+data.areaName3
            findViewById<EditText>(R.id.edit_address).setText(data.address)

    }
    private fun initView() {
        findViewById<TextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // A null store skips this block, leaving the area empty until the dialog is used or an
        // address loads.
        UserInfoManager.store?.let {storeInfo->
            areaCode1 = storeInfo.areaCode1
            areaCode2 = storeInfo.areaCode2
            areaCode3 = storeInfo.areaCode3
            areaName1 = storeInfo.areaName1
            areaName2 = storeInfo.areaName2
            areaName3 = storeInfo.areaName3
            findViewById<TextView>(R.id.tv_area).text = storeInfo.areaName1+"-"+storeInfo.areaName2+"-"+storeInfo.areaName3
            findViewById<EditText>(R.id.edit_address).setText(storeInfo.address)
        }

        areaDialog = AddressSelectDialog(this)
        areaDialog.setListener(object : AddressSelectDialog.CallbackListener {
            override fun callback(provinceId: String?, provinceName: String?, cityId: String?, cityName: String?, areaId: String?, areaName: String?) {
                areaCode1 = provinceId
                areaCode2 = cityId
                areaCode3 = areaId
                areaName1 = provinceName
                areaName2 = cityName
                areaName3 = areaName
                // This display joins the names with spaces, while areaNames at submit is still
                // built from the stored fields with hyphens.
                findViewById<TextView>(R.id.tv_area).text = "$provinceName $cityName $areaName"
            }

        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_area -> areaDialog.showSelect()
            R.id.tv_submit -> {
                val inputName = findViewById<EditText>(R.id.edit_name).text.toString()
                // isEmpty does not trim, so a name of only spaces passes this check.
                if (inputName.isEmpty()) {
                    showToast("请输入收货人")
                    return
                }
                val inputPhone = findViewById<EditText>(R.id.edit_phone).text.toString()
                if (inputPhone.isEmpty()) {
                    showToast("请输入收货电话")
                    return
                }
                // The street address is read but not checked, so an empty one is submitted.
                val inputAddress = findViewById<EditText>(R.id.edit_address).text.toString()

                // The same endpoint serves add and edit. addressId is sent even when null, and the area
                // fields go as they are, since the area is never checked.
                addData._refreshData(
                    "id" to addressId,
                    "contact" to inputName,
                    "phone" to inputPhone,
                    "areaCode1" to areaCode1,
                    "areaCode2" to areaCode2,
                    "areaCode3" to areaCode3,
                    "areaName1" to areaName1,
                    "areaName2" to areaName2,
                    "areaName3" to areaName3,
                    "areaNames" to "$areaName1-$areaName2-$areaName3",
                    "address" to inputAddress,
                    "isDefault" to "0",
                    "shopId" to UserInfoManager.store?.id
                )

            }
        }
    }
}
