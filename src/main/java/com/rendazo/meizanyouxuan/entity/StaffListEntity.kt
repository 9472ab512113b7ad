/*
 * Declares a bodyless class that carries no data.
 */
package com.rendazo.meizanyouxuan.entity

class StaffListEntity
