package com.rendazo.meizanyouxuan.entity

/**
 * A node of the area tree (mzc-misc/area/tree): a province, city or district with the areas under
 * it. Read by AddressSelectDialog.
 */
data class AreaAllEntity(
    val code: String?,
    val name: String?,
    val children: List<AreaAllEntity>?
)
