/*
 * Gives JavaScript three local notification actions. addLocalNotification shows a notification at
 * once through NotificationUtils, using the given date only as its displayed time.
 * addTimingLocalNotification schedules a broadcast to HadesLocalNotificationReceiver with
 * AlarmManager, once or repeating, and the receiver builds the notification when it fires.
 * closeTimingLocalNotification cancels such an alarm. Alarms are keyed by timeIdentifer as the
 * PendingIntent request code, so cancelling needs the same value used when scheduling.
 */
package com.prinenor.mspbridgeplugin.plugins.localnotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class HadesBridgeLocalNotificationPlugin extends HadesPlugin {
    /**
     * Fetched lazily on the first addLocalNotification call, but posting is done by
     * NotificationUtils through its own manager.
     */
    private NotificationManager notifyManager;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void addLocalNotification(String args, String callback) {
        try {
            JSONObject object = new JSONObject(args);
            // The key is spelled "identifer" and must be sent that way; it becomes the
            // notification id, so reusing it replaces a notification already shown.
            int identifier =  object.getInt("identifer");
            // 如果未配置日期，表示触发日期立即生效
            String date = object.getString("date");
            String body = object.getString("alertbody");
            String title = object.getString("title");
            // Defaults to true when "iscache" is absent.
            boolean isCache = object.has("iscache") ? object.getBoolean("iscache") : true;
            if (notifyManager == null) {
                notifyManager = (NotificationManager) webView.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (!date.isEmpty()) {
                // Parses local "yyyy-MM-dd HH:mm:ss" text in the default time zone into epoch
                // milliseconds as decimal text, the form NotificationUtils passes to
                // Long.parseLong for setWhen; text that does not match throws and gives an error
                // reply.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() + "";
            }
            // An empty sound argument makes NotificationUtils use the default sound.
            new NotificationUtils(webView.getContext()).sendNotification(title, body, isCache, "",date, identifier);
            JSONObject object1 = new JSONObject();
            object1.put("msg", "success");
            invokeSuccessJs(callback, object1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callback, e.getMessage());
        }

    }

    public void addTimingLocalNotification(String args, String callback) {
        try {
            JSONObject object = new JSONObject(args);
            int identifier =  object.getInt("identifer");
            // Used as the PendingIntent request code; closeTimingLocalNotification must receive
            // the same value to cancel this alarm.
            int timeIdentifier = object.getInt("timeIdentifer");
            String convertDate = object.getString("localDate");
            if (!convertDate.isEmpty()) {
                convertDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(convertDate).getTime() + "";
            }
            String body = object.getString("alertbody");
            String sound = object.getString("sound");
            boolean isCache = object.has("iscache") ? object.getBoolean("iscache") : true;
            // With RTC_WAKEUP, trigger is an absolute wall-clock time in epoch milliseconds and
            // interval is in milliseconds, e.g. 86400000 repeats daily.
            long trigger = object.getLong("trigger");
            long interval = object.getLong("interval");
            //获取AlarmManager系统服务
            Intent intent = new Intent(webView.getContext(), HadesLocalNotificationReceiver.class);
            intent.setAction(HadesLocalNotificationReceiver.NOTIFICATION);
            intent.putExtra("alertbody", body);
            intent.putExtra("localDate", convertDate);
            intent.putExtra("sound", sound);
            intent.putExtra("iscache", isCache);
            intent.putExtra("identifer", identifier);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(webView.getContext(), timeIdentifier, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) webView.getContext().getSystemService(Context.ALARM_SERVICE);
            // A positive interval repeats; zero or a negative value fires once.
            if (interval > 0) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger, interval, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            }
            JSONObject object1 = new JSONObject();
            object1.put("msg", "success");
            invokeSuccessJs(callback, object1.toString());
        } catch (
                Exception e) {
            e.printStackTrace();
            invokeErrJs(callback, e.getMessage());
        }
    }

    public void closeTimingLocalNotification(String args, String callback) {
        try {
            JSONObject object = new JSONObject(args);
            int timeIdentifier = object.getInt("timeIdentifer");
            Intent intent = new Intent(webView.getContext(), HadesLocalNotificationReceiver.class);
            intent.setAction(HadesLocalNotificationReceiver.NOTIFICATION);
            // Extras are not part of PendingIntent matching, so this intent without extras still
            // matches the scheduled one by component, action and request code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(webView.getContext(), timeIdentifier, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) webView.getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            JSONObject object1 = new JSONObject();
            object1.put("msg", "success");
            invokeSuccessJs(callback, object1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callback, e.getMessage());
        }
    }
}
