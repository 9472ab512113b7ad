/*
 * An empty class: nothing stored, nothing overridden, just a default constructor.
 */
package com.rendazo.meizanyouxuan.entity

class RuleInfoEntity
