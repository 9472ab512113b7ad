package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

class AddressListEntity : BasePageEntity<AddressListEntity.Item>() {
    /** Serializable: the address picker hands the chosen row back in an Intent. */
    class Item(
        val id: String? = null,
        val shopId: String? = null,
        val contact: String? = null,
        val phone: String? = null,
        val areaCode1: String? = null,
        val areaCode2: String? = null,
        val areaCode3: String? = null,
        val areaName1: String? = null,
        val areaName2: String? = null,
        val areaName3: String? = null,
        val address: String? = null,
        /** "1" for the store's default address. */
        val isDefault: String? = null
    ) : Serializable
}
