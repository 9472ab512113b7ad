/*
 * An empty class: no fields, no methods, no body.
 */
package com.rendazo.meizanyouxuan.entity

class TopicListEntity
