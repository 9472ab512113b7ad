package com.rendazo.meizanyouxuan.entity

/**
 * @ClassName MaterialQRCodeEntity
 * @Description 素材二维码
 */
class MaterialQRCodeEntity (
    val qrCode: String
)
