package com.rendazo.meizanyouxuan.entity

//收益统计信息
data class EarningsInfoEntity(
        val applyingAmount: String,
        val canApplyAmount: String,
        val remitAmount: String,
        val unIncomeAmount: String
)
