package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng push SDK's MessageSharedPrefs (com.umeng.message), which cannot run here: keeps,
 * per message id, whether the message's internet resources were downloaded, in SharedPreferences.
 */
public class MessageSharedPrefs {

    private static final String PREFS = "umeng_message_prefs";
    private static final String KEY_DOWNLOADED = "res_downloaded_";

    private static MessageSharedPrefs instance;

    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MessageSharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new MessageSharedPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasMessageResourceDownloaded(String msgId) {
        return prefs.getBoolean(KEY_DOWNLOADED + msgId, false);
    }

    public void setMessageResourceDownloaded(String msgId) {
        prefs.edit().putBoolean(KEY_DOWNLOADED + msgId, true).apply();
    }
}
