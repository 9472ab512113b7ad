/*
 * Binds BasePageEntity to Item as its type argument, adding no members of its own; every Item
 * field is a non-null String, so prices, counts and yes-or-no values all arrive as text.
 */
package com.rendazo.meizanyouxuan.entity

class GoodsListEntity : BasePageEntity<GoodsListEntity.Item>() {

    /**
     * As a data class, two items with equal values in every field compare equal.
     */
    data class Item(
        val attrNames: String,
        val employeeCommission: String,
        val frontCoverImage: String,
        val giftMsg: String,
        val goodsGrade: String,
        val goodsId: String,
        val goodsName: String,
        val goodsType: String,
        val haveGift: String,
        val havePackage: String,
        val haveSpecialOffer: String,
        val hsCode: String,
        val isOpenCover: String,
        val price: String,
        val priceOriginal: String,
        val priceRetail: String,
        val quantity: String,
        val salesVolume: String,
        val shopCommission: String,
        val skuId: String,
        val spuId: String,
        val taxes: String,
        val tradeType: String
    )


}
