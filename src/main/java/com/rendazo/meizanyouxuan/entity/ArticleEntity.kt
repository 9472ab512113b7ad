package com.rendazo.meizanyouxuan.entity

class ArticleEntity
