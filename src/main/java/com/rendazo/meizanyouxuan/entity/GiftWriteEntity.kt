/*
 * Declares an empty class with only the implicit no-argument constructor.
 */
package com.rendazo.meizanyouxuan.entity

class GiftWriteEntity
