/*
 * Describes a paged coupon list whose items keep dates, amounts and flags as strings.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * Paging comes from BasePageEntity, with Item as the element type.
 */
class CouponListEntity: BasePageEntity<CouponListEntity.Item>() {
    /**
     * Every field is a read-only String except isGet, a mutable Boolean.
     */
    data class Item(
            val actEndTime: String,
            val actStartTime: String,
            val couponId: String,
            val couponName: String,
            val couponRemarks: String,
            val couponType: String,
            val discountMoney: String,
            val isUse: String,
            val ownId: String,
            val useEndTime: String,
            val useStartTime: String,
            val userTimeType: String,
            val useTimeDays: String,
            var isGet: Boolean
    ){
    }
}
