package com.rendazo.meizanyouxuan.entity

class AppAfterInfoEntity
