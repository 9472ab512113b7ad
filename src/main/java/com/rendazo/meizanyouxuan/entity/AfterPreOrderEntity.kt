/*
 * Holds an order record and its goods lines as data classes, with nearly every value kept as a
 * String; only each line's refundNum can change after it is built.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * Generated equals, hashCode and copy cover all eight fields, so goodsList is compared element by
 * element.
 */
data class AfterPreOrderEntity(
    val goodsList: List<Goods>,
    val id: String,
    val isGift: String,
    val isPackageOrder: String,
    val orderCode: String,
    val orderStatus: String,
    val remainingReturnableMoney: String,
    val remainingReturnableNumber: String
) {
    /**
     * Because refundNum is a var, changing it also changes this Goods instance's equals and
     * hashCode results.
     */
    data class Goods(
        val attrNames: String,
        val baseCode: String,
        val brandName: String,
        val buyCount: String,
        val buySpecCount: String,
        val canRefundNum: Int,
        val categoryNames: String,
        val goodsId: String,
        val goodsImages: String,
        val goodsName: String,
        val goodsType: String,
        val isGift: String,
        val linkId: String,
        val mzcSkuCode: String,
        val mzcSkuName: String,
        val paymentAmount: String,
        val priceOriginal: String,
        val priceRetail: String,
        val quantity: String,
        val refundAmount: String,
        var refundNum: Int,
        val termOfValidity: String,
        val unit: String
    )
}
