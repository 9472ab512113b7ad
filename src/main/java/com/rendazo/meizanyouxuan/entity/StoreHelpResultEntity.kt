/*
 * A bodyless class with no fields, methods or supertype.
 */
package com.rendazo.meizanyouxuan.entity

class StoreHelpResultEntity
