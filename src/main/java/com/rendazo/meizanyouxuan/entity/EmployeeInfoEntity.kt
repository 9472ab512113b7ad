/*
 * A bodyless class with no properties and no methods at all.
 */
package com.rendazo.meizanyouxuan.entity

class EmployeeInfoEntity
