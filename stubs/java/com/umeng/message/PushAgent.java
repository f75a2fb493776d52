package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which cannot run here: the push cloud
 * cannot be reached, so this is a plain local push service. register() makes a device token once
 * (kept in SharedPreferences), aliases are kept in memory per type, and a message handed to
 * {@link #deliver(UMessage)} reaches the app's UmengMessageHandler as the real service delivers it.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_agent";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private boolean appStarted;
    private String resourcePackageName;
    private int notificationPlaySound;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only sets a flag that nothing in this stub reads, unlike Umeng, where this call records the
     * app's start for the push service's activity statistics.
     */
    public void onAppStart() {
        appStarted = true;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /** The package whose resources (raw sounds) messages name; the app's own when none was set. */
    public String getResourcePackageName() {
        return resourcePackageName != null ? resourcePackageName : context.getPackageName();
    }

    /**
     * The value is kept but nothing in this stub reads it, unlike Umeng, where it decides whether
     * a notification plays a sound.
     */
    public void setNotificationPlaySound(int playSound) {
        notificationPlaySound = playSound;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token;
        synchronized (this) {
            SharedPreferences prefs = prefs();
            String saved = prefs.getString(KEY_DEVICE_TOKEN, "");
            if (saved.isEmpty()) {
                saved = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_TOKEN, saved).apply();
            }
            token = saved;
        }
        mainHandler.post(() -> callback.onSuccess(token));
    }

    /** The device token made by register(), or "" before the first register. */
    public String getRegistrationId() {
        return prefs().getString(KEY_DEVICE_TOKEN, "");
    }

    public void setAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<>();
                aliases.put(type, set);
            }
            set.add(alias);
        }
        mainHandler.post(() -> callback.onMessage(true, "alias set: " + type + "/" + alias));
    }

    public void deleteAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set != null) {
                set.remove(alias);
            }
        }
        mainHandler.post(() -> callback.onMessage(true, "alias deleted: " + type + "/" + alias));
    }

    /** The aliases of this type that the service keeps for this device (a test's own call reads them). */
    public Set<String> getAliases(String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
        }
    }

    /**
     * Delivers a message the way the push service does: on the main thread, to the handler set
     * with setMessageHandler (or a default UmengMessageHandler when none was set).
     */
    public void deliver(final UMessage msg) {
        mainHandler.post(() -> {
            UmengMessageHandler handler = messageHandler != null ? messageHandler : new UmengMessageHandler();
            handler.dealWithNotificationMessage(context, msg);
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
