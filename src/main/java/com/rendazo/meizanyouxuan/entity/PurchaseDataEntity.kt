/*
 * Declares an empty class with no fields and no methods.
 */
package com.rendazo.meizanyouxuan.entity

class PurchaseDataEntity
