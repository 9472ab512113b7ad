package com.rendazo.meizanyouxuan.entity

class ArticleMsgEntity
