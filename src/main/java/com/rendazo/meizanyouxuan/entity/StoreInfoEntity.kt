package com.rendazo.meizanyouxuan.entity

/** The logged-in store; shopType "1" main store, "2" branch. */
class StoreInfoEntity(
    val id: String? = null,
    val shopName: String? = null,
    val shopLogo: String? = null,
    val shopType: String? = null,
    val levelName: String? = null,
    val areaCode1: String? = null,
    val areaCode2: String? = null,
    val areaCode3: String? = null,
    val areaName1: String? = null,
    val areaName2: String? = null,
    val areaName3: String? = null,
    val address: String? = null,
    private val isUnReadMsg: String? = null
) {
    /** "1" when the store has unread messages. */
    fun isUnReadMsg() = isUnReadMsg
}
