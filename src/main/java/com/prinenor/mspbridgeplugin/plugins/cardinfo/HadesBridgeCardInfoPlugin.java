/*
 * Answers a JavaScript bridge request for SIM card details. getCardInfo parses the list of wanted
 * keys and stores it with the callback id in fields. It then either answers at once when
 * READ_PHONE_STATE is already held, or asks the host for it, and onRequestPermissionsResult later
 * picks up the stored list. returnData resolves each key by reflection to a method of this class,
 * such as iccid or carrierOperator, and replies with one JSON object mapping each key to its
 * value. Because the pending request lives in shared fields, a newer call replaces the values of
 * an older one still waiting for permission.
 */
package com.prinenor.mspbridgeplugin.plugins.cardinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class HadesBridgeCardInfoPlugin extends HadesPlugin {

    /**
     * Request code passed to requestPermission and matched in onRequestPermissionsResult, so this
     * plugin only reacts to the answer for its own request.
     */
    public static final int PERMISSION_READ_PHONE_REQUEST = 201;

    /**
     * Keep the pending request between getCardInfo and the permission callback.
     */
    private String callbackid;
    private JSONArray array;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }


    /**
     * Any failure aborts the whole reply and sends its message to the error callback, with no
     * partial result. Such failures include an unknown key (NoSuchMethodException), a method that
     * does not return String (ClassCastException) or a JSON error. For example,
     * ["iccid","carrierOperator"] yields {"iccid":…,"carrierOperator":…}.
     */
    private void returnData(JSONArray array) {

        try {
            JSONObject jobj = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                String name = array.getString(i);
                // each requested key names a no-arg method of this class that supplies the value
                Method method = getClass().getDeclaredMethod(name);
                String value = (String) method.invoke(this);
                // JSONObject.put with a null value removes the mapping, so a key whose method
                // returns null is missing from the reply instead of present as null.
                jobj.put(name, value);
            }
            Log.e("requriedCardInfo", jobj.toString());
            invokeSuccessJs(callbackid, jobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * data must be a JSON object whose key "requriedCardInfo" holds an array of strings; a missing
     * key throws JSONException and goes to the error callback.
     */
    public void getCardInfo(String data, String callbackid) {
        this.callbackid = callbackid;
        try {
            JSONObject obj1 = new JSONObject(data);
            JSONArray array = obj1.getJSONArray("requriedCardInfo");
            this.array = array;
            if (pluginHost.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                returnData(array);
            } else {
                pluginHost.requestPermission(this, PERMISSION_READ_PHONE_REQUEST, Manifest.permission.READ_PHONE_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * Called reflectively from returnData, which runs only after the READ_PHONE_STATE check.
     */
    public String iccid() {
        TelephonyManager tm = (TelephonyManager) webView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    public String carrierOperator() {
        TelephonyManager tm = (TelephonyManager) webView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_READ_PHONE_REQUEST) {
            // An empty grantResults, which happens when the request is interrupted, is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                returnData(array);
            } else {
                invokeErrJs(callbackid, "no permission");
            }
        }
    }
}
