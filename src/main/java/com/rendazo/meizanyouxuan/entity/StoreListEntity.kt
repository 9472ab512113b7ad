package com.rendazo.meizanyouxuan.entity

/** A store to pick; shown by its name. */
data class StoreListEntity(val id: String? = null, val shopName: String? = null) {
    override fun toString(): String = shopName ?: ""
}
