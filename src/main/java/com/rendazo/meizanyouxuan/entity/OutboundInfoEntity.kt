/*
 * A bodyless class: no stored fields, no methods, no supertype.
 */
package com.rendazo.meizanyouxuan.entity

class OutboundInfoEntity
