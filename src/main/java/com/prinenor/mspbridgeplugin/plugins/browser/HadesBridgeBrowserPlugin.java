/*
 * Opens a URL given by the page in an external app that the user picks from a chooser, and replies
 * success once the chooser has been started.
 */
package com.prinenor.mspbridgeplugin.plugins.browser;

import android.content.Intent;
import android.net.Uri;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import org.json.JSONObject;

public class HadesBridgeBrowserPlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void openBrowser(String arg, String callbackid){
        try {
            JSONObject object = new JSONObject(arg);

            String url = object.getString("url");
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_VIEW);

            Uri uri = Uri.parse(url);

            intent.setData(uri);

            // Checks that some installed app handles ACTION_VIEW for this URI; if none does, the
            // call sends an error reply and starts nothing. Success means only that the chooser
            // opened, not that the page loaded.
            if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                 webView.getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg","success");
                invokeSuccessJs(callbackid,jsonObject.toString());

            } else {
                invokeErrJs(callbackid, "没有匹配的程序");
            }

        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }
}
