/*
 * Declares an empty class carrying no data and defining no methods.
 */
package com.rendazo.meizanyouxuan.entity

class OutBoundAddEntity
