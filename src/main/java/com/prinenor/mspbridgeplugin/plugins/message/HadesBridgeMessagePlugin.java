/*
 * Lets the web page open the system SMS composer addressed to a list of numbers with a prefilled
 * body. The reply reports success once the composer activity has been started.
 */
package com.prinenor.mspbridgeplugin.plugins.message;

import android.content.Intent;
import android.net.Uri;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

public class HadesBridgeMessagePlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return HadesBridgeMessagePlugin.this;
    }

    public void sendMessage(String args, final String callbackid) {
        try {
            JSONObject data = new JSONObject(args);
            JSONArray phones = data.getJSONArray("phones");
            String contents = data.getString("contents");
            StringBuilder receivers = new StringBuilder();
            // Numbers are joined with ";" and no trailing separator: ["123","456"] gives
            // "123;456", and an empty array gives just "smsto:".
            for (int i = 0; i < phones.length(); i++) {
                receivers.append(phones.getString(i));
                if (i != phones.length() - 1) {
                    receivers.append(";");
                }
            }
            // Opens the SMS composer with the body prefilled; nothing is sent here.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receivers));
            intent.putExtra("sms_body", contents);
            // Success means only that the composer was launched; failures such as no app to handle
            // the intent go to the error callback.
            pluginHost.startActivity(intent);
            invokeSuccessJs(callbackid, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }
}
