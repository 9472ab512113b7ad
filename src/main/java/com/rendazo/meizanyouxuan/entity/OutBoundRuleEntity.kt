/*
 * Declares a bodyless class with no properties or methods.
 */
package com.rendazo.meizanyouxuan.entity

class OutBoundRuleEntity
