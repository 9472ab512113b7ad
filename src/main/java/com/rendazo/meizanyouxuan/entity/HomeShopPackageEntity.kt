/*
 * Immutable shop package record; its prices, discount and ids are all Strings, so arithmetic needs
 * parsing first.
 */
package com.rendazo.meizanyouxuan.entity

data class HomeShopPackageEntity(
    val frontCoverImage: String,
    val packageActId: String,
    val packageDiscount: String,
    val packageName: String,
    val packageOriginal: String,
    val packageRuleId: String,
    val pricePackage: String,
    val tradeType: String
)
