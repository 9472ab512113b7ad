/*
 * Binds BasePageEntity to Item, whose records each carry a gift card account, password, money and
 * shop.
 */
package com.rendazo.meizanyouxuan.entity

class GiftCardEntity: BasePageEntity<GiftCardEntity.Item>() {
	data class Item(
		val createBy: String,
		val createName: String,
		val createTime: String,
		val giftCardAccount: String,
		val giftCardPassword: String,
		val id: String,
		val importBatchCode: String,
		val memo: String,
		val money: String,
		val shopId: String,
		val shopName: String
	)
}
