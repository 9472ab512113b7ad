/*
 * Loads the saved invoice details into six form fields and sends the edited fields back. Two
 * LoadData objects do this: loadData fetches once when the screen opens, and saveData posts when
 * tv_save is tapped. A successful save shows the server's message and closes the screen.
 */
package com.rendazo.meizanyouxuan.ui.store

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.InvoiceInfoEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.LoadingHelper
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/** 开票信息: shows the store's invoice information (Api.InvoiceInfo) and sends the form with Api.InvoiceAdd. */
class InvoiceInfoActivity : BaseActivity() {
    private lateinit var loadData: LoadData<InvoiceInfoEntity>
    private lateinit var saveData: LoadData<Void>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_info)
        findViewById<View>(R.id.tv_save).setOnClickListener(this)
        loadData = LoadData(Api.InvoiceInfo, this)
        // LoadingHelper manages the layout_context area while the invoice info loads.
        loadData._setOnLoadingListener(object : LoadingHelper<InvoiceInfoEntity>(findViewById(R.id.layout_context), loadData) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<InvoiceInfoEntity>) {
                // If the response has no data, the fields stay empty and the user can fill them in
                // from scratch.
                val info = result.data ?: return
                edit(R.id.edit_title).setText(info.invoiceTitle)
                edit(R.id.edit_taxNumber).setText(info.taxNumber)
                edit(R.id.edit_bankName).setText(info.bankName)
                edit(R.id.edit_bankAccount).setText(info.bankAccount)
                edit(R.id.edit_address).setText(info.address)
                edit(R.id.edit_phone).setText(info.phone)
            }
        })
        loadData._refreshData()
        saveData = LoadData(Api.InvoiceAdd, this)
        // SimpleProgressRequestListener handles the save request's progress. __onComplete runs
        // only for a completed save, and then the screen closes.
        saveData._setOnLoadingListener(object : SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast(result.message)
                finish()
            }
        })
    }

    /**
     * Looks the field up by id on every call, so the same helper serves both filling and reading
     * the form.
     */
    private fun edit(id: Int) = findViewById<EditText>(id)

    /**
     * onClick arrives here because tv_save was given this activity as its listener in onCreate.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_save) {
            // Each value is trimmed before sending, and a blank field is sent as an empty string;
            // this code does no other checking. The parameter names match the fields read in
            // __onComplete.
            saveData._refreshData(
                "invoiceTitle" to edit(R.id.edit_title).text.toString().trim(),
                "taxNumber" to edit(R.id.edit_taxNumber).text.toString().trim(),
                "bankName" to edit(R.id.edit_bankName).text.toString().trim(),
                "bankAccount" to edit(R.id.edit_bankAccount).text.toString().trim(),
                "address" to edit(R.id.edit_address).text.toString().trim(),
                "phone" to edit(R.id.edit_phone).text.toString().trim()
            )
        }
    }
}
