/*
 * Binds the generic page base to the nested Item type.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * @ClassName MaterialListEntity
 * @Description 素材列表
 */
class MaterialListEntity : BasePageEntity<MaterialListEntity.Item>() {
    /**
     * Only browseTimes and shareTimes are mutable; the other fields stay fixed.
     */
    data class Item(
        val articleImageList: List<String>,
        val articleTitle: String,
        var browseTimes: Int,
        val id: String,
        val keyWord: String,
        var shareTimes: Int
    )
}
