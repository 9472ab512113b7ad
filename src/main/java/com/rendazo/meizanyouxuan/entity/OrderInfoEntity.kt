/*
 * An empty class with no properties and no body.
 */
package com.rendazo.meizanyouxuan.entity

class OrderInfoEntity
