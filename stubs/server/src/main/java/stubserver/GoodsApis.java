/*
 * Part of the backend stand-in: the goods tab's calls (zones and the paged, filtered goods search).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
}
