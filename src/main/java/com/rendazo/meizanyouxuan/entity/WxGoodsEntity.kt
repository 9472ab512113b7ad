package com.rendazo.meizanyouxuan.entity

/** A goods share card; havePackage and haveSpecialOffer are "1" when the goods has them. */
class WxGoodsEntity(
    val frontCoverImage: String = "",
    val goodsName: String? = null,
    val havePackage: String? = null,
    val haveSpecialOffer: String? = null,
    val nationalFlagIconUrl: String? = null,
    val brandIconUrl: String? = null,
    val shopQrcodeBase64: String? = null,
    val priceRetail: String? = null,
    val taxes: String? = null
)
