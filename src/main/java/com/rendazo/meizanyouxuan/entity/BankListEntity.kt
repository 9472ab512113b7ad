package com.rendazo.meizanyouxuan.entity

/** A bank to pick; a data class so a bank built from code and name equals the listed one. */
data class BankListEntity(val code: String? = null, val name: String? = null) {
    override fun toString(): String = name ?: ""
}
