/*
 * An empty class with no properties, methods or supertype beyond Any.
 */
package com.rendazo.meizanyouxuan.entity

class GoodsCouponActiveEntity
