package com.rendazo.meizanyouxuan.entity

/**
 * The priced order before it is placed. packageInfo is set for a package order (orderSource "2");
 * isSignSaleAgreement "0" means the sales contract is still to be signed.
 */
class OrderPreviewEntity(
    val address: Address? = null,
    val packageInfo: PackageInfo = PackageInfo(),
    val goodsList: List<Goods> = emptyList(),
    val subTotal: String? = null,
    val discountCoupon: String? = null,
    val discountPackage: String? = null,
    val finalTotal: String? = null,
    val couponList: List<GoodsInfoEntity.CouponItem>? = null,
    val canSelectExpress: String? = null,
    val expressList: List<Express>? = null,
    val errorMsg: String? = null,
    var isSignSaleAgreement: String? = null,
    val shopId: String? = null,
    val shopName: String? = null
) {
    /** id "0" means no address yet. */
    class Address(
        val id: String? = null,
        val areaNames: String? = null,
        val address: String? = null,
        val contact: String? = null,
        val phone: String? = null,
        val shopName: String? = null,
        val shopType: String? = null
    )

    class PackageInfo(
        val packageId: String? = null,
        val packageRuleId: String? = null,
        val packageActName: String? = null,
        val packageName: String? = null,
        val packageImages: String? = null,
        val packagePrice: String? = null,
        val packageNum: String? = null,
        val goodsList: List<Goods>? = null,
        val isProtocol: String? = null,
        val isShopProtocol: String? = null,
        val protocolUrl: String? = null
    )

    class Goods(
        val goodsName: String? = null,
        val goodsImages: String? = null,
        val attrNames: String? = null,
        val price: String = "",
        val buyCount: String? = null,
        val isGift: String? = null
    )

    /** A courier to pick, shown by its name. */
    data class Express(val expressCode: String? = null, val expressName: String? = null) {
        override fun toString(): String = expressName ?: ""
    }
}
