/*
 * Wraps one read-only string, bindingSn, in a plain non-data class.
 */
package com.rendazo.meizanyouxuan.entity

class BindBankEntity(
        val bindingSn: String
)
