/*
 * Holds a merged order code, one order code and a list of codes.
 */
package com.rendazo.meizanyouxuan.entity

class CreateOrderEntity(
        val mergeOrderCode: String,
        val orderCode: String,
        val orderCodeList: List<String>
) {
}
