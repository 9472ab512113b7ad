/*
 * Part of the backend stand-in: the server's in-memory data, loaded from seed.json at start
 * ("{base}" in the seed becomes the server's own base URL), plus the login sessions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class State {

    final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The last SMS code sent to each phone (the SMS gateway is not rebuilt: codes go to the log). */
    final Map<String, String> smsCodes = new HashMap<>();

    State(String baseUrl) {
        data = JsonParser.parseString(StubServer.readResource("seed.json").replace("{base}", baseUrl)).getAsJsonObject();
        // each area's own seed file adds its lists and objects
        for (String area : new String[]{"user", "home", "goods", "order", "after", "mine"}) {
            if (StubServer.class.getResource("/seed-" + area + ".json") == null) continue;
            JsonObject more = JsonParser.parseString(StubServer.readResource("seed-" + area + ".json").replace("{base}", baseUrl)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                JsonElement have = data.get(e.getKey());
                if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                else data.add(e.getKey(), e.getValue());
            }
        }
    }

    /** A top-level list of the data to add to; an empty one is made when the seed has none. */
    JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The time now, in the form the app shows. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The objects of a top-level seed list, in seed order. */
    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first object of a seed list whose field equals value, or null. */
    JsonObject find(String name, String field, String value) {
        for (JsonObject o : list(name)) if (value != null && value.equals(str(o, field))) return o;
        return null;
    }

    /** Starts a session for an account and returns its token. */
    String login(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** Makes and keeps a 6-digit SMS code for phone, printing it to the log as the gateway would send it. */
    String sendSms(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
        return code;
    }

    /** Ends every session of the account. */
    void logout(JsonObject account) {
        sessions.values().removeIf(a -> a == account);
    }

    JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The store that a logged-in account belongs to. */
    JsonObject storeOf(JsonObject account) {
        return find("stores", "id", str(account, "shopId"));
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static BigDecimal num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A copy of o with only the given fields; a field that o lacks becomes "" so that the app's
     * non-null String properties never come back null. Nested objects and lists are copied as they
     * are.
     */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            JsonElement e = o.get(f);
            out.add(f, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return out;
    }

    /** Orders seed objects by their numeric sortValue, smallest first. */
    static Comparator<JsonObject> bySortValue() {
        return Comparator.comparing(o -> num(o, "sortValue"));
    }

    /** The paged shape {current, pages, total, pageList}, all String but pageList. */
    static JsonObject page(List<JsonObject> all, int current, int size) {
        int total = all.size();
        int safeSize = Math.max(size, 1);
        int page = Math.max(current, 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * safeSize; i < Math.min(total, page * safeSize); i++) items.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("current", String.valueOf(page));
        out.addProperty("pages", String.valueOf((total + safeSize - 1) / safeSize));
        out.addProperty("total", String.valueOf(total));
        out.add("pageList", items);
        return out;
    }
}
