/*
 * Holds the data for one goods record as plain data classes, with nested types for attribute
 * groups, specs, coupons, gift offers, reviews, package deals and a special offer. Most prices,
 * counts and flags are kept as Strings; only the top-level buy-count fields are Int. A few
 * properties are var (Attr.skuList, CouponItem.isSelect, Spec.tempCount), and attrList is a
 * MutableList, so these parts can change after construction while the rest stay fixed.
 */
package com.rendazo.meizanyouxuan.entity

/**
 * giftInfo may be null, and entries of goodsReviewList and packageActInfo may be null, so readers
 * must check each one. specialOfferInfo and the other properties are non-null.
 */
data class GoodsInfoEntity(
    val attrList: MutableList<Attr>,
    val brandIconUrl: String,
    val brandName: String,
    val buyCountLimit: Int,
    val buyCountLower: Int,
    val buyCountStep: Int,
    val couponList: List<CouponItem>,
    val frontCoverImage: String,
    val giftInfo: GiftInfo?,
    val goodsDetail: String,
    val goodsId: String,
    val goodsImages: String,
    val goodsName: String,
    val goodsReviewList: List<GoodsReview?>,
    val goodsType: String,
    val isOpenCover: String,
    val nationName: String,
    val nationalFlagIconUrl: String,
    val packageActInfo: List<PackageActInfo?>,
    val priceOriginal: String,
    val priceRetail: String,
    val salesVolume: String,
    val serviceTelMember: String,
    val skuId: String,
    val specialOfferInfo: SpecialOfferInfo,
    val status: String,
    val taxes: String,
    val tradeType: String
) {
    /**
     * skuList is a var constructor property, so replacing it changes this Attr's equals and
     * hashCode, which are generated from it.
     */
    data class Attr(val attrNames: String, var skuList: List<Spec>)
    /**
     * Every count and flag here is a String, and giveGoods is non-null, so the gift item is always
     * present when giftInfo is.
     */
    data class GiftInfo(
        val actName: String,
        val actType: String,
        val allowUseCoupon: String,
        val buyCountStep: String,
        val d2bGoodsId: String,
        val d2bGoodsName: String,
        val frontCoverImage: String,
        val giftMsg: String,
        val giveGoods: GiveGoods,
        val id: String,
        val initialPurchaseCount: String,
        val isCapping: String,
        val isOpenCover: String,
        val limitCount: String,
        val quantityCount: String,
        val shopLimitCount: String
    )

    data class GiveGoods(
        val buyCount: String,
        val d2bGoodsId: String,
        val d2bGoodsName: String,
        val giveCount: String,
        val goodsCode: String,
        val skuId: String
    )

    data class GoodsReview(
        val createTime: String,
        val id: String,
        val isAnonymous: String,
        val memberId: String,
        val memberImages: String,
        val memberName: String,
        val orderCode: String,
        val reviewsContent: String,
        val reviewsImages: String,
        val score: String,
        val shopId: String,
        val shopName: String,
        val skuId: String,
        val skuName: String,
        val status: String
    )

    /**
     * isSelect is a var constructor property, so it is part of the generated equals and hashCode.
     * Toggling it on a coupon already stored in a HashSet or used as a HashMap key can make that
     * coupon impossible to find there.
     */
    data class CouponItem(
        val actEndTime: String,
        val actRule: String,
        val actStartTime: String,
        val couponId: String,
        val couponName: String,
        val couponRemarks: String,
        val couponType: String,
        val discount: String,
        val discountMoney: String,
        val goodsList: List<Any>,
        val id: String,
        val limitNumber: String,
        val memberOwnCouponId: String,
        val memberType: String,
        val orderMoneyMin: String,
        val sendType: String,
        val shopType: String,
        val status: String,
        val useEndTime: String,
        val useStartTime: String,
        val useTimeDays: String,
        val userTimeType: String,
        val mutexFlag: String,
        var isSelect: Boolean
    ) {
        // Only the rule text is shown for a coupon
        override fun toString(): String {
            // This replaces the generated data-class toString, so logging a coupon prints only
            // actRule and none of its other fields.
            return actRule
        }
    }

    data class PackageActInfo(
        val frontCoverImage: String,
        val packageActId: String,
        val packageDiscount: String,
        val packageName: String,
        val packageOriginal: String,
        val packageRuleId: String,
        val pricePackage: String,
        val tradeType: String
    )

    data class SpecialOfferInfo(
        val actEndTime: String,
        val actId: String,
        val actName: String,
        val actStartTime: String,
        val allowUseCoupon: String,
        val priceSpecialOffer: String,
        val retailGoodsId: String
    )

    /**
     * tempCount is the only mutable field and is a String, so callers must parse it before doing
     * arithmetic. Changing it also changes equals and hashCode for this Spec.
     */
    data class Spec(
        val attrNames: String,
        val goodsId: String,
        val goodsImages: String,
        val goodsName: String,
        val goodsType: String,
        val isCurrent: String,
        val price: String,
        val priceRetail: String,
        val quantity: String,
        val skuId: String,
        val specName: String,
        val specUnit: String,
        val status: String,
        val taxes: String,
        val termOfValidity: String,
        var tempCount: String
    )
}
