/*
 * Pairs a device from a QR code the user scans. startScan opens HQRCodeActivity for a result, and
 * the host passes the returned intent to handleScanResult. The scanned text goes through the SDK's
 * request API, and a uuid found in the reply's actionData starts a QR-code activator into the
 * stored home. State is kept in static fields, so startScan must run before handleScanResult for
 * the activity to be set. Success, errors and progress steps reach the Callback as JSON strings,
 * and the activator is stopped and destroyed after success or error.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.selmenix.mobilesp.utils.qrcode.HQRCodeActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeActivator {
    /**
     * The host activity must match this request code in onActivityResult before calling
     * handleScanResult.
     */
    public static int requestCode = 2020;

    private static Activity activity;
    public static Callback callback;
    private static String successCode = "9999";
    public static ITuyaActivator activator;

    public static void startScan(Activity activity) {
        QrCodeActivator.activity = activity;
        Intent intent = new Intent(activity, HQRCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public interface Callback {
        void onSuccess(String message);
        void onError(String message);
    }

    /**
     * With a null intent nothing happens, and the callback is never called.
     */
    public static void handleScanResult(Intent intent, Callback callback) {
        QrCodeActivator.callback = callback;
        if (intent != null) {
            // A missing SCAN_RESULT extra gives null, which is still sent to the parser.
            String scanResult = intent.getStringExtra("SCAN_RESULT");
            parseQrCode(scanResult);
        }
    }

    private static void parseQrCode(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        TuyaHomeSdk.getRequestInstance().requestWithApiNameWithoutSession("tuya.m.qrcode.parse", "4.0", map, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                parseResponse(response);
            }

            public void parseResponse(String response) {
                try {
                    // actionData is itself a JSON string holding uuid. If actionData is missing,
                    // it becomes "", and parsing "" throws a JSONException that is only printed.
                    // An empty uuid also ends the flow without any callback.
                    String actionData = new JSONObject(response).optString("actionData");
                    String uuid = new JSONObject(actionData).optString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        startQrActivator(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMessage", errorMessage);
                    jsonObject.put("msg", "扫设备二维码配网获取uuid失败");

                    callback.onError(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void startQrActivator(String uuid) {
        TuyaQRCodeActivatorBuilder builder = new TuyaQRCodeActivatorBuilder()
                .setUuid(uuid)
                .setHomeId(UserShareStore.getInstance().getTuyaHomeId())
                .setContext(activity)
                .setTimeOut(100)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMessage", errorMsg);
                            jsonObject.put("type", "onError");
                            jsonObject.put("msg", "扫设备二维码配网失败");
                            String s = jsonObject.toString();

                            Log.i("TUYA_QRCODE", "onError:" + errorMsg);

                            callback.onError(s);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        stopActivator();
                        destroyActivator();
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // Schema info is cleared in place on the SDK's bean before it is
                        // serialized, so it stays out of the JSON sent to the caller.
                        if (deviceBean != null && deviceBean.getProductBean() != null) {
                            deviceBean.getProductBean().setSchemaInfo(null);
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("errorCode", successCode);
                        map.put("DeviceBean", deviceBean);
                        map.put("type", "onActiveSuccess");
                        map.put("msg", "扫设备二维码配网成功");
                        callback.onSuccess(JSON.toJSONString(map));
                        Log.i("TUYA_QRCODE", "onActiveSuccess");
                        stopActivator();
                        destroyActivator();
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Progress steps go out through callback.onError, not onSuccess, with type
                        // "onStep" and errorCode "9999". The receiver must check type to tell a
                        // step from a failure.
                        Map<String, Object> map = new HashMap<>();
                        map.put("errorCode", successCode);
                        map.put("Object", data);
                        map.put("type", "onStep");
                        map.put("msg", "扫设备二维码配网onStep");
                        String s = JSON.toJSONString(map);

                        callback.onError(s);
                        Log.i("TUYA_QRCODE", "onStep:" + step);
                    }
                });
        activator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(builder);
        activator.start();
    }

    /**
     * This and destroyActivator do nothing before the first activator exists. activator is not
     * cleared afterwards, so it still points at the destroyed instance.
     */
    public static void stopActivator() {
        if (activator != null) {
            activator.stop();
        }
    }

    public static void destroyActivator() {
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
