package com.rendazo.meizanyouxuan.entity

/**
 * Not a data class, so equals compares identity, not type and isSuccess.
 */
class PayStatus(
    val type: String,
    val isSuccess: Boolean
)
