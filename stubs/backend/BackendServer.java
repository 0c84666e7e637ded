/*
 * Every request goes to one handler. It collapses repeated slashes in the path, trims the slashes
 * at each end, and looks up the route by what remains. Query parameters are merged with a
 * form-encoded body, while any other non-blank body is parsed as JSON. The token check and the
 * route handler run inside the store's monitor, as the accessors findUser, issueToken, settles,
 * bankCard and lastCaptcha do, so each sees the data one call at a time. JSON that cannot be
 * parsed and Api.Fail both give HTTP 200 with their own code, plus an empty page as data on paged
 * routes. Any other runtime exception gives HTTP 500.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the app's REST backend (api/ApiService.java: agency_user/… and
 * noCommon/ruleStatement), which cannot be reached here. It serves those endpoints, with the fields
 * the app's entity classes read, on 127.0.0.1 with the JDK's HTTP server, from in-memory data
 * seeded by seed.json beside this class.
 * Every reply is {"code":200,"message":…,"data":…}; a business error is HTTP 200 with another code
 * and a message; a signed-in endpoint without a known "token" header gets HTTP 401 {"message":…}.
 * The SMS stand-in is the log plus {@link #lastCaptcha(String)}.
 *
 * <p>Manual use: {@code java -cp <classes>:<gson.jar> backend.BackendServer [port]} (default 8090,
 * the app's default base URL {@code http://127.0.0.1:8090/}).
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8090;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Api api;
    private final HttpServer http;

    /** Binds 127.0.0.1:port (0 = any free port) and seeds the data relative to today; start() serves. */
    public BackendServer(int port) {
        store = new Store(LocalDate.now());
        api = new Api(store);
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The code the SMS stand-in last sent to the phone, or null. */
    public String lastCaptcha(String phone) {
        synchronized (store) {
            return store.lastCaptcha.get(phone);
        }
    }

    /** The day the bills are laid out from (the server's start day). */
    public LocalDate today() {
        return store.today;
    }

    /** The user with this phone as userInfo sends it, plus "password"; null if none. */
    public JsonObject findUser(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) return null;
            JsonObject o = GSON.toJsonTree(store.userBean(u)).getAsJsonObject();
            o.addProperty("password", u.password);
            return o;
        }
    }

    /** Signs the user with this phone in, as login does, and returns the token; null if none. */
    public String issueToken(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : store.newToken(u);
        }
    }

    /** The user's settle records as getUserAgencySettles lists them (newest month first). */
    public JsonArray settles(String userId) {
        synchronized (store) {
            JsonArray out = new JsonArray();
            List<Store.Settle> list = store.settles;
            for (int i = list.size() - 1; i >= 0; i--) {
                Store.Settle s = list.get(i);
                if (!s.userId.equals(userId)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id);
                o.addProperty("billMonthTime", s.month.toString());
                o.addProperty("approveStatus", s.status);
                o.addProperty("withdrawMoney", Store.money(s.money));
                o.addProperty("bankId", s.bankId);
                out.add(o);
            }
            return out;
        }
    }

    /** The user's bank card {id, bankId, bankName, agencyName}, or null. */
    public JsonObject bankCard(String userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u == null || u.bank == null ? null : GSON.toJsonTree(u.bank).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            Api.Route route = api.routes.get(path);
            if (route == null) {
                reply(ex, 404, error(404, "接口不存在: /" + path, null));
                return;
            }
            Api.Req r = new Api.Req();
            r.q = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonElement reply;
            int status = 200;
            synchronized (store) {
                r.token = ex.getRequestHeaders().getFirst("token");
                r.user = store.userByToken(r.token);
                if (route.signedIn() && r.user == null) {
                    boolean none = r.token == null || r.token.isBlank();
                    status = 401;
                    reply = error(401, none ? "请先登录" : "登录已失效，请重新登录", null);
                } else {
                    try {
                        if (type.contains("application/x-www-form-urlencoded")) {
                            r.q.putAll(parseForm(body));
                        } else if (!body.isBlank()) {
                            JsonElement json = JsonParser.parseString(body);
                            if (json.isJsonObject()) r.body = json.getAsJsonObject();
                        }
                        Object data = route.handler().handle(r);
                        JsonObject o = new JsonObject();
                        o.addProperty("code", 200);
                        o.addProperty("message", r.message);
                        o.add("data", GSON.toJsonTree(data));
                        reply = o;
                    } catch (JsonParseException e) {
                        reply = error(400, "请求内容不是合法的JSON", route.paged() ? Api.emptyPage(r) : null);
                    } catch (Api.Fail f) {
                        reply = error(f.code, f.getMessage(), route.paged() ? Api.emptyPage(r) : null);
                    }
                }
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + status + " "
                    + ((JsonObject) reply).get("code") + " " + ((JsonObject) reply).get("message"));
            reply(ex, status, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, error(500, "服务器内部错误: " + e, null));
        }
    }

    private static JsonObject error(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes a UTF-8 percent-encoded query string or form body; a repeated key keeps its last value. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Serves on port args[0] (default 8090) until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }
}
