/*
 * Immutable home material category record; every field, including sortValue and the create and
 * update times, is held as a String.
 */
package com.rendazo.meizanyouxuan.entity

data class HomeMaterialEntity(
    val articleType: String,
    val categoryName: String,
    val categorySubtitle: String,
    val createName: String,
    val createTime: String,
    val icon: String,
    val id: String,
    val sortValue: String,
    val updateName: String,
    val updateTime: String
)
