/*
 * Holds two trade strings and a list of labels; only a label's id may be null.
 */
package com.rendazo.meizanyouxuan.entity

data class GoodsLabelEntity(
    val crossBorderTrade: String,
    val generalTrade: String,
    val labelList: List<Label>
) {
    data class Label(
        val labelDescr: String,
        val labelId: String?,
        val labelName: String
    )
}
