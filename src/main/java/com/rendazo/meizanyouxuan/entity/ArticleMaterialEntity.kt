package com.rendazo.meizanyouxuan.entity

/** A material advert's page: its title and HTML content. */
class ArticleMaterialEntity(val id: String? = null, val title: String? = null, val content: String? = null)
