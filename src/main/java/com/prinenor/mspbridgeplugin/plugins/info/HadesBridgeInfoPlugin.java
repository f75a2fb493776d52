/*
 * Answers a JavaScript request for app and device details named in the "requiredInfo" array of the
 * JSON argument. Each name is called by reflection as a parameterless method declared here, and
 * its String result is stored under that key. The array and callback id are kept in fields, so a
 * reply delayed by the READ_PHONE_STATE prompt can be completed in onRequestPermissionsResult.
 * Success and failure both go back through the HadesPlugin invoke methods.
 */
package com.prinenor.mspbridgeplugin.plugins.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class HadesBridgeInfoPlugin extends HadesPlugin {
    public final static int PERMISSION_READ_PHONE_REQUEST = 201;
    private JSONArray array;
    private String callbackid;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void getInfo(String params, String callback) {
        this.callbackid = callback;
        try {
            JSONObject object = new JSONObject(params);
            array = object.getJSONArray("requiredInfo");
            // If the permission is held the reply is sent now; otherwise returnData runs later
            // from onRequestPermissionsResult with the stored array.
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
                // Names must match a method declared in this class exactly; an unknown name, or an
                // exception thrown by a getter such as appVersion, turns the whole reply into an
                // error.
                Method m = getClass().getDeclaredMethod(key);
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
     * APP Bundle iD
     */
    public String appIdentifier() {
        return webView.getContext().getPackageName();
    }

    /**
     * APP 系统分配用户ID
     */
    public String appUid() {
        // Starts empty so that a NameNotFoundException yields "" instead of an error reply.
        String uid = "";
        PackageManager pm = pluginHost.getActivity().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(appIdentifier(), PackageManager.GET_META_DATA);
            // The Linux user id the system assigned to the package, as decimal text.
            uid = info.uid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * APP 版本号
     */
    public String appVersion() throws PackageManager.NameNotFoundException {
       // versionName from the package info; a lookup failure is thrown out to returnData, which
       // reports it as an error.
       return webView.getContext().getPackageManager().getPackageInfo(webView.getContext().getPackageName(), 0).versionName;
    }

    /**
     * 设备品牌通过“设备名称”从设备版本信息中获取
     */
    public String deviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 设备型号通过“设备型号”从设备版本信息中获取
     */
    public String deviceModel() {
        return android.os.Build.MODEL;
    }


    public String deviceSystemName() {
        return "Android";
    }

    /**
     * 操作系统版本
     */
    public String deviceSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕分辨率
     */
    public String deviceResolution() {
        WindowManager wm = (WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Pixel width and height joined by " * ", e.g. "1080 * 1920".
        return screenWidth + " * " + screenHeight;
    }

    /**
     * 手机运营商
     */
    public String deviceCarrier() {
        // 运营商名称
        return ((TelephonyManager) webView.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    public String deviceManufacture() {
        // Returns MANUFACTURER, while deviceBrand here and deviceManufacture in the device info
        // plugin return BRAND.
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_PHONE_REQUEST:
                // Only the first grant result is checked; the refusal text differs from the device
                // info plugin's.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    returnData(array);
                } else {
                    invokeErrJs(callbackid, "no permission for info");
                }
                return;
            default:
        }
    }
}
