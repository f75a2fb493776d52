package com.prinenor.mspbridgeplugin.plugins.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HadesLocalNotificationReceiver extends BroadcastReceiver {
    public final static String NOTIFICATION = "HADES_LOCAL_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(NOTIFICATION)){
            String soundName = intent.getStringExtra("alertbody");
            String convertDate = intent.getStringExtra("localDate");
            String sound = intent.getStringExtra("sound");
            boolean isCached = intent.getBooleanExtra("iscache",true);
            int identifer =  intent.getIntExtra("identifer",1);
            String name = NotificationUtils.getAppName(context);
            new NotificationUtils(context).sendNotification(name,soundName,isCached,sound,convertDate,identifer);
        }
    }
}
