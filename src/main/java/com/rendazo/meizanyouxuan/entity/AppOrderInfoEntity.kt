/*
 * Holds one order as immutable values: the order, its line items, discounts, status log, shipment
 * entries and a list of sub-orders that repeat most of the order's fields. Nothing here computes
 * or validates anything. Amounts, counts and flags stay as the strings supplied, so any arithmetic
 * or comparison happens in the code that reads them. Data class rules give value equality, copy
 * and toString over every constructor property, nested lists included.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * Every property is non-null with no default, so a constructor call must supply all of them;
 * d2bOrderAutoCancelCommission is the only Int, and proof is the only list of plain strings.
 */
data class AppOrderInfoEntity(
    val address: String,
    val areaCode: String,
    val areaNames: String,
    val completeTime: String,
    val createName: String,
    val createTime: String,
    val isPackageOrder: String,
    val discountPackage: String,
    val d2bOrderAutoCancelCommission: Int,
    val detailList: List<Detail>,
    val orderList: List<OrderList>,
    val discountList: List<Discount>,
    val discountCoupon: String,
    val discountLivestream: String,
    val discountTotal: String,
    val finalTotal: String,
    val id: String,
    val isReview: String,
    val livestreamId: String,
    val logList: List<Log>,
    val logisticsVoList: List<LogisticsVoList>,
    val orderCode: String,
    val orderSnPay: String,
    val orderTotal: String,
    val paymentMoney: String,
    val paymentTime: String,
    val paymentType: String,
    val mergeOrderCode: String,
    val paymentTypeName: String,
    val offlineRejectionReason: String,
    val phone: String,
    val receiver: String,
    val shippingTime: String,
    val shopId: String,
    val shopName: String,
    val status: String,
    val transFee: String,
    val goodsTotal: String,
    val updateName: String,
    val payer: String,
    val payRemark: String,
    val proof: List<String>,
    val placeOrder: String,
    val placeOrderShopId: String,
    val placeOrderShopName: String,
    val placeOrderShopType: String,
    val rebate: String,
    val updateTime: String
) {
    /**
     * A nested, not inner, class, so it holds no reference to an enclosing order and serves both
     * detailList here and OrderList.detailList; price, quantity and subTotal are text, so nothing
     * ties them together.
     */
    data class Detail(
        val attrNames: String,
        val buyCount: String,
        val d2bGoodsId: String,
        val goodsArtNo: String,
        val goodsImages: String,
        val goodsName: String,
        val isGift: String,
        val price: String,
        val quantity: String,
        val subTotal: String,
        val termOfValidity: String
    )

    /**
     * Pairs old and new status codes with their display names; the list keeps whatever order it
     * was given.
     */
    data class Log(
        val createTime: String,
        val id: String,
        val operator: String,
        val orderCode: String,
        val remarks: String,
        val statusNew: String,
        val statusNewName: String,
        val statusOld: String,
        val statusOldName: String
    )

    /**
     * isReceived is text rather than a Boolean, so readers must compare its string value.
     */
    data class LogisticsVoList(
        val isReceived: String,
        val logisticsCompanyCode: String,
        val logisticsCompanyName: String,
        val trackingSn: String
    )

    /**
     * discountMoney is text, and nothing checks that the entries add up to the order's
     * discountTotal.
     */
    data class Discount(
        val actDesc: String,
        val actId: String,
        val actId2: String,
        val actName: String,
        val detailId: String,
        val discountMoney: String,
        val id: String,
        val orderCode: String,
        val type: String
    )

    /**
     * Here d2bOrderAutoCancelCommission is a String and proof is one String with a separate
     * proofId, unlike the outer Int and list, so values need converting between the two levels.
     */
    data class OrderList(
        val accountName: String,
        val accountNumber: String,
        val address: String,
        val areaCode: String,
        val areaNames: String,
        val bankName: String,
        val completeTime: String,
        val createName: String,
        val createTime: String,
        val d2bOrderAutoCancelCommission: String,
        val detailList: List<Detail>,
        val discountCoupon: String,
        val discountLivestream: String,
        val discountPackage: String,
        val discountTotal: String,
        val finalTotal: String,
        val goodsTotal: String,
        val id: String,
        val isPackageOrder: String,
        val isPayed: String,
        val isReview: String,
        val livestreamId: String,
        val mainOrderSn: String,
        val mergeOrderCode: String,
        val message: String,
        val offlineRejectionReason: String,
        val orderCode: String,
        val orderSnPay: String,
        val orderTotal: String,
        val payRemark: String,
        val payer: String,
        val paymentMoney: String,
        val paymentTime: String,
        val paymentType: String,
        val paymentTypeName: String,
        val phone: String,
        val proof: String,
        val proofId: String,
        val purchaseSn: String,
        val rebate: String,
        val receiver: String,
        val shippingTime: String,
        val shopId: String,
        val shopName: String,
        val status: String,
        val subOrderCode: String,
        val transFee: String,
        val updateName: String,
        val updateTime: String
    )
}
