/*
 * Declares an empty class with only its implicit constructor.
 */
package com.rendazo.meizanyouxuan.entity

class WithdrawHistoryEntity
