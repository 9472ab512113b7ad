/*
 * Part of the backend stand-in: the user area's endpoints: logout and logoff, SMS codes and store
 * registration, the licence OCR (a plain stand-in that reads no text), uploads, the region table,
 * sales representatives, the store picker and the agreement, material and message pages.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

final class UserApis {

    private UserApis() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.user("mzc-user/account/logout", req -> {
            st.logout(req.account);
            return null;
        });

        // leaving the platform removes the account, so it can no longer log in
        s.user("mzc-user/fore/shop/leave_from_platform", req -> {
            st.data.getAsJsonArray("accounts").remove(req.account);
            st.logout(req.account);
            return null;
        });

        s.open("mzc-user/account/sendSmsCode", req -> {
            String phone = req.str("phone", "");
            if (!phone.matches("1\\d{10}")) throw new StubServer.ApiError("500", "请输入正确的手机号");
            st.sendSms(phone);
            return null;
        });

        // the saved registration of the phone, if any, with the code just verified (the form sends it back)
        s.open("mzc-user/fore/shop/checkSmsCode", req -> {
            String phone = req.str("phone", null);
            checkCode(s, phone, req.str("smsCode", null));
            JsonObject record = st.find("registrations", "userName", phone);
            if (record != null) record.addProperty("smsCode", req.str("smsCode", null));
            return record;
        });

        s.open("mzc-user/fore/shop/register", req -> {
            String phone = req.str("userName", null);
            checkCode(s, phone, req.str("smsCode", null));
            for (String f : new String[]{"password", "shopName", "areaCode1", "shopLicenseImg", "saleProxyId"}) {
                if (req.str(f, null) == null) throw new StubServer.ApiError("500", "注册信息不完整: " + f);
            }
            JsonObject record = req.body.deepCopy();
            JsonObject old = st.find("registrations", "id", req.str("id", null));
            if (old == null) old = st.find("registrations", "userName", phone);
            if (old != null) st.data.getAsJsonArray("registrations").remove(old);
            record.addProperty("id", old != null ? State.str(old, "id") : UUID.randomUUID().toString());
            JsonObject chain = st.find("stores", "id", req.str("chainId", null));
            if (chain != null) record.addProperty("chainName", State.str(chain, "shopName"));
            JsonElement invoice = record.get("invoice");
            if (invoice != null && invoice.isJsonObject() && invoice.getAsJsonObject().size() > 0) {
                invoice.getAsJsonObject().addProperty("id", record.get("id").getAsString());
            }
            record.addProperty("status", 2);
            st.data.getAsJsonArray("registrations").add(record);
            return null;
        });

        s.user("mzc-user/fore/shop/register_info", req ->
                st.find("registrations", "userName", State.str(req.account, "account")));

        s.open("mzc-user/fore/shop/licenseOcrIdentify", req -> null);

        s.open("mzc-system3rd/file/fileUpload", req -> {
            if (req.file == null || req.file.length == 0) throw new StubServer.ApiError("500", "请选择文件");
            JsonObject out = new JsonObject();
            out.addProperty("fileUrl", s.keepFile(req.fileName == null ? "file" : req.fileName, req.file));
            return out;
        });

        s.open("mzc-misc/area/tree", req -> st.data.get("areas"));

        // the areas directly under pCode (the provinces without one)
        s.open("mzc-misc/area/getAreaByPCode", req -> {
            List<JsonObject> out = new ArrayList<>();
            JsonElement level = req.str("pCode", null) == null ? st.data.get("areas") : under(st.data.get("areas"), req.str("pCode", null));
            if (level != null) for (JsonElement a : level.getAsJsonArray()) out.add(State.pick(a.getAsJsonObject(), "code", "name"));
            return out;
        });

        // representatives whose region covers the given area (a level they leave empty covers all)
        s.open("mzc-user/sale/proxy/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : st.list("salesUsers")) {
                boolean covers = Objects.equals(req.str("status", "1"), State.str(u, "status"));
                for (String f : new String[]{"areaCode1", "areaCode2", "areaCode3"}) {
                    String code = State.str(u, f);
                    if (code != null && !code.equals(req.str(f, null))) covers = false;
                }
                if (covers) out.add(State.pick(u, "id", "saleName"));
            }
            return out;
        });

        // main stores (shopType "1") whose name holds the keyword
        s.open("mzc-user/shop/getShopListForSelectPage", req -> {
            String type = req.str("shopType", "1");
            String name = req.str("shopName", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject store : st.list("stores")) {
                String shopName = State.str(store, "shopName");
                if (type.equals(State.str(store, "shopType")) && shopName != null && shopName.contains(name)) {
                    out.add(State.pick(store, "id", "shopName"));
                }
            }
            return State.page(out, req.integer("pageCurrent", 1), req.integer("pageSize", 20));
        });

        s.open("mzc-misc/agreement/getInfo", req -> page(st, "articles", req));
        s.open("mzc-misc/materialAdvert/getInfo", req -> page(st, "materialAdverts", req));
        // reading a message marks it read (the mine tab's message dot goes once all are read)
        s.open("mzc-misc/sysMessage/getInfo", req -> {
            JsonObject out = page(st, "notices", req);
            st.find("notices", "id", req.str("id", null)).addProperty("readStatus", "1");
            return out;
        });
    }

    /** The children of the area with this code anywhere in the tree, or null. */
    private static JsonElement under(JsonElement areas, String code) {
        if (areas == null) return null;
        for (JsonElement a : areas.getAsJsonArray()) {
            JsonObject area = a.getAsJsonObject();
            JsonElement found = code.equals(State.str(area, "code")) ? area.get("children") : under(area.get("children"), code);
            if (found != null) return found;
        }
        return null;
    }

    private static void checkCode(StubServer s, String phone, String code) throws StubServer.ApiError {
        if (code == null || phone == null || !code.equals(s.smsCode(phone))) {
            throw new StubServer.ApiError("500", "验证码错误");
        }
    }

    private static JsonObject page(State st, String list, StubServer.Req req) throws StubServer.ApiError {
        JsonObject found = st.find(list, "id", req.str("id", null));
        if (found == null) throw new StubServer.ApiError("500", "内容不存在");
        return State.pick(found, "id", "title", "content", "createTime");
    }
}
