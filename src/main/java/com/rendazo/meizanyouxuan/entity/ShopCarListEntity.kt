/*
 * Holds a cart listing as two separate lists of the same Item type, invalidList and usableList; in
 * each Item only buyCount and isCheck can change after construction.
 */
package com.rendazo.meizanyouxuan.entity

class ShopCarListEntity(val invalidList:List<Item>, val usableList:List<Item>) {

    /**
     * isCheck starts as false unless given; price, inventoryNum and wrSpecQuantity are kept as
     * strings, not numbers.
     */
    data class Item(val attrNames:String, var buyCount:Int,val buyCountLimit: Int,val buyCountLower:Int,
                    val buyCountStep:Int,val d2bGoodsId:String,val d2bGoodsStatus:String,val errorMsg:String,
                    val frontCoverImage:String,val goodsName:String,val id:String,val inventoryNum:String,
                    val price:String,val haveGift:String,val giftMsg:String,val skuBatchId:String,
                    val skuId:String,val skuStatus:String,val wrBatchId:String,val termOfValidity:String,
                    val wrSpecQuantity:String, var isCheck:Boolean = false)
}
