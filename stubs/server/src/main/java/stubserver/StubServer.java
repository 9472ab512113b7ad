/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
 * answers the ApiService paths from in-memory state loaded from seed.json. Every API call is a
 * POST with a JSON body and gets HTTP 200 with the envelope
 * {"success":..,"code":..,"message":..,"data":..}; protected calls need the "token" header issued
 * by the login call (code "401" otherwise). GET img/NAME serves a small generated PNG.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /** One API call: returns the envelope's data (any Gson-serialisable value, null for none). */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** A refused call: the envelope gets success false with this code and message. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful answer whose envelope message the app shows (e.g. "领取成功"), with its data if any. */
    public static final class Message {
        final String text;
        final Object data;

        public Message(String text) {
            this(text, null);
        }

        public Message(String text, Object data) {
            this.text = text;
            this.data = data;
        }
    }

    /** The parsed request: JSON body and the logged-in account (null for visitors). */
    public static class Req {
        public final JsonObject body;
        public final JsonObject account;
        /** The "file" part of a multipart upload (null otherwise) and its file name. */
        byte[] file;
        String fileName;

        Req(JsonObject body, JsonObject account) {
            this.body = body;
            this.account = account;
        }

        /** A body field as text, or def when absent, null or blank. */
        public String str(String key, String def) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
            String s = e.getAsString();
            return s.isBlank() ? def : s;
        }

        public int integer(String key, int def) {
            try {
                return Integer.parseInt(str(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String baseUrl;
    final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> secured = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        state = new State(baseUrl);
        SystemApis.register(this);
        HomeApis.register(this);
        GoodsApis.register(this);
        UserApis.register(this);
        OrderApis.register(this);
        AfterApis.register(this);
        MineApis.register(this);
        server.createContext("/", this::exchange);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a call that visitors may make (the token is still read when sent). */
    void open(String path, Handler handler) {
        routes.put(path, handler);
        secured.put(path, false);
    }

    /** Registers a call that needs a valid token header. */
    void user(String path, Handler handler) {
        routes.put(path, handler);
        secured.put(path, true);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/") && !"POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "image/png", image(path.substring(4)));
                return;
            }
            Handler handler = routes.get(path);
            JsonObject envelope;
            int status = 200;
            if (handler == null) {
                status = 404;
                envelope = failure("404", "接口不存在: " + path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                envelope = failure("405", "请求方式错误");
            } else {
                envelope = call(path, handler, ex);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(String path, Handler handler, HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Req upload = type != null && type.startsWith("multipart/form-data") ? multipart(type, raw) : null;
        String text = upload != null ? "" : new String(raw, StandardCharsets.UTF_8);
        JsonObject body;
        try {
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return failure("400", "请求参数格式错误");
        }
        synchronized (state) {
            JsonObject account = state.session(ex.getRequestHeaders().getFirst("token"));
            if (account == null && secured.get(path)) return failure("401", "登录已失效，请重新登录");
            try {
                JsonObject ok = new JsonObject();
                ok.addProperty("success", true);
                ok.addProperty("code", "200");
                ok.addProperty("message", "ok");
                Req req = new Req(body, account);
                if (upload != null) {
                    req.file = upload.file;
                    req.fileName = upload.fileName;
                }
                Object data = handler.handle(req);
                if (data instanceof Message) {
                    ok.addProperty("message", ((Message) data).text);
                    data = ((Message) data).data;
                }
                if (data != null) ok.add("data", GSON.toJsonTree(data));
                return ok;
            } catch (ApiError e) {
                return failure(e.code, e.getMessage());
            } catch (RuntimeException e) {
                return failure("500", "服务器异常: " + e);
            }
        }
    }

    private static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: a client must never reuse one to a server that has since stopped
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid 96x96 PNG whose colour follows the name, so different images look different. */
    synchronized byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** Reads the "file" part of a multipart/form-data body (a Req without body or account). */
    private static Req multipart(String type, byte[] raw) {
        Req out = new Req(new JsonObject(), null);
        String boundary = "--" + type.replaceFirst("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).matches("(?s).*name=\"file\".*")) continue;
            String headers = part.substring(0, head);
            out.fileName = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            out.file = content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return out;
    }

    /** Keeps uploaded bytes and answers the URL on this server that serves them. */
    synchronized String keepFile(String name, byte[] bytes) {
        String key = "up" + images.size() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        images.put(key, bytes);
        return baseUrl + "img/" + key;
    }

    /** Sends an SMS code to phone (see State.sendSms). */
    String sendSms(String phone) {
        return state.sendSms(phone);
    }

    /** The last SMS code sent to phone, or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The state's data, for tests that set what only a test may set (e.g. a payment paid). */
    public JsonObject data() {
        return state.data;
    }

    static String readResource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        StubServer s = start(port);
        System.out.println("stub server running at " + s.baseUrl());
    }
}
