/*
 * Answers a request for device facts by reading a JSON list of item names and, for each one,
 * calling the no-argument method declared in this class with that exact name through reflection.
 * The returned strings are collected into one JSON object keyed by item name, and that object goes
 * back through the success callback. The item methods read the kernel version from /proc/version,
 * return a fixed system name, or return the Android release string. Any failure, including a name
 * with no matching method, sends the exception message to the error callback instead.
 */
package com.prinenor.mspbridgeplugin.plugins.systeminfo;

import android.os.Build;
import android.util.Log;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class HadesBridgeSystemInfoPlugin extends HadesPlugin {
    private String callbackid;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }


    /**
     * 按 requriedsystemInfo 中的每一项，反射调用本类同名方法取值
     */
    public void getSystemInfo(String param, String callbackId) {
        callbackid = callbackId;
        try {
            JSONObject params = new JSONObject(param);
            JSONArray requriedsystemInfo = params.getJSONArray("requriedsystemInfo");
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < requriedsystemInfo.length(); i++) {
                String itemValue = requriedsystemInfo.getString(i);
                // getDeclaredMethod only finds methods declared on this class itself, so inherited
                // names fail, and the cast requires each item method to return a String; one bad
                // item aborts the whole request. For ["systemName","systemVersion"] the reply is
                // {"systemName":"Android","systemVersion":<release>}.
                jsonObject.put(itemValue, (String) getClass().getDeclaredMethod(itemValue).invoke(this));
            }

            Log.e("requriedsystemInfo", jsonObject.toString());
            invokeSuccessJs(callbackId, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 内核版本
     */
    public String kernerVersion() {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        String info = "";
        String line = "";
        try {
            // Lines are joined without separators, so a multi-line file becomes one string.
            while ((line = bufferedReader.readLine()) != null) {
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String version = "";
        try {
            if (info != "") {
                // Skips past "version " (8 characters) and then cuts at the next space: "Linux
                // version 4.14.117 (gcc ...) #1" gives "4.14.117". If no space follows, indexOf
                // returns -1, substring throws, and the catch below leaves version empty.
                String afterVersion = info.substring(info.indexOf("version ") + 8);
                version = afterVersion.substring(0, afterVersion.indexOf(" "));
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String systemName() {
        return "Android";
    }

    public String systemVersion() {
        return Build.VERSION.RELEASE;
    }

}
