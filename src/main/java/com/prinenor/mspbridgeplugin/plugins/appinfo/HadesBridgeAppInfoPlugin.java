/*
 * Answers a web page's request for device and app details. It takes a JSON list of keys, each the
 * name of a no-argument method here, and returns a JSON object that maps each key to that method's
 * string result. Two getters read telephony data, so getAppInfo first checks READ_PHONE_STATE. If
 * the permission is missing, it saves the key list and callback id in fields and asks the host for
 * it, and onRequestPermissionsResult later resumes with those saved values. Results and errors go
 * back through invokeSuccessJs and invokeErrJs.
 */
package com.prinenor.mspbridgeplugin.plugins.appinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class HadesBridgeAppInfoPlugin extends HadesPlugin {
    /**
     * Request code passed to requestPermission and matched in onRequestPermissionsResult, so only
     * this plugin's permission reply resumes the request.
     */
    public static final int PERMISSION_READ_PHONE_REQUEST = 201;
    /**
     * Callback id of the latest getAppInfo call, kept so the asynchronous permission reply can
     * still answer it; a second call before that reply replaces it.
     */
    private String callbackid;
    /**
     * Key list saved for the same reason, so returnData can run after the permission is granted.
     */
    private JSONArray array;

    public String carrierOperator() {
        TelephonyManager telephonyManager = (TelephonyManager)webView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    public String packageName() {
        return webView.getContext().getPackageName();
    }

    public String versionCode() throws PackageManager.NameNotFoundException {
        int versionCode = webView.getContext().getPackageManager().getPackageInfo(
                webView.getContext().getPackageName(), 0).versionCode;

        // Turns the int into a decimal string, for example 42 becomes "42", because returnData
        // casts every result to String.
        return versionCode+"";
    }

    public String iccid() {
        TelephonyManager telephonyManager = (TelephonyManager)webView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();

    }

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void getAppInfo(String arg, String callbackid){
        this.callbackid = callbackid;
        try {
            JSONObject object = new JSONObject(arg);
            JSONArray jsonArray = object.getJSONArray("requiredAppInfo");
            array = jsonArray;
            if (pluginHost.hasPermission(Manifest.permission.READ_PHONE_STATE)){
                returnData(jsonArray);
            }else {
                pluginHost.requestPermission(this, PERMISSION_READ_PHONE_REQUEST,Manifest.permission.READ_PHONE_STATE);
            }
        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }

    }

    private void returnData(JSONArray jsonArray){
        try {
            JSONObject returnObject = new JSONObject();
            // Each requested key is the name of a no-argument method of this class
            for (int i = 0; i < jsonArray.length(); i++){
                String methodName = jsonArray.getString(i);
                // With no parameter types, this finds only a method declared in this class that
                // takes no arguments; for example ["packageName","versionCode"] gives
                // {"packageName":"…","versionCode":"42"}, while an unknown key throws, and the
                // catch below reports one error instead of a partial object.
                Method method = this.getClass().getDeclaredMethod(methodName);
                String infoString = (String)method.invoke(this);
                returnObject.put(methodName, infoString);
            }
            Log.e("appinfo", returnObject.toString());

            invokeSuccessJs(callbackid, returnObject.toString());
        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_READ_PHONE_REQUEST){
            // An empty grantResults, as when the request is cancelled, counts as refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                returnData(array);
            }else {
                invokeErrJs(callbackid, "no permission");
            }
        }
    }
}
