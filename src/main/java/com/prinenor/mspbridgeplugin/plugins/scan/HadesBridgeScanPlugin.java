/*
 * Starts a QR code scan from the web page and returns the scanned text. startScan keeps the
 * callback id in a field and registers this plugin as the host's current plugin before launching
 * the scan activity, so the activity's result is delivered to onActivityResult here. That method
 * turns the result into a success, a cancel or no answer.
 */
package com.prinenor.mspbridgeplugin.plugins.scan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.prinenor.mspbridgeplugin.DefaultPluginHost;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.selmenix.mobilesp.utils.qrcode.HQRCodeActivity;
import com.selmenix.mobilesp.utils.qrcode.integration.ScanIntegrator;
import com.selmenix.mobilesp.utils.qrcode.integration.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码插件
 */

public class HadesBridgeScanPlugin extends HadesPlugin {
    private String callbackid;


    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult decides whether the result belongs to a scan; a null return leaves
        // the page unanswered.
        ScanResult scanResult = ScanIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            //handle scan result
            if (scanResult.getContents() == null) {
                // A result without contents, such as after leaving the scanner, is reported as a
                // cancel.
                Log.d("MainActivity", "Cancelled scan");
                invokeCancelJs(callbackid);
            } else {
                Log.d("MainActivity", "Scanned");
                JSONObject result = new JSONObject();
                try {
                    result.put("result", scanResult.getContents());
                    invokeSuccessJs(callbackid, result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If storing the text fails, the page still gets success, carrying an empty
                    // object.
                    invokeSuccessJs(callbackid, result.toString());
                }
            }
        }
    }

    public void startScan(String message, String sucCallbackId) {
        // 设置当前插件
        callbackid = sucCallbackId;
        ((DefaultPluginHost) pluginHost).setCurrentPlugin(this);

        // The web view's context is cast to Activity, so the scanner can only be launched from a
        // web view hosted in an Activity.
        ScanIntegrator integrator = new ScanIntegrator((Activity) webView.getContext());
        integrator.setCaptureActivity(HQRCodeActivity.class)
                .initiateScan();
    }
}
