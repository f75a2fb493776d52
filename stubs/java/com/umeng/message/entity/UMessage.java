package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message entity (com.umeng.message.entity), which cannot run here:
 * the fields of a push message that the app reads.
 */
public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public int builder_id;
    /** A raw resource name, an http(s) URL, or empty for the default sound. */
    public String sound;
    public Map<String, String> extra;
    /** What a click does: "go_activity" opens {@link #activity}; otherwise the app opens. */
    public String after_open;
    public String activity;

    public boolean isSoundFromInternet() {
        return sound != null && (sound.startsWith("http://") || sound.startsWith("https://"));
    }
}
