/*
 * Part of the backend stand-in: system calls (version check, configuration, launch statistics),
 * the store-account login and the logged-in store's own data.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * Registers handlers that answer from the shared state: the version reply copies the stored
 * version, flagging an update when it is newer than the request's appVersion; launches are counted
 * per os/appVersion key; the store login checks the stored password before issuing a token.
 */
final class SystemApis {

    private SystemApis() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.open("mzc-misc/misc/appVersion/newest/detail", req -> {
            JsonObject newest = st.data.getAsJsonObject("version");
            JsonObject out = newest.deepCopy();
            out.addProperty("isNeedUpdate",
                    compareVersions(State.str(newest, "appVersion"), req.str("appVersion", "0")) > 0);
            return out;
        });

        s.open("mzc-misc/systemConfig/getSystemConfig", req -> st.data.getAsJsonObject("config"));

        s.open("mzc-misc/misc/appVersion/app_version_statistics", req -> {
            JsonObject counts = st.data.getAsJsonObject("launches");
            String key = req.str("os", "") + "/" + req.str("appVersion", "");
            counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
            return null;
        });

        s.open("mzc-user/account/loginShop", req -> {
            String account = req.str("account", null);
            String password = req.str("password", null);
            if (account == null || password == null) throw new StubServer.ApiError("500", "请输入账号和密码");
            JsonObject user = st.find("accounts", "account", account);
            if (user == null || !Objects.equals(password, State.str(user, "password"))) {
                throw new StubServer.ApiError("500", "账号或密码错误");
            }
            JsonObject store = st.storeOf(user);
            JsonObject out = State.pick(user, "id", "userName", "roleCode", "shopId");
            out.addProperty("phone", account);
            out.addProperty("shopName", State.str(store, "shopName"));
            out.addProperty("token", st.login(user));
            return out;
        });

        s.user("mzc-user/fore/shop/info", req -> {
            JsonObject store = st.storeOf(req.account);
            JsonObject out = State.pick(store, "id", "shopName", "shopLogo", "levelName", "shopType", "phone",
                    "contacts", "areaCode1", "areaCode2", "areaCode3", "areaName1", "areaName2", "areaName3", "address");
            boolean unread = st.list("notices").stream().anyMatch(n -> !"1".equals(State.str(n, "readStatus")));
            out.addProperty("isUnReadMsg", unread ? "1" : "0");
            return out;
        });
    }

    /** Compares dotted versions number by number: "1.2.0" is newer than "1.1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
