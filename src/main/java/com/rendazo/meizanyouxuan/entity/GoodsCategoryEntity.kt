/*
 * An empty class: it holds no fields and defines no behaviour.
 */
package com.rendazo.meizanyouxuan.entity

class GoodsCategoryEntity
