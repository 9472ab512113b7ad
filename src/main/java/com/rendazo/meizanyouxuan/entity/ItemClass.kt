package com.rendazo.meizanyouxuan.entity

/** A menu entry: index identifies it, res is its icon and clazz the screen it opens, if any. */
class ItemClass(val index: Int, val name: String, val res: Int, val clazz: Class<*>?)
