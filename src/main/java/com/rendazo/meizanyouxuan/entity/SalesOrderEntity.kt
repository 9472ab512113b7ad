/*
 * Models a paged list of sales orders: Item is passed as BasePageEntity's type argument, and each
 * Item nests its purchased goods as OrderGood entries.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * 销售订单实体
 */
class SalesOrderEntity : BasePageEntity<SalesOrderEntity.Item>() {

    /**
     * One sales order; amounts, commissions, times and status are all Strings, so any numeric use
     * needs parsing first.
     */
    data class Item(
        val chainCommission: String,
        val chainId: String,
        val chainName: String,
        val completeTime: String,
        val createTime: String,
        val employeeCommission: String,
        val employeeId: String,
        val employeeName: String,
        val finalTotal: String,
        val orderCode: String,
        val orderGoods: List<OrderGood>,
        val paymentMoney: String,
        val shopCommission: String,
        val shopId: String,
        val shopName: String,
        val status: String,
        val statusName: String
    )

    /**
     * One purchased good; its prices, counts and quantity are also Strings.
     */
    data class OrderGood(
        val buyCount: String,
        val goodsImages: String,
        val goodsName: String,
        val priceRetail: String,
        val goodsType: String,
        val quantity: String,
        val termOfValidity: String,
        val attrNames: String,
        val priceOriginal: String,
        val unit: String
    )
}
