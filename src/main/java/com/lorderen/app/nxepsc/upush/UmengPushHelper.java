/*
 * Connects the app to Umeng push and turns incoming messages into notifications. preInit runs
 * first. Full setup in initPushAgent then follows at once in other processes, or on a background
 * thread in the main process once the privacy policy is accepted; only the main process registers
 * vendor channels. For each message, messageHandler first downloads a remote sound if one is
 * needed, then posts a custom notification and, on the main thread, either shows a floating
 * heads-up or asks for overlay permission and queues the message until showPendingMessages is
 * called. Tapping a heads-up cancels the matching system notification and passes the message's
 * extras to PushActivity.
 */
package com.lorderen.app.nxepsc.upush;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.web.util.DeviceInfoUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.magiccloud.systemlibrary.util.ActivityUtil;
import com.magiccloud.systemlibrary.util.AppUtil;
import com.magiccloud.systemlibrary.util.ConfigUtil;
import com.magiccloud.systemlibrary.util.LogUtil;
import com.magiccloud.systemlibrary.util.StringUtil;
import com.net.http.callback.DownloadFileCallback;
import com.net.http.model.HttpResponse;
import com.popup.toast.FloatToast;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

public class UmengPushHelper {
    /**
     * Set by initPushAgent and null until that has run.
     */
    private static PushAgent pushAgent;
    /**
     * Key and secret are read from ConfigUtil once, when the class loads.
     */
    public static String appKey = ConfigUtil.getValue("UMENG_APPKEY");
    public static String appSecret = ConfigUtil.getValue("UMENG_SECRET");
    /**
     * Downloaded sounds are saved here under the hash of their URL. getSoundUri rebuilds the same
     * path, so both must keep the same naming.
     */
    public static final String soundCacheDir = MyApplication.getInstance().getExternalCacheDir() + "/sound_cache";

    // 待显示的消息队列
    private static LinkedBlockingQueue<UMessage> pendingMessages = new LinkedBlockingQueue<>();
    // The notification id of each queued message: the settings screen's result does not carry it.
    private static final Map<UMessage, Integer> pendingIds = new ConcurrentHashMap<>();

    /** The request of the overlay permission screen, whose result shows the queued messages. */
    public static final int OVERLAY_PERMISSION_REQUEST = 1100;

    // 小米推送
    public static String miAppId = "";
    /**
     * Both are filled by registerVendorChannels before MiPushRegistar is called, and stay empty
     * until then.
     */
    public static String miAppKey = "";

    // 魅族推送
    public static String meizuAppId = ConfigUtil.getValue("MEIZU_ID");
    /**
     * Read once at class load and passed unchanged to MeizuRegister.
     */
    public static String meizuAppKey = ConfigUtil.getValue("MEIZU_KEY");

    // oppo推送
    public static String oppoAppKey = "";
    public static String oppoAppSecret = "";

    /**
     * 友盟消息处理
     */
    private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        // Fetched lazily in dealWithNotificationMessage. getNotification uses it for channel work
        // on Android O and later, so it relies on that method having run first.
        NotificationManager notificationManager;

        @Override
        public void dealWithNotificationMessage(Context context, UMessage msg) {
            // A remote sound that has not been fetched yet is downloaded first.
            // downloadSoundThenNotify marks the message as downloaded, on success and on error
            // alike, before it calls back here, so the second pass always takes the else branch
            // and cannot loop.
            if (msg.isSoundFromInternet() && !MessageSharedPrefs.getInstance(context).hasMessageResourceDownloaded(msg.msg_id)) {
                downloadSoundThenNotify(context, msg);
            } else {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                Notification notification = getNotification(context, msg);
                // The heads-up gets this same random id, so tapping the heads-up can cancel
                // exactly this system notification.
                int id = new Random(System.nanoTime()).nextInt();
                notificationManager.notify(id, notification);

                // the dialog it may show needs the main thread
                new Handler(Looper.getMainLooper()).post(() -> showNotificationOrRequestOverlay(context, msg, id));
            }
        }

        @Override
        public Uri getSound(Context context, UMessage msg) {
            return getSoundUri(context, msg);
        }

        @Override
        public Notification getNotification(Context context, UMessage msg) {
            LogUtil.info("自定义推送：" + msg.title);

            // Only builder_id 1 gets the custom notification; every other id uses Umeng's default.
            switch (msg.builder_id) {
                case 1:
                    long startTime = System.currentTimeMillis();

                    String appName = AppUtil.getAppName();
                    // Each message gets a new channel id; e.g. app name "Foo" at time 1234 gives
                    // "Foo1234". A channel's sound cannot be changed after the channel is created,
                    // so a fresh channel lets each message carry its own sound.
                    String channelId = appName + startTime;
                    String channelName = AppUtil.getAppName();

                    Uri sound = getSound(context, msg);

                    PendingIntent pendingClickIntent = getClickPendingIntent(context, msg);
                    PendingIntent pendingDismissIntent = getDismissPendingIntent(context, msg);

                    Notification notification = new NotificationCompat.Builder(context, channelId)
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setSmallIcon(R.mipmap.app_logo)
                            .setContentIntent(pendingClickIntent)
                            .setDeleteIntent(pendingDismissIntent)
                            .setSound(sound)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                            .setAutoCancel(true)
                            .setDefaults(getNotificationDefaults(context, msg))
                            .build();
                    // Public visibility shows the full title and text on the lock screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notification.visibility = Notification.VISIBILITY_PUBLIC;//锁屏可显示
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Old per-message channels are pruned before the new one is created. The
                        // new notification is not posted until notify runs, so its channel is
                        // never counted or removed here.
                        deleteEmptyChannels(notificationManager, appName);
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    return notification;
                default:
                    return super.getNotification(context, msg);
            }
        }
    };

    private static boolean initialized = false;

    /**
     * 预初始化友盟；非主进程时直接完成初始化。
     */
    public static void preInit(Context context) {
        // Other processes never get past initAsyncIfMainProcess, so they finish setup right here.
        UMConfigure.preInit(context, appKey, "Umeng");
        if (!UMUtils.isMainProgress(context)) {
            initPushAgent(context);
        }
    }

    /**
     * 已同意隐私政策且在主进程时，在后台线程完成初始化。
     */
    public static void initAsyncIfMainProcess(Context context) {
        // Does nothing until the privacy policy is accepted, so callers must call it again after
        // acceptance; non-main processes were already set up by preInit.
        if (!SysShareStore.getInstance().isPrivacyPolicyAccepted() || !UMUtils.isMainProgress(context)) {
            return;
        }
        // Setup runs off the caller's thread, so the push agent and the device token may not be
        // ready when this returns.
        new Thread(() -> initInBackground(context)).start();
    }

    private static void initInBackground(Context context) {
        initPushAgent(context);
    }

    private static void initPushAgent(Context context) {
        UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        pushAgent = PushAgent.getInstance(context);
        pushAgent.setResourcePackageName("com.lorderen.app.nxepsc");
        pushAgent.setNotificationPlaySound(1);
        // 注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.info("NX_PRO", "注册成功：deviceToken：-------->  " + deviceToken);
                // An empty token leaves the previously stored delivery token in place.
                if (!StringUtil.isEmpty(deviceToken)) SysShareStore.getInstance().setDeliveryToken(deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                LogUtil.error("NX_PRO", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //设置消息回调处理
        pushAgent.setMessageHandler(messageHandler);

        // Vendor channels are registered only in the main process, although this method also runs
        // in other processes.
        if (UMUtils.isMainProgress(context)) {
            registerVendorChannels(context);
        }
    }

    private static void registerVendorChannels(Context context) {
        // ENV picks the default Xiaomi credentials: "produce" and "test" get their own sets, and
        // any other value falls to the dev set.
        String env = ConfigUtil.getValue("ENV");
        if (env.equals("produce")) {
            // 线上
            miAppId = "MI_APP_ID_PRODUCE";
            miAppKey = "MI_APP_KEY_PRODUCE";
        } else if (env.equals("test")) {
            // 测试
            miAppId = "MI_APP_ID_TEST";
            miAppKey = "MI_APP_KEY_TEST";
        } else {
            // 开发
            miAppId = "MI_APP_ID_DEV";
            miAppKey = "MI_APP_KEY_DEV";
        }
        // The config's MI_APP_ID / MI_APP_KEY, where it gives them, replace the ones above.
        miAppId = StringUtil.isEmpty(ConfigUtil.getValue("MI_APP_ID")) ? miAppId : ConfigUtil.getValue("MI_APP_ID");
        miAppKey = StringUtil.isEmpty(ConfigUtil.getValue("MI_APP_KEY")) ? miAppKey : ConfigUtil.getValue("MI_APP_KEY");

        // Keys and secrets are masked in the log; only the package name and the ids are printed.
        String con = "包名：" + MyApplication.getInstance().getPackageName() + "\n"
                + "厂商推送信息：\n" + "MI_ID:" + miAppId + "\nMI_KEY:***\n"
                + "MEI_ZU_ID:" + meizuAppId + "\n" + "MEI_ZU_KEY:***\n"
                + "OPPO_KEY:***\n" + "OPPO_SECRET:***\n";
        LogUtil.info(con);
        //注册小米推送
        MiPushRegistar.register(context, miAppId, miAppKey);
        //注册华为推送
        HuaWeiRegister.register((Application) context.getApplicationContext());
        //注册魅族推送
        MeizuRegister.register(context, meizuAppId, meizuAppKey);
        //注册oppo推送
        OppoRegister.register(context, oppoAppKey, oppoAppSecret);
        //注册vivo推送
        VivoRegister.register(context);
    }

    public static void setAlias(String alias) {
        // The alias type comes from DeviceInfoUtil, and deleteAlias uses the same type, so it
        // removes the alias set here. The outcome is only logged.
        PushAgent.getInstance(MyApplication.getInstance()).setAlias(alias, DeviceInfoUtil.getDeviceType(), new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                LogUtil.log(new Object[]{"setAlias result: " + success + "; msg: " + message});
            }
        });
    }

    public static void deleteAlias(String alias) {
        PushAgent.getInstance(MyApplication.getInstance()).deleteAlias(alias, DeviceInfoUtil.getDeviceType(), new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                LogUtil.log(new Object[]{"deleteAlias result: " + success + "; msg: " + message});
            }
        });
    }

    private static Uri getSoundUri(Context context, UMessage msg) {
        // Resolves the sound in this order. No sound gives the default notification tone. A remote
        // sound maps to its cached file; e.g. a URL whose hashCode is 42 becomes soundCacheDir +
        // "/42". A name for which d_2's j returns above zero becomes an android.resource URI for
        // the raw resource of that name. Any other value is parsed as it stands.
        String soundPath = msg.sound;
        LogUtil.info("soundPath: " + soundPath);
        try {
            if (TextUtils.isEmpty(soundPath)) {
                // 未指定声音时使用系统默认通知音
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else if (msg.isSoundFromInternet()) {
                // 网络声音使用已下载到缓存目录的文件
                soundPath = soundCacheDir + "/" + msg.sound.hashCode();
            } else if (com.umeng.message.common.d_2.a(context).j(msg.sound) > 0) {
                // 本地 raw 资源
                soundPath = "android.resource://" + context.getPackageName() + "/" + context.getResources()
                        .getIdentifier(soundPath, "raw", context.getPackageName());
            }
            if (soundPath != null) {
                return Uri.parse(soundPath);
            }
        } catch (Throwable throwable) {
            // Any failure while resolving returns null instead of throwing into the notification
            // path.
            throwable.toString();
            return null;
        }
        return null;
    }

    private static void downloadSoundThenNotify(final Context context, final UMessage msg) {
        // The file name must equal getSoundUri's hash so that the cached file is found on the
        // second pass.
        String fileName = "" + msg.sound.hashCode();//以声音地址的 hash 作为文件名
        ServerApi.fetchByUrl(context, msg.sound, new DownloadFileCallback(soundCacheDir, fileName) {
            @Override
            public void onSuccess(HttpResponse<File> response) {
                // Marking the message first is what makes the re-entry below post the notification
                // instead of downloading again.
                MessageSharedPrefs.getInstance(context).setMessageResourceDownloaded(msg.msg_id);
                messageHandler.dealWithNotificationMessage(context, msg);
            }

            @Override
            public void onError(HttpResponse<File> response) {
                super.onError(response);
                // 即使下载失败也继续弹出通知
                MessageSharedPrefs.getInstance(context).setMessageResourceDownloaded(msg.msg_id);
                messageHandler.dealWithNotificationMessage(context, msg);
            }
        });
    }

    /**
     * 删除以 appName 开头且没有活动通知的渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteEmptyChannels(NotificationManager notificationManager, String appName) {
        // Only ids that start with appName are touched, which matches the ids getNotification
        // builds; all other channels are left alone.
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        if (channels == null || channels.size() == 0) {
            return;
        }
        for (NotificationChannel channel : channels) {
            if (TextUtils.isEmpty(channel.getId()) || !channel.getId().startsWith(appName)) {
                continue;
            }
            int notificationNumbers = countChannelNotifications(notificationManager, channel.getId());
            LogUtil.info("notificationNumbers: " + notificationNumbers + " channelId:" + channel.getId());
            // A count of -1, returned for bad arguments, is not 0, so such a channel is kept.
            if (notificationNumbers == 0) {
                LogUtil.info("deleteNoNumberNotification: " + channel.getId());
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    /**
     * 计算该渠道下活动通知的数量，参数无效时返回 -1
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int countChannelNotifications(NotificationManager notificationManager, String channelId) {
        if (notificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        // getActiveNotifications lists only this app's notifications that are still showing.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        int count = 0;
        for (StatusBarNotification sbn : notifications) {
            Notification notification = sbn.getNotification();
            if (notification != null && channelId.equals(notification.getChannelId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 有悬浮窗权限时弹出悬浮通知，否则提示用户开启权限
     */
    private static void showNotificationOrRequestOverlay(final Context context, final UMessage msg, final int id) {
        // Below Android M neither a heads-up nor a dialog is shown; the system notification stands
        // alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(MyApplication.getInstance())) {
            // Without a screen of the app on top to ask on, the notification alone shows.
            if (!(ActivityUtil.getTopActivity() instanceof AppCompatActivity)) {
                return;
            }
            MessageDialog.show((AppCompatActivity) ActivityUtil.getTopActivity(), "提示",
                    "请打开" + AppUtil.getAppName() + "的悬浮窗权限，否则会有很多重要消息漏掉哦！", "确定", "取消")
            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // The message and its notification id are queued before the settings screen
                    // opens, so showPendingMessages can show them when the result comes back.
                    pendingMessages.offer(msg);
                    pendingIds.put(msg, id);
                    requestOverlayPermission(id);
                    return false;
                }
            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return false;
                }
            });
        } else {
            postHeadsUp(context, msg, id);
        }
    }

    /**
     *  请求打开悬浮窗权限设置页面
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestOverlayPermission(int id) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI opens this app's own page in the overlay settings.
        intent.setData(Uri.parse("package:" + AppUtil.getPackageName()));
        intent.putExtra("notifyId", id);
        ActivityUtil.getTopActivity().startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
    }

    public static void showPendingMessages(Context context, int id) {
        // Drains the whole queue. Each message gets the id stored with it, and the passed id is
        // used only when none was stored.
        if (pendingMessages.isEmpty()) return;

        // 显示所有待处理的消息
        while (!pendingMessages.isEmpty()) {
            UMessage msg = pendingMessages.poll();
            if (msg != null) {
                Integer queuedId = pendingIds.remove(msg);
                postHeadsUp(context, msg, queuedId != null ? queuedId : id);
            }
        }
    }

    private static void postHeadsUp(Context context, UMessage msg, int id) {
        // HeadsUpShowEvent is posted to EventBus at once, while the floating view itself waits for
        // the main thread.
        EventBus.getDefault().post(new ResponseModels.HeadsUpShowEvent());

        new Handler(Looper.getMainLooper()).post(() -> {
            // 处理弹出通知
            showHeadsUpNotification(msg, context, id);
        });
    }

    /**
     * 显示悬浮通知
     */
    private static void showHeadsUpNotification(final UMessage msg, Context context, int id) {
        // Built on the application context so the floating view does not depend on any one
        // activity; it stays at the top for 6000 ms.
        new FloatToast<>(MyApplication.getInstance())
                .setView(R.layout.layout_headsup_notification)
                .setDuration(6000)
                .setGravity(Gravity.TOP)
                .setText(R.id.notification_app_name, AppUtil.getAppName())
                .setText(R.id.notification_title, msg.title)
                .setText(R.id.notification_text, msg.text)
                .setOnClickListener(new FloatToast.OnClickListener<View>() {
                    @Override
                    public void onClick(FloatToast<?> headsUp, View view) {
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the system notification posted under the same id, so tapping the
                        // heads-up clears both.
                        nm.cancel(id);

                        headsUp.cancel();
                        // Only a message with both type and content extras opens PushActivity,
                        // which then does the login check and routing; otherwise the tap just
                        // dismisses the heads-up.
                        if (msg.extra != null && msg.extra.containsKey("type") && msg.extra.containsKey("content")) {
                            Intent intent = new Intent(context, PushActivity.class);
                            intent.putExtra("type", msg.extra.get("type"));
                            intent.putExtra("content", msg.extra.get("content"));
                            headsUp.startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
