/*
 * Pairs a salesperson name with an id; text display shows only saleName.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * 业务员实体
 */
data class SalesUserEntity(
    val saleName: String,
    val id: String
) {
    override fun toString(): String {
        return saleName
    }
}
