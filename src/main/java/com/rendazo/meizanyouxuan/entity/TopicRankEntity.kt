/*
 * Declares an empty class that stores nothing and overrides nothing.
 */
package com.rendazo.meizanyouxuan.entity

class TopicRankEntity
