/*
 * Pairs a nullable status with orderCount, which is 0 when not given.
 */
package com.rendazo.meizanyouxuan.entity

class OrderStatusCountEntity(val status: String? = null, val orderCount: Int = 0)
