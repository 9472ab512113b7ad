/*
 * A bodyless class carrying no data and defining no behaviour.
 */
package com.rendazo.meizanyouxuan.entity

class TopicStoreInfoEntity
