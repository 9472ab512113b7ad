/*
 * Declares an empty class: nothing is stored and nothing overridden.
 */
package com.rendazo.meizanyouxuan.entity

class AreaEntity
