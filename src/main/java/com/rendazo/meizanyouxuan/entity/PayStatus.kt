package com.rendazo.meizanyouxuan.entity

/**
 * Not a data class, so equals compares identity, not type and isSuccess.
 */
class PayStatus(
    val type: String,
    val isSuccess: Boolean
) {
    /** "1" once the order is paid, as the pay-result request reports it. */
    var status: String? = null
}

/** The pay result the server reports is the same thing. */
typealias PayStatusEntity = PayStatus
