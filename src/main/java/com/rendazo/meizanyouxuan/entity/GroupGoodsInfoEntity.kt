/*
 * Holds a package's activity and pricing details as a data class; counts, prices and times are
 * Strings, so callers must convert them before doing arithmetic or ordering.
 */
package com.rendazo.meizanyouxuan.entity

data class GroupGoodsInfoEntity(
    val actEndTime: String,
    val actName: String,
    val actStartTime: String,
    val buyCountLimit: String,
    val buyCountLower: String,
    val buyCountStep: String,
    val details: String,
    val frontCoverImage: String,
    val packageDiscount: String,
    val packageId: String,
    val packageName: String,
    val packageOriginal: String,
    val packageRuleId: String,
    val pricePackage: String,
    val status: String,
    val tradeType: String
)
