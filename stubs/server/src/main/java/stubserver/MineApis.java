/*
 * Part of the backend stand-in: the mine tab's calls. Coupons claimed and used per store
 * ("coupons" templates, "accountCoupons" claims), the rebate wallet by month, gift cards, the
 * pasture game's rules, gift vouchers with their write-off, delivery and pickup, and the
 * store's invoice information.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

final class MineApis {

    private MineApis() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.user("mzc-activity/act/mall/shopWaitReceiveCouponList", req -> {
            String shopId = State.str(req.account, "shopId");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("coupons")) {
                JsonObject claim = claimOf(st, shopId, State.str(c, "id"));
                out.add(coupon(c, claim));
            }
            return out;
        });

        s.user("mzc-activity/act/mall/receiveD2bCoupon", req -> {
            String shopId = State.str(req.account, "shopId");
            JsonObject c = st.find("coupons", "id", req.str("id", null));
            if (c == null) throw new StubServer.ApiError("500", "优惠券不存在");
            if (claimOf(st, shopId, State.str(c, "id")) != null) throw new StubServer.ApiError("500", "您已领取过该优惠券");
            JsonObject claim = new JsonObject();
            claim.addProperty("id", UUID.randomUUID().toString());
            claim.addProperty("couponId", State.str(c, "id"));
            claim.addProperty("shopId", shopId);
            claim.addProperty("status", "0");
            claim.addProperty("createTime", State.now());
            st.array("accountCoupons").add(claim);
            return new StubServer.Message("领取成功");
        });

        s.user("mzc-activity/act/mall/appShopOwnCanUseCouponPage", req -> ownCoupons(st, req, "0"));
        s.user("mzc-activity/act/mall/appShopOwnUsedCouponPage", req -> ownCoupons(st, req, "1"));

        s.user("mzc-user/user/rebateMine/getRebateMineWalletSummary", req -> {
            String shopId = State.str(req.account, "shopId");
            // monthDate is "Y-M-01" with the month not zero-padded
            String[] date = req.str("monthDate", "").split("-");
            if (date.length < 2) throw new StubServer.ApiError("500", "请选择月份");
            String month = String.format("%s-%02d", date[0].trim(), Integer.parseInt(date[1].trim()));
            String scope = req.str("scope", "0");
            BigDecimal income = BigDecimal.ZERO, expenses = BigDecimal.ZERO;
            List<JsonObject> rows = st.list("walletEntries").stream()
                    .filter(e -> shopId.equals(State.str(e, "shopId")) && State.str(e, "createTime").startsWith(month))
                    .sorted((a, b) -> State.str(b, "createTime").compareTo(State.str(a, "createTime")))
                    .collect(Collectors.toList());
            for (JsonObject e : rows) {
                BigDecimal m = State.num(e, "money");
                if (m.signum() >= 0) income = income.add(m);
                else expenses = expenses.add(m.negate());
            }
            List<JsonObject> shown = rows.stream()
                    .filter(e -> "0".equals(scope) || ("1".equals(scope) == (State.num(e, "money").signum() >= 0)))
                    .map(e -> State.pick(e, "title", "money", "detailType", "refCode", "createTime", "balance"))
                    .collect(Collectors.toList());
            JsonObject wallet = st.find("wallets", "shopId", shopId);
            JsonObject out = new JsonObject();
            out.addProperty("createTime", State.now());
            out.addProperty("moneyUsable", State.money(State.num(wallet, "moneyUsable")));
            out.addProperty("moneyUsed", State.money(State.num(wallet, "moneyUsed")));
            out.addProperty("income", State.money(income));
            out.addProperty("expenses", State.money(expenses));
            out.add("page", State.page(shown, req.integer("pageCurrent", 1), req.integer("pageSize", 20)));
            return out;
        });

        s.user("mzc-activity/giftCard/shopGiftCardPage", req -> {
            String shopId = State.str(req.account, "shopId");
            List<JsonObject> cards = st.list("giftCards").stream()
                    .filter(c -> shopId.equals(State.str(c, "shopId")))
                    .map(c -> State.pick(c, "id", "shopId", "shopName", "giftCardAccount", "giftCardPassword", "money",
                            "memo", "importBatchCode", "createBy", "createName", "createTime"))
                    .collect(Collectors.toList());
            return State.page(cards, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user("mzc-activity/pasture/cattle/farming/getShopPastureCattleFarming", req -> {
            JsonObject rule = st.data.getAsJsonObject("gameRule");
            return rule == null ? null : State.pick(rule, "id", "actName", "actStartTime", "actEndTime", "actPosterImage",
                    "actRuleImage", "cattleFarmingStrategyImage", "memberLimitNumber", "memberType", "shopLimitNumber",
                    "shopType", "status", "statusDesc", "createBy", "createName", "createTime", "updateBy", "updateName",
                    "updateTime");
        });

        s.user("mzc-order/order/actOrder/appletActOrderList", req -> {
            String shopId = State.str(req.account, "shopId");
            List<JsonObject> rows = st.list("giftVouchers").stream()
                    .filter(v -> shopId.equals(State.str(v, "shopId")))
                    .sorted((a, b) -> State.str(b, "createTime").compareTo(State.str(a, "createTime")))
                    .map(MineApis::voucherRow)
                    .collect(Collectors.toList());
            return State.page(rows, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user("mzc-order/order/actOrder/appletActOrderDetail", req -> {
            JsonObject v = voucher(st, req, "orderCode", req.str("code", null));
            JsonObject out = State.pick(v, "id", "actId", "actName", "actAdoptId", "address", "addressId", "areaCode",
                    "areaNames", "completeTime", "createTime", "deliveryType", "exchangeCode", "finalTotal", "memberId",
                    "orderCode", "phone", "qrCode", "receiver", "shipperType", "shippingTime", "shopId", "status",
                    "transFee", "writeOffStatus");
            JsonArray details = new JsonArray();
            for (JsonElement e : goods(v)) {
                JsonObject g = e.getAsJsonObject();
                JsonObject d = State.pick(g, "actName", "goodsArtNo", "goodsImages", "goodsName", "quantity",
                        "retailGoodsId", "subTotal");
                d.addProperty("buyCount", State.num(g, "buyCount").intValue());
                d.addProperty("orderCode", State.str(v, "orderCode"));
                d.addProperty("shopId", State.str(v, "shopId"));
                d.addProperty("memberId", State.str(v, "memberId"));
                d.addProperty("status", State.str(v, "status"));
                details.add(d);
            }
            out.add("orderDetailList", details);
            out.addProperty("goodsNames", goods(v).asList().stream()
                    .map(g -> State.str(g.getAsJsonObject(), "goodsName")).collect(Collectors.joining(",")));
            out.add("logisticsList", v.has("logisticsList") ? v.get("logisticsList").deepCopy() : new JsonArray());
            JsonObject store = st.storeOf(req.account);
            out.addProperty("shopName", State.str(store, "shopName"));
            out.add("shopInfo", State.pick(store, "id", "shopName", "shopType", "levelName", "contacts", "phone", "address",
                    "areaCode1", "areaCode2", "areaCode3", "areaName1", "areaName2", "areaName3"));
            out.addProperty("serviceTelMember", State.str(st.data.getAsJsonObject("config"), "serviceTelMember"));
            return out;
        });

        s.user("mzc-order/order/actOrder/writeOff", req -> {
            String code = req.str("code", null);
            if (code == null) throw new StubServer.ApiError("500", "核销码不能为空");
            JsonObject v = voucher(st, req, "exchangeCode", code.trim());
            if ("2".equals(State.str(v, "writeOffStatus"))) {
                throw new StubServer.ApiError("500", "该兑换码已于" + State.str(v, "writeOffTime") + "核销，不能重复核销");
            }
            if (!"30".equals(State.str(v, "status"))) throw new StubServer.ApiError("500", "该兑换订单不可核销");
            v.addProperty("writeOffStatus", "2");
            v.addProperty("writeOffTime", State.now());
            JsonObject out = new JsonObject();
            out.addProperty("orderCode", State.str(v, "orderCode"));
            return out;
        });

        s.user("mzc-order/order/actOrder/storeDelivery", req -> {
            JsonObject v = voucher(st, req, "orderCode", req.str("orderCode", null));
            if (!"30".equals(State.str(v, "status"))) throw new StubServer.ApiError("500", "该订单不是待发货状态");
            // only a voucher that the store ships (mailed, shipperType "2") is the store's to deliver
            if (!"1".equals(State.str(v, "deliveryType")) || !"2".equals(State.str(v, "shipperType"))) {
                throw new StubServer.ApiError("500", "该订单不由门店发货");
            }
            String trackingSn = req.str("trackingSn", null);
            if (trackingSn != null) {
                JsonObject parcel = new JsonObject();
                parcel.addProperty("isReceived", "0");
                parcel.addProperty("logisticsCompanyCode", req.str("logisticsCompanyCode", ""));
                parcel.addProperty("logisticsCompanyName", req.str("logisticsCompanyName", ""));
                parcel.addProperty("trackingSn", trackingSn);
                if (!v.has("logisticsList")) v.add("logisticsList", new JsonArray());
                v.getAsJsonArray("logisticsList").add(parcel);
            }
            v.addProperty("status", "40");
            v.addProperty("shippingTime", State.now());
            return new StubServer.Message("发货成功");
        });

        // the parcels that store delivery wrote into the voucher, as LogisticsEntity (no traces yet)
        s.user("mzc-order/order/actOrder/logisticsRraceInfo", req -> {
            JsonArray out = new JsonArray();
            JsonObject v = voucher(st, req, "orderCode", req.str("orderCode", null));
            for (JsonElement e : v.has("logisticsList") ? v.getAsJsonArray("logisticsList") : new JsonArray()) {
                JsonObject parcel = State.pick(e.getAsJsonObject(), "logisticsCompanyCode", "logisticsCompanyName", "trackingSn");
                parcel.add("traceList", new JsonArray());
                out.add(parcel);
            }
            return AfterApis.traced(out);
        });

        s.user("mzc-order/order/actOrder/pickUpGoods", req -> {
            JsonObject v = voucher(st, req, "orderCode", req.str("code", null));
            if (!"30".equals(State.str(v, "status")) || !"2".equals(State.str(v, "writeOffStatus"))) {
                throw new StubServer.ApiError("500", "请先核销兑换码");
            }
            v.addProperty("status", "100");
            v.addProperty("completeTime", State.now());
            return new StubServer.Message("提货成功");
        });

        s.user("mzc-user/shop/invoice/getShopInvoice", req ->
                st.find("invoices", "shopId", State.str(req.account, "shopId")));

        s.user("mzc-user/shop/invoice/create", req -> {
            String shopId = State.str(req.account, "shopId");
            if (req.str("invoiceTitle", null) == null) throw new StubServer.ApiError("500", "请输入发票抬头");
            if (req.str("taxNumber", null) == null) throw new StubServer.ApiError("500", "请输入纳税人识别号");
            JsonObject invoice = st.find("invoices", "shopId", shopId);
            if (invoice == null) {
                invoice = new JsonObject();
                invoice.addProperty("shopId", shopId);
                st.array("invoices").add(invoice);
            }
            for (String f : new String[]{"invoiceTitle", "taxNumber", "bankName", "bankAccount", "address", "phone"}) {
                invoice.addProperty(f, req.str(f, ""));
            }
            return new StubServer.Message("保存成功");
        });
    }

    private static JsonObject claimOf(State st, String shopId, String couponId) {
        for (JsonObject c : st.list("accountCoupons")) {
            if (Objects.equals(shopId, State.str(c, "shopId")) && Objects.equals(couponId, State.str(c, "couponId"))) return c;
        }
        return null;
    }

    /** A coupon template in CouponListEntity.Item form; claim is the store's claim of it, or null. */
    private static JsonObject coupon(JsonObject c, JsonObject claim) {
        JsonObject o = new JsonObject();
        o.addProperty("couponId", State.str(c, "id"));
        o.addProperty("couponName", State.str(c, "name"));
        o.addProperty("couponType", State.str(c, "type"));
        o.addProperty("discountMoney", State.str(c, "amount"));
        String remarks = State.str(c, "remarks");
        o.addProperty("couponRemarks", remarks != null ? remarks : "满" + State.str(c, "minAmount") + "元可用");
        o.addProperty("actStartTime", Objects.toString(State.str(c, "startTime"), ""));
        o.addProperty("actEndTime", Objects.toString(State.str(c, "endTime"), ""));
        o.addProperty("useStartTime", Objects.toString(State.str(c, "startTime"), ""));
        o.addProperty("useEndTime", Objects.toString(State.str(c, "endTime"), ""));
        o.addProperty("userTimeType", Objects.toString(State.str(c, "userTimeType"), "1"));
        o.addProperty("useTimeDays", Objects.toString(State.str(c, "useTimeDays"), ""));
        o.addProperty("ownId", claim == null ? "" : State.str(claim, "id"));
        o.addProperty("isUse", claim == null ? "0" : State.str(claim, "status"));
        o.addProperty("isGet", claim != null);
        return o;
    }

    /** The store's claimed coupons with the given status ("0" unused, "1" used), one page. */
    private static JsonObject ownCoupons(State st, StubServer.Req req, String status) {
        String shopId = State.str(req.account, "shopId");
        List<JsonObject> rows = st.list("accountCoupons").stream()
                .filter(a -> shopId.equals(State.str(a, "shopId")) && status.equals(State.str(a, "status")))
                .map(a -> {
                    JsonObject c = st.find("coupons", "id", State.str(a, "couponId"));
                    return c == null ? null : coupon(c, a);
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        return State.page(rows, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
    }

    /** The logged-in store's voucher whose field equals value; refused when there is none. */
    private static JsonObject voucher(State st, StubServer.Req req, String field, String value) throws StubServer.ApiError {
        for (JsonObject v : st.list("giftVouchers")) {
            if (value != null && value.equals(State.str(v, field))
                    && Objects.equals(State.str(req.account, "shopId"), State.str(v, "shopId"))) return v;
        }
        throw new StubServer.ApiError("500", "exchangeCode".equals(field) ? "兑换码不存在" : "兑换订单不存在");
    }

    private static JsonArray goods(JsonObject v) {
        return v.has("goodsList") ? v.getAsJsonArray("goodsList") : new JsonArray();
    }

    /** A voucher in the history list's form (ShopWriteHistoryEntity.Item). */
    private static JsonObject voucherRow(JsonObject v) {
        JsonObject row = State.pick(v, "id", "actName", "completeTime", "createTime", "deliveryType", "exchangeCode",
                "finalTotal", "memberId", "orderCode", "shipperType", "shopId", "status", "transFee", "writeOffStatus",
                "writeOffTime");
        JsonArray list = new JsonArray();
        for (JsonElement e : goods(v)) {
            list.add(State.pick(e.getAsJsonObject(), "actName", "buyCount", "goodsArtNo", "goodsImages", "goodsName",
                    "price", "quantity", "retailGoodsId", "subTotal"));
        }
        row.add("goodsList", list);
        row.addProperty("mzcSkuNames", goods(v).asList().stream()
                .map(g -> State.str(g.getAsJsonObject(), "goodsName")).collect(Collectors.joining(",")));
        return row;
    }
}
