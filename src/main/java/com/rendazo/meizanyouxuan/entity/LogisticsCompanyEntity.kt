/*
 * Holds one logistics company's alias, code and name; toString returns only the name.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * @ClassName LogisticsCompanyEntity
 * @Description 物流公司
 */
data class LogisticsCompanyEntity(
    val alias : String,
    val code: String,
    val name: String
) {

    override fun toString(): String {
        return name
    }
}
