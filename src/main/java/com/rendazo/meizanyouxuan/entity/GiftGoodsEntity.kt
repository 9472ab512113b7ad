/*
 * Pairs an activity's name and times with GoodsListEntity items and an Int shop limit.
 */
package com.rendazo.meizanyouxuan.entity

data class GiftGoodsEntity(
    val actEndTime: String,
    val actName: String,
    val actStartTime: String,
    val goodsList: List<GoodsListEntity.Item>,
    val id: String,
    val shopLimit: Int
)
