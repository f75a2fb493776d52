package standin.backend;

import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mobile gateway (access-server's proxyClientInvoke): checks each call's
 * signature headers, keeps the request logs uploaded to the collection server, and answers the
 * services registered with it, in the {resultCode, resultMsg, result} envelope (9999 = success).
 */
public class Gateway {

    static final String LOG_UPLOAD = "/collection/mobileRequestLogCollection/uploadMobileRequestLogs";

    private final List<JSONObject> uploadedLogs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> services = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** A service of an app: a call to it answers with this result. */
    public void putService(String appName, String targetPath, String result) {
        services.put(appName + " " + targetPath, result);
    }

    public List<JSONObject> uploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    /** "appName targetPathInfo" of each call that passed the signature check. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    String invoke(Map<String, String> query, Headers headers, String method, String body) {
        String appName = query.get("appName");
        String targetPathInfo = query.get("targetPathInfo");
        String type = String.valueOf(headers.getFirst("Content-Type"));
        String signedBody = type.contains("application/json") ? body : type.startsWith("multipart/") ? jsonParts(body, type) : "";
        String link = "device_id=" + headers.getFirst("device_id") + "&request_sn=" + headers.getFirst("request_sn")
                + "&app_name=" + headers.getFirst("app_name") + "&app_version=" + headers.getFirst("app_version")
                + "&plugin_name=" + headers.getFirst("plugin_name") + "&plugin_version=" + headers.getFirst("plugin_version")
                + "&body=" + signedBody + "&token=";
        if (!sha256(link).equals(headers.getFirst("signature"))) {
            return envelope(4001, "signature mismatch", "");
        }
        calls.add(appName + " " + targetPathInfo);
        String path = targetPathInfo.split("\\?")[0];
        try {
            if ("collection-server".equals(appName) && LOG_UPLOAD.equals(path)) {
                JSONArray logs = new JSONArray(body);
                for (int i = 0; i < logs.length(); i++) {
                    uploadedLogs.add(logs.getJSONObject(i));
                }
                return envelope(9999, "success", String.valueOf(logs.length()));
            }
        } catch (JSONException e) {
            return envelope(4000, "bad request: " + e.getMessage(), "");
        }
        String result = services.get(appName + " " + path);
        return result == null ? envelope(4004, "no such service: " + appName + " " + path, "")
                : envelope(9999, "success", result);
    }

    /** What the app signs of a multipart body: its application/json parts, one after another. */
    private static String jsonParts(String body, String type) {
        StringBuilder json = new StringBuilder();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + "boundary=".length()))) {
            int end = part.indexOf("\r\n\r\n");
            if (end > 0 && part.substring(0, end).toLowerCase().contains("content-type: application/json")) {
                json.append(part, end + 4, part.length() - 2);
            }
        }
        return json.toString();
    }

    private static String envelope(int code, String msg, String result) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", msg).put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
