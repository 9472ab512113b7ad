/*
 * An empty class: no fields, no methods, just a default constructor.
 */
package com.rendazo.meizanyouxuan.entity

class LevelEntity
