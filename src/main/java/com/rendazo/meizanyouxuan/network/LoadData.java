/*
 * Turns an Api value plus the caller's argument array into a Retrofit call, and adds two
 * behaviours that apply to every request. getHttpParams converts the arguments to a parameter map
 * and adds fixed fields for some endpoints: paging, version, sysType or goodsType. It then
 * serialises the map into a request body and returns the matching ApiService observable, cast to
 * the loader's result type. All instances share one static ApiService. __requestProtocol answers
 * Api.Test with a canned, delayed result and hands every other value to the inherited request
 * flow, while __onError logs a logged-in user out when a request fails with code 401.
 */
package com.rendazo.meizanyouxuan.network;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.rendazo.meizanyouxuan.entity.TestEntity;
import com.rendazo.meizanyouxuan.manager.UserInfoManager;
import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.utils._Arrays;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 网络请求类
 */
public class LoadData<T> extends BaseRetrofitLoadData<Api, T> {

    /**
     * Created once, when the class is initialised, and shared by every LoadData instance whatever
     * its T. Because it sits in a static initialiser, an exception thrown by createApi would
     * surface as an ExceptionInInitializerError on first use of LoadData.
     */
    static ApiService apiService = Retrofits.Companion.createApi(ApiService.class);

    /**
     * Takes only the Api. The logout in __onError also needs the inherited activity field to be
     * non-null, so a loader built this way may not log the user out on a 401.
     */
    public LoadData(Api api) {
        super(api);
    }

    public LoadData(Api api, Activity activity) {
        super(api, activity);
    }

    /**
     * Fragment-bound form. Which Activity, if any, ends up in the inherited activity field is left
     * to the base class.
     */
    public LoadData(Api api, Fragment fragment) {
        super(api, fragment);
    }

    /**
     * Receives the Api value and the raw arguments of one request. Fields are added with Map.put,
     * so a fixed value such as pageSize replaces any caller value under the same key. Each case
     * wraps its ApiService observable with cast so it fits the loader's generic T. The declared
     * throws lets a failure while building the request, such as a bad file path, leave this method
     * instead of being swallowed.
     */
    @Override
    protected Observable<IHttpResult<T>> getHttpParams(Api api, Object[] objs) throws Exception {
        // toMap runs once, before the switch, for every Api value, including UploadFile, whose
        // case then ignores the map.
        Map<String, Object> params = toMap(objs);
        switch (api) {
            // Treats objs[0] as a file path. An empty array throws ArrayIndexOutOfBoundsException
            // and a null first element throws NullPointerException. The multipart part is named
            // "file", carries the file's own name and declares the media type image/png regardless
            // of the file's extension.
            case UploadFile:
                File file = new File(objs[0].toString());
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                return cast(apiService.uploadFile(body));
            // Sends the literal "1.0.0" as appVersion and "ANDROID" as os, not values read at run
            // time, so every build reports the same version here.
            case CheckVersion:
                params.put("appVersion", "1.0.0");
                params.put("os", "ANDROID");
                // toRequestBody is called only after the puts, so the added fields are part of the
                // serialised body. Building the body first would send the map without them.
                return cast(apiService.checkVersion(toRequestBody(params)));
            case SystemConfig:
                return cast(apiService.systemConfig(toRequestBody(params)));
            // Adds the same two fixed fields as CheckVersion. A caller-supplied appVersion or os
            // is overwritten by put.
            case Statistics:
                params.put("appVersion", "1.0.0");
                params.put("os", "ANDROID");
                return cast(apiService.statistics(toRequestBody(params)));
            // The QR and article endpoints that follow add nothing. The body is exactly the map
            // toMap built from objs, so every field the endpoint needs must come from the caller.
            case WxGoodsQR:
                return cast(apiService.wxGoodsQRCode(toRequestBody(params)));
            case WxGoodsQR2:
                return cast(apiService.wxGoodsQRCode2(toRequestBody(params)));
            case WxStoreQR:
                return cast(apiService.wxStoreQRCode(toRequestBody(params)));
            case WXMaterialQR:
                return cast(apiService.wxmaterialQRCode(toRequestBody(params)));
            case ArticleMaterialInfo:
                return cast(apiService.articleMaterialInfo(toRequestBody(params)));
            case ArticleInfo:
                return cast(apiService.articleInfo(toRequestBody(params)));
            case ArticleMsgInfo:
                return cast(apiService.articleMsgInfo(toRequestBody(params)));
            // Paged list. pageCurrent is taken from _getNextPage() when the request is built, and
            // pageSize is the string "20". For example, a caller that passes pageSize 50 in objs
            // still sends "20", because put replaces the earlier value.
            case ArticleList:
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.articleList(toRequestBody(params)));
            case ConfirmNotice:
                return cast(apiService.confirmNotice(toRequestBody(params)));
            case GoodsAdv:
                return cast(apiService.goodsAdv(toRequestBody(params)));
            case AddShareOrDownCount:
                return cast(apiService.addShareOrDownload(toRequestBody(params)));
            case AddBrowse:
                return cast(apiService.addBrowse(toRequestBody(params)));
            case StoreInfo:
                return cast(apiService.storeInfo(toRequestBody(params)));
            case StoreSales:
                return cast(apiService.storeSales(toRequestBody(params)));
            case UpdateLogo:
                return cast(apiService.updateLogo(toRequestBody(params)));
            case UpdateMemberOrMilkCount:
                return cast(apiService.updateMemberOrMilkCount(toRequestBody(params)));
            // Same paging pattern as ArticleList. Every paged case in this switch repeats these
            // two puts with "20", so changing the page size means editing each of them.
            case EmployeeList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.employeeList(toRequestBody(params)));
            }
            case EmployeeInfo: {
                return cast(apiService.employeeInfo(toRequestBody(params)));
            }
            case StaffList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.staffList(toRequestBody(params)));
            }
            case StaffInfo: {
                return cast(apiService.staffInfo(toRequestBody(params)));
            }
            case StaffEdit: {
                return cast(apiService.staffEdit(toRequestBody(params)));
            }
            case StaffReset: {
                return cast(apiService.staffReset(toRequestBody(params)));
            }
            case StaffSales: {
                return cast(apiService.staffSales(toRequestBody(params)));
            }
            case AccountList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.accountList(toRequestBody(params)));
            }
            case AccountInfo: {
                return cast(apiService.accountInfo(toRequestBody(params)));
            }
            case AccountEdit: {
                return cast(apiService.accountEdit(toRequestBody(params)));
            }
            case AccountDel: {
                return cast(apiService.accountDel(toRequestBody(params)));
            }
            case EarningsInfo: {
                return cast(apiService.earningsInfo(toRequestBody(params)));
            }
            case WithdrawSubmit: {
                return cast(apiService.withdraw(toRequestBody(params)));
            }
            // WithdrawOrder, WithdrawOrderInfo, WithdrawOrderInfo2 and WithdrawHistory are all
            // paged, so even the two info variants receive pageCurrent and pageSize. The two info
            // variants reach distinct ApiService methods with identically built bodies.
            case WithdrawOrder: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrder(toRequestBody(params)));
            }
            case WithdrawOrderInfo: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrderInfo(toRequestBody(params)));
            }
            case WithdrawOrderInfo2: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrderInfo2(toRequestBody(params)));
            }
            case WithdrawHistory: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawHistory(toRequestBody(params)));
            }
            // Preview and sales-info calls take their body straight from objs with no fixed
            // fields.
            case WithPreview: {
                return cast(apiService.withPreview(toRequestBody(params)));
            }
            case SalesInfo: {
                return cast(apiService.salesInfo(toRequestBody(params)));
            }
            case SalesOrder: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.salesOrder(toRequestBody(params)));
            }
            case PurchaseOrder: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.purchaseOrder(toRequestBody(params)));
            }
            case SendSms: {
                // Only sending and checking the registration code add sysType 2. The bank code and
                // CheckRegisterCode go without it.
                params.put("sysType", 2);
                return cast(apiService.sendSms(toRequestBody(params)));
            }
            case SendSmsBindBank: {
                return cast(apiService.sendSmsBindBank(toRequestBody(params)));
            }
            case CheckAuthCode: {
                // Must carry the same sysType as SendSms so the code is checked in the
                // same context it was sent in.
                params.put("sysType", 2);
                return cast(apiService.checkAuthCode(toRequestBody(params)));
            }
            case CheckRegisterCode: {
                return cast(apiService.checkRegisterCode(toRequestBody(params)));
            }
            // Register, like CheckRegisterCode before it, carries no sysType. Only SendSms and
            // CheckAuthCode add that field.
            case Register: {
                return cast(apiService.register(toRequestBody(params)));
            }
            case MaterialList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.materialList(toRequestBody(params)));
            }
            case MaterialCategory: {
                return cast(apiService.materialCategory(toRequestBody(params)));
            }
            // Login, Logout and Logoff send only what toMap produced from objs. Session state is
            // not changed here; the only place in this class that calls UserInfoManager.exit is
            // __onError.
            case Login: {
                return cast(apiService.login(toRequestBody(params)));
            }
            case Logout: {
                return cast(apiService.logout(toRequestBody(params)));
            }
            case Logoff: {
                return cast(apiService.logoff(toRequestBody(params)));
            }
            // Here and in several later cases, such as HomeMaterial, GameRule, GiftGoods,
            // RebaseWallet and GoodsPackageGift, the ApiService method name differs from the Api
            // name, so trace these calls by the method invoked rather than by the enum value.
            case AgreementList: {
                return cast(apiService.getOperatorAgreementList(toRequestBody(params)));
            }
            case AgreementSign: {
                return cast(apiService.signOperatorAgreement(toRequestBody(params)));
            }
            case RegisterInfo: {
                return cast(apiService.registerInfo(toRequestBody(params)));
            }
            case ResetPwd: {
                return cast(apiService.resetPwd(toRequestBody(params)));
            }
            case Area: {
                return cast(apiService.area(toRequestBody(params)));
            }
            case AreaAll: {
                return cast(apiService.areaAll(toRequestBody(params)));
            }
            // RegisterOCR goes to the ocr method with a plain map body. Unlike UploadFile, it
            // builds no multipart part, so any image data has to arrive through objs in a form
            // toMap can handle.
            case RegisterOCR: {
                return cast(apiService.ocr(toRequestBody(params)));
            }
            case BankList: {
                return cast(apiService.bankList(toRequestBody(params)));
            }
            // None of the Quick* bank-card calls add sysType, in contrast to SendSms and
            // CheckAuthCode.
            case QuickBankList: {
                return cast(apiService.quickBankList(toRequestBody(params)));
            }
            case QuickUnBind: {
                return cast(apiService.quickUnBind(toRequestBody(params)));
            }
            case QuickBind: {
                return cast(apiService.quickBind(toRequestBody(params)));
            }
            case QuickSmsCheck: {
                return cast(apiService.quickSmsCheck(toRequestBody(params)));
            }
            case QuickSendSms: {
                return cast(apiService.quickSendSms(toRequestBody(params)));
            }
            case QuickBankInfo: {
                return cast(apiService.quickBankInfo(toRequestBody(params)));
            }
            case Home: {
                return cast(apiService.home(toRequestBody(params)));
            }
            case HomeBrand: {
                return cast(apiService.homeBrand(toRequestBody(params)));
            }
            case HomeMaterial: {
                return cast(apiService.getBrandMaterialCategoryList(toRequestBody(params)));
            }
            // HomeGroupGoods and GiftCard are paged although the home calls just before them are
            // not. A screen mixing them must expect pageCurrent to apply only to these two.
            case HomeGroupGoods: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.appShopPackagePage(toRequestBody(params)));
            }
            case GiftCard: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.shopGiftCardPage(toRequestBody(params)));
            }
            case GameRule: {
                return cast(apiService.getShopPastureCattleFarming(toRequestBody(params)));
            }
            case GetCoupon: {
                return cast(apiService.getCoupon(toRequestBody(params)));
            }
            case CouponGet: {
                return cast(apiService.couponGet(toRequestBody(params)));
            }
            case CouponUse: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.couponUse(toRequestBody(params)));
            }
            case CouponUsed: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.couponUsed(toRequestBody(params)));
            }
            case GiftGoods: {
                return cast(apiService.getGiftSkuSearch(toRequestBody(params)));
            }
            // RebaseWallet calls a summary method yet still sends pageCurrent and pageSize like
            // the list endpoints.
            case RebaseWallet: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.getRebateMineWalletSummary(toRequestBody(params)));
            }
            case SalesUser: {
                return cast(apiService.getSalesUser(toRequestBody(params)));
            }
            // StoreList has no paging fields, while StoreListPage hits a separate endpoint with
            // them added. Choose the one whose response shape the caller expects.
            case StoreList: {
                return cast(apiService.storeList(toRequestBody(params)));
            }
            case StoreListPage: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.storeListPage(toRequestBody(params)));
            }
            case OfflineUpload: {
                return cast(apiService.offlineInfoUpload(toRequestBody(params)));
            }
            case PayResult: {
                return cast(apiService.payResult(toRequestBody(params)));
            }
            case LevelInfo: {
                return cast(apiService.levelInfo(toRequestBody(params)));
            }
            case LevelList: {
                return cast(apiService.levelList(toRequestBody(params)));
            }
            // TopicList and TopicRank are paged. TopicInfo, TopicUpload and TopicStoreInfo send
            // the caller's map unchanged.
            case TopicList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.topicList(toRequestBody(params)));
            }
            case TopicInfo: {
                return cast(apiService.topicInfo(toRequestBody(params)));
            }
            case TopicUpload: {
                return cast(apiService.topicUpload(toRequestBody(params)));
            }
            case TopicRank: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.storeTopicRank(toRequestBody(params)));
            }
            case TopicStoreInfo: {
                return cast(apiService.storeTopicInfo(toRequestBody(params)));
            }
            case StoreHelp: {
                return cast(apiService.storeHelp(toRequestBody(params)));
            }
            case StoreHelpSubmit: {
                return cast(apiService.storeHelpSubmit(toRequestBody(params)));
            }
            case OutBoundRule: {
                return cast(apiService.outBoundRule(toRequestBody(params)));
            }
            case OutBoundAdv: {
                return cast(apiService.outboundAdv(toRequestBody(params)));
            }
            case RuleInfo: {
                return cast(apiService.ruleInfo(toRequestBody(params)));
            }
            case OutboundInfo: {
                return cast(apiService.outboundInfo(toRequestBody(params)));
            }
            // OutboundHistory is the only outbound call that adds paging fields. The other
            // outbound calls around it send objs as mapped.
            case OutboundHistory: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.outboundHistory(toRequestBody(params)));
            }
            case MemberInfo: {
                return cast(apiService.memberInfo(toRequestBody(params)));
            }
            case OutBoundAdd: {
                return cast(apiService.outboundAdd(toRequestBody(params)));
            }
            case OutBoundExist: {
                return cast(apiService.outboundCodeExist(toRequestBody(params)));
            }
            case OutboundStaff: {
                return cast(apiService.outboundStaff(toRequestBody(params)));
            }
            case OutboundUser: {
                return cast(apiService.outboundUser(toRequestBody(params)));
            }
            case OutboundGiftList: {
                return cast(apiService.outboundGiftList(toRequestBody(params)));
            }
            case BabyCheckHeight: {
                return cast(apiService.babyCheckHeight(toRequestBody(params)));
            }
            case PurchaseGoods: {
                return cast(apiService.purchaseGoods(toRequestBody(params)));
            }
            case PurchaseCheck: {
                return cast(apiService.purchaseCheck(toRequestBody(params)));
            }
            case PurchaseData: {
                return cast(apiService.purchaseData(toRequestBody(params)));
            }
            // Of the purchase calls, only PurchaseCheckHistory is paged.
            case PurchaseCheckHistory: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.purchaseCheckHistory(toRequestBody(params)));
            }
            case GoodsCategory: {
                return cast(apiService.goodsCategory(toRequestBody(params)));
            }
            case GoodsZone: {
                return cast(apiService.getAppZoneList(toRequestBody(params)));
            }
            case GoodsLabel: {
                return cast(apiService.goodsLabel(toRequestBody(params)));
            }
            case GoodsList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                // non-main store accounts only see goods of type 2
                if (!UserInfoManager.INSTANCE.isStoreMainAccount()) {
                    // The decision is made when the request is built, from the account state at
                    // that moment. put replaces any goodsType the caller passed, so a non-main
                    // account cannot request another type. A main account keeps whatever
                    // goodsType, if any, came from objs.
                    params.put("goodsType", "2");
                }

                return cast(apiService.goodsList(toRequestBody(params)));
            }
            case GoodsInfo: {
                return cast(apiService.goodsInfo(toRequestBody(params)));
            }
            case GoodsInventory: {
                return cast(apiService.goodsInventory(toRequestBody(params)));
            }
            case GoodsPackageGift: {
                return cast(apiService.goodsDetailAct(toRequestBody(params)));
            }
            case GoodsCouponActive: {
                return cast(apiService.goodsCouponActive(toRequestBody(params)));
            }
            case GoodsCommentList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.goodsCommentList(toRequestBody(params)));
            }
            // The shopping-cart calls add no fields, so item identifiers and quantities must be
            // supplied through objs.
            case ShopCarList: {
                return cast(apiService.shopCarList(toRequestBody(params)));
            }
            case ShopCarDel: {
                return cast(apiService.shopCarDel(toRequestBody(params)));
            }
            case ShopCarAdd: {
                return cast(apiService.shopCarAdd(toRequestBody(params)));
            }
            case ShopCarUpdate: {
                return cast(apiService.shopCarUpdate(toRequestBody(params)));
            }
            case OrderCreate: {
                return cast(apiService.orderCreate(toRequestBody(params)));
            }
            case OrderStatusCount: {
                return cast(apiService.orderStatusCount(toRequestBody(params)));
            }
            // OrderList and AppOrderList are separate paged endpoints. Their detail calls,
            // OrderInfo and AppOrderInfo, are likewise distinct.
            case OrderList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.orderList(toRequestBody(params)));
            }
            case OrderInfo: {
                return cast(apiService.orderInfo(toRequestBody(params)));
            }
            case AppOrderList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.appOrderList(toRequestBody(params)));
            }
            case AppOrderInfo: {
                return cast(apiService.appOrderInfo(toRequestBody(params)));
            }
            case AppOrderTake: {
                return cast(apiService.appOrderTake(toRequestBody(params)));
            }
            case AppOrderCancel: {
                return cast(apiService.appOrderCancel(toRequestBody(params)));
            }
            case Logistics: {
                return cast(apiService.logistics(toRequestBody(params)));
            }
            case LogisticsList: {
                return cast(apiService.logisticsList(toRequestBody(params)));
            }
            // LogisticsListForActive reaches a different ApiService method, logisticsList2, with a
            // body built exactly like LogisticsList's.
            case LogisticsListForActive: {
                return cast(apiService.logisticsList2(toRequestBody(params)));
            }

            // AfterList and AppAfterList are paged. The AppAfter* actions that follow post the
            // caller's map as is.
            case AfterList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.afterList(toRequestBody(params)));
            }
            case AfterInfo: {
                return cast(apiService.afterInfo(toRequestBody(params)));
            }
            case AppAfterList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.appAfterList(toRequestBody(params)));
            }
            case AppAfterInfo: {
                return cast(apiService.appAfterInfo(toRequestBody(params)));
            }
            case AppAfterUploadLogistics: {
                return cast(apiService.appAfterUploadLogistics(toRequestBody(params)));
            }
            case AppAfterCreate: {
                return cast(apiService.appAfterCreate(toRequestBody(params)));
            }
            case AppAfterCancel: {
                return cast(apiService.appAfterCancel(toRequestBody(params)));
            }
            case AppAfterPreOrder: {
                return cast(apiService.appAfterPreOrder(toRequestBody(params)));
            }
            case AppAfterCalc: {
                return cast(apiService.appAfterCalc(toRequestBody(params)));
            }
            case LogisticsCompany: {
                return cast(apiService.logisticsCompany(toRequestBody(params)));
            }
            case StudyInfo: {
                return cast(apiService.studyInfo(toRequestBody(params)));
            }
            case StudyStaff: {
                return cast(apiService.studyStaffInfo(toRequestBody(params)));
            }
            case StudyRank: {
                return cast(apiService.studyRank(toRequestBody(params)));
            }
            case DaiNiaoEncryptData: {
                return cast(apiService.getEncryptData(toRequestBody(params)));
            }
            case ShopCarCount: {
                return cast(apiService.shopCarCount(toRequestBody(params)));
            }
            case OrderPreview: {
                return cast(apiService.orderPreview(toRequestBody(params)));
            }
            // AddressList is paged. Add, delete, default and info calls identify the address only
            // through objs.
            case AddressList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.addressList(toRequestBody(params)));
            }
            case AddressAdd: {
                return cast(apiService.addressAdd(toRequestBody(params)));
            }
            case AddressDel: {
                return cast(apiService.addressDel(toRequestBody(params)));
            }
            case AddressDefault: {
                return cast(apiService.addressDefault(toRequestBody(params)));
            }
            case AddressInfo: {
                return cast(apiService.addressInfo(toRequestBody(params)));
            }
            case InvoiceAdd: {
                return cast(apiService.invoiceAdd(toRequestBody(params)));
            }
            case InvoiceInfo: {
                return cast(apiService.invoiceInfo(toRequestBody(params)));
            }
            case PayPreview: {
                return cast(apiService.payPreview(toRequestBody(params)));
            }
            case PayInfo: {
                return cast(apiService.payInfo(toRequestBody(params)));
            }
            case GroupGoodsSignProtocol: {
                return cast(apiService.groupGoodsProSign(toRequestBody(params)));
            }
            case GroupGoods: {
                return cast(apiService.groupGoods(toRequestBody(params)));
            }
            case GroupGoodsInfo: {
                return cast(apiService.groupGoodsInfo(toRequestBody(params)));
            }
            // GiftWriteHistory is the only paged gift call. GiftWriteInfo, GiftWrite, GiftSend and
            // GiftTake add nothing to the map.
            case GiftWriteHistory: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.getShopWriteOffList(toRequestBody(params)));
            }
            case GiftWriteInfo: {
                return cast(apiService.getShopWriteInfo(toRequestBody(params)));
            }
            case GiftWrite: {
                return cast(apiService.giftWrite(toRequestBody(params)));
            }
            case GiftSend: {
                return cast(apiService.giftSend(toRequestBody(params)));
            }
            case GiftTake: {
                return cast(apiService.giftTake(toRequestBody(params)));
            }

        }
        // Reached by any Api value without a case above, including Test, which __requestProtocol
        // keeps away from the inherited flow. A caller of getHttpParams gets null rather than an
        // exception for such a value.
        return null;
    }

    /**
     * Only a result whose code is exactly the string "401" triggers logout. errObj is checked for
     * null first, and "401".equals(...) stays false if getCode() returns null. The isLogin test
     * means exit is never called when no user is logged in, and the activity check supplies the
     * context exit receives.
     */
    @Override
    protected void __onError(Api api, HttpRequest request, IHttpResult<T> errObj, boolean isNetWorkError, String msg) {
        // session expired: log the user out
        if (errObj != null && "401".equals(errObj.getCode()) && activity != null && UserInfoManager.INSTANCE.isLogin())
            UserInfoManager.INSTANCE.exit(activity);
    }

    /**
     * For Api.Test no network call is made and objs is ignored. _onStart runs at once, and a
     * successful JSONResult is delivered about 1000 ms later. Every other Api value goes to the
     * base implementation unchanged.
     */
    @Override
    protected void __requestProtocol(final Api api, final Object[] objs) {
        if (api == Api.Test) {
            // mock response for the test api
            _onStart();
            // new Handler() with no arguments binds to the calling thread's Looper, so this path
            // must run on a thread that has one, such as the main thread; otherwise the
            // constructor throws. The Runnable then runs on that same thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final JSONResult result = new JSONResult();
                    result.success = true;
                    result.code = "200";
                    result.message = "成功";
                    // This runs only when api is Test, and Test is the only case, so data is
                    // always set before _onComplete.
                    switch (api) {
                        case Test:
                            // The entity is given a list of nine empty strings, so anything
                            // reading it sees nine entries, each blank.
                            result.data = new TestEntity(_Arrays.asList("", "", "", "", "", "", "", "", ""));
                            break;
                    }
                    // Called once after the delay. Because _onStart was called synchronously
                    // before the post, each Test request gets exactly one start and one
                    // completion.
                    _onComplete(result);
                }
            }, 1000);
        } else {
            // Every Api value other than Test, whether or not getHttpParams has a case for it,
            // goes through the inherited request handling.
            super.__requestProtocol(api, objs);
        }

    }

}
