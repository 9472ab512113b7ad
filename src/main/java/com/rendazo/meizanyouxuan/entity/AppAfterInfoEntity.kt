package com.rendazo.meizanyouxuan.entity

/** One after-sales record with its reason, note and return shipment. */
class AppAfterInfoEntity(
    val refundOrderSn: String? = null,
    val orderCode: String? = null,
    val status: String? = null,
    val reType: String? = null,
    val reReasonName: String? = null,
    val reNote: String? = null,
    val refundAmount: String? = null,
    val refundFreight: String? = null,
    val logisticsCompanyName: String? = null,
    val trackingSn: String? = null,
    val createTime: String? = null,
    val goodsList: List<AppAfterListEntity.Goods>? = null
)
