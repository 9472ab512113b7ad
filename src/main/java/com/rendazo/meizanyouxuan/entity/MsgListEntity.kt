package com.rendazo.meizanyouxuan.entity

/** A page of system messages, in the home ticker's message form. */
class MsgListEntity : BasePageEntity<HomeEntity.Message>()
