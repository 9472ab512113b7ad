/*
 * An empty class: only the implicit constructor, no fields at all.
 */
package com.rendazo.meizanyouxuan.entity

class OutBoundExistEntity
