package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

/**
 * @ClassName MemberInfo
 * @Description 会员信息
 */
class MemberInfo(
    val id: String,
    val image: String,
    val nickName: String,
    val phone: String,
    val shopId: String,
    val shopName: String
) : Serializable {
}
