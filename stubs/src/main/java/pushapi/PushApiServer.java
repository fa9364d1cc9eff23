// Small working replacement of the push API server, which can't be had here. It answers the four
// PUT endpoints that NotificationsApi declares, JSON in and out with snake_case keys, and keeps
// accounts, their devices and the messages it receives in memory. Errors are the APIError codes,
// answered as {"error": code}: a missing field (700-703), an unknown token (600), a device that is
// not in the account (800). It listens on 127.0.0.1 on a port of its own choosing; the launcher and
// the tests start it and point the app at endpoint() through the system property that ApiClient
// reads.
package pushapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushApiServer {
    public static final class Device {
        public final String id;
        public String name;
        public long lastSeen;

        Device(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Account {
        public final String token = UUID.randomUUID().toString();
        public final Map<String, Device> devices = new LinkedHashMap<>();
    }

    /** Accounts by the sign-in token that made them. */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every message body received, in order. */
    public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public PushApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/", this::exchange);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        JsonObject answer;
        if (!"PUT".equals(exchange.getRequestMethod())) {
            answer = null;
        } else {
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            answer = handle(exchange.getRequestURI().getPath(), body == null ? new JsonObject() : body);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized JsonObject handle(String path, JsonObject body) {
        if (path.equals("/api/v1/account/register")) {
            String accessToken = field(body, "access_token");
            String regId = field(body, "reg_id");
            if (accessToken == null) return error(702);
            if (regId == null) return error(700);
            Account account = accounts.computeIfAbsent(accessToken, t -> new Account());
            String name = field(body, "device_name");
            Device device = new Device(UUID.randomUUID().toString(), name == null ? regId : name);
            device.lastSeen = System.currentTimeMillis() / 1000;
            account.devices.put(device.id, device);
            JsonObject answer = accountAnswer(account);
            answer.addProperty("device_id", device.id);
            return answer;
        }
        boolean isAccount = path.equals("/api/v1/account");
        boolean isDeauthorize = path.equals("/api/v1/device/deauthorize");
        boolean isMessage = path.equals("/api/v1/message/gcmchrome");
        if (!isAccount && !isDeauthorize && !isMessage) return null;

        String token = field(body, "token");
        String deviceId = field(body, "device_id");
        if (token == null) return error(702);
        if (deviceId == null) return error(701);
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.token.equals(token)) account = candidate;
        }
        if (account == null) return error(600);
        Device device = account.devices.get(deviceId);
        if (device == null) return error(800);
        device.lastSeen = System.currentTimeMillis() / 1000;

        if (isAccount) return accountAnswer(account);
        if (isDeauthorize) {
            String deauthId = field(body, "deauth_id");
            if (deauthId == null) return error(701);
            if (account.devices.remove(deauthId) == null) return error(800);
            return new JsonObject();
        }
        if (field(body, "payload") == null) return error(703);
        messages.add(body);
        return new JsonObject();
    }

    private static String field(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull()) return null;
        String value = body.get(key).getAsString();
        return value.isEmpty() ? null : value;
    }

    private static JsonObject error(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", code);
        return answer;
    }

    private static JsonObject accountAnswer(Account account) {
        JsonArray devices = new JsonArray();
        for (Device device : account.devices.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("_id", device.id);
            json.addProperty("name", device.name);
            json.addProperty("last_seen", device.lastSeen);
            devices.add(json);
        }
        JsonObject accountJson = new JsonObject();
        accountJson.addProperty("token", account.token);
        accountJson.add("devices", devices);
        JsonObject answer = new JsonObject();
        answer.add("account", accountJson);
        return answer;
    }
}
