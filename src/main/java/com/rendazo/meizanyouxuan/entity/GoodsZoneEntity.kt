/*
 * Holds a zone record and its nested Sku list; every field, including sortValue and the times, is
 * a String.
 */
package com.rendazo.meizanyouxuan.entity

data class GoodsZoneEntity(
    val createName: String,
    val createTime: String,
    val id: String,
    val skuList: List<Sku>,
    val sortValue: String,
    val status: String,
    val updateName: String,
    val updateTime: String,
    val zoneName: String
) {
    /**
     * A nested data class, so two Sku values are equal when all five string fields match.
     */
    data class Sku(
        val goodsType: String,
        val skuId: String,
        val skuName: String,
        val status: String,
        val tradeType: String,
    )
}
