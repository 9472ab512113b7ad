package com.rendazo.meizanyouxuan.entity

/** An agreement page: its title and HTML content. */
class ArticleEntity(val id: String? = null, val title: String? = null, val content: String? = null)
