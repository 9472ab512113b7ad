/*
 * Declares a class without a body, so it carries no data.
 */
package com.rendazo.meizanyouxuan.entity

class GoodsCommentListEntity
