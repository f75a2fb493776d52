/*
 * Static helpers that gather the values a gateway request carries and join them into the string
 * that SignUtil hashes. Values come from the Android ID, the package manager, a fresh UUID and
 * PrefsUtil's stored config. Nothing is cached, so every call reads again. The plugin values come
 * from the application instance, so BaseApplication must be running. The field order in
 * buildLinkString fixes the signature input.
 */
package com.prinenor.mspcore.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selmenix.mobilesp.crossapp.BaseApplication;
import com.selmenix.mobilesp.crossapp.config.AppConfig;

import java.util.UUID;

/**
 * What the gateway is told about the caller: device, app and plugin names and versions, the
 * device token, a serial number per request, and the link string that is signed. The app hosts
 * its pages itself, so the plugin is the app.
 */
public class PluginManager {

    public static String createRequestSn(Context context) {
        // A UUID without dashes, which is 32 lower-case hex characters, new on every call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so the joined string never holds the text "null" for this field;
        // getAppVersion does the same.
        return id == null ? "" : id;
    }

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than failing the request.
            return "";
        }
    }

    public static Context getPluginContext() {
        return BaseApplication.getInstance();
    }

    public static String getPluginVersion() {
        return getAppVersion(getPluginContext());
    }

    /** The device token this gateway gave the device, or "" before it has one. */
    public static String getToken(Context context, String accessGate) {
        // Tokens are stored per gateway under a key that ends in the gateway name, so switching
        // gateways reads a different token.
        return PrefsUtil.getConfigValue("MSP_TOKEN_" + accessGate);
    }

    public static String getStateInfo(Context context) {
        // Gives the package name, a space, the version, then ";gate=" and the configured access
        // gate.
        return getAppName(context) + " " + getAppVersion(context) + ";gate=" + AppConfig.getAccessGate();
    }

    public static String buildLinkString(String deviceId, String requestSn, String appName, String appVersion,
                                         String pluginName, String pluginVersion, String body, String token) {
        // Values go in as given, with no encoding, in this fixed order; the receiving side must
        // join the same fields the same way for the signature to match.
        return "device_id=" + deviceId + "&request_sn=" + requestSn + "&app_name=" + appName
                + "&app_version=" + appVersion + "&plugin_name=" + pluginName
                + "&plugin_version=" + pluginVersion + "&body=" + body + "&token=" + token;
    }
}
