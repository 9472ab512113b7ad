/*
 * Part of the backend stand-in: the store's orders (counts by status, the paged list grouped by
 * merged order, the detail, cancel, confirm receipt, parcels with their traces), the logistics
 * companies, and the after-sales records (returnable lines, refund amounts computed from the lines
 * asked for and capped at what was paid, create, list, detail, cancel, return logistics).
 * Orders keep the shared states "20" unpaid, "25" proof awaiting confirmation, "30" to send,
 * "40" to receive, "100" complete, "0" cancelled; the app's codes are made from them on output.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.State.money;
import static stubserver.State.num;
import static stubserver.State.pick;
import static stubserver.State.str;

final class AfterApis {

    private AfterApis() {
    }

    static void register(StubServer s) {
        State st = s.state;
        String o = "mzc-order/d2b/order/d2bOrder/";
        String r = "mzc-order/order/d2bOrderRefund/";

        s.user(o + "orderCountStatus", req -> {
            JsonArray out = new JsonArray();
            for (String status : new String[]{"20", "30", "40", "100"}) {
                Set<String> merged = new LinkedHashSet<>();
                for (JsonObject order : orders(st, req)) if (inTab(order, status)) merged.add(str(order, "mergeOrderCode"));
                if (merged.isEmpty()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("status", status);
                c.addProperty("orderCount", merged.size());
                out.add(c);
            }
            return out;
        });

        s.user(o + "getAppOrderPage", req -> {
            String status = req.str("status", "0");
            Map<String, List<JsonObject>> merged = new LinkedHashMap<>();
            orders(st, req).stream().filter(x -> inTab(x, status))
                    .sorted(Comparator.comparing((JsonObject x) -> str(x, "createTime")).reversed())
                    .forEach(x -> merged.computeIfAbsent(str(x, "mergeOrderCode"), k -> new ArrayList<>()).add(x));
            List<JsonObject> items = merged.values().stream().map(AfterApis::listItem).collect(Collectors.toList());
            return State.page(items, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user(o + "getAppOrderInfo", req -> info(st, byCode(st, req, req.str("code", null)).get(0)));

        s.user(o + "orderCancel", req -> {
            List<JsonObject> found = byCode(st, req, req.str("mergeOrderCode", null));
            if (req.str("cancelReason", null) == null) throw new StubServer.ApiError("500", "请选择取消原因");
            for (JsonObject x : found) {
                if (!"20".equals(str(x, "status")) && !"25".equals(str(x, "status"))) throw new StubServer.ApiError("500", "订单已支付或已取消，无法取消");
            }
            for (JsonObject x : found) {
                x.addProperty("status", "0");
                x.addProperty("cancelReason", req.str("cancelReason", null));
            }
            return new StubServer.Message("订单已取消");
        });

        // the list confirms a whole merged order, the detail one sub-order: either code is taken
        s.user(o + "confirmReceipt", req -> {
            List<JsonObject> found = byCode(st, req, req.str("code", null));
            found.removeIf(x -> !"40".equals(str(x, "status")));
            if (found.isEmpty()) throw new StubServer.ApiError("500", "订单不是待收货状态");
            for (JsonObject x : found) {
                x.addProperty("status", "100");
                x.addProperty("completeTime", State.now());
            }
            return new StubServer.Message("确认收货成功");
        });

        s.user(o + "logisticsRraceInfo", req -> traced(parcels(st, byCode(st, req, req.str("orderCode", null)))));
        s.user("mzc-system3rd/feign/link_doo/logistics/list_all_company", req -> st.data.get("logisticsCompanies"));

        s.user(r + "aftersalerelist", req -> {
            JsonObject order = paidOrder(st, req);
            JsonArray goods = new JsonArray();
            int units = 0;
            for (JsonObject line : lines(order)) {
                int left = num(line, "number").intValue() - requested(st, order, str(line, "skuId"));
                if (left <= 0) continue;
                units += left;
                JsonObject g = pick(line, "attrNames", "baseCode", "brandName", "buySpecCount", "categoryNames", "goodsType",
                        "isGift", "linkId", "mzcSkuCode", "priceOriginal", "quantity", "refundAmount", "termOfValidity", "unit");
                g.addProperty("goodsId", str(line, "skuId"));
                g.addProperty("goodsName", str(line, "skuName"));
                g.addProperty("mzcSkuName", str(line, "skuName"));
                g.addProperty("goodsImages", str(line, "image"));
                g.addProperty("attrNames", str(line, "attr") == null ? "" : str(line, "attr"));
                g.addProperty("priceRetail", str(line, "price"));
                g.addProperty("buyCount", str(line, "number"));
                g.addProperty("paymentAmount", money(linePaid(order, line)));
                g.addProperty("canRefundNum", left);
                g.addProperty("refundNum", 0);
                goods.add(g);
            }
            JsonObject out = new JsonObject();
            out.add("goodsList", goods);
            out.addProperty("id", str(order, "orderCode"));
            out.addProperty("isGift", "0");
            out.addProperty("isPackageOrder", "0");
            out.addProperty("orderCode", str(order, "orderCode"));
            out.addProperty("orderStatus", appStatus(order));
            out.addProperty("remainingReturnableMoney", money(remaining(st, order)));
            out.addProperty("remainingReturnableNumber", String.valueOf(units));
            return out;
        });

        s.user(r + "aftersalererefund", req -> money(refund(st, paidOrder(st, req), req)));

        s.user(r + "createMaker", req -> {
            JsonObject order = paidOrder(st, req);
            String reType = req.str("reType", null);
            if (reType == null || req.str("reReason", null) == null) throw new StubServer.ApiError("500", "请选择售后方式和原因");
            if ("2".equals(reType) && "30".equals(str(order, "status"))) throw new StubServer.ApiError("500", "订单未发货，请选择仅退款");
            BigDecimal amount = refund(st, order, req);
            JsonObject after = new JsonObject();
            after.addProperty("refundOrderSn", "R" + System.currentTimeMillis() % 100000000 + st.list("afters").size());
            after.addProperty("orderCode", str(order, "orderCode"));
            after.addProperty("shopId", str(order, "shopId"));
            after.addProperty("status", "10");
            after.addProperty("reType", reType);
            after.addProperty("reReason", req.str("reReason", null));
            after.addProperty("reNote", req.str("reNote", ""));
            after.add("attachments", req.body.has("attachments") ? req.body.get("attachments") : new JsonArray());
            after.add("goodsList", req.body.getAsJsonArray("goodsList"));
            after.addProperty("refundAmount", money(amount));
            after.addProperty("refundFreight", "");
            after.addProperty("createTime", State.now());
            st.array("afters").add(after);
            return new StubServer.Message("售后申请已提交");
        });

        s.user(r + "appPageList", req -> {
            List<JsonObject> items = afters(st, req).stream()
                    .sorted(Comparator.comparing((JsonObject a) -> str(a, "createTime")).reversed())
                    .map(a -> afterItem(st, a)).collect(Collectors.toList());
            return State.page(items, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user(r + "info", req -> {
            JsonObject a = after(st, req);
            JsonObject out = afterItem(st, a);
            out.addProperty("reReasonName", reason(str(a, "reReason")));
            out.addProperty("reNote", str(a, "reNote"));
            out.add("attachments", a.has("attachments") ? a.get("attachments") : new JsonArray());
            for (String f : new String[]{"logisticsCompanyName", "trackingSn"}) out.addProperty(f, str(a, f) == null ? "" : str(a, f));
            return out;
        });

        s.user(r + "cancel_order_refund", req -> {
            JsonObject a = after(st, req);
            if (!"10".equals(str(a, "status")) && !"20".equals(str(a, "status"))) throw new StubServer.ApiError("500", "该售后单已处理，无法取消");
            a.addProperty("status", "0");
            return new StubServer.Message("售后申请已取消");
        });

        s.user(r + "return_logistics_upload", req -> {
            JsonObject a = after(st, req);
            if (!"20".equals(str(a, "status"))) throw new StubServer.ApiError("500", "该售后单无需寄回商品");
            JsonObject company = st.find("logisticsCompanies", "code", req.str("logisticsCompanyCode", null));
            String sn = req.str("trackingSn", null);
            if (company == null || sn == null) throw new StubServer.ApiError("500", "请填写物流公司和物流单号");
            BigDecimal freight;
            try {
                freight = new BigDecimal(req.str("refundFreight", "0"));
            } catch (NumberFormatException e) {
                throw new StubServer.ApiError("500", "退货运费格式错误");
            }
            if (freight.signum() < 0) throw new StubServer.ApiError("500", "退货运费格式错误");
            a.addProperty("logisticsCompanyCode", str(company, "code"));
            a.addProperty("logisticsCompanyName", str(company, "name"));
            a.addProperty("trackingSn", sn);
            a.addProperty("refundFreight", money(freight));
            a.addProperty("status", "30");
            return new StubServer.Message("退货物流已提交");
        });
    }

    /** The logged-in store's orders. */
    private static List<JsonObject> orders(State st, StubServer.Req req) {
        String shop = str(req.account, "shopId");
        return st.list("orders").stream().filter(x -> shop != null && shop.equals(str(x, "shopId"))).collect(Collectors.toList());
    }

    /** Whether an order belongs to a list tab: "0" all, "20" every unpaid state, else that state. */
    static boolean inTab(JsonObject order, String tab) {
        String s = str(order, "status");
        if ("0".equals(tab)) return true;
        return tab.equals(s) || "20".equals(tab) && "25".equals(s);
    }

    /** The store's orders whose orderCode or mergeOrderCode is code; refused when there is none. */
    private static List<JsonObject> byCode(State st, StubServer.Req req, String code) throws StubServer.ApiError {
        String shop = str(req.account, "shopId");
        List<JsonObject> found = st.list("orders").stream().filter(x -> shop != null && shop.equals(str(x, "shopId"))
                && code != null && (code.equals(str(x, "orderCode")) || code.equals(str(x, "mergeOrderCode")))).collect(Collectors.toList());
        if (found.isEmpty()) throw new StubServer.ApiError("500", "订单不存在");
        return found;
    }

    /**
     * The app's status codes: "10" closed, "21" bank transfer awaiting its proof, "22" proof
     * awaiting confirmation; the others are the same.
     */
    static String appStatus(JsonObject order) {
        String s = str(order, "status");
        if ("0".equals(s)) return "10";
        if ("25".equals(s)) return "22";
        if ("20".equals(s) && "1".equals(str(order, "payType"))) return "21";
        return s;
    }

    private static String payName(String payType) {
        if ("1".equals(payType)) return "线下转账";
        if ("7".equals(payType)) return "支付宝";
        if ("8".equals(payType)) return "快捷支付";
        return "";
    }

    private static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        if (order.has("goodsList")) for (JsonElement e : order.getAsJsonArray("goodsList")) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray strings(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static JsonObject address(JsonObject order) {
        return order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : new JsonObject();
    }

    private static String text(JsonObject o, String field) {
        String v = str(o, field);
        return v == null ? "" : v;
    }

    /** The goods of an order line in the list's form (OrderListEntity.Goods). */
    private static JsonObject listGoods(JsonObject line) {
        JsonObject g = pick(line, "goodsType", "priceOriginal", "quantity", "termOfValidity", "unit");
        g.addProperty("goodsName", text(line, "skuName"));
        g.addProperty("goodsImages", text(line, "image"));
        g.addProperty("attrNames", text(line, "attr"));
        g.addProperty("price", text(line, "price"));
        g.addProperty("priceRetail", text(line, "price"));
        g.addProperty("buyCount", text(line, "number"));
        g.addProperty("isGift", "0");
        g.add("detailList", new JsonArray());
        return g;
    }

    /** The fields the list item, its sub-orders and the detail share, under the app's names. */
    private static void common(JsonObject out, JsonObject order) {
        out.addProperty("orderCode", text(order, "orderCode"));
        out.addProperty("mergeOrderCode", text(order, "mergeOrderCode"));
        out.addProperty("status", appStatus(order));
        out.addProperty("createTime", text(order, "createTime"));
        out.addProperty("shopId", text(order, "shopId"));
        out.addProperty("shopName", text(order, "shopName").isEmpty() ? "美赞优选自营" : text(order, "shopName"));
        out.addProperty("paymentType", text(order, "payType"));
        out.addProperty("paymentTypeName", payName(str(order, "payType")));
        out.addProperty("paymentTime", text(order, "payTime"));
        out.addProperty("orderSnPay", text(order, "paySn"));
        out.addProperty("goodsTotal", money(num(order, "goodsAmount")));
        out.addProperty("orderTotal", money(num(order, "goodsAmount").add(num(order, "freight"))));
        out.addProperty("discountCoupon", money(num(order, "couponAmount")));
        out.addProperty("discountTotal", money(num(order, "couponAmount")));
        out.addProperty("finalTotal", money(num(order, "payAmount")));
        out.addProperty("paymentMoney", money(num(order, "payAmount")));
        out.addProperty("transFee", money(num(order, "freight")));
        out.addProperty("payer", text(order, "payer"));
        out.addProperty("payRemark", text(order, order.has("remark") ? "remark" : "payRemark"));
        out.addProperty("offlineRejectionReason", "");
        out.addProperty("isPackageOrder", "0");
        out.addProperty("placeOrder", "0");
        out.addProperty("completeTime", text(order, "completeTime"));
    }

    private static JsonArray discounts(JsonObject order) {
        JsonArray out = new JsonArray();
        if (num(order, "couponAmount").signum() > 0) {
            JsonObject d = pick(new JsonObject(), "actId", "actId2", "detailId", "id");
            d.addProperty("type", "2");
            d.addProperty("actName", "优惠券");
            d.addProperty("actDesc", "优惠券");
            d.addProperty("discountMoney", money(num(order, "couponAmount")));
            d.addProperty("orderCode", text(order, "orderCode"));
            out.add(d);
        }
        return out;
    }

    /** A merged order in the list's form (OrderListEntity.Item), its sub-orders in detailList. */
    private static JsonObject listItem(List<JsonObject> group) {
        JsonObject first = group.get(0);
        JsonObject item = new JsonObject();
        common(item, first);
        item.addProperty("orderCode", text(first, "mergeOrderCode"));
        BigDecimal paid = BigDecimal.ZERO;
        JsonArray subs = new JsonArray();
        JsonArray discounts = new JsonArray();
        JsonArray proof = new JsonArray();
        for (JsonObject order : group) {
            paid = paid.add(num(order, "payAmount"));
            JsonObject sub = new JsonObject();
            common(sub, order);
            JsonArray goods = new JsonArray();
            for (JsonObject line : lines(order)) goods.add(listGoods(line));
            sub.add("detailList", goods);
            List<String> urls = new ArrayList<>();
            for (JsonElement e : strings(order, "proof")) urls.add(e.getAsString());
            sub.addProperty("proof", String.join(",", urls));
            subs.add(sub);
            discounts.addAll(discounts(order));
            proof.addAll(strings(order, "proof"));
        }
        item.addProperty("finalTotal", money(paid));
        item.addProperty("paymentMoney", money(paid));
        item.addProperty("isPackage", "0");
        item.add("detailList", subs);
        item.add("discountList", discounts);
        item.add("proof", proof);
        return item;
    }

    /** One sub-order in the detail's form (AppOrderInfoEntity). */
    private static JsonObject info(State st, JsonObject order) {
        JsonObject out = new JsonObject();
        common(out, order);
        JsonObject address = address(order);
        out.addProperty("receiver", text(address, "contact").isEmpty() ? text(address, "receiver") : text(address, "contact"));
        out.addProperty("phone", text(address, "phone"));
        out.addProperty("areaNames", address.has("areaNames") ? text(address, "areaNames")
                : text(address, "areaName1") + text(address, "areaName2") + text(address, "areaName3"));
        out.addProperty("address", text(address, "address"));
        out.addProperty("d2bOrderAutoCancelCommission", 30);
        out.addProperty("discountPackage", "0.00");
        out.addProperty("rebate", "0.00");
        JsonArray details = new JsonArray();
        for (JsonObject line : lines(order)) {
            JsonObject d = pick(line, "d2bGoodsId", "goodsArtNo", "quantity", "termOfValidity");
            d.addProperty("goodsName", text(line, "skuName"));
            d.addProperty("goodsImages", text(line, "image"));
            d.addProperty("attrNames", text(line, "attr"));
            d.addProperty("price", text(line, "price"));
            d.addProperty("buyCount", text(line, "number"));
            d.addProperty("isGift", "0");
            d.addProperty("subTotal", money(num(line, "price").multiply(num(line, "number"))));
            details.add(d);
        }
        JsonObject sub = new JsonObject();
        common(sub, order);
        sub.add("detailList", details);
        JsonArray subs = new JsonArray();
        subs.add(sub);
        out.add("orderList", subs);
        out.add("detailList", new JsonArray());
        out.add("discountList", discounts(order));
        out.add("logList", new JsonArray());
        JsonArray logistics = new JsonArray();
        for (JsonElement p : parcels(st, List.of(order))) {
            JsonObject l = pick(p.getAsJsonObject(), "logisticsCompanyCode", "logisticsCompanyName", "trackingSn");
            l.addProperty("isReceived", "100".equals(str(order, "status")) ? "1" : "0");
            logistics.add(l);
        }
        out.add("logisticsVoList", logistics);
        out.add("proof", strings(order, "proof"));
        return out;
    }

    /** The parcels of the orders, as LogisticsEntity, newest trace first. */
    private static JsonArray parcels(State st, List<JsonObject> orders) {
        JsonArray out = new JsonArray();
        for (JsonObject order : orders) {
            for (JsonElement e : strings(order, "parcels")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject company = st.find("logisticsCompanies", "name", str(p, "name"));
                JsonObject l = new JsonObject();
                l.addProperty("logisticsCompanyCode", company == null ? "" : str(company, "code"));
                l.addProperty("logisticsCompanyName", text(p, "name"));
                l.addProperty("trackingSn", text(p, "code"));
                JsonArray traces = new JsonArray();
                for (JsonElement t : strings(p, "traces")) {
                    JsonObject trace = new JsonObject();
                    trace.addProperty("time", text(t.getAsJsonObject(), "time"));
                    trace.addProperty("content", text(t.getAsJsonObject(), "message"));
                    traces.add(trace);
                }
                l.add("traceList", traces);
                out.add(l);
            }
        }
        return out;
    }

    static JsonArray traced(JsonArray parcels) throws StubServer.ApiError {
        if (parcels.isEmpty()) throw new StubServer.ApiError("500", "暂无物流信息");
        return parcels;
    }

    /** The order of an after-sales request ("orderSn"): only a paid one qualifies. */
    private static JsonObject paidOrder(State st, StubServer.Req req) throws StubServer.ApiError {
        String code = req.str("orderSn", null);
        JsonObject order = byCode(st, req, code).stream().filter(x -> code.equals(str(x, "orderCode"))).findFirst()
                .orElseThrow(() -> new StubServer.ApiError("500", "订单不存在"));
        String s = str(order, "status");
        if (!"30".equals(s) && !"40".equals(s) && !"100".equals(s)) throw new StubServer.ApiError("500", "该订单不可申请售后");
        return order;
    }

    /** What a line was paid: its price times count, less its share of the coupon. */
    private static BigDecimal linePaid(JsonObject order, JsonObject line) {
        BigDecimal gross = num(line, "price").multiply(num(line, "number"));
        BigDecimal goods = num(order, "goodsAmount");
        if (goods.signum() <= 0) return BigDecimal.ZERO;
        BigDecimal paidGoods = num(order, "payAmount").subtract(num(order, "freight")).max(BigDecimal.ZERO);
        return gross.multiply(paidGoods).divide(goods, 2, RoundingMode.DOWN);
    }

    /** The live (not cancelled) after-sales records of an order. */
    private static List<JsonObject> liveAfters(State st, JsonObject order) {
        return st.list("afters").stream().filter(a -> str(order, "orderCode").equals(str(a, "orderCode"))
                && !"0".equals(str(a, "status"))).collect(Collectors.toList());
    }

    /** The units of a line already asked back by the order's live after-sales records. */
    private static int requested(State st, JsonObject order, String skuId) {
        int n = 0;
        for (JsonObject a : liveAfters(st, order)) {
            for (JsonElement e : strings(a, "goodsList")) {
                if (skuId.equals(str(e.getAsJsonObject(), "goodsId"))) n += num(e.getAsJsonObject(), "reNum").intValue();
            }
        }
        return n;
    }

    /** What can still be refunded: the amount paid less the live records' amounts. */
    private static BigDecimal remaining(State st, JsonObject order) {
        BigDecimal left = num(order, "payAmount");
        for (JsonObject a : liveAfters(st, order)) left = left.subtract(num(a, "refundAmount"));
        return left.max(BigDecimal.ZERO);
    }

    /**
     * The refund of the lines asked for in "goodsList" ({goodsId, reNum}), never above what is left;
     * asking for every unit still left refunds all that is left, so a full refund adds up to what was paid.
     */
    private static BigDecimal refund(State st, JsonObject order, StubServer.Req req) throws StubServer.ApiError {
        JsonElement asked = req.body.get("goodsList");
        if (asked == null || !asked.isJsonArray() || asked.getAsJsonArray().isEmpty()) throw new StubServer.ApiError("500", "请选择售后商品");
        BigDecimal total = BigDecimal.ZERO;
        int units = 0;
        for (JsonElement e : asked.getAsJsonArray()) {
            String skuId = str(e.getAsJsonObject(), "goodsId");
            int n = num(e.getAsJsonObject(), "reNum").intValue();
            JsonObject line = lines(order).stream().filter(l -> skuId != null && skuId.equals(str(l, "skuId"))).findFirst().orElse(null);
            if (line == null) throw new StubServer.ApiError("500", "商品不在该订单中");
            int bought = num(line, "number").intValue();
            if (n <= 0 || n > bought - requested(st, order, skuId)) throw new StubServer.ApiError("500", "退货数量超过可退数量");
            units += n;
            total = total.add(linePaid(order, line).multiply(BigDecimal.valueOf(n)).divide(BigDecimal.valueOf(bought), 2, RoundingMode.DOWN));
        }
        int left = lines(order).stream().mapToInt(l -> num(l, "number").intValue() - requested(st, order, str(l, "skuId"))).sum();
        return units == left ? remaining(st, order) : total.min(remaining(st, order));
    }

    private static List<JsonObject> afters(State st, StubServer.Req req) {
        String shop = str(req.account, "shopId");
        return st.list("afters").stream().filter(a -> shop != null && shop.equals(str(a, "shopId"))).collect(Collectors.toList());
    }

    private static JsonObject after(State st, StubServer.Req req) throws StubServer.ApiError {
        String sn = req.str("refundOrderSn", null);
        return afters(st, req).stream().filter(a -> sn != null && sn.equals(str(a, "refundOrderSn"))).findFirst()
                .orElseThrow(() -> new StubServer.ApiError("500", "售后单不存在"));
    }

    /** An after-sales record in the list's form, each asked line with its goods name. */
    private static JsonObject afterItem(State st, JsonObject a) {
        JsonObject out = pick(a, "refundOrderSn", "orderCode", "status", "reType", "refundAmount", "refundFreight", "createTime");
        JsonObject order = st.find("orders", "orderCode", str(a, "orderCode"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : strings(a, "goodsList")) {
            String skuId = str(e.getAsJsonObject(), "goodsId");
            JsonObject line = order == null ? null : lines(order).stream().filter(l -> skuId != null && skuId.equals(str(l, "skuId"))).findFirst().orElse(null);
            if (line == null) continue;
            JsonObject g = listGoods(line);
            g.addProperty("goodsId", skuId);
            g.addProperty("reNum", str(e.getAsJsonObject(), "reNum"));
            goods.add(g);
        }
        out.add("goodsList", goods);
        return out;
    }

    private static String reason(String code) {
        return "1".equals(code) ? "客人要求取消" : "其他";
    }
}
