package sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the WyGame SDK server, on a loopback port: every answer is computed from the request
 * and the per-app data in apps.properties. Orders stay unpaid until a test calls {@link #markPaid}.
 */
public class SdkServer implements HttpHandler {
    private final Properties apps = new Properties();
    private final HttpServer server;
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final AtomicInteger orderNo = new AtomicInteger(1000);
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    public final List<JsonObject> roles = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    public SdkServer(int port) throws IOException {
        try (InputStream in = SdkServer.class.getResourceAsStream("apps.properties")) {
            apps.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String orderId) {
        orders.get(orderId).addProperty("pay_status", "1");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = answer(path, request, host);
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject request, String host) {
        String appId = text(request, "app_id");
        if (path.startsWith("/gone/")) {
            return null;
        }
        if (apps.getProperty(appId + ".secret") == null) {
            return error("unknown app: " + appId);
        }
        switch (path) {
            case "/init":
                if (!apps.getProperty(appId + ".secret").equals(text(request, "app_secret"))) {
                    return error("wrong app secret");
                }
                String redirect = apps.getProperty(appId + ".redirect");
                if (redirect != null) {
                    JsonObject answer = status("redirect");
                    if (!redirect.isEmpty()) {
                        answer.addProperty("url", host + redirect);
                    }
                    return answer;
                }
                return config(appId, host);
            case "/apl":
            case "/report":
                reports.add(request);
                return status("ok");
            case "/login":
                return login(appId, text(request, "device_id"));
            case "/order/create":
                return createOrder(request);
            case "/order/check":
                JsonObject order = orders.get(text(request, "order_id"));
                return order == null ? error("no such order") : withOrder(order);
            case "/role":
                roles.add(request);
                return status("ok");
            default:
                if (path.equals("/hop/" + appId)) {
                    JsonObject hop = status("redirect");
                    hop.addProperty("url", host + "/redirect/" + appId);
                    return hop;
                }
                return path.equals("/redirect/" + appId) ? config(appId, host) : null;
        }
    }

    private JsonObject config(String appId, String host) {
        JsonObject answer = status("ok");
        String prefix = appId + ".";
        for (String key : apps.stringPropertyNames()) {
            if (key.startsWith(prefix) && !key.equals(prefix + "secret") && !key.equals(prefix + "redirect")) {
                String value = apps.getProperty(key);
                answer.addProperty(key.substring(prefix.length()), value.startsWith("/") ? host + value : value);
            }
        }
        return answer;
    }

    private JsonObject login(String appId, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("missing device id");
        }
        String key = appId + "/" + deviceId;
        boolean isNew = !uids.containsKey(key);
        if (isNew) {
            uids.put(key, String.valueOf(100000 + uids.size()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", uids.get(key));
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("is_new", isNew);
        JsonObject answer = status("ok");
        answer.add("user", user);
        return answer;
    }

    private JsonObject createOrder(JsonObject request) {
        JsonObject order = request.has("order") ? request.getAsJsonObject("order") : new JsonObject();
        String uid = request.has("user") ? text(request.getAsJsonObject("user"), "id") : null;
        if (uid == null || uid.isEmpty()) {
            return error("missing user");
        }
        try {
            if (Double.parseDouble(text(order, "amount")) <= 0) {
                return error("bad amount");
            }
        } catch (NullPointerException | NumberFormatException e) {
            return error("bad amount");
        }
        String id = "WY" + orderNo.incrementAndGet();
        order.addProperty("id", id);
        order.addProperty("uid", uid);
        order.addProperty("pay_status", "0");
        orders.put(id, order);
        return withOrder(order);
    }

    private JsonObject withOrder(JsonObject order) {
        JsonObject answer = status("ok");
        answer.add("order", order);
        return answer;
    }

    private static String text(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = status("error");
        answer.addProperty("errmsg", message);
        return answer;
    }
}
