/*
 * Holds one record that combines an order with its delivery address, exchange and QR codes,
 * statuses, a list of shipments, a list of ordered goods and the shop's details. It stores these
 * as immutable values and has no logic of its own. The three nested classes describe the elements
 * of logisticsList and orderDetailList and the single shopInfo object.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * Every property is non-null with no default, so each must be supplied when the object is built.
 * Amounts, times and statuses are kept as String, so any arithmetic or date handling happens
 * wherever the values are read. Equality and copy come from the data class and compare the nested
 * lists element by element.
 */
data class GiftWriteInfoEntity(
    val actAdoptId: String,
    val actId: String,
    val actName: String,
    val address: String,
    val addressId: String,
    val areaCode: String,
    val areaNames: String,
    val completeTime: String,
    val createTime: String,
    val deliveryType: String,
    val exchangeCode: String,
    val finalTotal: String,
    val goodsNames: String,
    val id: String,
    val logisticsList: List<Logistics>,
    val memberId: String,
    val orderCode: String,
    val orderDetailList: List<OrderDetail>,
    val phone: String,
    val qrCode: String,
    val receiver: String,
    val serviceTelMember: String,
    val shipperType: String,
    val shippingTime: String,
    val shopId: String,
    val shopInfo: ShopInfo,
    val shopName: String,
    val status: String,
    val transFee: String,
    val writeOffStatus: String
) {
    /**
     * One shipment entry; isReceived is a String rather than a Boolean, so it holds whatever text
     * the source provides.
     */
    data class Logistics(
        val isReceived: String,
        val logisticsCompanyCode: String,
        val logisticsCompanyName: String,
        val trackingSn: String
    )

    /**
     * One ordered line; buyCount is an Int while quantity is a String, and nothing here keeps the
     * two consistent.
     */
    data class OrderDetail(
        val actName: String,
        val buyCount: Int,
        val employeeId: String,
        val goodsArtNo: String,
        val goodsImages: String,
        val goodsName: String,
        val memberId: String,
        val orderCode: String,
        val pushYuouFlag: String,
        val quantity: String,
        val retailGoodsId: String,
        val shopId: String,
        val status: String,
        val subTotal: String
    )

    /**
     * Shop details, with area codes and names held as three separate numbered pairs.
     */
    data class ShopInfo(
        val address: String,
        val areaCode1: String,
        val areaCode2: String,
        val areaCode3: String,
        val areaName1: String,
        val areaName2: String,
        val areaName3: String,
        val bankType: String,
        val chainId: String,
        val contacts: String,
        val createName: String,
        val createTime: String,
        val extend1: String,
        val extend2: String,
        val extend3: String,
        val id: String,
        val inviteCode: String,
        val isOpenServicePay: String,
        val isProcure: String,
        val levelId: String,
        val levelName: String,
        val merchantCode: String,
        val openTime: String,
        val phone: String,
        val regionalManager: String,
        val sellType: String,
        val serviceId: String,
        val serviceName: String,
        val shopLicenseNumber: String,
        val shopName: String,
        val shopType: String,
        val status: String,
        val terminalCode: String
    )
}
