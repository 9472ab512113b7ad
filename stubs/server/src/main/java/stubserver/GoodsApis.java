/*
 * Part of the backend stand-in: the goods calls (zones, the paged and filtered goods search, goods
 * detail with its specs, stock, gifts, combos and coupons), the store's cart additions and count,
 * goods share cards, gift activities, combo details and protocol signing, and sales materials with
 * their browse and share counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class GoodsApis {

    private GoodsApis() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.open("mzc-goods/d2b/mall/getAppZoneList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject zone : st.list("zones").stream().sorted(State.bySortValue()).collect(Collectors.toList())) {
                JsonObject z = State.pick(zone, "id", "zoneName", "sortValue", "status", "createName", "createTime",
                        "updateName", "updateTime");
                JsonArray skus = new JsonArray();
                for (JsonObject g : onSale(st)) {
                    if (State.str(zone, "id").equals(State.str(g, "zoneId"))) {
                        skus.add(State.pick(g, "goodsType", "skuId", "skuName", "status", "tradeType"));
                    }
                }
                z.add("skuList", skus);
                out.add(z);
            }
            return out;
        });

        s.open("mzc-goods/d2b/mall/skuSearch", req -> {
            String keyword = req.str("keyword", null);
            Stream<JsonObject> goods = onSale(st).stream()
                    .filter(g -> matches(req.str("zoneId", null), g, "zoneId"))
                    .filter(g -> matches(req.str("brandId", null), g, "brandId"))
                    .filter(g -> matches(req.str("goodsType", null), g, "goodsType"))
                    .filter(g -> keyword == null || State.str(g, "goodsName").contains(keyword)
                            || State.str(g, "skuName").contains(keyword));
            Comparator<JsonObject> order = sortOrder(req.str("sortType", ""));
            if (order != null) goods = goods.sorted(order);
            List<JsonObject> items = goods.map(GoodsApis::listItem).collect(Collectors.toList());
            return State.page(items, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.open("mzc-goods/d2b/mall/goodsDetail", req -> detail(st, goods(st, req)));

        s.open("mzc-goods/d2b/mall/goodsDetailInventory", req -> {
            JsonObject g = goods(st, req);
            JsonObject out = State.pick(g, "goodsId");
            out.addProperty("inventoryNumber", State.num(g, "inventoryNumber").intValue());
            return out;
        });

        s.open("mzc-goods/d2b/mall/goodsDetailAct", req -> {
            String skuId = State.str(goods(st, req), "skuId");
            JsonObject out = new JsonObject();
            out.add("couponList", coupons(st, skuId));
            out.add("packageActInfo", combosOf(st, skuId));
            return out;
        });

        s.user("mzc-goods/d2b/mall/d2bShoppingCart/getCartCount", req -> String.valueOf(cartOf(st, req).size()));

        // itemList: [{buyCount, d2bGoodsId}]; a line of the same goods grows, past the stock it is refused
        s.user("mzc-goods/d2b/mall/d2bShoppingCart/addShoppingCart", req -> {
            JsonArray items = req.body.getAsJsonArray("itemList");
            if (items == null || items.size() == 0) throw new StubServer.ApiError("500", "请选择商品");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = st.find("goods", "goodsId", State.str(item, "d2bGoodsId"));
                int count = State.num(item, "buyCount").intValue();
                if (g == null || !"1".equals(State.str(g, "status"))) throw new StubServer.ApiError("500", "商品已下架");
                if (count <= 0) throw new StubServer.ApiError("500", "请选择商品数量");
                JsonObject line = cartOf(st, req).stream().filter(c -> State.str(g, "skuId").equals(State.str(c, "skuId")))
                        .findFirst().orElse(null);
                int total = count + (line == null ? 0 : State.num(line, "number").intValue());
                int stock = State.num(g, "inventoryNumber").intValue();
                if (total > stock) throw new StubServer.ApiError("500", "库存不足，剩余库存" + stock);
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("id", "c" + System.nanoTime());
                    line.addProperty("shopId", State.str(req.account, "shopId"));
                    line.add("skuId", g.get("skuId"));
                    st.array("cart").add(line);
                }
                line.addProperty("number", String.valueOf(total));
            }
            return new StubServer.Message("加入购物车成功");
        });

        // the share card of a goods with the store's code; the code is a stand-in picture for the
        // mini-program code, one per store, goods, share type and count
        s.user("mzc-goods/retailGoods/getAppGoodsShareInfo", req -> {
            JsonObject g = goods(st, req);
            JsonObject brand = st.find("brands", "brandId", State.str(g, "brandId"));
            JsonObject out = State.pick(g, "frontCoverImage", "goodsName", "havePackage", "haveSpecialOffer",
                    "nationalFlagIconUrl", "priceRetail", "taxes");
            out.add("brandIconUrl", brand == null ? new JsonPrimitive("") : brand.get("iconUrl"));
            String code = String.join("_", "qr", State.str(req.account, "shopId"), State.str(g, "skuId"),
                    req.str("shareType", "2"), req.str("buyCount", "0"));
            try {
                out.addProperty("shopQrcodeBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(s.image(code)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out;
        });

        s.open("mzc-goods/d2b/mall/getGiftSkuSearch", req -> {
            JsonObject gift = st.find("gifts", "id", req.str("id", null));
            if (gift == null) throw new StubServer.ApiError("500", "活动不存在");
            JsonObject out = State.pick(gift, "id", "actName", "actStartTime", "actEndTime");
            out.addProperty("shopLimit", State.num(gift, "shopLimit").intValue());
            JsonArray goods = new JsonArray();
            for (JsonObject g : onSale(st)) if (gift.getAsJsonArray("skuIds").contains(g.get("skuId"))) goods.add(listItem(g));
            out.add("goodsList", goods);
            return out;
        });

        s.open("mzc-activity/d2bShopPackageAct/appShoPackageInfo", req -> {
            JsonObject c = st.find("combos", "packageRuleId", req.str("id", null));
            if (c == null) throw new StubServer.ApiError("500", "活动不存在");
            JsonObject out = HomeApis.combo(st, c);
            StringBuilder details = new StringBuilder();
            for (JsonElement e : c.getAsJsonArray("goods")) {
                JsonObject g = st.find("goods", "skuId", State.str(e.getAsJsonObject(), "skuId"));
                details.append("<p>").append(State.str(g, "skuName")).append(" × ").append(State.str(e.getAsJsonObject(), "count")).append("</p>");
            }
            out.addProperty("details", details.toString());
            out.add("packageId", c.get("packageActId"));
            out.add("actName", c.get("packageName"));
            JsonObject rule = State.pick(c, "actStartTime", "actEndTime", "buyCountLower", "buyCountStep", "buyCountLimit", "status");
            for (String f : rule.keySet()) out.add(f, rule.get(f));
            return out;
        });

        // signs the combo's protocol for the account's store: its packageRuleId joins the store's signedPackages
        s.user("mzc-activity/d2bShopPackageActSign/edit", req -> {
            String rule = req.str("packageRuleId", null);
            if (st.find("combos", "packageRuleId", rule) == null) throw new StubServer.ApiError("500", "活动不存在");
            JsonObject store = st.storeOf(req.account);
            if (!store.has("signedPackages")) store.add("signedPackages", new JsonArray());
            if (!store.getAsJsonArray("signedPackages").contains(new JsonPrimitive(rule))) store.getAsJsonArray("signedPackages").add(rule);
            JsonObject out = new JsonObject();
            out.addProperty("id", rule);
            return out;
        });

        s.open("mzc-misc/article/getShopBrandMaterialList", req -> {
            String key = req.str("key", null);
            List<JsonObject> items = st.list("materials").stream()
                    .filter(m -> matches(req.str("categoryId", null), m, "categoryId"))
                    .filter(m -> key == null || State.str(m, "articleTitle").contains(key) || State.str(m, "keyWord").contains(key))
                    .map(m -> {
                        JsonObject out = State.pick(m, "id", "articleTitle", "keyWord", "articleImageList");
                        out.addProperty("browseTimes", State.num(m, "browseTimes").intValue());
                        out.addProperty("shareTimes", State.num(m, "shareTimes").intValue());
                        return out;
                    }).collect(Collectors.toList());
            return State.page(items, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.open("mzc-misc/article/browse", req -> count(st, req, "browseTimes"));
        s.open("mzc-misc/article/shareOrDownload", req -> count(st, req, "shareTimes"));
    }

    /** The goods on sale (status "1"), in seed order. */
    static List<JsonObject> onSale(State st) {
        return st.list("goods").stream().filter(g -> "1".equals(State.str(g, "status"))).collect(Collectors.toList());
    }

    private static boolean matches(String wanted, JsonObject g, String field) {
        return wanted == null || wanted.equals(State.str(g, field));
    }

    /**
     * sortType: "1" newest first, "2" best-selling first, "3" cheapest first, "4" dearest first;
     * anything else keeps the seed order.
     */
    private static Comparator<JsonObject> sortOrder(String sortType) {
        switch (sortType) {
            case "1":
                return Comparator.comparing((JsonObject g) -> State.str(g, "createTime")).reversed();
            case "2":
                return Comparator.comparing((JsonObject g) -> State.num(g, "salesVolume")).reversed();
            case "3":
                return Comparator.comparing(g -> State.num(g, "price"));
            case "4":
                return Comparator.comparing((JsonObject g) -> State.num(g, "price")).reversed();
            default:
                return null;
        }
    }

    /** A goods record in the goods list's form (GoodsListEntity.Item). */
    static JsonObject listItem(JsonObject g) {
        return State.pick(g, "attrNames", "employeeCommission", "frontCoverImage", "giftMsg", "goodsGrade", "goodsId",
                "goodsName", "goodsType", "haveGift", "havePackage", "haveSpecialOffer", "hsCode", "isOpenCover", "price",
                "priceOriginal", "priceRetail", "quantity", "salesVolume", "shopCommission", "skuId", "spuId", "taxes",
                "tradeType");
    }

    /** The goods a request names by skuId, else by goodsId. */
    private static JsonObject goods(State st, StubServer.Req req) throws StubServer.ApiError {
        JsonObject g = st.find("goods", "skuId", req.str("skuId", null));
        if (g == null) g = st.find("goods", "goodsId", req.str("goodsId", null));
        if (g == null) throw new StubServer.ApiError("500", "商品不存在");
        return g;
    }

    /**
     * A goods in GoodsInfoEntity form: each goods of the same spu is one spec (an Attr of its own
     * attrNames), the requested one marked current; buy rules default to from 1, by 1, no limit.
     */
    private static JsonObject detail(State st, JsonObject g) {
        JsonObject out = State.pick(g, "goodsId", "skuId", "goodsName", "goodsType", "tradeType", "status", "isOpenCover",
                "priceOriginal", "priceRetail", "salesVolume", "taxes", "nationName", "nationalFlagIconUrl", "frontCoverImage",
                "goodsDetail");
        out.addProperty("goodsImages", g.has("goodsImages") ? State.str(g, "goodsImages") : State.str(g, "frontCoverImage"));
        out.addProperty("buyCountLower", g.has("buyCountLower") ? State.num(g, "buyCountLower").intValue() : 1);
        out.addProperty("buyCountStep", g.has("buyCountStep") ? State.num(g, "buyCountStep").intValue() : 1);
        out.addProperty("buyCountLimit", State.num(g, "buyCountLimit").intValue());
        JsonObject brand = st.find("brands", "brandId", State.str(g, "brandId"));
        out.add("brandName", State.pick(brand == null ? new JsonObject() : brand, "brandName").get("brandName"));
        out.add("brandIconUrl", State.pick(brand == null ? new JsonObject() : brand, "iconUrl").get("iconUrl"));
        out.addProperty("serviceTelMember", State.str(st.data.getAsJsonObject("config"), "serviceTelMember"));
        JsonArray attrs = new JsonArray();
        for (JsonObject spec : st.list("goods")) {
            if (!State.str(g, "spuId").equals(State.str(spec, "spuId"))) continue;
            JsonObject copy = spec.deepCopy();
            copy.addProperty("isCurrent", spec == g ? "1" : "0");
            copy.add("specName", spec.get("skuName"));
            copy.add("specUnit", spec.get("priceUnit"));
            copy.addProperty("goodsImages", State.str(spec, "frontCoverImage"));
            JsonArray skuList = new JsonArray();
            skuList.add(State.pick(copy, "attrNames", "goodsId", "goodsImages", "goodsName", "goodsType", "isCurrent", "price",
                    "priceRetail", "quantity", "skuId", "specName", "specUnit", "status", "taxes", "termOfValidity", "tempCount"));
            JsonObject attr = State.pick(spec, "attrNames");
            attr.add("skuList", skuList);
            attrs.add(attr);
        }
        out.add("attrList", attrs);
        out.add("couponList", coupons(st, State.str(g, "skuId")));
        out.add("packageActInfo", combosOf(st, State.str(g, "skuId")));
        out.add("goodsReviewList", new JsonArray());
        out.add("specialOfferInfo", new JsonObject());
        for (JsonObject gift : st.list("gifts")) {
            if (!gift.getAsJsonArray("skuIds").contains(g.get("skuId"))) continue;
            JsonObject info = State.pick(gift, "id", "actName", "actType", "giftMsg", "limitCount", "shopLimitCount");
            info.add("d2bGoodsId", g.get("goodsId"));
            info.add("d2bGoodsName", g.get("goodsName"));
            out.add("giftInfo", info);
        }
        return out;
    }

    /** The combos that hold a sku, in HomeShopPackageEntity form. */
    private static JsonArray combosOf(State st, String skuId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("combos")) {
            for (JsonElement part : c.getAsJsonArray("goods")) {
                if (skuId.equals(State.str(part.getAsJsonObject(), "skuId"))) {
                    out.add(HomeApis.combo(st, c));
                    break;
                }
            }
        }
        return out;
    }

    /**
     * The store coupons that a sku may use (those naming no skuIds hold for all goods) in the
     * detail's coupon form; unless the coupon has its own, actRule reads "满{minAmount}元减{amount}元"
     * for money off (type "1" or "11") and "满{minAmount}元打{amount}折" for a discount.
     */
    private static JsonArray coupons(State st, String skuId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.list("coupons")) {
            JsonArray skuIds = c.getAsJsonArray("skuIds");
            if (skuIds != null && !skuIds.contains(new JsonPrimitive(skuId))) continue;
            JsonObject copy = c.deepCopy();
            copy.add("couponId", c.get("id"));
            copy.add("couponName", c.get("name"));
            copy.add("discountMoney", c.get("amount"));
            copy.add("orderMoneyMin", c.get("minAmount"));
            copy.add("couponType", c.get("type"));
            String amount = State.num(c, "amount").stripTrailingZeros().toPlainString();
            String off = OrderApis.takesAmountOff(c) ? "元减" + amount + "元" : "元打" + amount + "折";
            if (!c.has("actRule")) copy.addProperty("actRule", "满" + State.num(c, "minAmount").stripTrailingZeros().toPlainString() + off);
            out.add(State.pick(copy, "id", "couponId", "couponName", "couponType", "discountMoney", "orderMoneyMin", "actRule",
                    "actStartTime", "actEndTime", "useStartTime", "useEndTime", "status"));
        }
        return out;
    }

    /** The store account's cart lines. */
    private static List<JsonObject> cartOf(State st, StubServer.Req req) {
        String shopId = State.str(req.account, "shopId");
        return st.list("cart").stream().filter(c -> shopId.equals(State.str(c, "shopId"))).collect(Collectors.toList());
    }

    /** Adds one to a material's counter. */
    private static Object count(State st, StubServer.Req req, String field) throws StubServer.ApiError {
        JsonObject m = st.find("materials", "id", req.str("id", null));
        if (m == null) throw new StubServer.ApiError("500", "素材不存在");
        m.addProperty(field, String.valueOf(State.num(m, field).intValue() + 1));
        return null;
    }
}
