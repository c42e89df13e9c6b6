/*
 * Replacement for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1,
 * ports 8060 (core/...) and 8062 (web/...), that the host names of the app reach through
 * stubs/hosts. It answers the endpoints the app calls, and serves the item pages their addresses
 * name, from the seed data in stubs/server/seed.json and the requests it has taken since it
 * started. Started by the tests and by the start host.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miletra.citybaobase.base.codedecode.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    /** One endpoint: the request's JSON in, the answer's JSON out. */
    interface Endpoint {
        JsonObject answer(Store store, JsonObject request);
    }

    static final String SEED = "stubs/server/seed.json";
    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpServer core;
    private static HttpServer web;
    private static Store store;

    static {
        UserApi.register(ROUTES);
        ContentApi.register(ROUTES);
        CommunityApi.register(ROUTES);
    }

    private StubServer() {
    }

    /** Starts both ports with the seed data (a running server is restarted afresh). */
    public static synchronized void start() throws IOException {
        stop();
        store = new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject());
        core = listen(8060);
        web = listen(8062);
    }

    public static synchronized void stop() {
        if (core != null) {
            core.stop(0);
            web.stop(0);
            core = null;
            web = null;
        }
    }

    /** The server's data as it stands, for a start or a test to read or arrange. */
    public static synchronized Store store() {
        return store;
    }

    private static HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/img/") || path.startsWith("/apk/")) {
                byte[] file = Files.readAllBytes(Paths.get("stubs/server" + path));
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
                body = file;
            } else if (path.matches("/web/csb/(news|advert|activity|vote)/[^/]+\\.html")) {
                String page;
                synchronized (StubServer.class) {
                    page = ContentApi.itemPage(store, path);
                }
                status = page == null ? 404 : 200;
                exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
                body = (page == null ? "no item " + path : page).getBytes(StandardCharsets.UTF_8);
            } else {
                Endpoint endpoint = ROUTES.get(path);
                if (endpoint == null) {
                    status = 404;
                    body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject request = parse(read(exchange.getRequestBody()));
                    JsonObject answer;
                    synchronized (StubServer.class) {
                        answer = endpoint.answer(store, request);
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (IOException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The form field "param" holds plain JSON or AES-coded JSON. */
    static JsonObject parse(String form) throws IOException {
        String param = "";
        for (String field : form.split("&")) {
            if (field.startsWith("param=")) {
                param = URLDecoder.decode(field.substring(6), "UTF-8");
            }
        }
        String json = param.trim().startsWith("{") ? param : AES.decode(param);
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    /** errCode 0 with data AES-coded, for callers that decode it. */
    static JsonObject ok(JsonElement data) {
        JsonObject result = answer(0, "成功");
        result.addProperty("data", AES.encode(data.toString()));
        return result;
    }

    /** errCode 0 with data as plain JSON text, for callers that read it as it comes. */
    static JsonObject okPlain(JsonElement data) {
        JsonObject result = answer(0, "成功");
        result.addProperty("data", data.toString());
        return result;
    }

    static JsonObject answer(int errCode, String errMsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", errCode);
        answer.addProperty("errMsg", errMsg);
        answer.addProperty("data", "");
        return answer;
    }
}
