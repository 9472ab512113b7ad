/*
 * An empty class with no properties, methods or body of its own.
 */
package com.rendazo.meizanyouxuan.entity

class WithdrawOrderInfoEntity
