/*
 * Detects shaking through the accelerometer and notifies the web page each time it happens.
 * initPlugin must run first to obtain the vibrator and sensor manager; startDetectShake then
 * registers the listener and stopDetectShake unregisters it. Each reading over the threshold
 * vibrates the device and posts a success callback on the UI thread, so one start call can be
 * answered many times until stop.
 */
package com.prinenor.mspbridgeplugin.plugins.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇插件
 */

public class HadesBridgeShakePlugin extends HadesPlugin {

    Vibrator vibrator; //震动器
    private SensorManager sensorManager; //传感器管理者
    /**
     * Callback id reused for every shake event until detection stops.
     */
    String shakeCallbackid;
    private String stopCallbackid;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    @Override
    public void initPlugin() {
        vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        //获取传感器管理者实例
        sensorManager = (SensorManager) webView.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float xS = event.values[0];
            float yS = event.values[1];
            float zS = event.values[2];
            // Threshold in m/s² on any single axis; at rest one axis reads about 9.8 from gravity,
            // so a reading like (3, 21, 5) fires and (0, 9.8, 0) does not.
            float val = 19;
            if (Math.abs(xS) > val || Math.abs(yS) > val || Math.abs(zS) > val) {
                //手机抖动
                vibrator.vibrate(200);
                ((Activity)webView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted through the Activity that owns the web view so the answer is sent
                        // from the UI thread.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("msg","detect success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each qualifying reading answers separately, so one strong shake spanning
                        // several readings gives several vibrations and callbacks.
                        invokeSuccessJs(shakeCallbackid,result.toString());
                    }
                });
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };



    public void startDetectShake(String args, String successCallback) {
        JSONObject json = null;
        try {
            json = new JSONObject(args);
            // A missing shakeCallbackId key aborts with an error; shake events are answered on
            // successCallback.
            String shakeCallbackId = json.getString("shakeCallbackId");
            shakeCallbackid = successCallback;
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(successCallback, e.getMessage());
            return;
        }

        //1.得到SensorManager  --》在initplugin中
        //2.注册监听
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //加速度传感器
            // SENSOR_DELAY_UI sets a delivery rate suited to UI updates, frequent enough to catch
            // a shake.
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopDetectShake(String args,String cancelCallback) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        // Success is sent even when no listener was registered, so stop can be called any number
        // of times.
        invokeSuccessJs(cancelCallback, "{\"msg\":\"success\"}");
    }
}
