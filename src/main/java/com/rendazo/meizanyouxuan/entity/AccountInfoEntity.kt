/*
 * Declares an empty class with no fields, methods or body.
 */
package com.rendazo.meizanyouxuan.entity

class AccountInfoEntity
