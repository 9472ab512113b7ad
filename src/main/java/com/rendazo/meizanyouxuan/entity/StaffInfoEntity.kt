/*
 * Plain staff record; status is numeric, and every other field is a string.
 */
package com.rendazo.meizanyouxuan.entity

data class StaffInfoEntity(
    val id: String,
    val phone: String,
    val pwdPlain: String,
    val realName: String,
    val shopId: String,
    val status: Int
)
