/*
 * Holds a skuId and skuName, both nullable and null by default.
 */
package com.rendazo.meizanyouxuan.entity

class PurchaseGoodsEntity(val skuId: String? = null, val skuName: String? = null)
