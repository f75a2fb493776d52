package com.umeng.message.common;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Stand-in for the Umeng push SDK's obfuscated resource helper (com.umeng.message.common.d, here
 * d_2), not served here: looks resources up by name in the push resource package (the one set with
 * PushAgent.setResourcePackageName, else the app's).
 */
public class d_2 {

    private final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static d_2 a(Context context) {
        return new d_2(context.getApplicationContext());
    }

    /** The id of the raw resource with this name, 0 when there is none. */
    public int j(String name) {
        String pkg = PushAgent.getInstance(context).getResourcePackageName();
        return context.getResources().getIdentifier(name, "raw", pkg);
    }
}
