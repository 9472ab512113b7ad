package com.rendazo.meizanyouxuan.entity

class ArticleMaterialEntity
