package com.rendazo.meizanyouxuan.entity

/** The store's invoice information (开票信息), as shown and sent by InvoiceInfoActivity. */
class InvoiceInfoEntity(
    val invoiceTitle: String? = null,
    val taxNumber: String? = null,
    val bankName: String? = null,
    val bankAccount: String? = null,
    val address: String? = null,
    val phone: String? = null
)
