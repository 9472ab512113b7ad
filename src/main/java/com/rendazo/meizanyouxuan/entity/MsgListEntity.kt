package com.rendazo.meizanyouxuan.entity

class MsgListEntity
