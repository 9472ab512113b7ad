package com.rendazo.meizanyouxuan.entity

/**
 * A paged result whose elements are Item.
 */
class OrderListEntity : BasePageEntity<OrderListEntity.Item>()
{
    /**
     * Every field is a non-null String, including amounts, counts and times, so any arithmetic or
     * date logic must parse them first. Flag spellings differ: isPackage uses "Y", while
     * placeOrder uses "Yes"/"No".
     */
    data class Item(
        val commission: String, //商品佣金
        val createTime: String, //创建时间
        val detailList: List<DetailList>,
        val discountList: List<Discount>,
        val isPackage: String, //是否虚拟商品，Y是
        val discountTotal: String, //优惠总额
        val employeeCommission: String, //店员佣金
        val employeeName: String, //店员姓名
        val finalTotal: String, //订单实付金额
        val orderCode: String, //支付单号
        val mergeOrderCode: String, //合并支付单号
        val placeOrder: String, //是否下架，No:否   Yes:是
        val placeOrderShopName: String, //下架店铺名称
        val placeOrderShopType: String, //下架店铺类型
        val placeOrderShopId: String, //下架店铺ID
        val orderTotal: String, //订单总额
        val orderType: String, //订单场景 line:线下 online:线上
        val paymentMoney: String, //实付金额
        val paymentTime: String, //付款时间
        val paymentType: String, //支付类型
        val paymentTypeName: String, //支付类型名称
        val phone: String, //店铺手机号
        val proof: List<String>, //订单凭证
        val payer: String, //付款人账号
        val payRemark: String, //付款备注
        val receiver: String, //收款人
        val offlineRejectionReason: String, //拒绝理由
        val shopCommission: String, //店铺佣金
        val shopId: String, //店铺id
        val shopName: String, //店铺名
        val status: String, //状态，WaitPay=待付款，WaitConfirm=待确认，Cancel=已取消、Confirmed=已确认、Cancel=已取消
    )

    /**
     * A goods entry holds its own detailList of Goods, so goods can nest to any depth, and code
     * walking it must recurse or stop at a chosen level.
     */
    data class Goods(
        val attrNames: String, //商品规格，表现形式： 颜色：红色，颜色：绿色，
        val buyCount: String, //购买数量
        val goodsImages: String, //商品图片
        val detailList: List<Goods>,
        val goodsName: String, //商品名称
        val goodsType: String, //商品类型
        val priceRetail: String, //实际零售价格
        val priceOriginal: String, //零售原价
        val price: String, //商品原价
        val quantity: String, //商品数量
        val isGift: String, //是否为赠送商品，Y是
        val termOfValidity: String, //有效期
        val unit: String, //商品售卖单位
    )

    /**
     * One entry per sub-order of an Item. Unlike Item, proof here is a single String rather than a
     * list.
     */
    data class DetailList(
        val completeTime: String, //完成时间
        val createName: String, //创建人名称
        val createTime: String, //创建时间
        val detailList: List<Goods>,
        val discountCoupon: String, //使用优惠卷信息{满100减10}
        val discountLivestream: String, //满减
        val discountPackage: String, //套餐优惠
        val discountTotal: String, //优惠总额
        val finalTotal: String, //订单实付金额
        val id: String,
        val isPackageOrder: String, //是否虚拟商品订单，Y=是
        val isReview: String, //是否评论，Y=是
        val livestreamId: String, //直播ID
        val mergeOrderCode: String, //合并支付单号
        val message: String, //买家留言
        val offlineRejectionReason: String, //拒绝理由
        val orderCode: String, //子订单编号
        val orderSnPay: String, //销售单号
        val orderTotal: String, //订单总额
        val packageRuleId: String,
        val payRemark: String, //付款备注
        val payer: String, //付款方
        val paymentMoney: String, //实付金额
        val paymentTime: String, //付款时间
        val paymentType: String, //支付类型
        val paymentTypeName: String, //支付类型名称
        val proof: String, //付款凭证
        val proofId: String, //凭证id
        val purchaseSn: String, //采购单号
        val rebate: String, //直播间折扣
        val shippingTime: String, //发货时间
        val shopId: String, //店铺id
        val shopName: String, //店铺名称
        val status: String, //状态，WaitPay=待付款，WaitConfirm=待确认，Cancel=已取消、Confirmed=已确认、Cancel=已取消
        val transFee: String, //虚拟商品物流费用
        val updateName: String, //修改人名称
        val updateTime: String, //修改时间
    )

    /**
     * type is a String code, so compare against "1", "2" or "3" rather than numbers. detailId ties
     * the discount to a DetailList entry.
     */
    data class Discount(
        val actDesc: String, //活动描述
        val actId: String, //活动ID
        val actId2: String, //活动ID
        val actName: String, //活动名称
        val detailId: String, //订单详情ID
        val discountMoney: String, //优惠金额
        val id: String,
        val orderCode: String, //销售单号
        val type: String, //1直播间折扣，2使用优惠卷，3满减活动
    )
}
