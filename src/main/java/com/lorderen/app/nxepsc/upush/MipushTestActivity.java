/*
 * Test screen built on Umeng's notification-click activity. It shows a test layout and, for each
 * message the base class delivers, logs its "body" extra after the base handling has run.
 */
package com.lorderen.app.nxepsc.upush;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorderen.app.nxepsc.R;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static final String TAG = "MipushTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_test);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.d(TAG, body);
    }
}
