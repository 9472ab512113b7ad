/*
 * Holds sales totals and a list of per-SKU goods entries, with every figure kept as a String, so
 * callers must parse before doing any arithmetic.
 */
package com.rendazo.meizanyouxuan.entity

data class SalesInfoEntity(
    val goodsSaleRank: List<GoodsSaleRank>,
    val orderCount: String,
    val saleAmount: String,
    val saleNumber: String
) {
    data class GoodsSaleRank(
        val priceRetail: String,
        val buyCount: String,
        val termOfValidity: String,
        val quantity: String,
        val attrNames: String,
        val unit: String,
        val skuId: String,
        val goodsImages: String,
        val goodsName: String
    )
}
