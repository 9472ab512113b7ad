/*
 * Screen for submitting an offline payment for an order. The user uploads up to three proof
 * images, enters a payer name and an optional note, and submits. Photo selection flows through
 * onSelectPhotoForResult into the upload request, whose returned URL is inserted into the adapter.
 * The submit click reads the adapter's non-empty entries plus both text fields and sends them
 * through the submit request. When earlier submission data is passed in, its payer, note and proof
 * image prefill the form.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.OfflineSubmitEntity
import com.rendazo.meizanyouxuan.entity.UploadEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.ui.common.PhotoViewActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._RecyclerView
import com.zhusx.kotlin.Intents
import com.zhusx.kotlin.dp
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

class OrderOfflineUploadActivity : BaseActivity() {

    private lateinit var orderCode: String
    private var offline: OfflineSubmitEntity? = null
    lateinit var adapter: _BaseRecyclerAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_upload)

        // The order code extra is required: the !! throws if the intent lacks it, so the screen
        // cannot open without one.
        this.orderCode = intent?.getStringExtra("JASJFSALFJSA")!!
        // Optional earlier submission; a missing or non-matching extra leaves this null and the
        // form starts empty.
        this.offline = intent?.getSerializableExtra("SFSAFAFS") as? OfflineSubmitEntity

        // initView builds the adapter before the request listeners exist, so no completed upload
        // can reach an uninitialised adapter.
        initView()
        initRequest()
    }

    private lateinit var submitData: LoadData<Void>
    private lateinit var uploadData: LoadData<UploadEntity>

    private fun initRequest() {
        submitData = LoadData(Api.OfflineUpload, this)
        submitData._setOnLoadingListener(object :
            SimpleProgressRequestListener<Void>(this) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {
                showToast(result.message)
                // Posts a fixed string on the default EventBus so subscribers for that value are
                // notified, then reports RESULT_OK to the caller before closing.
                EventBus.getDefault().post("123124131")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        uploadData = LoadData(Api.UploadFile, this)
        uploadData._setOnLoadingListener(object :
            SimpleProgressRequestListener<UploadEntity>(this) {
            override fun __onComplete(
                request: HttpRequest,
                result: IHttpResult<UploadEntity>
            ) {
                // Inserting at index 0 keeps the null add-image slot last and puts the newest
                // image first, e.g. [null] becomes [url, null].
                adapter._addItemToUpdate(0, result.data.fileUrl)
            }
        })

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_orderCode).apply {
            text = orderCode
        }

        // a null item is the "add image" slot
        adapter = object : _BaseRecyclerAdapter<String>(mutableListOf(null)) {

            override fun bindViewHolder(holder: _ViewHolder, position: Int, item: String?) {
                // View type 0 is a real image URL: it loads center-cropped with 6dp corners, its
                // remove button deletes that entry, and tapping the image opens it full screen;
                // view type 1 is the add slot, whose tap starts photo selection.
                if (getItemViewType(position)==0){
                    holder.getView<ImageView>(R.id.iv_image).apply {
                        Glide.with(this)
                            .load(item?.refererUrl())
                            .apply(
                                RequestOptions.bitmapTransform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(6.dp)
                                    )
                                )
                            )
                            .into(this)
                    }
                    holder.getView<View>(R.id.tv_remove).setOnClickListener {
                        _removeItemToUpdate(item)
                    }
                    holder.getView<ImageView>(R.id.iv_image).setOnClickListener {
                        Intents.internalStartActivity(
                            this@OrderOfflineUploadActivity,
                            PhotoViewActivity::class.java,
                            "SFSAFAFS" to arrayListOf(item)
                        )
                    }
                }else{
                    holder.rootView.setOnClickListener {
                        selectPhoto()
                    }
                }


            }

            override fun getLayoutResource(viewType: Int): Int {
                return if (viewType==1)R.layout.layout_upload_image else R.layout.layout_upload_image_pre
            }

            override fun __getItemViewType(position: Int): Int {
                // Nulls map to type 1, which getLayoutResource pairs with the upload layout; URLs
                // map to type 0 and the preview layout.
                return if (getItem(position)==null)1 else 0
            }

            override fun getItemCount(): Int {
                // Caps shown rows at three: with three images the list is [u3, u2, u1, null], so
                // the add slot at position 3 is hidden and no more can be picked; removing one
                // image brings the slot back.
                return super.getItemCount().coerceAtMost(3)
            }

        }
        findViewById<_RecyclerView>(R.id.recyclerView).adapter = adapter
        offline?.let {
            findViewById<EditText>(R.id.edit_name).setText(it.payer)
            findViewById<EditText>(R.id.edit_note).setText(it.remark)
            // Only a non-empty proof string is added, inserted ahead of the add slot just like an
            // upload.
            if (it.proof?.isEmpty() == false) {
                adapter._addItemToUpdate(0,it.proof)
            }
        }


    }

    override fun onSelectPhotoForResult(filePath: List<String>) {
        // Only the first picked path is uploaded; the resulting URL arrives in uploadData's
        // listener.
        uploadData._refreshData(filePath.first())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_image -> {
                selectPhoto()
            }
            R.id.tv_submit -> {
                // Dropping null and empty entries removes the add slot, so an untouched form
                // yields no images.
                val images = adapter.listData.filter {
                    !it.isNullOrEmpty()
                }
                // Proof is checked before the payer name, so a form missing both shows only the
                // proof prompt.
                if (images.isEmpty()) {
                    showToast("请上传支付凭证")
                    return
                }
                val files = JSONArray()
                images.forEach {
                    if (!it.isNullOrEmpty()) files.put(it)
                }
                val name = findViewById<EditText>(R.id.edit_name).text.toString()
                if (name.isEmpty()) {
                    showToast("请填写打款人")
                    return
                }
                val remark = findViewById<EditText>(R.id.edit_note).text.toString()
                // The proof array keeps adapter order, newest upload first; the remark may be
                // empty.
                submitData._refreshData(
                    "mergeOrder" to orderCode,
                    "payer" to name,
                    "remark" to remark,
                    "proof" to files
                )
            }
        }
    }

}
