package com.rendazo.meizanyouxuan.entity

/**
 * A page of the store's earning orders. status: "0" not settled yet, "1" withdrawable, "2"
 * withdrawal applied, "3" paid out.
 */
class WithdrawOrderEntity : BasePageEntity<WithdrawOrderEntity.Item>() {
    class Item(
        val orderCode: String? = null,
        val amount: String? = null,
        val status: String? = null,
        val createTime: String? = null
    )
}
