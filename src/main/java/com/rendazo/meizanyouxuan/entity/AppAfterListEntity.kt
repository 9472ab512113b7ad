package com.rendazo.meizanyouxuan.entity

class AppAfterListEntity
