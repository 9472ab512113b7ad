package com.rendazo.meizanyouxuan.entity

/** A page of the store's members (customers), newest first. */
class EmployeeListEntity : BasePageEntity<EmployeeListEntity.Item>() {
    class Item(
        val id: String? = null,
        val nickName: String? = null,
        val phone: String? = null,
        val createTime: String? = null
    )
}
