/*
 * Holds goodsId and inventoryNumber; inventoryNumber is 0 when the constructor omits it.
 */
package com.rendazo.meizanyouxuan.entity

class GoodsInventoryEntity(val goodsId: String? = null, val inventoryNumber: Int = 0)
