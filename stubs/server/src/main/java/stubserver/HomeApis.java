/*
 * Part of the backend stand-in: the home tab's calls (home aggregation with its advert lists and
 * notices, brands with their goods, material categories, combos) and the mall adverts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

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
            out.add("openAdvertList", adverts(st, "open"));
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
            List<JsonObject> combos = st.list("combos").stream().map(c -> combo(st, c)).collect(Collectors.toList());
            return State.page(combos, req.integer("pageCurrent", 1), req.integer("pageSize", 20)).get("pageList");
        });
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
    private static JsonObject combo(State st, JsonObject c) {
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
