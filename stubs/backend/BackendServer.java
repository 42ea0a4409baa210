/*
 * Answers seven app paths on a loopback HTTP server from JSON read once from DATA_FILE. Every
 * reply goes out with HTTP status 200, and its JSON code field carries the outcome. answer reads
 * the body and parses it as a URL-encoded form unless it is empty or starts with a brace. It then
 * runs the path's handler and turns any thrown exception into code 400. Handlers check required
 * fields, look up the shared data object, and record login tokens and ad reports. The risk path
 * compares the sign header with an MD5 hex of boxId and the timestamp header.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the api, risk and tool servers, which can't be had here): a small
 * HTTP server on 127.0.0.1 that answers the app's paths from its data file, backend-data.json.
 * Answers are JSON with code 200 and data, or another code with a message.
 * Start it alone (see README): mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=PORT
 */
public class BackendServer {
    public static final String DATA_FILE = "stubs/backend/backend-data.json";
    private final HttpServer server;
    private final JsonObject data;
    private final List<Map<String, String>> adReports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

    public BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/comic/system/loadAdvertisementConfiguration", ex -> answer(ex, this::adConfiguration));
        server.createContext("/comic/system/loadingInitialSystemInfo", ex -> answer(ex, this::systemInfo));
        server.createContext("/comic/user/login", ex -> answer(ex, this::login));
        server.createContext("/api/user/loginUser", ex -> answer(ex, this::loginUser));
        server.createContext("/comic/AD/adInfoGj", ex -> answer(ex, this::adInfo));
        server.createContext("/api/risk/getStatus", ex -> answer(ex, this::risk));
        server.createContext("/tool/gameTool/gameList", ex -> answer(ex, this::gameList));
        server.start();
    }

    /** The address to give the app: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The data the server answers from; a change shows in the next answer. */
    public JsonObject data() {
        return data;
    }

    /** Every ad report (adInfoGj) received, oldest first. */
    public List<Map<String, String>> adReports() {
        return adReports;
    }

    public void stop() {
        server.stop(0);
    }

    private interface Handler {
        JsonObject handle(Map<String, String> form, HttpExchange exchange, String body) throws Exception;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = handler.handle(parseForm(body), exchange, body);
        } catch (Exception e) {
            answer = fail(400, "bad request: " + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body.isEmpty() || body.startsWith("{")) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String missing(Map<String, String> form, String... fields) {
        for (String field : fields) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return field;
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        answer.add("data", value);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject adConfiguration(Map<String, String> form, HttpExchange ex, String body) {
        String field = missing(form, "channel", "applicationName", "packageName");
        if (field != null) return fail(400, "missing " + field);
        for (JsonElement element : data.getAsJsonArray("adConfigs")) {
            JsonObject config = element.getAsJsonObject();
            if (config.get("packageName").getAsString().equals(form.get("packageName"))
                    && config.get("channel").getAsString().equals(form.get("channel"))) {
                return ok(config);
            }
        }
        return fail(404, "no ad configuration for " + form.get("packageName") + "/" + form.get("channel"));
    }

    private JsonObject systemInfo(Map<String, String> form, HttpExchange ex, String body) {
        String field = missing(form, "deviceBrand", "deviceModel", "channel", "appPackageName");
        if (field != null) return fail(400, "missing " + field);
        JsonElement info = data.getAsJsonObject("systemInfo").get(form.get("appPackageName"));
        return info == null ? fail(404, "unknown app " + form.get("appPackageName")) : ok(info);
    }

    private JsonObject login(Map<String, String> form, HttpExchange ex, String body) {
        String field = missing(form, "deviceId", "channel");
        if (field != null) return fail(400, "missing " + field);
        String token = UUID.randomUUID().toString();
        tokens.put(token, form.get("deviceId"));
        return ok(new Gson().toJsonTree(token));
    }

    private JsonObject loginUser(Map<String, String> form, HttpExchange ex, String body) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, "");
        JsonObject value = new JsonObject();
        value.addProperty("token", token);
        return ok(value);
    }

    private JsonObject adInfo(Map<String, String> form, HttpExchange ex, String body) {
        String field = missing(form, "placementId", "adType", "ecpm");
        if (field != null) return fail(400, "missing " + field);
        adReports.add(form);
        return ok(new Gson().toJsonTree(String.valueOf(adReports.size())));
    }

    private JsonObject risk(Map<String, String> form, HttpExchange ex, String body) throws Exception {
        String timestamp = ex.getRequestHeaders().getFirst("timestamp");
        String sign = ex.getRequestHeaders().getFirst("sign");
        JsonElement boxIdElement = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject().get("boxId") : null;
        if (timestamp == null || sign == null || boxIdElement == null) return fail(400, "missing boxId, timestamp or sign");
        String boxId = boxIdElement.getAsString();
        if (!md5("boxId=" + boxId + "&stimestamp=" + timestamp).equals(sign)) return fail(401, "sign error");
        JsonObject value = new JsonObject();
        boolean risk = false;
        for (JsonElement marked : data.getAsJsonArray("riskBoxIds")) {
            risk |= marked.getAsString().equals(boxId);
        }
        value.addProperty("riskStatus", risk ? "1" : "0");
        value.addProperty("deviceVal", boxId);
        return ok(value);
    }

    private JsonObject gameList(Map<String, String> form, HttpExchange ex, String body) {
        JsonArray games = data.getAsJsonArray("games");
        return ok(games);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.url() + " (run the app with -D" + "chronicle.server=" + server.url() + ")");
    }
}
