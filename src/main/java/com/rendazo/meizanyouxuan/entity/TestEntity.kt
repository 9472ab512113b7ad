package com.rendazo.meizanyouxuan.entity

/** The mock payload of Api.Test. */
class TestEntity(val list: List<String>)
