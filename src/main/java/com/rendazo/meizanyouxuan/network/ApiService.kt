/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each call is one method rather
 * than hand-built request code. Every method sends a POST to a relative path under the service
 * prefixes (mzc-user, mzc-order, mzc-goods, mzc-misc, mzc-activity, mzc-system3rd). Every method
 * except uploadFile takes its request body as one pre-built String and sends JSON content-type and
 * accept headers. Each method returns an rx Observable of JSONResult<T>, where T is the entity the
 * response data is parsed into. The methods share no state and can be called in any order; only
 * the Retrofit instance that creates this interface supplies the base URL, the converters and the
 * call adapter.
 */
package com.rendazo.meizanyouxuan.network

import com.rendazo.meizanyouxuan.entity.AccountInfoEntity
import com.rendazo.meizanyouxuan.entity.AccountListEntity
import com.rendazo.meizanyouxuan.entity.AddressListEntity
import com.rendazo.meizanyouxuan.entity.AfterInfoEntity
import com.rendazo.meizanyouxuan.entity.AfterListEntity
import com.rendazo.meizanyouxuan.entity.AfterPreOrderEntity
import com.rendazo.meizanyouxuan.entity.AppAfterInfoEntity
import com.rendazo.meizanyouxuan.entity.AppAfterListEntity
import com.rendazo.meizanyouxuan.entity.AppOrderInfoEntity
import com.rendazo.meizanyouxuan.entity.AreaAllEntity
import com.rendazo.meizanyouxuan.entity.AreaEntity
import com.rendazo.meizanyouxuan.entity.ArticleEntity
import com.rendazo.meizanyouxuan.entity.ArticleMaterialEntity
import com.rendazo.meizanyouxuan.entity.ArticleMsgEntity
import com.rendazo.meizanyouxuan.entity.BankListEntity
import com.rendazo.meizanyouxuan.entity.BindBankEntity
import com.rendazo.meizanyouxuan.entity.CouponListEntity
import com.rendazo.meizanyouxuan.entity.CreateOrderEntity
import com.rendazo.meizanyouxuan.entity.EarningsInfoEntity
import com.rendazo.meizanyouxuan.entity.EmployeeInfoEntity
import com.rendazo.meizanyouxuan.entity.EmployeeListEntity
import com.rendazo.meizanyouxuan.entity.GameRuleEntity
import com.rendazo.meizanyouxuan.entity.GiftCardEntity
import com.rendazo.meizanyouxuan.entity.GiftGoodsEntity
import com.rendazo.meizanyouxuan.entity.GiftWriteEntity
import com.rendazo.meizanyouxuan.entity.GiftWriteInfoEntity
import com.rendazo.meizanyouxuan.entity.GoodsCategoryEntity
import com.rendazo.meizanyouxuan.entity.GoodsCommentListEntity
import com.rendazo.meizanyouxuan.entity.GoodsCouponActiveEntity
import com.rendazo.meizanyouxuan.entity.GoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.GoodsInventoryEntity
import com.rendazo.meizanyouxuan.entity.GoodsLabelEntity
import com.rendazo.meizanyouxuan.entity.GoodsListEntity
import com.rendazo.meizanyouxuan.entity.GoodsZoneEntity
import com.rendazo.meizanyouxuan.entity.GroupGoodsEntity
import com.rendazo.meizanyouxuan.entity.GroupGoodsInfoEntity
import com.rendazo.meizanyouxuan.entity.HomeBrandEntity
import com.rendazo.meizanyouxuan.entity.HomeEntity
import com.rendazo.meizanyouxuan.entity.HomeMaterialEntity
import com.rendazo.meizanyouxuan.entity.HomeShopPackageEntity
import com.rendazo.meizanyouxuan.entity.IdEntity
import com.rendazo.meizanyouxuan.entity.InvoiceInfoEntity
import com.rendazo.meizanyouxuan.entity.LevelEntity
import com.rendazo.meizanyouxuan.entity.LevelListEntity
import com.rendazo.meizanyouxuan.entity.LoginEntity
import com.rendazo.meizanyouxuan.entity.LogisticsCompanyEntity
import com.rendazo.meizanyouxuan.entity.LogisticsEntity
import com.rendazo.meizanyouxuan.entity.MaterialCategoryEntity
import com.rendazo.meizanyouxuan.entity.MaterialListEntity
import com.rendazo.meizanyouxuan.entity.MaterialQRCodeEntity
import com.rendazo.meizanyouxuan.entity.MsgListEntity
import com.rendazo.meizanyouxuan.entity.OCREntity
import com.rendazo.meizanyouxuan.entity.OperatorAgreementEntity
import com.rendazo.meizanyouxuan.entity.OrderInfoEntity
import com.rendazo.meizanyouxuan.entity.OrderListEntity
import com.rendazo.meizanyouxuan.entity.OrderPreviewEntity
import com.rendazo.meizanyouxuan.entity.OrderStatusCountEntity
import com.rendazo.meizanyouxuan.entity.OutBoundAddEntity
import com.rendazo.meizanyouxuan.entity.OutBoundExistEntity
import com.rendazo.meizanyouxuan.entity.OutBoundRuleEntity
import com.rendazo.meizanyouxuan.entity.OutboundGiftEntity
import com.rendazo.meizanyouxuan.entity.OutboundHistoryEntity
import com.rendazo.meizanyouxuan.entity.OutboundInfoEntity
import com.rendazo.meizanyouxuan.entity.OutboundStaffEntity
import com.rendazo.meizanyouxuan.entity.OutboundUserEntity
import com.rendazo.meizanyouxuan.entity.PackageGiftEntity
import com.rendazo.meizanyouxuan.entity.PayInfoEntity
import com.rendazo.meizanyouxuan.entity.PayPreviewEntity
import com.rendazo.meizanyouxuan.entity.PayStatusEntity
import com.rendazo.meizanyouxuan.entity.PurchaseCheckHistoryEntity
import com.rendazo.meizanyouxuan.entity.PurchaseDataEntity
import com.rendazo.meizanyouxuan.entity.PurchaseGoodsEntity
import com.rendazo.meizanyouxuan.entity.PurchaseOrderEntity
import com.rendazo.meizanyouxuan.entity.QuickBankListEntity
import com.rendazo.meizanyouxuan.entity.RebaseWalletEntity
import com.rendazo.meizanyouxuan.entity.RegisterInfoEntity
import com.rendazo.meizanyouxuan.entity.RuleInfoEntity
import com.rendazo.meizanyouxuan.entity.SalesInfoEntity
import com.rendazo.meizanyouxuan.entity.SalesOrderEntity
import com.rendazo.meizanyouxuan.entity.SalesUserEntity
import com.rendazo.meizanyouxuan.entity.ShopCarListEntity
import com.rendazo.meizanyouxuan.entity.ShopWriteHistoryEntity
import com.rendazo.meizanyouxuan.entity.StaffInfoEntity
import com.rendazo.meizanyouxuan.entity.StaffListEntity
import com.rendazo.meizanyouxuan.entity.StaffResetEntity
import com.rendazo.meizanyouxuan.entity.StaffSalesEntity
import com.rendazo.meizanyouxuan.entity.StoreHelpEntity
import com.rendazo.meizanyouxuan.entity.StoreHelpResultEntity
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.entity.StoreListEntity
import com.rendazo.meizanyouxuan.entity.StoreListPageEntity
import com.rendazo.meizanyouxuan.entity.StoreSalesEntity
import com.rendazo.meizanyouxuan.entity.StudyInfoEntity
import com.rendazo.meizanyouxuan.entity.StudyRankEntity
import com.rendazo.meizanyouxuan.entity.StudyStaffEntity
import com.rendazo.meizanyouxuan.entity.SystemConfigEntity
import com.rendazo.meizanyouxuan.entity.TopicInfoEntity
import com.rendazo.meizanyouxuan.entity.TopicListEntity
import com.rendazo.meizanyouxuan.entity.TopicRankEntity
import com.rendazo.meizanyouxuan.entity.TopicStoreInfoEntity
import com.rendazo.meizanyouxuan.entity.UploadEntity
import com.rendazo.meizanyouxuan.entity.VersionEntity
import com.rendazo.meizanyouxuan.entity.WithdrawHistoryEntity
import com.rendazo.meizanyouxuan.entity.WithdrawOrderEntity
import com.rendazo.meizanyouxuan.entity.WithdrawOrderInfoEntity
import com.rendazo.meizanyouxuan.entity.WithdrawPreviewEntity
import com.rendazo.meizanyouxuan.entity.WxGoodsEntity
import com.rendazo.meizanyouxuan.entity.WxStoreEntity
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rx.Observable

/**
 * Callers build params as a JSON string themselves, so field names and structure are not checked
 * at compile time. Returning rx.Observable requires the Retrofit instance to register an RxJava 1
 * call adapter, and Void? results mean only the JSONResult envelope matters to the caller. Some
 * paths are declared twice with different result types: appShopPackagePage in groupGoods and
 * appShopPackagePage, and getBrandMaterialCategoryList in materialCategory and
 * getBrandMaterialCategoryList. The same response is then parsed into whichever entity the chosen
 * method names. uploadFile is the only multipart call, so it carries no fixed Content-Type header
 * and lets Retrofit set the multipart type.
 */
interface ApiService {

    /**
     * The Content-Type and Accept headers repeated on each JSON method are static per method.
     * Changing them here affects only this one call, not the others in this interface.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("")
    fun test(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 系统配置 - 开关配置
     *
     * mzc-misc/systemConfig/getSystemConfig
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/systemConfig/getSystemConfig")
    fun systemConfig(@Body params: String): Observable<JSONResult<SystemConfigEntity>>

    /**
     * 系统配置 - 版本更新
     *
     * mzc-misc/misc/appVersion/newest/detail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/misc/appVersion/newest/detail")
    fun checkVersion(@Body params: String): Observable<JSONResult<VersionEntity>>

    /**
     * 系统配置 - 版本统计
     *
     * mzc-misc/misc/appVersion/app_version_statistics
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/misc/appVersion/app_version_statistics")
    fun statistics(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 系统配置 - 参数运营主体协议列表
     *
     * mzc-misc/agreement/getOperatorAgreementList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/agreement/getOperatorAgreementList")
    fun getOperatorAgreementList(@Body params: String): Observable<JSONResult<List<OperatorAgreementEntity>>>

    /**
     * 系统配置 - 参数运营主体协议签署
     *
     * mzc-misc/agreement/sign
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/agreement/sign")
    fun signOperatorAgreement(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 登录注册 - 用户名登录
     *
     * mzc-user/account/loginShop
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/account/loginShop")
    fun login(@Body params: String): Observable<JSONResult<LoginEntity>>

    /**
     * 登录注册 - 忘记密码 /个人中心-修改密码
     *
     * mzc-user/account/phoneSmsResetPwdForApp
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/account/phoneSmsResetPwdForApp")
    fun resetPwd(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 登录注册 - 校验验证码
     *
     * mzc-user/fore/shop/checkSmsCode
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/checkSmsCode")
    fun checkAuthCode(@Body params: String): Observable<JSONResult<RegisterInfoEntity>>

    /**
     * 登录注册 - 获取验证码
     *
     * mzc-user/account/sendSmsCode
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/account/sendSmsCode")
    fun sendSms(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 登录注册 - 邀请码校验
     *
     * mzc-user/fore/shop/invite_code_check
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/invite_code_check")
    fun checkRegisterCode(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 登录注册 - 提交注册
     *
     * mzc-user/fore/shop/register
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/register")
    fun register(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 登录注册 - 退出登录
     *
     * mzc-user/account/logout
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/account/logout")
    fun logout(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 首页 - 聚合接口
     *
     * mzc-misc/fore/home/aggregation
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/fore/home/aggregation")
    fun home(@Body params: String): Observable<JSONResult<HomeEntity>>

    /**
     * 商品 - 分类查询 /一键铺货查询
     *
     * mzc-goods/d2b/mall/getAppCategoryList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/getAppCategoryList")
    fun goodsCategory(@Body params: String): Observable<JSONResult<List<GoodsCategoryEntity>>>

    /**
     * 商品 - 查询商品列表 /一键铺货列表
     *
     * mzc-goods/d2b/mall/skuSearch
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/skuSearch")
    fun goodsList(@Body params: String): Observable<JSONResult<GoodsListEntity>>

    /**
     * 商品 - 提交订单
     *
     * mzc-order/d2b/order/d2bOrder/createOrder
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/createOrder")
    fun orderCreate(@Body params: String): Observable<JSONResult<CreateOrderEntity>>

    /**
     * 商品 - 获取商品详情
     *
     * mzc-goods/d2b/mall/goodsDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/goodsDetail")
    fun goodsInfo(@Body params: String): Observable<JSONResult<GoodsInfoEntity>>

    /**
     * 商品 - 查询商品是否有无库存
     *
     * mzc-goods/d2b/mall/goodsDetailInventory
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/goodsDetailInventory")
    fun goodsInventory(@Body params: String): Observable<JSONResult<GoodsInventoryEntity>>

    /**
     * 商品 - 活动允许购买商品
     *
     * mzc-goods/d2b/mall/goodsDetailAct
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/goodsDetailAct")
    fun goodsDetailAct(@Body params: String): Observable<JSONResult<PackageGiftEntity>>

    /**
     * 商品 - 商品评论列表
     *
     * mzc-goods/reviews/pageForGoodsDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/reviews/pageForGoodsDetail")
    fun goodsCommentList(@Body params: String): Observable<JSONResult<GoodsCommentListEntity>>

    /**
     * 商品 - 商品优惠券
     *
     * mzc-activity/memberApplet/getAppCouponPackageForGoodsDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/memberApplet/getAppCouponPackageForGoodsDetail")
    fun goodsCouponActive(@Body params: String): Observable<JSONResult<GoodsCouponActiveEntity>>

    /**
     * 商品 - 订单金额预览
     *
     * mzc-goods/d2b/mall/preview
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/preview")
    fun orderPreview(@Body params: String): Observable<JSONResult<OrderPreviewEntity>>

    /**
     * 商品 - 订单信息统计
     *
     * mzc-order/d2b/order/d2bOrder/orderCountStatus
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/orderCountStatus")
    fun orderStatusCount(@Body params: String): Observable<JSONResult<List<OrderStatusCountEntity>>>

    /**
     * 商品 - 收银台信息
     *
     * mzc-order/d2b/order/d2bOrder/getPayBeforeInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/getPayBeforeInfo")
    fun payPreview(@Body params: String): Observable<JSONResult<PayPreviewEntity>>

    /**
     * 商品 - 支付二维码信息
     *
     * mzc-order/d2b/order/d2bOrder/paymentInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/paymentInfo")
    fun payInfo(@Body params: String): Observable<JSONResult<PayInfoEntity>>

    /**
     * 商品 - 订单支付结果
     *
     * mzc-order/d2b/order/d2bOrder/paymentResult
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/paymentResult")
    fun payResult(@Body params: String): Observable<JSONResult<PayStatusEntity>>

    /**
     * 商品 - 提交线下凭证
     *
     * mzc-order/d2b/order/d2bOrder/uploadVoucher
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/uploadVoucher")
    fun offlineInfoUpload(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 商品 - 图片上传
     *
     * mzc-system3rd/file/fileUpload
     */
    @Multipart
    @POST("mzc-system3rd/file/fileUpload")
    fun uploadFile(@Part imageFile: MultipartBody.Part): Observable<JSONResult<UploadEntity>>

    /**
     * 商品 - 物流信息查询（取货/发货）
     *
     * mzc-order/d2b/order/d2bOrder/logisticsRraceInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/logisticsRraceInfo")
    fun logisticsList(@Body params: String): Observable<JSONResult<List<LogisticsEntity>>>

    /**
     * 商品 - 提取后台物流公司
     *
     * mzc-system3rd/feign/link_doo/logistics/list_all_company
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-system3rd/feign/link_doo/logistics/list_all_company")
    fun logisticsCompany(@Body params: String): Observable<JSONResult<List<LogisticsCompanyEntity>>>

    /**
     * 商品 - 订单取消
     *
     * mzc-order/d2b/order/d2bOrder/orderCancel
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/orderCancel")
    fun appOrderCancel(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 商品 - 确认收货
     *
     * mzc-order/d2b/order/d2bOrder/confirmReceipt
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/confirmReceipt")
    fun appOrderTake(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 商品 - 订单列表
     *
     * mzc-order/d2b/order/d2bOrder/getAppOrderPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/getAppOrderPage")
    fun appOrderList(@Body params: String): Observable<JSONResult<OrderListEntity>>

    /**
     * 商品 - 我的订单详情
     *
     * mzc-order/d2b/order/d2bOrder/getAppOrderInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/getAppOrderInfo")
    fun appOrderInfo(@Body params: String): Observable<JSONResult<AppOrderInfoEntity>>

    /**
     * 搜索 - 查询专区列表
     *
     * mzc-goods/d2b/mall/getAppZoneList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/getAppZoneList")
    fun getAppZoneList(@Body params: String): Observable<JSONResult<List<GoodsZoneEntity>>>

    /**
     * 个人中心 - 查询地区
     *
     * mzc-misc/area/getAreaByPCode
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/area/getAreaByPCode")
    fun area(@Body params: String): Observable<JSONResult<List<AreaEntity>>>

    /**
     * 个人中心 - 查询全部地区
     *
     * mzc-misc/area/tree
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/area/tree")
    fun areaAll(@Body params: String): Observable<JSONResult<List<AreaAllEntity>>>

    /**
     * 个人中心 - 获取我的地址簿列表
     *
     * mzc-user/shopAddress/page
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shopAddress/page")
    fun addressList(@Body params: String): Observable<JSONResult<AddressListEntity?>>

    /**
     * 个人中心 - 地址簿编辑/新增
     *
     * mzc-user/shopAddress/edit
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shopAddress/edit")
    fun addressAdd(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 获取地址簿详细信息
     *
     * mzc-user/shopAddress/getInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shopAddress/getInfo")
    fun addressInfo(@Body params: String): Observable<JSONResult<AddressListEntity.Item>>

    /**
     * 个人中心 - 地址簿删除
     *
     * mzc-user/shopAddress/delete
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shopAddress/delete")
    fun addressDel(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 设置为默认地址
     *
     * mzc-user/shopAddress/setDefault
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shopAddress/setDefault")
    fun addressDefault(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 账户提现明细
     *
     * mzc-user/fore/account/income_detail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/income_detail")
    fun earningsInfo(@Body params: String): Observable<JSONResult<EarningsInfoEntity>>

    /**
     * 个人中心 - bd+销售账号列表
     *
     * mzc-user/fore/member/page_list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/member/page_list")
    fun employeeList(@Body params: String): Observable<JSONResult<EmployeeListEntity>>

    /**
     * 个人中心 - bd+销售账号详情
     *
     * mzc-user/fore/member/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/member/info")
    fun employeeInfo(@Body params: String): Observable<JSONResult<EmployeeInfoEntity>>

    /**
     * 个人中心 - 账户提现预览
     *
     * mzc-user/fore/account/apply_preview
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/apply_preview")
    fun withPreview(@Body params: String): Observable<JSONResult<WithdrawPreviewEntity>>

    /**
     * 个人中心 - 提现历史记录
     *
     * mzc-user/fore/account/apply_pages
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/apply_pages")
    fun withdrawHistory(@Body params: String): Observable<JSONResult<WithdrawHistoryEntity>>

    /**
     * 个人中心 - 提现订单列表
     *
     * mzc-user/fore/account/earning_order_pages
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/earning_order_pages")
    fun withdrawOrder(@Body params: String): Observable<JSONResult<WithdrawOrderEntity>>

    /**
     * 个人中心 - 提现订单详情
     *
     * mzc-user/fore/account/apply_preview_orders
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/apply_preview_orders")
    fun withdrawOrderInfo(@Body params: String): Observable<JSONResult<WithdrawOrderInfoEntity>>

    /**
     * 个人中心 - 提现订单详情
     *
     * mzc-user/fore/account/apply_orders
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/apply_orders")
    fun withdrawOrderInfo2(@Body params: String): Observable<JSONResult<WithdrawOrderInfoEntity>>

    /**
     * 个人中心 - 提现发起申请
     *
     * mzc-user/fore/account/apply
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/apply")
    fun withdraw(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 获取我的银行卡列表
     *
     * mzc-user/fore/account/bank_card_list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/bank_card_list")
    fun accountList(@Body params: String): Observable<JSONResult<List<AccountListEntity>>>

    /**
     * 个人中心 - 获取我的银行卡详细
     *
     * mzc-user/fore/account/bank_card_info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/bank_card_info")
    fun accountInfo(@Body params: String): Observable<JSONResult<AccountInfoEntity>>

    /**
     * 个人中心 - 银行卡新增/编辑
     *
     * mzc-user/fore/account/bank_card_save
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/bank_card_save")
    fun accountEdit(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 银行卡 删除
     *
     * mzc-user/fore/account/bank_card_delete
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/account/bank_card_delete")
    fun accountDel(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 修改logo
     *
     * mzc-user/fore/shop/logo_update
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/logo_update")
    fun updateLogo(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 个人中心
     *
     * mzc-user/fore/shop/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/info")
    fun storeInfo(@Body params: String): Observable<JSONResult<StoreInfoEntity>>

    /**
     * 个人中心 - 设置拜访量
     *
     * mzc-user/fore/shop/update/memberOrMilkCount
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/update/memberOrMilkCount")
    fun updateMemberOrMilkCount(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 个人中心- 经营统计数据
     *
     * mzc-user/fore/shop/data_statistics
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/data_statistics")
    fun storeSales(@Body params: String): Observable<JSONResult<StoreSalesEntity>>

    /**
     * 个人中心 - 个人中心 - 常见问题
     *
     * mzc-misc/shop/doctor/help/list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/shop/doctor/help/list")
    fun storeHelp(@Body params: String): Observable<JSONResult<List<StoreHelpEntity>>>

    /**
     * 个人中心 - 个人中心 - 获取宝宝身高
     *
     * mzc-misc/shop/doctor/help/babyEvaluating
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/shop/doctor/help/babyEvaluating")
    fun babyCheckHeight(@Body params: String): Observable<JSONResult<StoreHelpResultEntity>>

    /**
     * 个人中心 - 个人中心 - 门店助手
     *
     * mzc-misc/shop/doctor/help/submit
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/shop/doctor/help/submit")
    fun storeHelpSubmit(@Body params: String): Observable<JSONResult<StoreHelpResultEntity>>

    /**
     * 个人中心 - 个人中心 - 发票信息
     *
     * mzc-user/shop/invoice/getShopInvoice
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/invoice/getShopInvoice")
    fun invoiceInfo(@Body params: String): Observable<JSONResult<InvoiceInfoEntity>>

    /**
     * 个人中心 - 个人中心 - 发票信息
     *
     * mzc-user/shop/invoice/create
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/invoice/create")
    fun invoiceAdd(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 个人中心 - 成长值查看
     *
     * mzc-user/fore/shop/rate_info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/rate_info")
    fun levelInfo(@Body params: String): Observable<JSONResult<LevelEntity>>

    /**
     * 个人中心 - 个人中心 - 等级列表
     *
     * mzc-user/user/level/getSetLevelList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/level/getSetLevelList")
    fun levelList(@Body params: String): Observable<JSONResult<List<LevelListEntity>>>

    /**
     * 个人中心 - 门店信息
     *
     * mzc-user/shop/getShopListForSelect
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/getShopListForSelect")
    fun storeList(@Body params: String): Observable<JSONResult<List<StoreListEntity>>>

    /**
     * 个人中心 - 门店信息分页
     *
     * mzc-user/shop/getShopListForSelectPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/getShopListForSelectPage")
    fun storeListPage(@Body params: String): Observable<JSONResult<StoreListPageEntity>>

    /**
     * 个人中心 - 门店销售数据
     *
     * mzc-order/memberDataOrder/sale_data_statistics
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/memberDataOrder/sale_data_statistics")
    fun salesInfo(@Body params: String): Observable<JSONResult<SalesInfoEntity>>

    /**
     * 个人中心 - 门店销售订单
     *
     * mzc-order/memberOrder/paidOrderPages
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/memberOrder/paidOrderPages")
    fun salesOrder(@Body params: String): Observable<JSONResult<SalesOrderEntity>>

    /**
     * 个人中心 - 会员订单列表
     *
     * mzc-order/memberOrder/orderPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/memberOrder/orderPage")
    fun orderList(@Body params: String): Observable<JSONResult<OrderListEntity>>

    /**
     * 个人中心 - 会员订单详情
     *
     * mzc-order/memberOrder/orderInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/memberOrder/orderInfo")
    fun orderInfo(@Body params: String): Observable<JSONResult<OrderInfoEntity>>

    /**
     * 个人中心 - 会员订单物流信息
     *
     * mzc-order/memberOrder/logistics_trace_info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/memberOrder/logistics_trace_info")
    fun logistics(@Body params: String): Observable<JSONResult<LogisticsEntity>>

    /**
     * 个人中心 - 会员管理列表
     *
     * mzc-user/sale/proxy/list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/sale/proxy/list")
    fun getSalesUser(@Body params: String): Observable<JSONResult<List<SalesUserEntity>>>


    /**
     * 个人中心 - 会员进货数据统计
     *
     * mzc-order/d2b/order/d2bOrder/stock/goods/statistics
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/d2b/order/d2bOrder/stock/goods/statistics")
    fun purchaseOrder(@Body params: String): Observable<JSONResult<PurchaseOrderEntity>>

    /**
     * 个人中心 - 会员进货SKU列表
     *
     * mzc-goods/goods/d2bSkuVerifyStock/shopSkuList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/goods/d2bSkuVerifyStock/shopSkuList")
    fun purchaseGoods(@Body params: String): Observable<JSONResult<List<PurchaseGoodsEntity>>>

    /**
     * 个人中心 - 会员进货 - SKU数据统计
     *
     * mzc-goods/d2b/data/shopGoodsAppDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/data/shopGoodsAppDetail")
    fun purchaseData(@Body params: String): Observable<JSONResult<PurchaseDataEntity>>

    /**
     * 个人中心 - 会员进货 - 盘货记录
     *
     * mzc-goods/goods/d2bSkuVerifyStock/checkInventoryRecord
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/goods/d2bSkuVerifyStock/checkInventoryRecord")
    fun purchaseCheckHistory(@Body params: String): Observable<JSONResult<PurchaseCheckHistoryEntity>>

    /**
     * 个人中心 - 会员进货 - 盘货
     *
     * mzc-goods/goods/d2bSkuVerifyStock/checkInventory
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/goods/d2bSkuVerifyStock/checkInventory")
    fun purchaseCheck(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 快捷支付 - 确认绑定银行卡
     *
     * mzc-system3rd/feign/ccloud/quick_pay_bind_sms_verify
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-system3rd/feign/ccloud/quick_pay_bind_sms_verify")
    fun quickSmsCheck(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 快捷支付 - 重发短信
     *
     * mzc-system3rd/feign/ccloud/jd_quick_pay_resend_sms
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-system3rd/feign/ccloud/jd_quick_pay_resend_sms")
    fun quickSendSms(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 快捷支付 - 获取常用金融机构
     *
     * mzc-user/fore/shop/pay/bank/card/payBankList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/card/payBankList")
    fun bankList(@Body params: String): Observable<JSONResult<List<BankListEntity>>>

    /**
     * 个人中心 - 快捷支付 - 获取绑定信息
     *
     * mzc-user/fore/shop/pay/bank/card/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/card/info")
    fun quickBankInfo(@Body params: String): Observable<JSONResult<QuickBankListEntity>>

    /**
     * 个人中心 - 快捷支付 - 获取绑定列表
     *
     * mzc-user/fore/shop/pay/bank/card/list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/card/list")
    fun quickBankList(@Body params: String): Observable<JSONResult<List<QuickBankListEntity>>>

    /**
     * 个人中心 - 快捷支付 - 绑定银行卡
     *
     * mzc-user/fore/shop/pay/bank/card/save
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/card/save")
    fun quickBind(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 快捷支付 - 解绑银行卡
     *
     * mzc-user/fore/shop/pay/bank/card/unBind
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/card/unBind")
    fun quickUnBind(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 快捷支付 - 短信验证
     *
     * mzc-user/fore/shop/pay/bank/sendSms
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/pay/bank/sendSms")
    fun sendSmsBindBank(@Body params: String): Observable<JSONResult<BindBankEntity>>

    /**
     * 个人中心 - 成为门店之前需要输入的信息
     *
     * mzc-user/fore/shop/register_info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/register_info")
    fun registerInfo(@Body params: String): Observable<JSONResult<RegisterInfoEntity>>

    /**
     * 个人中心 - 客户注销
     *
     * mzc-user/fore/shop/leave_from_platform
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/leave_from_platform")
    fun logoff(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - ocr识别
     *
     * mzc-user/fore/shop/licenseOcrIdentify
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/shop/licenseOcrIdentify")
    fun ocr(@Body params: String): Observable<JSONResult<OCREntity>>

    /**
     * 学习途径 - 学习任务 - 获取加密数据
     *
     * mzc-user/user/courseLearning/getEncryptData
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/courseLearning/getEncryptData")
    fun getEncryptData(@Body params: String): Observable<JSONResult<String>>

    /**
     * 个人中心 - 员工列表
     *
     * mzc-user/fore/employee/page_list
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/employee/page_list")
    fun staffList(@Body params: String): Observable<JSONResult<StaffListEntity>>

    /**
     * 个人中心 - 员工新增/编辑
     *
     * mzc-user/fore/employee/save
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/employee/save")
    fun staffEdit(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 员工详情
     *
     * mzc-user/fore/employee/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/employee/info")
    fun staffInfo(@Body params: String): Observable<JSONResult<StaffInfoEntity>>

    /**
     * 个人中心 - 重置密码
     *
     * mzc-user/fore/employee/reset_pwd
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/employee/reset_pwd")
    fun staffReset(@Body params: String): Observable<JSONResult<StaffResetEntity>>

    /**
     * 个人中心 - 招生员工列表
     *
     * mzc-user/fore/employee/sale_statistics
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/fore/employee/sale_statistics")
    fun staffSales(@Body params: String): Observable<JSONResult<List<StaffSalesEntity>>>

    /**
     * 个人中心 - 购物车数量
     *
     * mzc-goods/d2b/mall/d2bShoppingCart/getCartCount
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/d2bShoppingCart/getCartCount")
    fun shopCarCount(@Body params: String): Observable<JSONResult<String>>

    /**
     * 个人中心 - 购物车添加
     *
     * mzc-goods/d2b/mall/d2bShoppingCart/addShoppingCart
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/d2bShoppingCart/addShoppingCart")
    fun shopCarAdd(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 修改购物车
     *
     * mzc-goods/d2b/mall/d2bShoppingCart/modifyShoppingCart
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/d2bShoppingCart/modifyShoppingCart")
    fun shopCarUpdate(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 删除购物车
     *
     * mzc-goods/d2b/mall/d2bShoppingCart/deleteShoppingCart
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/d2bShoppingCart/deleteShoppingCart")
    fun shopCarDel(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 个人中心 - 购物车列表
     *
     * mzc-goods/d2b/mall/d2bShoppingCart/cartList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/d2bShoppingCart/cartList")
    fun shopCarList(@Body params: String): Observable<JSONResult<ShopCarListEntity>>


    /**
     * 个人中心 - 优惠券 - 可使用优惠券列表
     *
     * mzc-activity/act/mall/appShopOwnCanUseCouponPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/act/mall/appShopOwnCanUseCouponPage")
    fun couponUse(@Body params: String): Observable<JSONResult<CouponListEntity>>

    /**
     * 个人中心 - 优惠券 - 已使用/ 过期优惠券列表
     *
     * mzc-activity/act/mall/appShopOwnUsedCouponPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/act/mall/appShopOwnUsedCouponPage")
    fun couponUsed(@Body params: String): Observable<JSONResult<CouponListEntity>>

    /**
     * 个人中心 - 优惠券 - 待领取优惠券列表
     *
     * mzc-activity/act/mall/shopWaitReceiveCouponList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/act/mall/shopWaitReceiveCouponList")
    fun couponGet(@Body params: String): Observable<JSONResult<List<CouponListEntity.Item>>>

    /**
     * 个人中心 - 优惠券 - 领取优惠券
     *
     * mzc-activity/act/mall/receiveD2bCoupon
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/act/mall/receiveD2bCoupon")
    fun getCoupon(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 静态页面 - 协议详情
     *
     * mzc-misc/agreement/getInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/agreement/getInfo")
    fun articleInfo(@Body params: String): Observable<JSONResult<ArticleEntity>>

    /**
     * 静态页面 - 系统消息列表
     *
     * mzc-misc/sysMessage/appMsgPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/sysMessage/appMsgPage")
    fun articleList(@Body params: String): Observable<JSONResult<MsgListEntity>>

    /**
     * 静态页面 - 获取消息详情
     *
     * mzc-misc/sysMessage/getInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/sysMessage/getInfo")
    fun articleMsgInfo(@Body params: String): Observable<JSONResult<ArticleMsgEntity>>

    /**
     * 静态页面 - 获取素材详情
     *
     * mzc-misc/materialAdvert/getInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/materialAdvert/getInfo")
    fun articleMaterialInfo(@Body params: String): Observable<JSONResult<ArticleMaterialEntity>>

    /**
     * 静态页面 - 首页 - 轮播图
     *
     * mzc-misc/advert/appletAppMallAdvList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/advert/appletAppMallAdvList")
    fun goodsAdv(@Body params: String): Observable<JSONResult<List<HomeEntity.BannerAdvert>>>

    /**
     * 静态页面 - 首页 - 出库码轮播图
     *
     * mzc-misc/advert/appletAppScanCodeAdvList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/advert/appletAppScanCodeAdvList")
    fun outboundAdv(@Body params: String): Observable<JSONResult<List<HomeEntity.BannerAdvert>>>

    /**
     * 静态页面 - 向MIS后台查询微信二维码
     *
     * mzc-goods/retailGoods/getAppSkuShareInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/retailGoods/getAppSkuShareInfo")
    fun wxGoodsQRCode(@Body params: String): Observable<JSONResult<WxGoodsEntity>>

    /**
     * 静态页面 - 获取微信二维码，小程序码参数 - 商品
     *
     * mzc-goods/retailGoods/getAppGoodsShareInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/retailGoods/getAppGoodsShareInfo")
    fun wxGoodsQRCode2(@Body params: String): Observable<JSONResult<WxGoodsEntity>>

    /**
     * 静态页面 - 向MIS后台查询门店微信二维码
     *
     * mzc-user/shop/getShopShareInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/getShopShareInfo")
    fun wxStoreQRCode(@Body params: String): Observable<JSONResult<WxStoreEntity>>

    /**
     * 静态页面 - 向MIS后台查询素材微信二维码
     *
     * mzc-misc/article/getShareQrCode
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/article/getShareQrCode")
    fun wxmaterialQRCode(@Body params: String): Observable<JSONResult<MaterialQRCodeEntity>>

    /**
     * 商城 - 优惠拼团首页信息
     *
     * mzc-activity/d2bShopPackageAct/appShopPackagePage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/d2bShopPackageAct/appShopPackagePage")
    fun groupGoods(@Body params: String): Observable<JSONResult<List<GroupGoodsEntity>>>

    /**
     * 首页 - 门店套餐列表
     *
     * mzc-activity/d2bShopPackageAct/appShopPackagePage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/d2bShopPackageAct/appShopPackagePage")
    fun appShopPackagePage(@Body params: String): Observable<JSONResult<List<HomeShopPackageEntity>>>

    /**
     * 商城 - 拼团详情 - 进入活动/报名
     *
     * mzc-activity/d2bShopPackageActSign/edit
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/d2bShopPackageActSign/edit")
    fun groupGoodsProSign(@Body params: String): Observable<JSONResult<IdEntity>>

    /**
     * 商城 - 拼团详情
     *
     * mzc-activity/d2bShopPackageAct/appShoPackageInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/d2bShopPackageAct/appShoPackageInfo")
    fun groupGoodsInfo(@Body params: String): Observable<JSONResult<GroupGoodsInfoEntity>>

    /**
     * 系统消息 - 公告确认
     *
     * mzc-misc/advertNoticeConfirm/confirmNotice
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/advertNoticeConfirm/confirmNotice")
    fun confirmNotice(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 素材 - 获取品牌素材分类列表
     *
     * mzc-misc/articleCategory/getBrandMaterialCategoryList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/articleCategory/getBrandMaterialCategoryList")
    fun materialCategory(@Body params: String): Observable<JSONResult<List<MaterialCategoryEntity>>>

    /**
     * 素材 - 获取营养品品牌静态素材列表
     *
     * mzc-misc/article/getShopBrandMaterialList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/article/getShopBrandMaterialList")
    fun materialList(@Body params: String): Observable<JSONResult<MaterialListEntity>>

    /**
     * 服务号 - 添加静态素材浏览记录
     *
     * mzc-misc/article/browse
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/article/browse")
    fun addBrowse(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 服务号 - 添加静态素材分享下载记录
     *
     * mzc-misc/article/shareOrDownload
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/article/shareOrDownload")
    fun addShareOrDownload(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 启动页 - 首页品牌推荐列表
     *
     * mzc-goods/brand/shopAppletIndexForBrand
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/brand/shopAppletIndexForBrand")
    fun homeBrand(@Body params: String): Observable<JSONResult<List<HomeBrandEntity>>>

    /**
     * 启动页 - 获取品牌列表信息
     *
     * mzc-misc/articleCategory/getBrandMaterialCategoryList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-misc/articleCategory/getBrandMaterialCategoryList")
    fun getBrandMaterialCategoryList(@Body params: String): Observable<JSONResult<List<HomeMaterialEntity>>>

    /**
     * 商品 - 获取商品标签
     *
     * mzc-goods/retailGoods/getSpuLabelList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/retailGoods/getSpuLabelList")
    fun goodsLabel(@Body params: String): Observable<JSONResult<GoodsLabelEntity>>

    /**
     * 牧场养牛 - 门店活动信息
     *
     * mzc-activity/pasture/cattle/farming/getShopPastureCattleFarming
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/pasture/cattle/farming/getShopPastureCattleFarming")
    fun getShopPastureCattleFarming(@Body params: String): Observable<JSONResult<GameRuleEntity>>

    /**
     * 提现微信钱包 - 获取当前店铺的分润概要信息
     *
     * mzc-user/user/rebateMine/getRebateMineWalletSummary
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/rebateMine/getRebateMineWalletSummary")
    fun getRebateMineWalletSummary(@Body params: String): Observable<JSONResult<RebaseWalletEntity>>

    /**
     * 赠品 - 查询某个商品的赠品详情列表
     *
     * mzc-goods/d2b/mall/getGiftSkuSearch
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-goods/d2b/mall/getGiftSkuSearch")
    fun getGiftSkuSearch(@Body params: String): Observable<JSONResult<GiftGoodsEntity>>

    /**
     * 任务 - 查询赠品信息接口
     *
     * mzc-activity/scan/code/reward/getHaveActivity
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/scan/code/reward/getHaveActivity")
    fun outboundGiftList(@Body params: String): Observable<JSONResult<List<OutboundGiftEntity>>>

    /**
     * 出库 - 奖励规则详情
     *
     * mzc-activity/scan/code/reward/getRewardRuleDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/scan/code/reward/getRewardRuleDetail")
    fun ruleInfo(@Body params: String): Observable<JSONResult<RuleInfoEntity>>

    /**
     * 赠品 - 领取信息
     *
     * mzc-order/order/actOrder/appletActOrderList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/appletActOrderList")
    fun getShopWriteOffList(@Body params: String): Observable<JSONResult<ShopWriteHistoryEntity>>

    /**
     * 赠品 - 派送发货
     *
     * mzc-order/order/actOrder/storeDelivery
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/storeDelivery")
    fun giftSend(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 赠品 - 物流信息查询
     *
     * mzc-order/order/actOrder/logisticsRraceInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/logisticsRraceInfo")
    fun logisticsList2(@Body params: String): Observable<JSONResult<List<LogisticsEntity>>>

    /**
     * 赠品 - 赠品核销详情
     *
     * mzc-order/order/actOrder/appletActOrderDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/appletActOrderDetail")
    fun getShopWriteInfo(@Body params: String): Observable<JSONResult<GiftWriteInfoEntity>>

    /**
     * 赠品 - 赠品核销
     *
     * mzc-order/order/actOrder/writeOff
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/writeOff")
    fun giftWrite(@Body params: String): Observable<JSONResult<GiftWriteEntity>>

    /**
     * 赠品 - 领取赠品
     *
     * mzc-order/order/actOrder/pickUpGoods
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/actOrder/pickUpGoods")
    fun giftTake(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 发卡满送 - 发卡优惠明细
     *
     *  mzc-activity/giftCard/shopGiftCardPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/giftCard/shopGiftCardPage")
    fun shopGiftCardPage(@Body params: String): Observable<JSONResult<GiftCardEntity>>

    /**
     * 售后 - 会员售后列表
     *
     * mzc-order/order/memberOrderRefund/appPageList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/memberOrderRefund/appPageList")
    fun afterList(@Body params: String): Observable<JSONResult<AfterListEntity>>

    /**
     * 售后 - 会员售后详情
     *
     * mzc-order/order/memberOrderRefund/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/memberOrderRefund/info")
    fun afterInfo(@Body params: String): Observable<JSONResult<AfterInfoEntity>>

    /**
     * 售后 - 申请售后发起
     *
     * mzc-order/order/d2bOrderRefund/createMaker
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/createMaker")
    fun appAfterCreate(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 售后 - 申请售后物流更新
     *
     * mzc-order/order/d2bOrderRefund/return_logistics_upload
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/return_logistics_upload")
    fun appAfterUploadLogistics(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 售后 - 申请售后申请单回显信息
     *
     * mzc-order/order/d2bOrderRefund/aftersalerelist
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/aftersalerelist")
    fun appAfterPreOrder(@Body params: String): Observable<JSONResult<AfterPreOrderEntity>>

    /**
     * 售后 - 最高可退金额计算
     *
     * mzc-order/order/d2bOrderRefund/aftersalererefund
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/aftersalererefund")
    fun appAfterCalc(@Body params: String): Observable<JSONResult<String>>

    /**
     * 售后 - 我的售后列表
     *
     * mzc-order/order/d2bOrderRefund/appPageList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/appPageList")
    fun appAfterList(@Body params: String): Observable<JSONResult<AppAfterListEntity>>

    /**
     * 售后 - 我的售后详情
     *
     * mzc-order/order/d2bOrderRefund/info
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/info")
    fun appAfterInfo(@Body params: String): Observable<JSONResult<AppAfterInfoEntity>>

    /**
     * 售后 - 我的售后取消申请
     *
     * mzc-order/order/d2bOrderRefund/cancel_order_refund
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-order/order/d2bOrderRefund/cancel_order_refund")
    fun appAfterCancel(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 慧云出库 - 查询会员信息首页
     *
     * mzc-user/user/member/getInfo
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/member/getInfo")
    fun memberInfo(@Body params: String): Observable<JSONResult<OutboundUserEntity>>

    /**
     * 慧云出库 - 查询会员详情
     *
     * mzc-user/shop/scanCode/outbound/getMemberDetails
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/getMemberDetails")
    fun outboundUser(@Body params: String): Observable<JSONResult<OutboundUserEntity>>

    /**
     * 慧云出库 - 查询码值是否存在
     *
     * mzc-user/shop/scanCode/outbound/isExistCode
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/isExistCode")
    fun outboundCodeExist(@Body params: String): Observable<JSONResult<OutBoundExistEntity>>

    /**
     * 慧云出库 - 员工列表查询
     *
     * mzc-user/shop/scanCode/outbound/getShopEmployeeList
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/getShopEmployeeList")
    fun outboundStaff(@Body params: String): Observable<JSONResult<List<OutboundStaffEntity>>>

    /**
     * 慧云出库 - 查询码值列表
     *
     * mzc-user/shop/scanCode/outbound/appPage
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/appPage")
    fun outboundHistory(@Body params: String): Observable<JSONResult<OutboundHistoryEntity>>

    /**
     * 慧云出库 - 出库
     *
     * mzc-user/shop/scanCode/outbound/create
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/create")
    fun outboundAdd(@Body params: String): Observable<JSONResult<OutBoundAddEntity>>

    /**
     * 慧云出库 - 查询码值信息
     *
     * mzc-user/shop/scanCode/outbound/appDetail
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/shop/scanCode/outbound/appDetail")
    fun outboundInfo(@Body params: String): Observable<JSONResult<OutboundInfoEntity>>

    /**
     * 慧云出库 - 查询规则
     *
     * mzc-activity/scan/code/reward/getShopScanCodeReward
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/scan/code/reward/getShopScanCodeReward")
    fun outBoundRule(@Body params: String): Observable<JSONResult<OutBoundRuleEntity>>

    /**
     * 旺季备货需求单 - 活动信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/activity/displayAssistSignUp/getAppInfo")
    fun topicInfo(@Body params: String): Observable<JSONResult<TopicInfoEntity>>

    /**
     * 旺季备货需求单 - 活动卡券列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/display/assist/appPage")
    fun topicList(@Body params: String): Observable<JSONResult<TopicListEntity>>

    /**
     * 旺季备货需求单 - 用户提报需求
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/activity/displayAssistSignUp/edit")
    fun topicUpload(@Body params: String): Observable<JSONResult<Void?>>

    /**
     * 旺季备货需求单 - 需求库存统计
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/activity/displayAssistSignUp/getInfo")
    fun storeTopicInfo(@Body params: String): Observable<JSONResult<TopicStoreInfoEntity>>

    /**
     * 旺季备货需求单 - 店铺D2B商城榜单
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-activity/activity/displayAssistSignUp/page")
    fun storeTopicRank(@Body params: String): Observable<JSONResult<TopicRankEntity>>

    /**
     * 学习途径 - 学习任务 - 当前用户学习信息
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/courseLearning/queryByLoginUser")
    fun studyInfo(@Body params: String): Observable<JSONResult<StudyInfoEntity>>

    /**
     * 学习途径 - 学习任务 - ERP总榜和今日榜
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/courseLearning/ranking")
    fun studyRank(@Body params: String): Observable<JSONResult<StudyRankEntity>>

    /**
     * 学习途径 - 学习任务 - 员工数据统计
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("mzc-user/user/courseLearning/queryByEmployee")
    fun studyStaffInfo(@Body params: String): Observable<JSONResult<List<StudyStaffEntity>>>


}
