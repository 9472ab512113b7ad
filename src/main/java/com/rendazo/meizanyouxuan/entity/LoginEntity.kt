package com.rendazo.meizanyouxuan.entity

/** The session: token goes in the header of each request, roleCode "003" is a store main account. */
class LoginEntity(val token: String? = null, val roleCode: String? = null)
