package com.rendazo.meizanyouxuan.entity

/** What a withdrawal would pay out now: the amount and the number of earning orders in it. */
class WithdrawPreviewEntity(
    val applyAmount: String? = null,
    val orderCount: String? = null
)
