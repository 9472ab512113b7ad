/*
 * Describes shop order records with their goods lines and passes Item to BasePageEntity as its
 * element type; every field here is a String.
 */
package com.rendazo.meizanyouxuan.entity

class ShopWriteHistoryEntity : BasePageEntity<ShopWriteHistoryEntity.Item>() {
    /**
     * One order record, with goodsList nesting its Goods entries; no field is nullable, so each
     * needs a value when built.
     */
    data class Item(
        val actName: String,
        val completeTime: String,
        val createTime: String,
        val deliveryType: String,
        val exchangeCode: String,
        val finalTotal: String,
        val goodsList: List<Goods>,
        val id: String,
        val memberId: String,
        val mzcSkuNames: String,
        val orderCode: String,
        val shipperType: String,
        val shopId: String,
        val status: String,
        val transFee: String,
        val writeOffStatus: String,
        val writeOffTime: String
    )

    /**
     * One goods line within an Item; prices and counts stay strings and need parsing before
     * arithmetic.
     */
    data class Goods(
        val actName: String,
        val buyCount: String,
        val goodsArtNo: String,
        val goodsImages: String,
        val goodsName: String,
        val price: String,
        val quantity: String,
        val retailGoodsId: String,
        val subTotal: String
    )
}
