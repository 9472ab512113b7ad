/*
 * A plain class, not a data class, so instances compare by identity and get no generated copy or
 * toString.
 */
package com.rendazo.meizanyouxuan.entity

class GroupGoodsEntity(
    val frontCoverImage: String,
    val packageActId: String,
    val packageDiscount: String,
    val packageName: String,
    val packageOriginal: String,
    val packageRuleId: String,
    val pricePackage: String,
    val tradeType: String
)
