/*
 * Declares an empty class with no members beyond its default constructor.
 */
package com.rendazo.meizanyouxuan.entity

class OutboundHistoryEntity
