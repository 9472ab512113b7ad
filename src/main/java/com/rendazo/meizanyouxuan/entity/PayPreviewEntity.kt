/*
 * Holds an order's pre-payment data as plain values: totals as strings, an integer auto-cancel
 * value, a usable amount, and payment methods, each with its own account details.
 */
package com.rendazo.meizanyouxuan.entity

data class PayPreviewEntity(
    val createdTime: String,
    val finalTotal: String,
    val orderAutoCancel: Int,
    val moneyUsable: Double,
    val orderTotal: String,
    val paymentList: List<Payment>
) {
    /**
     * One payment method; its details list holds the Detail entries below.
     */
    data class Payment(
        val details: List<Detail>,
        val icon: String,
        val id: String,
        val paymentName: String,
        val status: String
    )

    /**
     * Account record under a Payment, storing every field, flags included, as a String.
     */
    data class Detail(
        val accountName: String,
        val accountNumber: String,
        val bankName: String,
        val id: String,
        val bankAccountCode: String,
        val bankAccountName: String,
        val bankCode: String,
        val bankType: String,
        val idCardNumber: String,
        val bankTypeCode: String,
        val bindingSn: String,
        val isBind: String,
        val isDefault: String,
        val mobile: String
    )
}
