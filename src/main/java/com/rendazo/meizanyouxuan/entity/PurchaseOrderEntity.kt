package com.rendazo.meizanyouxuan.entity

/** The store's purchases totalled per goods: how many it bought (number) and for how much (amount). */
class PurchaseOrderEntity : BasePageEntity<PurchaseOrderEntity.Item>() {
    class Item(
        val skuId: String? = null,
        val skuName: String? = null,
        val image: String? = null,
        val number: String? = null,
        val amount: String? = null
    )
}
