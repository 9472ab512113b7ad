/*
 * Wraps one String field, paymentInfo, in an immutable data class.
 */
package com.rendazo.meizanyouxuan.entity

data class PayInfoEntity(
    val paymentInfo: String
)
