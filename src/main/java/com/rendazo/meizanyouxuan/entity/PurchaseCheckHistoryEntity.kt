/*
 * BasePageEntity fixed to Item rows, so getListData returns these rows, or an empty list when
 * pageList is null.
 */
package com.rendazo.meizanyouxuan.entity

class PurchaseCheckHistoryEntity : BasePageEntity<PurchaseCheckHistoryEntity.Item>() {
    class Item(
        val skuName: String? = null,
        val status: String? = null,
        val errorMsg: String? = null,
        val createTime: String? = null,
        val verifyInventory: String? = null
    )
}
