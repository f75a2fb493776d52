package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend (the real servers cannot be had here): one HTTP server on this
 * machine, in memory. It serves the app backend's user service ({@link UserService}, under
 * {@link #APP_PATH}), the mobile gateway ({@link Gateway}) and the files it is given.
 * Tests start it in-process ({@link #start()}, a free port); the README's command runs
 * {@link #main} on port 8099, the port of the app's BASE_URL setting (assets/config.properties).
 */
public class BackendServer {

    /** Where the app's base URL points on this server. */
    public static final String APP_PATH = "/nxdl-server/app";

    private static BackendServer running;

    private final HttpServer server;
    private final Gateway gateway = new Gateway();
    private final UserService users = new UserService();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server of this process, started on a free port on first use. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer(0);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        running = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        // Configured for the start: the Mine tab's menu and a newer Android build than the app's.
        try {
            running.users().setAdList("APP_PERSONAL_LIST", new JSONArray()
                    .put(new JSONObject().put("adTitle", "").put("clickType", "").put("clickUrl", ""))
                    .put(new JSONObject().put("adTitle", "帮助中心").put("clickType", "")
                            .put("clickUrl", running.url() + "help.html")));
            running.putFile("/help.html", "<html><body><h1>帮助中心</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            running.publishApk(2, false, "APK of version 2".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("backend stand-in on " + running.url() + " (app base URL: " + running.appUrl()
                + ", access gate: " + running.url() + ")");
    }

    /** Base URL ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The app's base URL (UrlConfig.baseUrl) on this server. */
    public String appUrl() {
        return url() + APP_PATH.substring(1);
    }

    public UserService users() {
        return users;
    }

    public Gateway gateway() {
        return gateway;
    }

    /** Publishes an Android build: /user/androidVersion answers it, its APK is served for download. */
    public void publishApk(int versionCode, boolean force, byte[] apk) throws JSONException {
        String path = "/download/app-" + versionCode + ".apk";
        putFile(path, apk);
        users.setAndroidVersion(versionCode, url() + path.substring(1), force);
    }

    /** Serves bytes at a path, for downloads. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (file != null) {
                reply(exchange, 200, "application/octet-stream", file);
            } else if (path.startsWith(APP_PATH + "/")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String json = users.handle(path.substring(APP_PATH.length()),
                        exchange.getRequestHeaders().getFirst("accessToken"), body);
                reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/proxyClientInvoke")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String json = gateway.invoke(query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders(), exchange.getRequestMethod(), body);
                reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
