/*
 * Part of the backend stand-in: the order area's calls. The cart, the delivery addresses, the order
 * preview and creation (totals from the goods' prices, the counts, the chosen coupons and courier) into
 * "orders", the payment of an order and the quick-pay bank cards. Payment is a billing service:
 * every payment stays unpaid here (status "0"); only a test may set one paid, by changing the
 * data. An offline transfer proof moves its order to "25" (awaiting confirmation).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class OrderApis {

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 100000000L * 100);

    private OrderApis() {
    }

    static void register(StubServer s) {
        State st = s.state;
        Map<String, String> bindings = new HashMap<>(); // bindingSn -> the mobile its code went to

        // ---------------------------------------------------------------- cart
        s.user("mzc-goods/d2b/mall/d2bShoppingCart/cartList", req -> {
            JsonArray usable = new JsonArray();
            JsonArray invalid = new JsonArray();
            for (JsonObject c : mine(st, "cart", req)) {
                JsonObject g = goods(st, State.str(c, "skuId"));
                if (g == null) continue;
                JsonObject item = cartItem(g, c);
                if ("".equals(State.str(item, "errorMsg"))) usable.add(item);
                else invalid.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("usableList", usable);
            out.add("invalidList", invalid);
            return out;
        });

        s.user("mzc-goods/d2b/mall/d2bShoppingCart/modifyShoppingCart", req -> {
            JsonObject c = own(st, "cart", req, req.str("id", null), "购物车商品不存在");
            int count = req.integer("buyCount", 0);
            String error = countError(goods(st, State.str(c, "skuId")), count);
            if (error != null) throw new StubServer.ApiError("500", error);
            c.addProperty("number", String.valueOf(count));
            return null;
        });

        s.user("mzc-goods/d2b/mall/d2bShoppingCart/deleteShoppingCart", req -> {
            JsonElement ids = req.body.get("ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new StubServer.ApiError("500", "请选择要删除的商品");
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                remove(st, "cart", own(st, "cart", req, id.getAsString(), "购物车商品不存在"));
            }
            return null;
        });

        // ---------------------------------------------------------------- addresses
        s.user("mzc-user/shopAddress/page", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : mine(st, "addresses", req)) {
                if ("1".equals(State.str(a, "isDefault"))) list.add(0, address(a));
                else list.add(address(a));
            }
            return State.page(list, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user("mzc-user/shopAddress/getInfo", req -> address(own(st, "addresses", req, req.str("id", null), "地址不存在")));

        s.user("mzc-user/shopAddress/edit", req -> {
            String contact = req.str("contact", null);
            String phone = req.str("phone", null);
            if (contact == null) throw new StubServer.ApiError("500", "请输入收货人");
            if (phone == null) throw new StubServer.ApiError("500", "请输入收货电话");
            if (req.str("areaCode3", null) == null) throw new StubServer.ApiError("500", "请选择所在地区");
            if (req.str("address", null) == null) throw new StubServer.ApiError("500", "请输入详细地址");
            String id = req.str("id", null);
            JsonObject a;
            if (id == null) {
                a = new JsonObject();
                a.addProperty("id", "a" + IDS.incrementAndGet());
                a.addProperty("shopId", State.str(req.account, "shopId"));
                a.addProperty("isDefault", mine(st, "addresses", req).isEmpty() ? "1" : "0");
                st.array("addresses").add(a);
            } else {
                a = own(st, "addresses", req, id, "地址不存在");
            }
            for (String f : new String[]{"contact", "phone", "areaCode1", "areaCode2", "areaCode3", "areaName1",
                    "areaName2", "areaName3", "address"}) {
                a.addProperty(f, req.str(f, ""));
            }
            if ("1".equals(req.str("isDefault", "0"))) setDefault(st, req, a);
            return new StubServer.Message("保存成功");
        });

        s.user("mzc-user/shopAddress/delete", req -> {
            JsonObject a = own(st, "addresses", req, req.str("id", null), "地址不存在");
            remove(st, "addresses", a);
            List<JsonObject> rest = mine(st, "addresses", req);
            if ("1".equals(State.str(a, "isDefault")) && !rest.isEmpty()) rest.get(0).addProperty("isDefault", "1");
            return null;
        });

        s.user("mzc-user/shopAddress/setDefault", req -> {
            setDefault(st, req, own(st, "addresses", req, req.str("id", null), "地址不存在"));
            return null;
        });

        // ---------------------------------------------------------------- order preview and create
        s.user("mzc-goods/d2b/mall/preview", req -> preview(st, req));

        s.user("mzc-order/d2b/order/d2bOrder/createOrder", req -> {
            JsonObject p = preview(st, req);
            if (p.get("address").isJsonNull()) throw new StubServer.ApiError("500", "请选择收货地址");
            if ("0".equals(State.str(p, "isSignSaleAgreement"))) throw new StubServer.ApiError("500", "请先签署年度销售合同");
            if (!"".equals(State.str(p, "errorMsg"))) throw new StubServer.ApiError("500", State.str(p, "errorMsg"));
            JsonObject order = new JsonObject();
            String orderCode = "D" + IDS.incrementAndGet();
            String mergeCode = "M" + IDS.incrementAndGet();
            order.addProperty("orderCode", orderCode);
            order.addProperty("mergeOrderCode", mergeCode);
            order.addProperty("shopId", State.str(req.account, "shopId"));
            order.addProperty("status", "20");
            order.addProperty("createTime", State.now());
            order.addProperty("goodsAmount", State.str(p, "subTotal"));
            order.addProperty("couponAmount", State.str(p, "discountCoupon"));
            order.addProperty("freight", State.str(p, "freight"));
            order.add("express", p.get("express"));
            order.addProperty("payAmount", State.str(p, "finalTotal"));
            order.addProperty("payType", "");
            order.addProperty("message", req.str("message", ""));
            order.add("address", p.get("address"));
            JsonArray goodsList = new JsonArray();
            for (JsonObject line : lines(st, req)) {
                JsonObject g = goods(st, State.str(line, "skuId"));
                JsonObject o = new JsonObject();
                o.add("skuId", g.get("skuId"));
                o.add("skuName", g.get("skuName"));
                o.addProperty("image", first(State.str(g, "frontCoverImage")));
                o.add("price", g.get("priceRetail"));
                o.addProperty("number", State.num(line, "number").intValue());
                o.add("attr", g.get("attrNames"));
                goodsList.add(o);
                g.addProperty("inventoryNumber", String.valueOf(State.num(g, "inventoryNumber").intValue() - State.num(line, "number").intValue()));
                for (JsonObject c : mine(st, "cart", req)) {
                    if (State.str(g, "skuId").equals(State.str(c, "skuId"))) remove(st, "cart", c);
                }
            }
            order.add("goodsList", goodsList);
            order.add("proof", new JsonArray());
            order.add("parcels", new JsonArray());
            for (JsonElement e : p.getAsJsonArray("couponList")) {
                JsonObject c = e.getAsJsonObject();
                if ("1".equals(State.str(c, "mutexFlag"))) st.find("accountCoupons", "id", State.str(c, "id")).addProperty("status", "1");
            }
            st.array("orders").add(order);
            payment(st, mergeCode);
            JsonObject out = new JsonObject();
            out.addProperty("mergeOrderCode", mergeCode);
            out.addProperty("orderCode", orderCode);
            JsonArray codes = new JsonArray();
            codes.add(orderCode);
            out.add("orderCodeList", codes);
            return out;
        });

        // ---------------------------------------------------------------- pay
        s.user("mzc-order/d2b/order/d2bOrder/getPayBeforeInfo", req -> {
            JsonObject order = unpaid(st, req, req.str("code", null));
            JsonObject out = new JsonObject();
            out.add("createdTime", order.get("createTime"));
            out.add("finalTotal", order.get("payAmount"));
            out.add("orderTotal", order.get("goodsAmount"));
            out.addProperty("orderAutoCancel", 30);
            out.addProperty("moneyUsable", 0.0);
            JsonArray ways = new JsonArray();
            JsonArray cards = new JsonArray();
            for (JsonObject c : mine(st, "quickCards", req)) {
                if ("1".equals(State.str(c, "isDefault"))) cards.add(detail(c));
            }
            ways.add(way("8", "快捷支付", cards));
            JsonArray transfer = new JsonArray();
            transfer.add(detail(st.data.getAsJsonObject("transferAccount")));
            ways.add(way("1", "线下转账", transfer));
            ways.add(way("7", "支付宝", new JsonArray()));
            out.add("paymentList", ways);
            return out;
        });

        s.user("mzc-order/d2b/order/d2bOrder/paymentInfo", req -> {
            String code = req.str("code", null);
            unpaid(st, req, code);
            JsonObject payment = payment(st, code);
            String type = req.str("payType", "");
            payment.addProperty("payType", type);
            JsonObject out = new JsonObject();
            switch (type) {
                case "8": {
                    JsonElement account = req.body.get("quickPayAccount");
                    String cardId = account != null && account.isJsonObject() ? State.str(account.getAsJsonObject(), "id") : null;
                    JsonObject card = own(st, "quickCards", req, cardId, "请选择快捷支付银行卡");
                    String docNo = "P" + IDS.incrementAndGet();
                    payment.addProperty("payDocNo", docNo);
                    payment.addProperty("cardId", State.str(card, "id"));
                    st.sendSms(State.str(card, "mobile"));
                    out.addProperty("paymentInfo", docNo);
                    return out;
                }
                case "1":
                    for (JsonObject o : orders(st, code)) o.addProperty("payType", "1");
                    return new StubServer.Message("订单已提交，请转账后上传凭证");
                case "7":
                    // a billing service: the stand-in hands out a payment string that pays nothing
                    out.addProperty("paymentInfo", "stand-in:" + code);
                    return out;
                default:
                    throw new StubServer.ApiError("500", "请选择支付方式");
            }
        });

        s.user("mzc-system3rd/feign/ccloud/quick_pay_bind_sms_verify", req -> {
            JsonObject payment = st.find("payments", "payDocNo", req.str("payDocNo", null));
            if (payment == null) throw new StubServer.ApiError("500", "支付单不存在");
            // the card the app names must be the one the payment was started with
            JsonObject card = own(st, "quickCards", req, req.str("id", null), "银行卡不存在");
            if (!State.str(card, "id").equals(State.str(payment, "cardId"))) throw new StubServer.ApiError("500", "银行卡与支付单不符");
            String code = req.str("smsCode", "");
            if (!code.equals(s.smsCode(State.str(card, "mobile")))) throw new StubServer.ApiError("500", "验证码错误");
            // the bank's answer is a billing service's: the payment stays as it is (unpaid)
            return null;
        });

        s.user("mzc-order/d2b/order/d2bOrder/paymentResult", req -> {
            String code = req.str("code", null);
            if (orders(st, code).isEmpty()) throw new StubServer.ApiError("500", "订单不存在");
            JsonObject payment = payment(st, code);
            String status = "1".equals(State.str(payment, "status")) ? "1" : "0";
            if ("1".equals(status)) {
                for (JsonObject o : orders(st, code)) if ("20".equals(State.str(o, "status"))) o.addProperty("status", "30");
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", State.str(payment, "payType") == null ? "" : State.str(payment, "payType"));
            out.addProperty("isSuccess", "1".equals(status));
            out.addProperty("status", status);
            return out;
        });

        s.user("mzc-order/d2b/order/d2bOrder/uploadVoucher", req -> {
            List<JsonObject> orders = orders(st, req.str("mergeOrder", null));
            orders.removeIf(o -> !State.str(req.account, "shopId").equals(State.str(o, "shopId")));
            if (orders.isEmpty()) throw new StubServer.ApiError("500", "订单不存在");
            JsonElement proof = req.body.get("proof");
            if (proof == null || !proof.isJsonArray() || proof.getAsJsonArray().size() == 0) {
                throw new StubServer.ApiError("500", "请上传转账凭证");
            }
            for (JsonObject o : orders) {
                String status = State.str(o, "status");
                if (!"20".equals(status) && !"25".equals(status)) throw new StubServer.ApiError("500", "订单状态已变更");
                o.addProperty("status", "25");
                o.addProperty("payType", "1");
                o.addProperty("payer", req.str("payer", ""));
                o.addProperty("remark", req.str("remark", ""));
                o.add("proof", proof.deepCopy());
            }
            return new StubServer.Message("提交成功，请等待审核");
        });

        // ---------------------------------------------------------------- quick-pay bank cards
        s.user("mzc-user/fore/shop/pay/bank/card/payBankList", req -> st.data.getAsJsonArray("banks"));

        s.user("mzc-user/fore/shop/pay/bank/sendSms", req -> {
            String mobile = req.str("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new StubServer.ApiError("500", "请输入正确的手机号");
            if (req.str("bankCode", null) == null) throw new StubServer.ApiError("500", "请选择开户行");
            if (req.str("bankAccountCode", "").length() < 12) throw new StubServer.ApiError("500", "请输入正确的银行卡号");
            st.sendSms(mobile);
            JsonObject out = new JsonObject();
            out.addProperty("bindingSn", "S" + IDS.incrementAndGet());
            bindings.put(out.get("bindingSn").getAsString(), mobile);
            return new StubServer.Message("验证码已发送", out);
        });

        s.user("mzc-user/fore/shop/pay/bank/card/save", req -> {
            String mobile = bindings.get(req.str("bindingSn", ""));
            if (mobile == null || !mobile.equals(req.str("mobile", null))) throw new StubServer.ApiError("500", "请重新获取短信验证码");
            if (!req.str("smsCode", "").equals(s.smsCode(mobile))) throw new StubServer.ApiError("500", "验证码错误");
            bindings.remove(req.str("bindingSn", ""));
            JsonObject card = new JsonObject();
            card.addProperty("id", "q" + IDS.incrementAndGet());
            card.addProperty("shopId", State.str(req.account, "shopId"));
            for (String f : new String[]{"bankAccountCode", "bankAccountName", "bankCode", "bankName", "bankType",
                    "idCardNumber", "mobile", "bindingSn"}) {
                card.addProperty(f, req.str(f, ""));
            }
            card.addProperty("bankTypeCode", "1".equals(req.str("bankType", "")) ? "DEBIT" : "CREDIT");
            card.addProperty("isBind", "1");
            boolean first = mine(st, "quickCards", req).isEmpty();
            if (first || "1".equals(req.str("isDefault", "0"))) {
                for (JsonObject c : mine(st, "quickCards", req)) c.addProperty("isDefault", "0");
            }
            card.addProperty("isDefault", first || "1".equals(req.str("isDefault", "0")) ? "1" : "0");
            st.array("quickCards").add(card);
            return new StubServer.Message("绑定成功");
        });

        s.user("mzc-user/fore/shop/pay/bank/card/list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : mine(st, "quickCards", req)) out.add(card(c));
            return out;
        });

        s.user("mzc-user/fore/shop/pay/bank/card/info", req -> card(own(st, "quickCards", req, req.str("id", null), "银行卡不存在")));

        s.user("mzc-user/fore/shop/pay/bank/card/unBind", req -> {
            remove(st, "quickCards", own(st, "quickCards", req, req.str("id", null), "银行卡不存在"));
            return null;
        });
    }

    // ---------------------------------------------------------------- preview

    /**
     * The priced order of a request: its goods lines (from goodsList or the package actRuleId), the
     * address (addressId, else the store's default), the usable coupons (couponFlag "1" none,
     * couponIds those chosen, else the one that saves most) marked mutexFlag "1" when applied, and
     * the chosen courier (expressCode) whose fee is the freight.
     */
    private static JsonObject preview(State st, StubServer.Req req) throws StubServer.ApiError {
        JsonObject store = st.storeOf(req.account);
        List<JsonObject> lines = lines(st, req);
        if (lines.isEmpty()) throw new StubServer.ApiError("500", "请选择商品");
        boolean pack = "2".equals(req.str("orderSource", "1"));
        JsonObject out = new JsonObject();
        String addressId = req.str("addressId", null);
        JsonObject a = null;
        for (JsonObject x : mine(st, "addresses", req)) {
            if (addressId == null ? "1".equals(State.str(x, "isDefault")) : addressId.equals(State.str(x, "id"))) a = x;
        }
        if (a == null) out.add("address", null);
        else {
            JsonObject address = State.pick(a, "id", "contact", "phone", "address");
            address.addProperty("areaNames", areaNames(a));
            address.add("shopName", store.get("shopName"));
            address.add("shopType", store.get("shopType"));
            out.add("address", address);
        }
        BigDecimal subTotal = BigDecimal.ZERO;
        String error = "";
        JsonArray goodsList = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject g = goods(st, State.str(line, "skuId"));
            int count = State.num(line, "number").intValue();
            String e = pack ? stockError(g, count) : countError(g, count);
            if (e != null && error.isEmpty()) error = State.str(g, "goodsName") + ": " + e;
            subTotal = subTotal.add(State.num(g, "priceRetail").multiply(BigDecimal.valueOf(count)));
            JsonObject o = new JsonObject();
            o.add("goodsName", g.get("goodsName"));
            o.add("goodsImages", g.get("frontCoverImage"));
            o.add("attrNames", g.get("attrNames"));
            o.add("price", g.get("priceRetail"));
            o.addProperty("buyCount", String.valueOf(count));
            o.addProperty("isGift", "0");
            goodsList.add(o);
        }
        BigDecimal total = subTotal;
        BigDecimal packageDiscount = BigDecimal.ZERO;
        if (pack) {
            JsonObject combo = st.find("combos", "packageRuleId", req.str("actRuleId", null));
            String num = String.valueOf(Math.max(req.integer("buyCount", 1), 1));
            total = State.num(combo, "pricePackage").multiply(new BigDecimal(num));
            packageDiscount = subTotal.subtract(total).max(BigDecimal.ZERO);
            JsonObject info = State.pick(combo, "packageRuleId", "packageName", "protocolUrl");
            info.add("packageId", combo.get("packageActId"));
            info.add("packageActName", combo.get("packageName"));
            info.add("packageImages", combo.get("frontCoverImage"));
            info.addProperty("packagePrice", State.money(State.num(combo, "pricePackage")));
            info.addProperty("packageNum", num);
            info.add("goodsList", goodsList);
            info.addProperty("isProtocol", "1".equals(State.str(combo, "isProtocol")) ? "1" : "0");
            info.addProperty("isShopProtocol", has(store, "signedPackages", State.str(combo, "packageRuleId")) ? "1" : "0");
            out.add("packageInfo", info);
            out.add("goodsList", new JsonArray());
        } else {
            out.add("goodsList", goodsList);
        }
        // coupons
        List<String> chosen = new ArrayList<>();
        JsonElement ids = req.body.get("couponIds");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) chosen.add(e.getAsString());
        String flag = req.str("couponFlag", "0");
        JsonArray coupons = new JsonArray();
        JsonObject best = null;
        for (JsonObject ac : mine(st, "accountCoupons", req)) {
            JsonObject c = st.find("coupons", "id", State.str(ac, "couponId"));
            if (c == null || !"0".equals(State.str(ac, "status")) || State.num(c, "minAmount").compareTo(total) > 0) continue;
            JsonObject item = coupon(ac, c, total);
            coupons.add(item);
            if (best == null || State.num(item, "discount").compareTo(State.num(best, "discount")) > 0) best = item;
        }
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement e : coupons) {
            JsonObject item = e.getAsJsonObject();
            boolean used = !"1".equals(flag) && (chosen.isEmpty() ? item == best : chosen.contains(State.str(item, "id")));
            item.addProperty("mutexFlag", used ? "1" : "0");
            if (used) discount = discount.add(State.num(item, "discount"));
        }
        discount = discount.min(total);
        JsonObject express = st.find("expresses", "expressCode", req.str("expressCode", null));
        BigDecimal freight = State.num(express, "fee");
        out.add("express", express == null ? null : express.deepCopy());
        out.addProperty("freight", State.money(freight));
        out.add("couponList", coupons);
        out.addProperty("subTotal", State.money(subTotal));
        out.addProperty("discountCoupon", State.money(discount));
        out.addProperty("discountPackage", State.money(packageDiscount));
        out.addProperty("finalTotal", State.money(total.subtract(discount).add(freight)));
        out.addProperty("canSelectExpress", "1");
        out.add("expressList", st.data.getAsJsonArray("expresses"));
        out.addProperty("errorMsg", error);
        out.addProperty("isSignSaleAgreement", has(st.data, "agreementSigns", State.str(store, "id") + "/article17") ? "1" : "0");
        out.add("shopId", store.get("id"));
        out.add("shopName", store.get("shopName"));
        return out;
    }

    /** The goods lines {skuId, number} of a request: its goodsList ({goodsId, buyCount}) or the package's goods. */
    private static List<JsonObject> lines(State st, StubServer.Req req) throws StubServer.ApiError {
        List<JsonObject> out = new ArrayList<>();
        if ("2".equals(req.str("orderSource", "1"))) {
            JsonObject combo = st.find("combos", "packageRuleId", req.str("actRuleId", null));
            if (combo == null) throw new StubServer.ApiError("500", "套餐活动不存在");
            int num = Math.max(req.integer("buyCount", 1), 1);
            for (JsonElement e : combo.getAsJsonArray("goods")) {
                JsonObject part = e.getAsJsonObject();
                out.add(line(State.str(part, "skuId"), State.num(part, "count").intValue() * num));
            }
            return out;
        }
        JsonElement list = req.body.get("goodsList");
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject g = goods(st, State.str(o, "goodsId"));
            if (g == null) throw new StubServer.ApiError("500", "商品不存在");
            out.add(line(State.str(g, "skuId"), State.num(o, "buyCount").intValue()));
        }
        return out;
    }

    private static JsonObject line(String skuId, int number) {
        JsonObject o = new JsonObject();
        o.addProperty("skuId", skuId);
        o.addProperty("number", number);
        return o;
    }

    // ---------------------------------------------------------------- rules

    /** Why count can't be bought of g (the lower count plus whole steps, the limit, the stock, the sale), or null. */
    static String countError(JsonObject g, int count) {
        int lower = Math.max(State.num(g, "buyCountLower").intValue(), 1);
        int step = Math.max(State.num(g, "buyCountStep").intValue(), 1);
        int limit = State.num(g, "buyCountLimit").intValue();
        if (count < lower) return "起购数为" + lower;
        if ((count - lower) % step != 0) return "最低购买" + lower + "，按照" + step + "的倍数累加";
        if (limit > 0 && count > limit) return "限购数量为" + limit;
        return stockError(g, count);
    }

    private static String stockError(JsonObject g, int count) {
        if (g == null || !"1".equals(State.str(g, "status"))) return "商品已下架";
        if (count > State.num(g, "inventoryNumber").intValue()) return "库存不足";
        return null;
    }

    // ---------------------------------------------------------------- shapes

    /** A cart row in ShopCarListEntity.Item form; errorMsg says why it can't be bought ("" if it can). */
    private static JsonObject cartItem(JsonObject g, JsonObject c) {
        JsonObject item = State.pick(g, "attrNames", "goodsName", "haveGift", "giftMsg", "skuId", "wrSpecQuantity");
        item.add("price", g.get("priceRetail"));
        int count = State.num(c, "number").intValue();
        item.add("id", c.get("id"));
        item.addProperty("buyCount", count);
        item.addProperty("buyCountLower", Math.max(State.num(g, "buyCountLower").intValue(), 1));
        item.addProperty("buyCountStep", Math.max(State.num(g, "buyCountStep").intValue(), 1));
        item.addProperty("buyCountLimit", State.num(g, "buyCountLimit").intValue());
        item.add("d2bGoodsId", g.get("goodsId"));
        item.add("d2bGoodsStatus", g.get("status"));
        item.add("skuStatus", g.get("status"));
        item.addProperty("frontCoverImage", first(State.str(g, "frontCoverImage")));
        item.addProperty("inventoryNum", String.valueOf(State.num(g, "inventoryNumber").intValue()));
        item.addProperty("skuBatchId", "");
        item.addProperty("wrBatchId", "");
        item.addProperty("termOfValidity", "");
        String e = stockError(g, Math.max(State.num(g, "buyCountLower").intValue(), 1));
        item.addProperty("errorMsg", e == null ? "" : e);
        return item;
    }

    private static JsonObject address(JsonObject a) {
        JsonObject out = State.pick(a, "id", "shopId", "contact", "phone", "areaCode1", "areaCode2", "areaCode3",
                "areaName1", "areaName2", "areaName3", "address", "isDefault");
        out.addProperty("areaNames", areaNames(a));
        return out;
    }

    private static String areaNames(JsonObject a) {
        return State.str(a, "areaName1") + State.str(a, "areaName2") + State.str(a, "areaName3");
    }

    /**
     * An account coupon in GoodsInfoEntity.CouponItem form: type "1" or "11" takes amount off, any
     * other type is a rate (amount 9.5 is 9.5折); discount is what it saves on total.
     */
    private static JsonObject coupon(JsonObject ac, JsonObject c, BigDecimal total) {
        JsonObject out = State.pick(c, "actRule", "useStartTime", "useEndTime");
        out.add("id", ac.get("id"));
        out.add("memberOwnCouponId", ac.get("id"));
        out.add("couponId", c.get("id"));
        out.add("couponName", c.get("name"));
        String type = State.str(c, "type") == null ? "1" : State.str(c, "type");
        BigDecimal amount = State.num(c, "amount");
        out.addProperty("couponType", type);
        out.addProperty("orderMoneyMin", State.money(State.num(c, "minAmount")));
        out.addProperty("discountMoney", State.money(amount));
        out.addProperty("discount", State.money(takesAmountOff(c) ? amount
                : total.multiply(BigDecimal.TEN.subtract(amount)).divide(BigDecimal.TEN)));
        out.addProperty("status", "0");
        return out;
    }

    /** Whether a coupon takes its amount off (type "1" or "11", or none) rather than being a rate. */
    static boolean takesAmountOff(JsonObject c) {
        String type = State.str(c, "type");
        return type == null || "1".equals(type) || "11".equals(type);
    }

    private static JsonObject card(JsonObject c) {
        return State.pick(c, "id", "bankAccountCode", "bankAccountName", "bankCode", "bankName", "bankType", "idCardNumber",
                "isBind", "isDefault", "mobile", "bindingSn", "bankTypeCode");
    }

    /** A PayPreviewEntity.Detail: a quick-pay card or the account that transfers go to. */
    private static JsonObject detail(JsonObject c) {
        return State.pick(c, "accountName", "accountNumber", "bankName", "id", "bankAccountCode", "bankAccountName",
                "bankCode", "bankType", "idCardNumber", "bankTypeCode", "bindingSn", "isBind", "isDefault", "mobile");
    }

    private static JsonObject way(String id, String name, JsonArray details) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("paymentName", name);
        o.addProperty("icon", "");
        o.addProperty("status", "1");
        o.add("details", details);
        return o;
    }

    // ---------------------------------------------------------------- data helpers

    /** The goods record of a sku id or goods id. */
    static JsonObject goods(State st, String id) {
        JsonObject g = st.find("goods", "skuId", id);
        return g != null ? g : st.find("goods", "goodsId", id);
    }

    /** The orders of a merged order code or an order code. */
    private static List<JsonObject> orders(State st, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list("orders")) {
            if (code != null && (code.equals(State.str(o, "mergeOrderCode")) || code.equals(State.str(o, "orderCode")))) out.add(o);
        }
        return out;
    }

    /** The payment record of a merged order code (made unpaid on first use). */
    private static JsonObject payment(State st, String code) {
        JsonObject payment = st.find("payments", "mergeOrderCode", code);
        if (payment == null) {
            payment = new JsonObject();
            payment.addProperty("mergeOrderCode", code);
            payment.addProperty("status", "0");
            st.array("payments").add(payment);
        }
        return payment;
    }

    /** The first order of a merged order code, which must be the caller's and still unpaid. */
    private static JsonObject unpaid(State st, StubServer.Req req, String code) throws StubServer.ApiError {
        List<JsonObject> orders = orders(st, code);
        if (orders.isEmpty() || !State.str(req.account, "shopId").equals(State.str(orders.get(0), "shopId"))) {
            throw new StubServer.ApiError("500", "订单不存在");
        }
        if (!"20".equals(State.str(orders.get(0), "status"))) throw new StubServer.ApiError("500", "订单已支付或已取消");
        return orders.get(0);
    }

    /** The records of a list that belong to the caller's store. */
    private static List<JsonObject> mine(State st, String name, StubServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        String shop = State.str(req.account, "shopId");
        for (JsonObject o : st.list(name)) if (shop != null && shop.equals(State.str(o, "shopId"))) out.add(o);
        return out;
    }

    private static JsonObject own(State st, String name, StubServer.Req req, String id, String missing) throws StubServer.ApiError {
        for (JsonObject o : mine(st, name, req)) if (id != null && id.equals(State.str(o, "id"))) return o;
        throw new StubServer.ApiError("500", missing);
    }

    private static void setDefault(State st, StubServer.Req req, JsonObject a) {
        for (JsonObject o : mine(st, "addresses", req)) o.addProperty("isDefault", o == a ? "1" : "0");
    }

    private static void remove(State st, String name, JsonObject o) {
        JsonArray array = st.data.getAsJsonArray(name);
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == o) {
                array.remove(i);
                return;
            }
        }
    }

    private static boolean has(JsonObject o, String list, String value) {
        JsonElement e = o == null ? null : o.get(list);
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement x : e.getAsJsonArray()) if (x.getAsString().equals(value)) return true;
        return false;
    }

    private static String first(String images) {
        return images == null ? "" : images.split(",")[0];
    }
}
