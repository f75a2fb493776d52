/*
 * Builds and posts notifications for the plugin and its alarm receiver. sendNotification picks a
 * path by API level: from Android O it creates the shared channel and uses a channel-bound
 * Notification.Builder, below that it uses NotificationCompat. Both paths apply the title, body,
 * launcher or fallback small icon, an optional displayed time, and either the default sound or a
 * sound file resolved through FileUtils. Wrapping a Context lets these methods call
 * getSystemService, getResources and getPackageName directly.
 */
package com.prinenor.mspbridgeplugin.plugins.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.ResourceLookup;

import java.io.File;

public class NotificationUtils extends ContextWrapper {
    /**
     * Cached by getManager on first use; each NotificationUtils instance fetches its own.
     */
    private NotificationManager manager;
    /**
     * Shared channel for notifications with the default sound; notifications with a sound get a
     * channel whose id is this one plus the sound name.
     */
    public static final String CHANNEL_ID = "channel_1";
    public static final String CHANNEL_NAME = "channel_name_1";

    public NotificationUtils(Context context) {
        super(context);
    }


    /**
     * Reads the label resource; if the label is not a resource, labelRes is 0 and the lookup
     * throws, so null is returned and used as the title.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized Bitmap getBitmap(Context context) {
        Drawable drawable;
        PackageManager manager = null;
        ApplicationInfo info = null;
        try {
            manager = context.getApplicationContext().getPackageManager();
            info = manager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        drawable = manager.getApplicationIcon(info);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // ARGB_8888 keeps transparency for non-opaque icons; RGB_565 is enough for opaque ones.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Re-creating an existing channel id is allowed, so sendNotification calls this on every
        // post.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String body, boolean isCache, String sound, String when) {
        // Looks up a drawable named ic_launcher in this package; 0 means not found and the system
        // icon is used instead.
        int resid = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
        if (resid <= 0){
            resid = android.R.drawable.stat_notify_more;
        }
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(resid)
                .setAutoCancel(true);
        // when holds epoch milliseconds as text; an empty string keeps the builder's default time.
        if (!when.isEmpty()){
            builder.setWhen(Long.parseLong(when));
        }
        // An empty sound keeps the shared channel and the default sound.
        if (sound.isEmpty()) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        } else {
            File file = null;
            try {
                // The name, isCache and the "sounds" folder argument are handed to FileUtils to
                // locate the sound file.
                file = FileUtils.getOrCreateFile(getApplicationContext(), "sounds", isCache, sound, "");
            }catch (Exception e){
                e.printStackTrace();
            }
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileUtils.getFileUri(getApplicationContext(), file) : Uri.fromFile(file);
            builder.setSound(uri);
            // a channel's own sound is what plays, so each sound gets its channel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID + "_" + sound, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            getManager().createNotificationChannel(channel);
            // Replaces the CHANNEL_ID given to the builder constructor.
            builder.setChannelId(channel.getId());
        }
        return builder;
    }

    /**
     * Pre-O path with no channel: the single-argument NotificationCompat.Builder is used and the
     * sound is set on the notification itself.
     */
    public NotificationCompat.Builder getNotification_25(String title, String body, boolean isCache, String sound, String when) {
        // ResourceLookup is used here instead of getIdentifier; a non-positive id falls back to
        // the system icon in the same way.
        int resid = ResourceLookup.getResourceId(this, "ic_launcher", "drawable");
        if (resid <= 0){
            resid = android.R.drawable.stat_notify_more;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(resid)
                .setAutoCancel(true);
        if (!when.isEmpty()){
            builder.setWhen(Long.parseLong(when));
        }
        if (sound.isEmpty()) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        } else {
            File file = null;
            try {
                file = FileUtils.getOrCreateFile(getApplicationContext(), "sounds", isCache, sound, "");
            }catch (Exception e){
                e.printStackTrace();
            }
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileUtils.getFileUri(getApplicationContext(), file) : Uri.fromFile(file);
            builder.setSound(uri);
        }

        return builder;
    }


    public void sendNotification(String title, String body, boolean isCache, String sound,String when, int notificationID) {
        Notification notification;
        // On O and later the channel must exist before posting, since a notification on a missing
        // channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = getChannelNotification(title, body, isCache, sound,when).build();
        } else {
            notification = getNotification_25(title, body, isCache, sound,when).build();
        }
        // Posting with an id that is already showing replaces that notification.
        getManager().notify(notificationID, notification);
    }
}
