/*
 * An empty class with no properties, methods or body.
 */
package com.rendazo.meizanyouxuan.entity

class OutboundUserEntity
