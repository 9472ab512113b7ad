/*
 * Holds two read-only lists, one of Coupon records and one of PackageActInfo records, as nested
 * data classes with structural equality and copy support. Every scalar field is a String, so
 * callers must parse any numbers or times themselves.
 */
package com.rendazo.meizanyouxuan.entity

data class PackageGiftEntity(
    val couponList: List<Coupon>,
    val packageActInfo: List<PackageActInfo>
) {
    /**
     * Price, discount and id fields are kept as raw Strings, with no parsing or validation here.
     */
    data class PackageActInfo(
        val frontCoverImage: String,
        val packageActId: String,
        val packageDiscount: String,
        val packageName: String,
        val packageOriginal: String,
        val packageRuleId: String,
        val pricePackage: String,
        val tradeType: String
    )

    /**
     * goodsList is typed List<Any>, so its elements must be cast by whatever reads them.
     */
    data class Coupon(
        val actEndTime: String,
        val actRule: String,
        val actStartTime: String,
        val couponId: String,
        val couponName: String,
        val couponRemarks: String,
        val couponType: String,
        val discount: String,
        val discountMoney: String,
        val goodsList: List<Any>,
        val id: String,
        val limitNumber: String,
        val memberOwnCouponId: String,
        val memberType: String,
        val orderMoneyMin: String,
        val sendType: String,
        val shopType: String,
        val status: String,
        val useEndTime: String,
        val useStartTime: String,
        val useTimeDays: String,
        val userTimeType: String
    )
}
