package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng's Meizu channel receiver (org.android.agoo.mezu), not served here: the
 * receiver the Meizu push service sends to. That service is not on this machine, so nothing
 * arrives; a broadcast that does reach it carries nothing this stand-in can act on.
 */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
