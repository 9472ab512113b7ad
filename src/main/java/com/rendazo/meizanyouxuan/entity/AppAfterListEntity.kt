package com.rendazo.meizanyouxuan.entity

/**
 * A page of the store's after-sales records. status: "10" awaiting review, "20" approved and
 * awaiting the returned goods, "30" goods sent back, "100" refunded, "0" cancelled; reType "1"
 * refund only, "2" return and refund.
 */
class AppAfterListEntity : BasePageEntity<AppAfterListEntity.Item>() {

    class Item(
        val refundOrderSn: String? = null,
        val orderCode: String? = null,
        val status: String? = null,
        val reType: String? = null,
        val refundAmount: String? = null,
        val refundFreight: String? = null,
        val createTime: String? = null,
        val goodsList: List<Goods>? = null
    )

    /** An order line asked back, reNum of its units. */
    class Goods(
        val goodsName: String? = null,
        val goodsImages: String? = null,
        val attrNames: String? = null,
        val reNum: String? = null
    )
}
