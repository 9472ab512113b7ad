/*
 * One store's details; any field may be null when absent.
 */
package com.rendazo.meizanyouxuan.entity

class WxStoreEntity(
    val shopId: String? = null,
    val shopName: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val qrCodeBase64: String? = null
)
