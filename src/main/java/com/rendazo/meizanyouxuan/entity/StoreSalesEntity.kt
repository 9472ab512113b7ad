package com.rendazo.meizanyouxuan.entity

/** The store's business figures, amounts and counts as the server sends them. */
class StoreSalesEntity(
    val stockGoodsAmount: String? = null,
    val monthStockGoodsAmount: String? = null,
    val dayStockGoodsAmount: String? = null,
    val allIncome: String? = null,
    val monthIncome: String? = null,
    val canWithdrawAmount: String? = null,
    val memberCount: String? = null,
    val dayMemberCount: String? = null,
    val monthMemberCount: String? = null
)
