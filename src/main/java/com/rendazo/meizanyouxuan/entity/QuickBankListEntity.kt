package com.rendazo.meizanyouxuan.entity

/** A bound quick-pay bank card; bankType "1" or "2", isDefault "1" for the default card. */
data class QuickBankListEntity(
    val bankAccountCode: String = "",
    val bankAccountName: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null,
    val bankType: String? = null,
    val id: String? = null,
    val idCardNumber: String? = null,
    val isBind: String? = null,
    val isDefault: String? = null,
    val mobile: String? = null,
    val bindingSn: String? = null,
    val bankTypeCode: String? = null
)
