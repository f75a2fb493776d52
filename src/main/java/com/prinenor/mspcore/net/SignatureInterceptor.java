/*
 * OkHttp interceptor that adds identity headers and a signature to each outgoing request. It
 * collects device, app and plugin identifiers from PluginManager and extracts the JSON text of the
 * body; for a multipart body, only the JSON parts are used, joined together. It then signs a link
 * string built from those values, the request_sn header, the body and a token. Requests to the
 * device token and registration endpoints get an empty token; all others get the stored token for
 * the access gate. Request details are written to the log recorder before the rebuilt request
 * proceeds.
 */
package com.prinenor.mspcore.net;

import android.content.Context;

import com.prinenor.mspcore.logging.LogRecorder;
import com.prinenor.mspcore.security.SignUtil;
import com.prinenor.mspcore.util.LogUtil;
import com.selmenix.mobilesp.crossapp.config.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureInterceptor implements Interceptor {

    private Context appContext;

    private Map<String, String> extraHeaders = new HashMap<>();

    public SignatureInterceptor(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers are added to a copy of the request; the copy is built and sent only at the end.
        Request.Builder builder = chain.request().newBuilder();
        String deviceid = PluginManager.getDeviceId(appContext);
        String appname = PluginManager.getAppName(appContext);
        String appversion = PluginManager.getAppVersion(appContext);
        String pluginname = PluginManager.getAppName(PluginManager.getPluginContext());
        String pluginversion = PluginManager.getPluginVersion();

        String body = null;
        RequestBody requestBody = chain.request().body();
        // body always ends up as a string: JSON text, or an empty string when there is no body or
        // it is not JSON. The signature covers this value.
        if (requestBody != null) {
            // Each multipart part whose content type contains application/json is written to a
            // buffer and appended in part order; other parts, such as files, add nothing.
            if (requestBody instanceof MultipartBody) {
                body = "";
                final List<MultipartBody.Part> parts = ((MultipartBody) requestBody).parts();
                for (MultipartBody.Part part : parts) {
                    if (String.valueOf(part.body().contentType()).contains("application/json")) {
                        final Buffer buffer = new Buffer();
                        part.body().writeTo(buffer);
                        Charset charset = Charset.forName("UTF-8");
                        MediaType contentType = part.body().contentType();
                        // UTF-8 is the fallback; a charset in the content type takes precedence.
                        if (contentType != null) {
                            charset = contentType.charset(Charset.forName("UTF8"));
                        }
                        body += buffer.readString(charset);
                    }
                }
            } else if (String.valueOf(requestBody.contentType()).contains("application/json")) {
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(Charset.forName("UTF8"));
                }
                body = buffer.readString(charset);
            } else {
                body = "";
            }
        } else {
            body = "";
        }

        LogUtil.log("params ==== " + body);

        // With no stored device id, the id is taken from a deviceId field in the JSON body. An
        // empty or non-JSON body, or a missing field, throws JSONException, which is caught, and
        // the id stays empty.
        if (deviceid.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                deviceid = jsonObject.getString("deviceId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // identity asks the server not to compress the response.
        builder.addHeader("Accept-Encoding", "identity");
        builder.addHeader("device_id", deviceid);
        builder.addHeader("app_name", appname);
        builder.addHeader("app_version", appversion);
        builder.addHeader("plugin_name", PluginManager.getAppName(PluginManager.getPluginContext()));
        builder.addHeader("plugin_version", pluginversion);

        LogUtil.log("pluginname:" + PluginManager.getAppName(PluginManager.getPluginContext()));
        LogUtil.log("appname:" + appname);

        String token = "";
        String sign;
        String tokenPath = "";
        String registerPath = "";
        try {
            // The encoded forms match URLs built by ProxyUrls, which carry the target path
            // URL-encoded in a query parameter; for example, / becomes %2F.
            tokenPath = URLEncoder.encode("/collection/deviceCollection/getDeviceToken", "UTF-8");
            registerPath = URLEncoder.encode("/collection/deviceCollection/registerDevice", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to plain paths does not run in
            // practice.
            e.printStackTrace();
            tokenPath = "/collection/deviceCollection/getDeviceToken";
            registerPath = "/collection/deviceCollection/registerDevice";
        }
        // Token and registration requests are signed with an empty string in the token slot; every
        // other request uses the stored token.
        if (chain.request().url().toString().contains(tokenPath) || chain.request().url().toString().contains("/collection/deviceCollection/registerDevice") || chain.request().url().toString().contains(registerPath)) {
            // The request_sn header set by the caller is part of the signed string.
            sign = SignUtil.sign(PluginManager.buildLinkString(deviceid, chain.request().header("request_sn"), appname, appversion, pluginname, pluginversion, body, ""));
            builder.addHeader("signature", sign);
            LogRecorder.record(appContext, "token:");
        } else {
            token = PluginManager.getToken(appContext, AppConfig.getAccessGate());
            sign = SignUtil.sign(
                    PluginManager.buildLinkString(deviceid, chain.request().header("request_sn"), appname, appversion, pluginname, pluginversion, body, token)
            );
            builder.addHeader("signature", sign);
            LogRecorder.record(appContext, "token:" + mask(PluginManager.getToken(appContext, AppConfig.getAccessGate())));
        }
        // The token is written to logs only through mask, which replaces it with ***.
        LogRecorder.record(appContext, "url:" + chain.request().url().toString());
        LogRecorder.record(appContext, "deviceid:" + deviceid);
        LogRecorder.record(appContext, "appname:" + appname);
        LogRecorder.record(appContext, "appversion:" + appversion);
        LogRecorder.record(appContext, "pluginname:" + pluginname);
        LogRecorder.record(appContext, "pluginversion:" + pluginversion);
        LogRecorder.record(appContext, "body:" + body);
        LogRecorder.record(appContext, "sign:" + sign);
        LogUtil.log("url:" + chain.request().url().toString());
        LogUtil.log("deviceid:" + deviceid + ";token:" + mask(PluginManager.getToken(appContext, AppConfig.getAccessGate())));
        // This logged link string uses the masked token, so for token-bearing requests it differs
        // from the string that was signed.
        LogUtil.log(PluginManager.buildLinkString(deviceid, chain.request().header("request_sn"), appname, appversion, pluginname, pluginversion, body, mask(PluginManager.getToken(appContext, AppConfig.getAccessGate()))));
        LogUtil.log("sign:" + sign);
        LogRecorder.record(appContext, "linkstr:" + PluginManager.buildLinkString(deviceid, chain.request().header("request_sn"), appname, appversion, pluginname, pluginversion, body, mask(token)));
        // Proceeds with the rebuilt request, which carries all the added headers.
        return chain.proceed(builder.build());
    }

    /**
     * 日志中隐藏令牌
     */
    private static String mask(String secret) {
        // Returns *** for any non-empty value and an empty string for null or empty, so logs show
        // only whether a token was present.
        return secret == null || secret.isEmpty() ? "" : "***";
    }
}
