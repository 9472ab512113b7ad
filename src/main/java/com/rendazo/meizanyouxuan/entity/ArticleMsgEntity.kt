package com.rendazo.meizanyouxuan.entity

/** A system message: title, HTML content and when it was sent. */
class ArticleMsgEntity(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val createTime: String? = null
)
