/*
 * Receives the alarm broadcasts scheduled by HadesBridgeLocalNotificationPlugin. For the
 * HADES_LOCAL_NOTIFICATION action it rebuilds a notification from the intent extras, titles it
 * with the app's label and posts it through NotificationUtils.
 */
package com.prinenor.mspbridgeplugin.plugins.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HadesLocalNotificationReceiver extends BroadcastReceiver {
    public final static String NOTIFICATION = "HADES_LOCAL_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(NOTIFICATION)){
            String body = intent.getStringExtra("alertbody");
            String convertDate = intent.getStringExtra("localDate");
            String sound = intent.getStringExtra("sound");
            boolean isCached = intent.getBooleanExtra("iscache",true);
            // Falls back to notification id 1 when the extra is missing.
            int identifier =  intent.getIntExtra("identifer",1);
            String appName = NotificationUtils.getAppName(context);
            new NotificationUtils(context).sendNotification(appName,body,isCached,sound,convertDate,identifier);
        }
    }
}
