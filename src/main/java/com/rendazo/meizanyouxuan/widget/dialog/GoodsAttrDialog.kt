/*
 * Shows a bottom-anchored dialog where the user picks a goods specification and a quantity, then
 * returns the goods info through `_callBackListener`. Picking an attribute chip loads goods info
 * for its first sku. The result goes through `initData`, which filters specs and calls `select`.
 * `select` refreshes the header and queues an inventory request, whose result updates the stock
 * label and can disable submit. Quantity and submit clicks check `buyCountLower`, `buyCountStep`
 * and `buyCountLimit`, and proceed only once inventory for the current `goodsId` has loaded.
 * `data` must be set, via `initData` or a goods-info load, before `show`, which dereferences it
 * with `!!`.
 */
package com.rendazo.meizanyouxuan.widget.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.base.BaseDialog
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.GoodsInventoryEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleRequestListener
import com.rendazo.meizanyouxuan.tools.formatRMBPrice
import com.rendazo.meizanyouxuan.tools.refererUrl
import com.rendazo.meizanyouxuan.widget.TTFTextView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest
import com.zhusx.core.widget.view._ImageView
import com.zhusx.kotlin.dp

/**
 * Listens for clicks on its own views and routes them all through `onClick`.
 */
class GoodsAttrDialog(val activity: BaseActivity):BaseDialog(activity),View.OnClickListener {

    private lateinit var loadData: LoadData<GoodsInfoEntity>
    private lateinit var inventoryData: LoadData<GoodsInventoryEntity>
    private lateinit var attrAdapter: _BaseRecyclerAdapter<GoodsInfoEntity.Attr>
    private var data: GoodsInfoEntity? = null
    /**
     * Holds the last successful inventory result; a failed load leaves it unchanged.
     */
    private var inventory: GoodsInventoryEntity? = null
    /**
     * Set only by `select`; it drives chip highlighting, gates submit and receives the chosen
     * count.
     */
    private var currentSpec: GoodsInfoEntity.Spec? = null
    /**
     * Set by `show(type)` and used by `showBtnStatus` as the label of an enabled submit button; it
     * is null before the first `show(type)`.
     */
    private var btnName: String?=null
    /**
     * Returned as the callback code on submit, while goods-info loads report code 0.
     */
    private var type:Int=0


    init {
        // The layout must be set before `initView` and the listeners look up views with
        // `findViewById`.
        setContentView(R.layout.dialog_goods_attr)
        _setBackgroundColor(Color.TRANSPARENT)
        _setGravity(Gravity.BOTTOM)
        initView()
        initRequest()
    }

    private fun initRequest(){
        inventoryData = LoadData(Api.GoodsInventory, activity)
        inventoryData._setOnLoadingListener(object :SimpleRequestListener<GoodsInventoryEntity>(){
            override fun onLoadError(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GoodsInventoryEntity>?,
                isRequestData: Boolean,
                errorMessage: String
            ) {
                // The stored inventory is kept, so a goodsId mismatch still triggers a reload on
                // the next add or submit.
                findViewById<TextView>(R.id.tv_inventory).text = "库存：读取失败"
            }

            override fun onLoadStart(api: Api,request: HttpRequest) {
            }

            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GoodsInventoryEntity>
            ) {
                this@GoodsAttrDialog.inventory = result.data
                // For example, 120 units shows the in-stock text and 7 units shows the number 7.
                if (result.data.inventoryNumber >= 50){
                    findViewById<TextView>(R.id.tv_inventory).text = "库存：有货"
                }else{
                    findViewById<TextView>(R.id.tv_inventory).text = "库存：${result.data.inventoryNumber}"
                }
                if (result.data.inventoryNumber==0){
                    // The check leaves an already disabled button's status text, such as the
                    // delisted message, in place.
                    if (findViewById<TextView>(R.id.tv_submit).isEnabled){
                        findViewById<TextView>(R.id.tv_submit).isEnabled=false
                        findViewById<TextView>(R.id.tv_submit).text = "缺货"
                    }
                }
            }
        })
        loadData = LoadData(Api.GoodsInfo,activity)
        loadData._setOnLoadingListener(object :SimpleRequestListener<GoodsInfoEntity>(){
            override fun onLoadComplete(
                api: Api,
                request: HttpRequest,
                result: IHttpResult<GoodsInfoEntity>
            ) {
                val goodsInfoEntity = result.data
                // A reply without data only shows the server message and keeps the current
                // selection.
                if (goodsInfoEntity==null){
                    this@GoodsAttrDialog.showToast(result.message)
                    return
                }
                this@GoodsAttrDialog.initData(goodsInfoEntity)
                // Fires after `initData`, so the listener sees the filtered attribute lists.
                _callBackListener?.callBack(0,result.data)
            }
        })
    }

    private fun initView(){
        findViewById<_ImageView>(R.id.iv_del).setOnClickListener(this)
        findViewById<_ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<View>(R.id.v_view).setOnClickListener(this)
        attrAdapter = object :_BaseRecyclerAdapter<GoodsInfoEntity.Attr>(R.layout.item_grid_goods_attr){
            override fun bindViewHolder(
                holder: _ViewHolder,
                position: Int,
                attr: GoodsInfoEntity.Attr
            ) {
                holder.getView<TextView>(R.id.tv_name).text = attr.attrNames
                // A chip is highlighted when its name matches the selected spec's name.
                holder.getView<TextView>(R.id.tv_name).isSelected = currentSpec?.attrNames == attr.attrNames
                holder.getView<TextView>(R.id.tv_name).setOnClickListener {
                    // Tapping the selected chip does nothing. Any other chip groups its skus by
                    // name and requests goods info for the first sku of the first group, and the
                    // reply comes back through `initData`.
                    if (currentSpec?.attrNames !=attr.attrNames){
                        // A null `skuList` throws here.
                        val skuItems = toKeyValue(attr.skuList!!)
                        val spec = skuItems.firstOrNull()?.list?.firstOrNull()
                        if (spec != null) {
                            loadData._refreshData(
                                "skuId" to spec.skuId,
                                "quantity" to spec.quantity,
                                "goodsId" to spec.goodsId
                            )
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = attrAdapter
    }

    /**
     * Replaces the shown goods, picks the spec flagged current and rebinds the chips.
     */
    fun initData(data: GoodsInfoEntity) {
        this.data = data
        // Runs before `select`, so a disabled status is set even when no spec is marked current.
        this.showBtnStatus()
        var specMarkedCurrent: GoodsInfoEntity.Spec?=null
        for (attr in data.attrList) {
            val shownSpecs = arrayListOf<GoodsInfoEntity.Spec>()
            // A spec with status "-1" is hidden, but it can still become the selection if flagged
            // current. When several specs are flagged, the last one wins across all attributes.
            attr.skuList?.forEach {
                if (it.status != "-1"){
                    shownSpecs.add(it)
                }
                if (it.isCurrent =="1"){
                    specMarkedCurrent = it
                }
            }
            // If every spec of an attribute has status "-1", the full list is kept so the chip
            // still has skus.
            if (shownSpecs.isNotEmpty()){
                attr.skuList=shownSpecs
            }
        }
        if (specMarkedCurrent!=null){
            select(specMarkedCurrent)
        }
        attrAdapter._setItemToUpdate(data.attrList)
    }

    /**
     * For `goodsType` "1", statuses "0" and "-1" both disable submit. Other goods types are
     * disabled only by "0".
     */
    private fun showBtnStatus(){
        if (data!=null){
            if (data!!.goodsType =="1"){
                if (data!!.status=="0"){
                    findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    findViewById<TextView>(R.id.tv_submit).text = "商品已下架"
                }else if (data!!.status == "-1"){
                    findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    findViewById<TextView>(R.id.tv_submit).text = "区域不发货"
                }else{
                    findViewById<TextView>(R.id.tv_submit).isEnabled = true
                    findViewById<TextView>(R.id.tv_submit).text = btnName
                }
            }else{
                if (data!!.status=="0"){
                    findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    findViewById<TextView>(R.id.tv_submit).text = "商品已下架"
                }else {
                    findViewById<TextView>(R.id.tv_submit).isEnabled = true
                    findViewById<TextView>(R.id.tv_submit).text = btnName
                }
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_close, R.id.v_view->{
                dismiss()
            }
            R.id.iv_del->{
                // Unparsable text counts as 1. With lower 2 and step 3, the count goes from 8 to 5
                // with minus still active, then to 2 with minus inactive. From 2 it would reach
                // -1, which is below the lower bound, so the tap is ignored.
                var count = findViewById<EditText>(R.id.edit_count).text.toString().toIntOrNull()?: 1
                count-=data!!.buyCountStep
                if (count<data!!.buyCountLower){
                    return
                }
                findViewById<_ImageView>(R.id.iv_add).isSelected = true
                findViewById<_ImageView>(R.id.iv_del).isSelected = count > data!!.buyCountLower
                findViewById<EditText>(R.id.edit_count).setText(count.toString())
            }
            R.id.iv_add->{
                var count = findViewById<EditText>(R.id.edit_count).text.toString().toIntOrNull()?: 1
                count+=data!!.buyCountStep
                // A limit of 0 means there is no upper cap.
                if (data!!.buyCountLimit!=0){
                    if (count>data!!.buyCountLimit){
                        return
                    }
                }
                // An increase is refused while stock is loading. If the stored inventory belongs
                // to other goods, a reload starts and the user has to tap again.
                if (inventoryData._isLoading()){
                    this@GoodsAttrDialog.showToast("请稍等，正在检测库存...")
                    return
                }
                if (inventory?.goodsId!=data!!.goodsId){
                    inventoryData._reLoadData(true)
                    return
                }
                findViewById<EditText>(R.id.edit_count).setText(count.toString())
                // Plus stays active while another step still fits. For example, with limit 10 and
                // step 3, reaching 9 turns it off because 12 is over 10.
                findViewById<_ImageView>(R.id.iv_add).isSelected =  data!!.buyCountLimit==0 || data!!.buyCountLimit >= (count+data!!.buyCountStep)
                findViewById<_ImageView>(R.id.iv_del).isSelected = true
            }
            R.id.tv_submit ->{
                if (currentSpec ==null){
                    this@GoodsAttrDialog.activity.showToast("请选择商品规格")
                    return
                }
                // An empty or unparsable field becomes 0 and is rejected as no quantity.
                val count = findViewById<EditText>(R.id.edit_count).text.toString().toIntOrNull() ?: 0
                if (count==0){
                    this@GoodsAttrDialog.activity.showToast("请选择商品数量")
                    return
                }
                if (count < data!!.buyCountLower){
                    this@GoodsAttrDialog.activity.showToast("不能低于最低购买数量:${data!!.buyCountLower}")
                    return
                }
                if (data!=null){
                    if (data!!.buyCountLimit!=0 && count > data!!.buyCountLimit){
                        this@GoodsAttrDialog.activity.showToast("不能高于最大购买数量:${data!!.buyCountLimit}")
                        return
                    }
                }
                // Counts above the minimum must differ from it by a whole number of steps. With
                // lower 2 and step 3, 8 passes because 6 mod 3 is 0, and 7 fails because 5 mod 3
                // is 2.
                if (count > data!!.buyCountLower) {
                    if ((count-data!!.buyCountLower)%data!!.buyCountStep!=0){ //商品加减步长
                        this@GoodsAttrDialog.activity.showToast("最低购买${data!!.buyCountLower}，按照${data!!.buyCountStep}的倍数累加")
                        return
                    }
                }
                if (inventoryData._isLoading()){
                    this@GoodsAttrDialog.showToast("请稍等，正在检测库存...")
                    return
                }
                // The same inventory checks as for plus apply, so submit goes through only for the
                // goods whose stock has loaded.
                if (inventory?.goodsId!=data!!.goodsId){
                    inventoryData._reLoadData(true)
                    return
                }
                // The chosen count travels on the selected Spec object as a string.
                currentSpec?.tempCount=count.toString()
                _callBackListener?.callBack(type,data)
                dismiss()
            }
        }
    }


    /**
     * Holds one name group of specs built by `toKeyValue`.
     */
    class KeyValue {
        var itemName: String = ""
        val list: MutableList<GoodsInfoEntity.Spec> = ArrayList()
    }

    /**
     * The linked map keeps first-seen order. For example, specs named A, B, A become the groups A
     * (first and third) and B (second).
     */
    private fun toKeyValue(list: List<GoodsInfoEntity.Spec>): List<KeyValue> {
        val groups = linkedMapOf<String, KeyValue>()
        list.forEach {
            val group = if (groups.containsKey(it.attrNames)) {
                groups[it.attrNames]!!
            } else {
                val newGroup = KeyValue()
                newGroup.itemName = it.attrNames  ?:""
                groups[it.attrNames?:""]=newGroup
                newGroup
            }
            group.list.add(it)
        }
        return groups.values.toList()
    }

    /**
     * Shows a spec in the header, resets the quantity controls to the minimum and queues a stock
     * check for it.
     */
    private fun select(spec: GoodsInfoEntity.Spec?){
        if (spec==null){
            return
        }
        currentSpec=spec
        val ivImage = findViewById<ImageView>(R.id.iv_image)
        // The cover image comes from the goods, not from the spec.
        val frontCoverImage = data!!.frontCoverImage
        Glide.with(ivImage)
            .load(frontCoverImage?.let { refererUrl(it) })
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(6.dp()))))
            .into(ivImage)
        findViewById<TTFTextView>(R.id.tv_price).text = formatRMBPrice(spec.priceRetail,18,18)
        findViewById<TextView>(R.id.tv_goodsSn).text = "货号：${spec.goodsId}"
        findViewById<TextView>(R.id.tv_select).text = "已选：${spec.attrNames}"
        // Each new selection resets the quantity to `buyCountLower`, with minus off and plus on.
        findViewById<EditText>(R.id.edit_count).setText(data?.buyCountLower.toString())
        // The limit line is blank when there is no limit (0 or less).
        findViewById<TextView>(R.id.tv_stock).text = if (data!!.buyCountLimit > 0) "限购：${data?.buyCountLimit}" else ""
        findViewById<_ImageView>(R.id.iv_add).isSelected = true
        findViewById<_ImageView>(R.id.iv_del).isSelected = false
        // The queued request fills `inventory`, which `onClick` compares by `goodsId`.
        inventoryData._refreshDataWithQueue("goodsId" to spec.goodsId)
    }

    /**
     * Types 1 to 4 set the button label, and only type 2 hides the quantity row. Any other value
     * keeps the previous label and row visibility.
     */
    fun show(type:Int){
        this.type = type
        when(type){
            1->{
                btnName="立即购买"
                findViewById<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
            }
            2->{
                btnName ="确认分享"
                findViewById<LinearLayout>(R.id.layout_count).visibility = View.GONE
            }
            3->{
                btnName="代客下单"
                findViewById<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
            }
            4->{
                btnName="加入购物车"
                findViewById<LinearLayout>(R.id.layout_count).visibility = View.VISIBLE
            }
        }
        showBtnStatus()
        show()
    }

    override fun show() {
        // `data` must be set first. With no attributes, a toast is shown instead of the dialog.
        if (data!!.attrList.isNullOrEmpty()){
            Toast.makeText(context,"无规格数据",Toast.LENGTH_SHORT).show()
            return
        }
        super.show()
    }

}
