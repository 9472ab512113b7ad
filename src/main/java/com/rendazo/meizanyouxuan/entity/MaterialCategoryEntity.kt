package com.rendazo.meizanyouxuan.entity

/**
 * @ClassName MaterialCategoryEntity
 * @Description 素材分类
 */

data class MaterialCategoryEntity(
    val categoryName: String,
    val id: String?
)
