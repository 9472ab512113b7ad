/*
 * Declares an empty class that carries no data of its own.
 */
package com.rendazo.meizanyouxuan.entity

class OutboundStaffEntity
