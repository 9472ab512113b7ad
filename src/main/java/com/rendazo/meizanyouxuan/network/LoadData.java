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
     * A single ApiService is created when the class loads and is shared by every LoadData
     * instance, whatever its T.
     */
    static ApiService apiService = Retrofits.Companion.createApi(ApiService.class);

    /**
     * Without an activity, a 401 result does not log the user out, because __onError needs
     * activity to be non-null.
     */
    public LoadData(Api api) {
        super(api);
    }

    /**
     * With an activity, a 401 result on a logged-in session calls UserInfoManager.exit with this
     * activity.
     */
    public LoadData(Api api, Activity activity) {
        super(api, activity);
    }

    public LoadData(Api api, Fragment fragment) {
        super(api, fragment);
    }

    @Override
    protected Observable<IHttpResult<T>> getHttpParams(Api api, Object[] objs) throws Exception {
        // Caller arguments are turned into the request map first. Every put below runs afterwards,
        // so fixed keys such as pageCurrent, pageSize, appVersion, os, sysType and goodsType
        // overwrite any caller value under the same name.
        Map<String, Object> params = toMap(objs);
        switch (api) {
            case Upload_file:
                // objs[0] must be a non-null path; a null first argument throws here. The file is
                // not opened or checked at this point, so a missing file only fails when the body
                // is written.
                File file = new File(objs[0].toString());
                // The part is always labelled image/png under the form field "file", whatever the
                // real extension. Changing the field name breaks the uploadFile contract.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                // The params map built from objs is not sent for uploads; only the multipart file
                // part is.
                return cast(apiService.uploadFile(body));
            case NetCheckVersion:
                // The version reported to the server is the fixed literal "1.0.0", not the
                // installed build's version. Update checks therefore compare against this value.
                params.put("appVersion", "1.0.0");
                params.put("os", "ANDROID");
                return cast(apiService.checkVersion(toRequestBody(params)));
            case NetSystemConfig:
                return cast(apiService.systemConfig(toRequestBody(params)));
            // Statistics carries the same fixed appVersion and os pair as the version check, so
            // the two must be changed together.
            case NetStatistics:
                params.put("appVersion", "1.0.0");
                params.put("os", "ANDROID");
                return cast(apiService.statistics(toRequestBody(params)));
            case NetWxGoodsQrcode:
                return cast(apiService.wxGoodsQRCode(toRequestBody(params)));
            case NetWxGoodsQrcode2:
                return cast(apiService.wxGoodsQRCode2(toRequestBody(params)));
            case NetWxStoreQrcode:
                return cast(apiService.wxStoreQRCode(toRequestBody(params)));
            case NetWxMaterialQrcode:
                return cast(apiService.wxmaterialQRCode(toRequestBody(params)));
            case NetArticleMaterialInfo:
                return cast(apiService.articleMaterialInfo(toRequestBody(params)));
            case NetArticleDetail:
                return cast(apiService.articleInfo(toRequestBody(params)));
            case NetArticleMsgInfo:
                return cast(apiService.articleMsgInfo(toRequestBody(params)));
            case NetArticleList:
                // Paged lists take the page number from _getNextPage() and a page size of 20. The
                // size is sent as the string "20", while sysType below is an integer, so keep each
                // value's type when editing.
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.articleList(toRequestBody(params)));
            case NetConfirmNotice:
                return cast(apiService.confirmNotice(toRequestBody(params)));
            case NetGoodsAdv:
                return cast(apiService.goodsAdv(toRequestBody(params)));
            case NetAddShareOrDownload:
                return cast(apiService.addShareOrDownload(toRequestBody(params)));
            case NetAddBrowse:
                return cast(apiService.addBrowse(toRequestBody(params)));
            case NetStoreInfo:
                return cast(apiService.storeInfo(toRequestBody(params)));
            case NetStoreSales:
                return cast(apiService.storeSales(toRequestBody(params)));
            case NetUpdateLogo:
                return cast(apiService.updateLogo(toRequestBody(params)));
            case NetUpdateMemberOrMilkCount:
                return cast(apiService.updateMemberOrMilkCount(toRequestBody(params)));
            // Braced cases keep locals scoped to a single case. The unbraced cases above share one
            // scope, which is why file and body would clash if reused.
            case NetEmployeeList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.employeeList(toRequestBody(params)));
            }
            case NetEmployeeInfo: {
                return cast(apiService.employeeInfo(toRequestBody(params)));
            }
            case NetStaffList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.staffList(toRequestBody(params)));
            }
            case NetStaffInfo: {
                return cast(apiService.staffInfo(toRequestBody(params)));
            }
            case NetStaffEdit: {
                return cast(apiService.staffEdit(toRequestBody(params)));
            }
            case NetStaffResetPwd: {
                return cast(apiService.staffReset(toRequestBody(params)));
            }
            case NetStaffSales: {
                return cast(apiService.staffSales(toRequestBody(params)));
            }
            case NetAccountList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.accountList(toRequestBody(params)));
            }
            case NetAccountInfo: {
                return cast(apiService.accountInfo(toRequestBody(params)));
            }
            case NetAccountEdit: {
                return cast(apiService.accountEdit(toRequestBody(params)));
            }
            case NetAccountDel: {
                return cast(apiService.accountDel(toRequestBody(params)));
            }
            case NetEarningsInfo: {
                return cast(apiService.earningsInfo(toRequestBody(params)));
            }
            case NetWithdraw: {
                return cast(apiService.withdraw(toRequestBody(params)));
            }
            case NetWithdrawOrder: {
                // The withdraw order detail endpoints are paged too, with the same pageCurrent and
                // pageSize pair as the list endpoints.
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrder(toRequestBody(params)));
            }
            case NetWithdrawOrderInfo: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrderInfo(toRequestBody(params)));
            }
            case NetWithdrawOrderInfo2: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawOrderInfo2(toRequestBody(params)));
            }
            case NetWithdrawHistory: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.withdrawHistory(toRequestBody(params)));
            }
            case NetWithPreview: {
                return cast(apiService.withPreview(toRequestBody(params)));
            }
            case NetSalesInfo: {
                return cast(apiService.salesInfo(toRequestBody(params)));
            }
            case NetSalesOrder: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.salesOrder(toRequestBody(params)));
            }
            case NetPurchaseOrder: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.purchaseOrder(toRequestBody(params)));
            }
            case NetRegisterSendCode: {
                // Only sending and checking the registration code add sysType 2. The bank code and
                // NetRegisterCheckCheckCode go without it.
                params.put("sysType", 2);
                return cast(apiService.sendSms(toRequestBody(params)));
            }
            case NetBankSendCode: {
                return cast(apiService.sendSmsBindBank(toRequestBody(params)));
            }
            case NetRegisterCheckCode: {
                // Must carry the same sysType as NetRegisterSendCode so the code is checked in the
                // same context it was sent in.
                params.put("sysType", 2);
                return cast(apiService.checkAuthCode(toRequestBody(params)));
            }
            case NetRegisterCheckCheckCode: {
                return cast(apiService.checkRegisterCode(toRequestBody(params)));
            }
            case NetRegister: {
                return cast(apiService.register(toRequestBody(params)));
            }
            case NetQrcodeDatumList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.materialList(toRequestBody(params)));
            }
            case NetMaterialCategory: {
                return cast(apiService.materialCategory(toRequestBody(params)));
            }
            case NetLogin: {
                return cast(apiService.login(toRequestBody(params)));
            }
            case NetLogout: {
                return cast(apiService.logout(toRequestBody(params)));
            }
            case NetLogoff: {
                return cast(apiService.logoff(toRequestBody(params)));
            }
            case NetGetOperatorAgreementList: {
                return cast(apiService.getOperatorAgreementList(toRequestBody(params)));
            }
            case NetSignOperatorAgreement: {
                return cast(apiService.signOperatorAgreement(toRequestBody(params)));
            }
            case NetRegisterInfo: {
                return cast(apiService.registerInfo(toRequestBody(params)));
            }
            case NetResetPwd: {
                return cast(apiService.resetPwd(toRequestBody(params)));
            }
            case NetArea: {
                return cast(apiService.area(toRequestBody(params)));
            }
            case NetAreaAll: {
                return cast(apiService.areaAll(toRequestBody(params)));
            }
            case NetOCR: {
                return cast(apiService.ocr(toRequestBody(params)));
            }
            case BankList: {
                return cast(apiService.bankList(toRequestBody(params)));
            }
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
            case NetHome: {
                return cast(apiService.home(toRequestBody(params)));
            }
            case NetHomeBrand: {
                return cast(apiService.homeBrand(toRequestBody(params)));
            }
            case UpdateMaterialCategory: {
                return cast(apiService.getBrandMaterialCategoryList(toRequestBody(params)));
            }
            case GetAppShopPackagePage: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.appShopPackagePage(toRequestBody(params)));
            }
            case ShopGiftCardPage: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.shopGiftCardPage(toRequestBody(params)));
            }
            case GetShopPastureCattleFarming: {
                return cast(apiService.getShopPastureCattleFarming(toRequestBody(params)));
            }
            case GetCashCoupon: {
                return cast(apiService.getCoupon(toRequestBody(params)));
            }
            case GetCashCouponInfo: {
                return cast(apiService.couponGet(toRequestBody(params)));
            }
            case GetCashCouponUse: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.couponUse(toRequestBody(params)));
            }
            case GetCashCouponUsed: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.couponUsed(toRequestBody(params)));
            }
            case GetGiftSkuSearch: {
                return cast(apiService.getGiftSkuSearch(toRequestBody(params)));
            }
            // The wallet summary is requested page by page like the lists, using the shared page
            // counter.
            case GetRebateMineWalletSummary: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.getRebateMineWalletSummary(toRequestBody(params)));
            }
            case UpdateSalesUserList: {
                return cast(apiService.getSalesUser(toRequestBody(params)));
            }
            case NetStoreList: {
                return cast(apiService.storeList(toRequestBody(params)));
            }
            case NetStoreListPage: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.storeListPage(toRequestBody(params)));
            }
            case QuickOfflineInfoUpload: {
                return cast(apiService.offlineInfoUpload(toRequestBody(params)));
            }
            case NetPayResult: {
                return cast(apiService.payResult(toRequestBody(params)));
            }
            case NetStoreLevelInfo: {
                return cast(apiService.levelInfo(toRequestBody(params)));
            }
            case NetStoreLevel: {
                return cast(apiService.levelList(toRequestBody(params)));
            }
            case NetTopicList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.topicList(toRequestBody(params)));
            }
            case NetTopicInfo: {
                return cast(apiService.topicInfo(toRequestBody(params)));
            }
            case UploadPost: {
                return cast(apiService.topicUpload(toRequestBody(params)));
            }
            case StoreTopicRank: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.storeTopicRank(toRequestBody(params)));
            }
            case StoreTopicInfo: {
                return cast(apiService.storeTopicInfo(toRequestBody(params)));
            }
            case NetStoreHelp: {
                return cast(apiService.storeHelp(toRequestBody(params)));
            }
            case NetStoreHelpSubmit: {
                return cast(apiService.storeHelpSubmit(toRequestBody(params)));
            }
            case NetOutBoundRule: {
                return cast(apiService.outBoundRule(toRequestBody(params)));
            }
            case NetOutboundSend: {
                return cast(apiService.outboundAdv(toRequestBody(params)));
            }
            case NetRuleInfo: {
                return cast(apiService.ruleInfo(toRequestBody(params)));
            }
            case NetOutboundInfo: {
                return cast(apiService.outboundInfo(toRequestBody(params)));
            }
            case NetOutboundSendRecord: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.outboundHistory(toRequestBody(params)));
            }
            case NetMemberInfo: {
                return cast(apiService.memberInfo(toRequestBody(params)));
            }
            case NetOutboundAdd: {
                return cast(apiService.outboundAdd(toRequestBody(params)));
            }
            case NetOutboundCodeExist: {
                return cast(apiService.outboundCodeExist(toRequestBody(params)));
            }
            case NetOutboundStaff: {
                return cast(apiService.outboundStaff(toRequestBody(params)));
            }
            case NetOutboundUser: {
                return cast(apiService.outboundUser(toRequestBody(params)));
            }
            case NetOutboundGiftList: {
                return cast(apiService.outboundGiftList(toRequestBody(params)));
            }
            case BabyCheckHeight: {
                return cast(apiService.babyCheckHeight(toRequestBody(params)));
            }
            case PurchaseDirect: {
                return cast(apiService.purchaseGoods(toRequestBody(params)));
            }
            case PurchaseGoodsCheck: {
                return cast(apiService.purchaseCheck(toRequestBody(params)));
            }
            case PurchaseData: {
                return cast(apiService.purchaseData(toRequestBody(params)));
            }
            case NetPurchaseHelpRecord: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.purchaseCheckHistory(toRequestBody(params)));
            }
            case NetGoodsCategory: {
                return cast(apiService.goodsCategory(toRequestBody(params)));
            }
            case GetAppZoneList: {
                return cast(apiService.getAppZoneList(toRequestBody(params)));
            }
            case NetGoodsLabel: {
                return cast(apiService.goodsLabel(toRequestBody(params)));
            }
            case NetGoodsList: {
                params.put("pageCurrent", _getNextPage());
                // Paging keys are set before the account check, so goodsType filtering applies to
                // every page.
                params.put("pageSize", "20");
                // non-main store accounts only see goods of type 2
                if (!UserInfoManager.INSTANCE.isStoreMainAccount()) {
                    // Main store accounts send no goodsType unless the caller passed one, so they
                    // get the unfiltered list.
                    params.put("goodsType", "2");
                }

                return cast(apiService.goodsList(toRequestBody(params)));
            }
            case NetGoodsInfo: {
                return cast(apiService.goodsInfo(toRequestBody(params)));
            }
            case NetGoodsInventory: {
                return cast(apiService.goodsInventory(toRequestBody(params)));
            }
            case NetGoodsDetailAct: {
                return cast(apiService.goodsDetailAct(toRequestBody(params)));
            }
            case NetGoodsCouponActive: {
                return cast(apiService.goodsCouponActive(toRequestBody(params)));
            }
            case NetGoodsCommentList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.goodsCommentList(toRequestBody(params)));
            }
            case NetShopCarList: {
                return cast(apiService.shopCarList(toRequestBody(params)));
            }
            case NetShopCarDel: {
                return cast(apiService.shopCarDel(toRequestBody(params)));
            }
            case NetShopCarAdd: {
                return cast(apiService.shopCarAdd(toRequestBody(params)));
            }
            case NetShopCarUpdate: {
                return cast(apiService.shopCarUpdate(toRequestBody(params)));
            }
            case NetOrderCreate: {
                return cast(apiService.orderCreate(toRequestBody(params)));
            }
            case NetOrderStatusCount: {
                return cast(apiService.orderStatusCount(toRequestBody(params)));
            }
            case NetOrderList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.orderList(toRequestBody(params)));
            }
            case NetOrderInfo: {
                return cast(apiService.orderInfo(toRequestBody(params)));
            }
            case NetAppOrderList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.appOrderList(toRequestBody(params)));
            }
            case NetAppOrderInfo: {
                return cast(apiService.appOrderInfo(toRequestBody(params)));
            }
            case NetAppOrderTake: {
                return cast(apiService.appOrderTake(toRequestBody(params)));
            }
            case NetAppOrderCancel: {
                return cast(apiService.appOrderCancel(toRequestBody(params)));
            }
            case NetLogisticsInfo: {
                return cast(apiService.logistics(toRequestBody(params)));
            }
            case NetLogisticsList: {
                return cast(apiService.logisticsList(toRequestBody(params)));
            }
            case NetLogisticsList2: {
                return cast(apiService.logisticsList2(toRequestBody(params)));
            }

            case NetMineAfterList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.afterList(toRequestBody(params)));
            }
            case NetMineAfterInfo: {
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
            case AppLogisticsCompany: {
                return cast(apiService.logisticsCompany(toRequestBody(params)));
            }
            case StudyInfo: {
                return cast(apiService.studyInfo(toRequestBody(params)));
            }
            case StudyStaffInfo: {
                return cast(apiService.studyStaffInfo(toRequestBody(params)));
            }
            case StudyRank: {
                return cast(apiService.studyRank(toRequestBody(params)));
            }
            case GetEncryptData: {
                return cast(apiService.getEncryptData(toRequestBody(params)));
            }
            case ShopCarCount: {
                return cast(apiService.shopCarCount(toRequestBody(params)));
            }
            case OrderPreview: {
                return cast(apiService.orderPreview(toRequestBody(params)));
            }
            case QuickAddressList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.addressList(toRequestBody(params)));
            }
            case QuickAddressAdd: {
                return cast(apiService.addressAdd(toRequestBody(params)));
            }
            case QuickAddressDel: {
                return cast(apiService.addressDel(toRequestBody(params)));
            }
            case QuickAddressDefault: {
                return cast(apiService.addressDefault(toRequestBody(params)));
            }
            case QuickAddressInfo: {
                return cast(apiService.addressInfo(toRequestBody(params)));
            }
            case NetInvoiceAdd: {
                return cast(apiService.invoiceAdd(toRequestBody(params)));
            }
            case NetInvoiceInfo: {
                return cast(apiService.invoiceInfo(toRequestBody(params)));
            }
            case NetPayPreview: {
                return cast(apiService.payPreview(toRequestBody(params)));
            }
            case NetPayInfo: {
                return cast(apiService.payInfo(toRequestBody(params)));
            }
            case GroupGoodsProSign: {
                return cast(apiService.groupGoodsProSign(toRequestBody(params)));
            }
            case GroupGoods: {
                return cast(apiService.groupGoods(toRequestBody(params)));
            }
            case GroupGoodsInfo: {
                return cast(apiService.groupGoodsInfo(toRequestBody(params)));
            }
            case ShopWriteOffList: {
                params.put("pageCurrent", _getNextPage());
                params.put("pageSize", "20");
                return cast(apiService.getShopWriteOffList(toRequestBody(params)));
            }
            case ShopWriteInfo: {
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
        // Any Api without a case above, including Test, yields null here.
        return null;
    }

    @Override
    protected void __onError(Api api, HttpRequest request, IHttpResult<T> errObj, boolean isNetWorkError, String msg) {
        // session expired: log the user out
        if (errObj != null && "401".equals(errObj.getCode()) && activity != null && UserInfoManager.INSTANCE.isLogin())
            UserInfoManager.INSTANCE.exit(activity);
    }

    @Override
    protected void __requestProtocol(final Api api, final Object[] objs) {
        // The Test api never reaches super.__requestProtocol, so it has no case in getHttpParams.
        // Its lifecycle is driven by hand here: _onStart now, _onComplete about 1000 ms later.
        if (api == com.rendazo.meizanyouxuan.network.Api.Test) {
            // mock response for the test api
            _onStart();
            // new Handler() binds to the looper of the calling thread, so the Test path must be
            // started from a thread with a Looper, or construction throws. The callback runs on
            // that same thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The mock reports success with message "成功" so that callers follow their
                    // normal success path.
                    final JSONResult result = new JSONResult();
                    result.success = true;
                    // The code is kept as a string, matching the "401" string comparison in
                    // __onError.
                    result.code = "200";
                    result.message = "成功";
                    switch (api) {
                        case Test:
                            // Test data is a TestEntity wrapping a list of nine empty strings.
                            // Only the item count matters to whatever renders it.
                            result.data = new TestEntity(_Arrays.asList("", "", "", "", "", "", "", "", ""));
                            break;
                    }
                    // Reached even if the caller's screen is gone, because the posted Runnable is
                    // never removed.
                    _onComplete(result);
                }
            }, 1000);
        } else {
            // Every real api goes through the base protocol, which builds its request from
            // getHttpParams.
            super.__requestProtocol(api, objs);
        }

    }

}
