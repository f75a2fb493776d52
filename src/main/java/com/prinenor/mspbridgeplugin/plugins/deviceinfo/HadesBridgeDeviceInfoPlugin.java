/*
 * Answers a JavaScript request for device details: getDeviceInfo parses a JSON object whose
 * "requiredDeviceInfo" array names the wanted fields. Each name is looked up by reflection as a
 * no-argument method declared on this class and called, and its String result is stored under the
 * same key. Reading phone state may need a runtime permission, so the array and callback id are
 * kept in fields. That lets onRequestPermissionsResult finish the same request later through
 * returnData. The result or an error message goes back through invokeSuccessJs or invokeErrJs from
 * the HadesPlugin base.
 */
package com.prinenor.mspbridgeplugin.plugins.deviceinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HadesBridgeDeviceInfoPlugin extends HadesPlugin {

    /**
     * Request code handed to the host and matched again in onRequestPermissionsResult; only this
     * value leads on to returnData.
     */
    public final static int PERMISSION_READ_PHONE_REQUEST = 201;
    /**
     * Pending request state, set by getDeviceInfo and read by returnData after a possibly delayed
     * permission grant, so a second call made before the grant arrives replaces both fields.
     */
    private JSONArray array;
    private String callbackid;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void getDeviceInfo(String params, String callback) {
        this.callbackid = callback;
        try {
            JSONObject object = new JSONObject(params);
            // getJSONArray throws if the key is missing or is not an array, which ends in
            // invokeErrJs with that exception's message.
            array = object.getJSONArray("requiredDeviceInfo");
            // With the permission already held the reply is sent at once; otherwise it waits for
            // onRequestPermissionsResult, which reuses the stored array and callbackid.
            if (pluginHost.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                returnData(array);
            } else {
                pluginHost.requestPermission(this, PERMISSION_READ_PHONE_REQUEST, Manifest.permission.READ_PHONE_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callback, e.getMessage());
        }
    }

    private void returnData(JSONArray array) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                String key = array.getString(i);
                // getDeclaredMethod finds only parameterless methods declared in this class, so
                // "deviceModel" maps to deviceModel(); an unknown name throws and the whole reply
                // becomes an error rather than a partial object.
                Method m = getClass().getDeclaredMethod(key);
                // The cast requires a String result; a null value leaves the key out, because
                // org.json put removes the mapping for null.
                String value = (String) m.invoke(this);
                object.put(key, value);
            }
            Log.e("deviceinfo", object.toString());
            invokeSuccessJs(callbackid, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * 设备IMEI
     */
    public String imei() {
        // Reached only after getDeviceInfo has confirmed or obtained READ_PHONE_STATE, which this
        // call needs.
        TelephonyManager tm = (TelephonyManager) webView.getContext().getSystemService
                (Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public String deviceCarrier() {
        // 运营商名称
        return ((TelephonyManager) webView.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    /**
     * Always answers with an empty string, as seid() does.
     */
    public String deviceID() {
        return "";
    }

    public String deviceBusinessName() {
        // 获取商品名
        return android.os.Build.PRODUCT;
    }

    /**
     * 设备型号
     */
    public String deviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 设备生产商
     */
    public String deviceManufacture() {
        return Build.BRAND;
    }

    /**
     * 设备内存总大小
     */
    public String deviceMemory() {
        ActivityManager am = (ActivityManager) webView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes, and formatFileSize turns it into short text with a unit, such as
        // "3.72 GB".
        return Formatter.formatFileSize(webView.getContext(), mi.totalMem);
    }

    /**
     * 操作系统
     */
    public String deviceSystemName() {
        return "Android";
    }

    /**
     * 操作系统版本
     */
    public String deviceSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String screenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give each side in inches, and the diagonal is the root
        // of their squared sum; e.g. 1080 px at 400 dpi is 2.7 in, 1920 px at 400 dpi is 4.8 in,
        // giving about 5.51 in.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏
        // The double is returned unrounded, e.g. "5.507267...".
        return screenInches + "";
    }

    /**
     * 获取屏幕分辨率
     */
    public String screenResolution() {
        WindowManager wm = (WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Pixel width and height joined by " * ", e.g. "1080 * 1920".
        return screenWidth + " * " + screenHeight;
    }

    public String macAddress() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is read; if none exists the
                // loop ends and the fixed fallback below is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon; the trailing colon
                    // is removed below.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            invokeErrJs(callbackid, ex.getMessage());
        }
        // Also returned after an exception, once the error has been sent to the pending callback.
        return "02:00:00:00:00:00";
    }

    public String bluetoothAddress() {
        // Reads the secure setting by name; a null result leaves the key out of the reply.
        return Settings.Secure.getString(webView.getContext().getContentResolver(), "bluetooth_address");
    }

    public String cpu() {
        FileReader fstream = null;
        try {
            fstream = new FileReader("/proc/cpuinfo");
            BufferedReader in = new BufferedReader(fstream);
            String line = null;
            while ((line = in.readLine()) != null) {
                // checking Hardware = ..
                if (line.contains("Hardware")) {
                    // Returns the text after the first colon on the first line containing
                    // "Hardware", unchanged and not trimmed.
                    return line.split(":")[1];
                }
            }
            in.close();
        } catch (IOException e) {
        }
        // An unreadable file or no matching line gives an empty string.
        return "";
    }

    public String seid() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_PHONE_REQUEST:
                // Only the first grant result is checked, since a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    returnData(array);
                } else {
                    invokeErrJs(callbackid, "no permission");
                }
                return;
            default:
        }
    }

}
