package com.rendazo.meizanyouxuan.network

/**
 * Every request is identified by one of these constants, which LoadingHelper and the listeners
 * receive as the api argument, so one listener can branch on which call finished. Reordering
 * changes ordinals and renaming changes names, so anything keyed on either must change with them.
 */
enum class Api {
    Test,
    //---------------------系统信息-----------------------------------------------------------
    UploadFile, //上传文件
    CheckVersion,//版本信息
    //---------------------微信分享-----------------------------------------------------------
    WxGoodsQR, //获取商品二维码(后台)
    /**
     * A separate constant from WxGoodsQR, so a shared callback can tell the two QR results apart.
     */
    WxGoodsQR2, //获取商品二维码(小程序)
    WxStoreQR, //获取推广页二维码
    WXMaterialQR, //获取素材二维码
    ArticleMaterialInfo, //获取素材文案
    ArticleInfo,
    ArticleList,
    ArticleMsgInfo,
    //---------------------其他信息(公告，通知，统计)-----------------------------------------
    SystemConfig, //系统配置参数
    Statistics,
    ConfirmNotice, //确认公告通知
    GoodsAdv, //商品广告
    AddShareOrDownCount, //点击加+1
    AddBrowse, //添加浏览记录
    AgreementList, //获取协议协议
    AgreementSign, //签署协议
    //---------------------登录注册及忘记密码----------------------------------------------
    Login,
    Logout,
    Logoff, // 注销
    Area,
    AreaAll,
    ResetPwd,
    Register,
    RegisterInfo,
    RegisterOCR,
    SendSms,
    SendSmsBindBank,
    CheckAuthCode,
    CheckRegisterCode,
    //---------------------门店信息-----------------------------------------------------------
    StoreList, //获取门店列表
    StoreListPage, // 分页获取门店列表
    SalesUser, // 根据区域查询该销售的下级
    StoreInfo,
    StoreSales, //获取当前门店所绑销售
    UpdateLogo, //更新店铺图片(后台)
    //---------------------员工信息(宝妈)-----------------------------------------------------------
    EmployeeList, //获取宝妈列表，宝妈等级列表，更改员工分层
    EmployeeInfo,
    //---------------------企业微信(员工)-----------------------------------------------------------
    StaffList,
    StaffInfo,
    StaffEdit,
    StaffReset,
    StaffSales,
    //---------------------独立账号-----------------------------------------------------------
    AccountList, //获取账号列表
    AccountInfo,
    AccountEdit,
    AccountDel,
    //---------------------提现-----------------------------------------------------------
    EarningsInfo, //结算信息
    WithdrawSubmit, //提交提现订单
    WithdrawOrder, //获取提现单列表
    WithdrawOrderInfo, //获取提现单详情
    /**
     * Carries the same description as WithdrawOrderInfo, but as a distinct key the two detail
     * requests stay apart in callbacks.
     */
    WithdrawOrderInfo2, //获取提现单详情
    WithdrawHistory, //获取提现单历史记录
    WithPreview, // 提现单预览
    SalesInfo, // 我的销售
    //---------------------订单-----------------------------------------------------------
    SalesOrder, //获取销售订单列表
    PurchaseOrder, //获取采购订单列表
    InvoiceAdd, //开票申请
    InvoiceInfo,
    //---------------------出库(宝妈)-----------------------------------------------------------
    OutboundStaff, //获取当前用户可添加的员工列表
    OutboundUser, //获取可服务宝妈
    OutboundHistory, //获取出库记录列表
    OutboundInfo, //获取出库详情
    MemberInfo, //获取宝妈资料(出库前扫码获取)
    OutBoundAdd, //添加出库记录
    OutBoundExist, //出库检查(开奖出库)
    OutBoundRule, //开奖规则
    OutBoundAdv,
    RuleInfo,
    OutboundGiftList, //出库赠品列表
    //---------------------门店帮助-----------------------------------------------------------
    StoreHelp, //门店求助
    StoreHelpSubmit,
    //---------------------报名-----------------------------------------------------------
    TopicList,
    TopicInfo,
    TopicUpload,
    TopicRank,
    TopicStoreInfo,
    //---------------------身高检测-----------------------------------------------------------
    BabyCheckHeight, //身高检测
    //---------------------采购核验-----------------------------------------------------------
    PurchaseGoods, //获取核验商品列表
    PurchaseCheckHistory, //获采购核验历史
    PurchaseCheck, //采购核验
    PurchaseData,
    //---------------------宝妈排行榜-----------------------------------------------------------
    LevelInfo, // 等级规则
    LevelList, // 显示等级排行榜
    UpdateMemberOrMilkCount, // 积分抽奖

    //---------------------企业微信礼品卡---------------------------------------------------------
    GiftCard, // 获取礼品卡列表
    RebaseWallet, // 提现至企业微信

    //---------------------店铺形象---------------------------------------------------------
    StudyInfo,
    StudyStaff,
    StudyRank,
    //代理圈
    DaiNiaoEncryptData,

    //---------------------店铺商城---------------------------------------------------------
    GoodsCategory,
    GoodsZone,
    GoodsLabel,
    GoodsList,
    GoodsInfo,
    GiftGoods, // 赠品
    GoodsPackageGift, // 产品包赠品
    GoodsCouponActive, //商品可用优惠劵
    GoodsCommentList, //获取评论列表

    //---------------------订单---------------------------------------------------------
    OrderStatusCount, //获取订单状态总览
    OrderList, // 获取订单列表
    OrderInfo, //获取订单详情
    AppOrderList, //获取APP订单列表
    AppOrderInfo, //获取APP订单详情
    AppOrderTake, //确认收货
    AppOrderCancel, //取消订单
    Logistics, //获取商品物流
    LogisticsList, //获取订单所有商品物流
    LogisticsListForActive, //获取报名订单所有商品物流
    AfterList, //获取售后列表
    AfterInfo, //获取售后详情
    AppAfterList, //获取App售后列表
    AppAfterInfo, //获取APP售后详情
    AppAfterUploadLogistics, //售后单上传物流信息
    AppAfterCreate, //售后单申请
    AppAfterCancel, //售后单取消
    /**
     * Carries the same description as AppAfterCreate, but is a distinct request key, so the two
     * must not be swapped.
     */
    AppAfterPreOrder, //售后单申请
    AppAfterCalc, //售后单计算金额
    LogisticsCompany, //售后可用的物流公司
    //---------------------Home---------------------------------------------------------
    Home,
    HomeBrand,
    HomeMaterial,
    HomeGroupGoods, //获取爆品推荐
    //---------------------海报物料---------------------------------------------------------
    // 产品海报模板
    MaterialList,
    MaterialCategory,
    //---------------------积分兑换礼品-------------------------------------------------------
    GiftWriteHistory,
    GiftWriteInfo,
    GiftWrite,
    GiftSend,
    GiftTake,
    //---------------------团购---------------------------------------------------------------
    GroupGoods,
    GroupGoodsInfo,
    GameRule,
    //---------------------优惠卷---------------------------------------------------------------
    GetCoupon, //列表+是否已绑定优惠
    CouponGet, //绑定优惠劵
    /**
     * CouponUse and CouponUsed differ by one letter but are different requests.
     */
    CouponUse, //已使用优惠劵
    CouponUsed, //收索优惠劵

    //---------------------购物车---------------------------------------------------------
    ShopCarList,
    ShopCarUpdate, //加减
    ShopCarDel,
    ShopCarAdd,
    ShopCarCount,
    GoodsInventory,
    OrderPreview, //订单预览
    OrderCreate, //提交订单

    //-----------------------收货地址
    AddressList, //收货地址列表
    AddressAdd, //增加收货地址
    AddressDel, //删除收货地址
    AddressDefault, //设为默认
    AddressInfo, //收货地址详情

    //支付
    PayPreview,
    PayInfo,
    PayResult,

    //线下培训
    OfflineUpload,

    //团购签署协议
    GroupGoodsSignProtocol,

    //我的银行卡
    BankList,
    QuickBankList,
    QuickUnBind,
    QuickBind,
    QuickSmsCheck,
    QuickBankInfo,
    /**
     * New constants appended after this one leave all existing ordinals unchanged.
     */
    QuickSendSms
}
