package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity (com.umeng.message), which cannot run here:
 * the activity a vendor channel opens when its notification is clicked. An intent that carries the
 * message payload (extra "body") is handed to {@link #onMessage(Intent)}, on create and on a new
 * intent; subclasses read it there.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    /** Called with a vendor-channel intent; nothing more to do here (no push cloud to report to). */
    public void onMessage(Intent intent) {
    }

    private void handle(Intent intent) {
        if (intent != null && intent.hasExtra("body")) {
            onMessage(intent);
        }
    }
}
