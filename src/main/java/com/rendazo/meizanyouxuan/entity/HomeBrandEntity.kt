/*
 * Holds one brand's display names, image and video URLs, and its list of goods as immutable,
 * non-null String and List fields, so equality, hashing and copy compare all nine values.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * 品牌详情实体类
 */
data class HomeBrandEntity(
    val appletDetailImageUrl: String,
    val appletIndexImageUrl: String,
    val appletShowName: String,
    val brandId: String,
    val brandName: String,
    val brandVideo: String,
    val goodsList: List<Goods>,
    val iconUrl: String,
    val videoBackgroundImageUrl: String,
) {
    /**
     * Describes one entry of goodsList; every field, including prices, inventory count, timestamps
     * and ids, is a non-null String, so any arithmetic, sorting or date handling must parse these
     * values first.
     */
    data class Goods(
        val batchSn: String,
        val brandName: String,
        val categoryName1: String,
        val categoryName2: String,
        val categoryName3: String,
        val createName: String,
        val createTime: String,
        val frontCoverImage: String,
        val goodsCode: String,
        val id: String,
        val inventoryNumber: String,
        val nationName: String,
        val priceRetail: String,
        val priceSuggested: String,
        val priceUnit: String,
        val retailGoodsName: String,
        val skuId: String,
        val skuName: String,
        val spuId: String,
        val spuName: String,
        val status: String,
        val tradeType: String,
        val updateName: String,
        val updateTime: String,
        val wrSpecQuantity: String,
    )
}
