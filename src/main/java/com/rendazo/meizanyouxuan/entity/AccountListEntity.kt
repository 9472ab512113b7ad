/*
 * An empty class: no properties, no methods, only a default constructor.
 */
package com.rendazo.meizanyouxuan.entity

class AccountListEntity
