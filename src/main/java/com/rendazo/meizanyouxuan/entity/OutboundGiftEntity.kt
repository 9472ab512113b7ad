/*
 * An empty class that holds nothing and overrides nothing from Any.
 */
package com.rendazo.meizanyouxuan.entity

class OutboundGiftEntity
