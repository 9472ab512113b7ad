/*
 * Holds a nullable phone and pwdPlain, a non-null String with a default.
 */
package com.rendazo.meizanyouxuan.entity

class StaffResetEntity(val phone: String? = null, val pwdPlain: String = "")
