package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.umeng.message.common.d_2;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Umeng push SDK's UmengMessageHandler (com.umeng.message), which cannot run here: the
 * handler PushAgent hands each message to. By default it builds a plain notification (title, text,
 * the app's launcher icon) and posts it through Android's NotificationManager; apps override parts.
 */
public class UmengMessageHandler {

    private static final String CHANNEL_ID = "umeng_push_default";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(context, msg);
        if (nm != null && notification != null) {
            nm.notify(NEXT_ID.getAndIncrement(), notification);
        }
    }

    /** The sound of a message: a raw resource of the push resource package, else none (defaults). */
    public Uri getSound(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.sound) || msg.isSoundFromInternet()) {
            return null;
        }
        int id = d_2.a(context).j(msg.sound);
        if (id <= 0) {
            return null;
        }
        return Uri.parse("android.resource://" + PushAgent.getInstance(context).getResourcePackageName() + "/" + id);
    }

    public Notification getNotification(Context context, UMessage msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(getClickPendingIntent(context, msg))
                .setDeleteIntent(getDismissPendingIntent(context, msg))
                .setSound(getSound(context, msg))
                .setDefaults(getNotificationDefaults(context, msg))
                .setAutoCancel(true)
                .build();
    }

    /**
     * Opens the activity the message names (after_open "go_activity"), else the app's launcher
     * activity, with the message's extra map as intent extras.
     */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent intent = "go_activity".equals(msg.after_open) && !TextUtils.isEmpty(msg.activity)
                ? new Intent().setClassName(context, msg.activity)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (msg.extra != null) {
            for (Map.Entry<String, String> e : msg.extra.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return PendingIntent.getActivity(context, requestCode(msg), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A broadcast, inside the app's package, saying the message was dismissed (the real service
     * reports this to its cloud, which is not here).
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent intent = new Intent(context.getPackageName() + ".UMENG_NOTIFICATION_DISMISSED")
                .setPackage(context.getPackageName())
                .putExtra("msg_id", msg.msg_id);
        return PendingIntent.getBroadcast(context, requestCode(msg), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Lights and vibration; the default sound too when the message names none. */
    public int getNotificationDefaults(Context context, UMessage msg) {
        int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        if (TextUtils.isEmpty(msg.sound)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        return defaults;
    }

    private static int requestCode(UMessage msg) {
        return msg.msg_id != null ? msg.msg_id.hashCode() : 0;
    }
}
