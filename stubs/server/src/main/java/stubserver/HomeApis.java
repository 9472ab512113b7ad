/*
 * Part of the backend stand-in: the home tab's calls (home aggregation with its advert lists and
 * notices, brands with their goods, material categories, combos) and the mall adverts; the store's
 * share card, agreements to sign, messages, and the dashboard's figures and their drill-downs
 * (purchases per goods, earnings and their withdrawal, members). Seed rows with "daysAgo" get a
 * createTime that many days before now, so "today" and "this month" always have rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class HomeApis {

    private HomeApis() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.open("mzc-misc/fore/home/aggregation", req -> {
            JsonObject out = new JsonObject();
            out.add("bannerAdvertList", adverts(st, "banner"));
            out.add("waistAdvertList", adverts(st, "waist"));
            out.add("bottomAdvertList", adverts(st, "bottom"));
            JsonArray open = new JsonArray();
            for (JsonElement a : adverts(st, "open")) {
                if (!confirmed(st, req, State.str(a.getAsJsonObject(), "id"))) open.add(a);
            }
            out.add("openAdvertList", open);
            JsonArray messages = new JsonArray();
            for (JsonObject n : st.list("notices")) {
                messages.add(State.pick(n, "id", "title", "content", "createTime", "readStatus"));
            }
            out.add("messageList", messages);
            out.addProperty("serviceTelMember", State.str(st.data.getAsJsonObject("config"), "serviceTelMember"));
            return out;
        });

        s.open("mzc-misc/advert/appletAppMallAdvList", req -> adverts(st, "mall"));

        s.open("mzc-goods/brand/shopAppletIndexForBrand", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject brand : st.list("brands").stream().sorted(State.bySortValue()).collect(Collectors.toList())) {
                JsonObject b = State.pick(brand, "brandId", "brandName", "appletShowName", "iconUrl", "appletIndexImageUrl",
                        "appletDetailImageUrl", "videoBackgroundImageUrl", "brandVideo");
                JsonArray goods = new JsonArray();
                for (JsonObject g : GoodsApis.onSale(st)) {
                    if (State.str(brand, "brandId").equals(State.str(g, "brandId"))) goods.add(brandGoods(g, brand));
                }
                b.add("goodsList", goods);
                out.add(b);
            }
            return out;
        });

        s.open("mzc-misc/articleCategory/getBrandMaterialCategoryList", req -> {
            JsonArray out = new JsonArray();
            st.list("materialCategories").stream().sorted(State.bySortValue()).forEach(c -> out.add(State.pick(c,
                    "id", "articleType", "categoryName", "categorySubtitle", "icon", "sortValue",
                    "createName", "createTime", "updateName", "updateTime")));
            return out;
        });

        s.open("mzc-activity/d2bShopPackageAct/appShopPackagePage", req -> {
            String key = req.str("key", null);
            List<JsonObject> combos = st.list("combos").stream().filter(c -> key == null || State.str(c, "packageName").contains(key))
                    .map(c -> combo(st, c)).collect(Collectors.toList());
            return State.page(combos, req.integer("pageCurrent", 1), req.integer("pageSize", 20)).get("pageList");
        });

        for (String name : new String[]{"members", "earningOrders"}) {
            for (JsonObject o : st.list(name)) {
                if (o.has("daysAgo")) o.addProperty("createTime", TIME.format(new Date(System.currentTimeMillis() - o.get("daysAgo").getAsLong() * DAY)));
            }
        }

        // a notice once confirmed ("know") is left out of the open adverts for that account
        s.open("mzc-misc/advertNoticeConfirm/confirmNotice", req -> {
            if (!confirmed(st, req, req.str("advId", ""))) st.array("noticeConfirms").add(who(req) + "/" + req.str("advId", ""));
            return null;
        });

        s.user("mzc-user/shop/getShopShareInfo", req -> {
            JsonObject store = st.storeOf(req.account);
            JsonObject out = State.pick(store, "shopName", "phone", "address");
            out.addProperty("shopId", State.str(store, "id"));
            out.addProperty("qrCodeBase64", qrImage(State.str(store, "id")));
            return out;
        });

        // the agreements the store has not signed yet (none for visitors)
        s.open("mzc-misc/agreement/getOperatorAgreementList", req -> {
            JsonArray out = new JsonArray();
            if (req.account == null) return out;
            for (JsonObject a : st.list("agreements")) {
                if (!signed(st, req, State.str(a, "id"))) out.add(State.pick(a, "id", "type", "articleId", "content", "name", "sort"));
            }
            return out;
        });

        s.user("mzc-misc/agreement/sign", req -> {
            // the order's yearly sales contract comes by its article alone (no id); OrderApis reads this sign
            String sale = State.str(req.account, "shopId") + "/article" + req.str("articleId", "");
            if (req.str("id", null) == null && !st.array("agreementSigns").contains(new JsonPrimitive(sale))) st.array("agreementSigns").add(sale);
            if (req.str("id", null) == null) return null;
            JsonObject a = st.find("agreements", "id", req.str("id", null));
            if (a == null) throw new StubServer.ApiError("500", "协议不存在");
            if (!signed(st, req, State.str(a, "id"))) st.array("agreementSigns").add(State.str(req.account, "shopId") + "/" + State.str(a, "id"));
            return null;
        });

        s.open("mzc-misc/sysMessage/appMsgPage", req -> {
            List<JsonObject> rows = st.list("notices").stream()
                    .sorted(Comparator.comparing((JsonObject n) -> State.str(n, "createTime")).reversed())
                    .map(n -> State.pick(n, "id", "title", "content", "createTime", "readStatus")).collect(Collectors.toList());
            return State.page(rows, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        // the dashboard's figures, each from the rows its drill-down lists (all time, this month, today)
        s.user("mzc-user/fore/shop/data_statistics", req -> {
            String day = TIME.format(new Date()).substring(0, 10), month = day.substring(0, 7);
            List<JsonObject> earnings = earnings(st, req, null);
            JsonObject out = new JsonObject();
            out.addProperty("stockGoodsAmount", State.money(sum(purchases(st, req, ""))));
            out.addProperty("monthStockGoodsAmount", State.money(sum(purchases(st, req, month))));
            out.addProperty("dayStockGoodsAmount", State.money(sum(purchases(st, req, day))));
            out.addProperty("allIncome", State.money(sum(earnings)));
            earnings.removeIf(o -> !State.str(o, "createTime").startsWith(month));
            out.addProperty("monthIncome", State.money(sum(earnings)));
            out.addProperty("canWithdrawAmount", State.money(sum(earnings(st, req, "1"))));
            out.addProperty("memberCount", String.valueOf(members(st, req, "").size()));
            out.addProperty("dayMemberCount", String.valueOf(members(st, req, day).size()));
            out.addProperty("monthMemberCount", String.valueOf(members(st, req, month).size()));
            return out;
        });

        s.user("mzc-order/d2b/order/d2bOrder/stock/goods/statistics", req ->
                State.page(purchases(st, req, ""), req.integer("pageCurrent", 1), req.integer("pageSize", 20)));

        // earning orders: status "0" not settled yet, "1" withdrawable, "2" withdrawal applied, "3" paid out
        s.user("mzc-user/fore/account/income_detail", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("unIncomeAmount", State.money(sum(earnings(st, req, "0"))));
            out.addProperty("canApplyAmount", State.money(sum(earnings(st, req, "1"))));
            out.addProperty("applyingAmount", State.money(sum(earnings(st, req, "2"))));
            out.addProperty("remitAmount", State.money(sum(earnings(st, req, "3"))));
            return out;
        });

        // type "0" all, "1" this month, "2" withdrawable
        s.user("mzc-user/fore/account/earning_order_pages", req -> {
            String type = req.str("type", "0");
            String month = TIME.format(new Date()).substring(0, 7);
            List<JsonObject> rows = earnings(st, req, null).stream()
                    .filter(o -> !"1".equals(type) || State.str(o, "createTime").startsWith(month))
                    .filter(o -> !"2".equals(type) || "1".equals(State.str(o, "status")))
                    .map(o -> State.pick(o, "orderCode", "amount", "status", "createTime")).collect(Collectors.toList());
            return State.page(rows, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.user("mzc-user/fore/account/apply_preview", req -> {
            List<JsonObject> ready = earnings(st, req, "1");
            if (ready.isEmpty()) throw new StubServer.ApiError("500", "暂无可提现金额");
            JsonObject out = new JsonObject();
            out.addProperty("applyAmount", State.money(sum(ready)));
            out.addProperty("orderCount", String.valueOf(ready.size()));
            return out;
        });

        // withdraws every withdrawable earning
        s.user("mzc-user/fore/account/apply", req -> {
            List<JsonObject> ready = earnings(st, req, "1");
            if (ready.isEmpty()) throw new StubServer.ApiError("500", "暂无可提现金额");
            ready.forEach(o -> o.addProperty("status", "2"));
            return null;
        });

        // type "0" all, "1" joined today, "2" joined this month
        s.user("mzc-user/fore/member/page_list", req -> {
            String type = req.str("type", "0");
            String when = "0".equals(type) ? "" : TIME.format(new Date()).substring(0, "1".equals(type) ? 10 : 7);
            List<JsonObject> rows = members(st, req, when).stream()
                    .sorted(Comparator.comparing((JsonObject m) -> State.str(m, "createTime")).reversed())
                    .map(m -> State.pick(m, "id", "nickName", "phone", "createTime")).collect(Collectors.toList());
            return State.page(rows, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final long DAY = 24L * 3600 * 1000;

    private static String who(StubServer.Req req) {
        return req.account == null ? "" : State.str(req.account, "id");
    }

    private static boolean confirmed(State st, StubServer.Req req, String advId) {
        return st.array("noticeConfirms").contains(new JsonPrimitive(who(req) + "/" + advId));
    }

    private static boolean signed(State st, StubServer.Req req, String agreementId) {
        return st.array("agreementSigns").contains(new JsonPrimitive(State.str(req.account, "shopId") + "/" + agreementId));
    }

    /** The store's earning orders, newest first, of one status (null for all). */
    private static List<JsonObject> earnings(State st, StubServer.Req req, String status) {
        Predicate<JsonObject> mine = o -> State.str(req.account, "shopId").equals(State.str(o, "shopId"));
        return st.list("earningOrders").stream().filter(mine)
                .filter(o -> status == null || status.equals(State.str(o, "status")))
                .sorted(Comparator.comparing((JsonObject o) -> State.str(o, "createTime")).reversed())
                .collect(Collectors.toList());
    }

    /** The store's members who joined at a time starting with when ("" for all). */
    private static List<JsonObject> members(State st, StubServer.Req req, String when) {
        return st.list("members").stream().filter(m -> State.str(req.account, "shopId").equals(State.str(m, "shopId"))
                && State.str(m, "createTime").startsWith(when)).collect(Collectors.toList());
    }

    /** The store's paid purchase orders made at a time starting with when ("" for all), totalled per goods. */
    private static List<JsonObject> purchases(State st, StubServer.Req req, String when) {
        Map<String, JsonObject> bySku = new LinkedHashMap<>();
        for (JsonObject order : st.list("orders")) {
            if (!State.str(req.account, "shopId").equals(State.str(order, "shopId")) || !State.str(order, "createTime").startsWith(when)
                    || !List.of("30", "40", "100").contains(State.str(order, "status"))) continue;
            for (JsonElement e : order.has("goodsList") ? order.getAsJsonArray("goodsList") : new JsonArray()) {
                JsonObject g = e.getAsJsonObject();
                JsonObject row = bySku.computeIfAbsent(State.str(g, "skuId"), k -> State.pick(g, "skuId", "skuName", "image"));
                BigDecimal number = State.num(row, "number").add(State.num(g, "number"));
                row.addProperty("number", number.toPlainString());
                row.addProperty("amount", State.money(State.num(row, "amount").add(State.num(g, "price").multiply(State.num(g, "number")))));
            }
        }
        return new ArrayList<>(bySku.values());
    }

    private static BigDecimal sum(List<JsonObject> rows) {
        return rows.stream().map(o -> State.num(o, "amount")).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * The store's share code as a base64 PNG: a stand-in pattern drawn from the store id, not a
     * scannable QR code.
     */
    private static String qrImage(String id) {
        BufferedImage img = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        int bits = id.hashCode();
        for (int y = 0; y < 84; y++) {
            for (int x = 0; x < 84; x++) {
                int cell = (x / 12) * 7 + y / 12;
                img.setRGB(x, y, ((bits >>> (cell % 31)) & 1) == 1 || (cell % 5 == 0) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The adverts placed at one position (banner, waist, bottom, open, mall), in BannerAdvert form. */
    static JsonArray adverts(State st, String position) {
        JsonArray out = new JsonArray();
        for (JsonObject ad : st.list("adverts")) {
            if (!position.equals(State.str(ad, "position"))) continue;
            JsonObject a = State.pick(ad, "id", "adName", "adFrontCoverImage", "linkToolId", "isNotice", "noticeContent");
            if (ad.has("linkTool")) {
                a.add("linkTool", State.pick(ad.getAsJsonObject("linkTool"), "id", "id1", "id2", "id3", "linkToolRemark",
                        "linkToolUrl", "linkType", "url", "var1", "var2", "var3"));
            }
            out.add(a);
        }
        return out;
    }

    /** A goods record in the brand list's form (HomeBrandEntity.Goods). */
    private static JsonObject brandGoods(JsonObject g, JsonObject brand) {
        JsonObject copy = g.deepCopy();
        copy.add("id", g.get("goodsId"));
        copy.add("retailGoodsName", g.get("goodsName"));
        copy.add("spuName", g.get("goodsName"));
        copy.add("brandName", brand.get("brandName"));
        return State.pick(copy, "batchSn", "brandName", "categoryName1", "categoryName2", "categoryName3", "createName",
                "createTime", "frontCoverImage", "goodsCode", "id", "inventoryNumber", "nationName", "priceRetail",
                "priceSuggested", "priceUnit", "retailGoodsName", "skuId", "skuName", "spuId", "spuName", "status",
                "tradeType", "updateName", "updateTime", "wrSpecQuantity");
    }

    /**
     * A combo in HomeShopPackageEntity form: packageOriginal is the sum of its goods' retail prices
     * times their counts, packageDiscount what the combo price saves on that.
     */
    static JsonObject combo(State st, JsonObject c) {
        BigDecimal original = BigDecimal.ZERO;
        for (JsonElement e : c.getAsJsonArray("goods")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject g = st.find("goods", "skuId", State.str(part, "skuId"));
            original = original.add(State.num(g, "priceRetail").multiply(State.num(part, "count")));
        }
        JsonObject out = State.pick(c, "packageActId", "packageRuleId", "packageName", "pricePackage", "tradeType",
                "frontCoverImage");
        out.addProperty("packageOriginal", State.money(original));
        out.addProperty("packageDiscount", State.money(original.subtract(State.num(c, "pricePackage")).max(BigDecimal.ZERO)));
        return out;
    }
}
