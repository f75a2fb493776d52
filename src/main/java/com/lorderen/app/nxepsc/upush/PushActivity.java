/*
 * Routes a tapped push to a screen chosen by its "type" and "content" extras. onNewIntent swaps in
 * the newest intent, so onResume, which does all the work, always reads the latest extras. Missing
 * extras fall back to home or login, and a logged-out user always goes to login. The activity
 * finishes itself on every path.
 */
package com.lorderen.app.nxepsc.upush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.magiccloud.systemlibrary.util.LogUtil;
import com.magiccloud.systemlibrary.util.StringUtil;
import com.umeng.message.UmengNotifyClickActivity;

import org.greenrobot.eventbus.EventBus;

public class PushActivity extends UmengNotifyClickActivity {
    /**
     * Puts the same two extras that a heads-up click puts, so both paths share onResume's routing.
     */
    public static void launch(Context context, String type, String content) {
        Intent launcher = new Intent(context, PushActivity.class);
        launcher.putExtra("type", type);
        launcher.putExtra("content", content);
        context.startActivity(launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a reused activity's onResume would still read the extras of its first
        // launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                LogUtil.info("自定义参数PushActivity--->" + "key:" + key + " value:" + bundle.getString(key));
            }
            String type = bundle.getString("type");
            String content = bundle.getString("content");
            // An empty extra means there is no target, so only the home-or-login choice is made.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                goToHomeOrLogin();
                finish();
                return;
            }

            // Reached only when both extras are present; a logged-out user goes to login and the
            // target is dropped.
            if (!isLoggedIn()) {
                startActivity(new Intent(this, LoginAcivity.class));
                finish();
                return;
            }

            // The checks use contains and are not exclusive, so a type holding both "main" and
            // "h5" runs both branches. Content must be a decimal tab index here, e.g. "2" selects
            // tab 2; a running MainActivity gets it through a SwitchTabEvent instead of a second
            // launch.
            if (type.contains("main")) {
                MainActivity instance = MainActivity.getInstance();
                if (instance == null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("pushIndex", Integer.parseInt(content));
                    startActivity(intent);
                } else {
                    ResponseModels.SwitchTabEvent event = new ResponseModels.SwitchTabEvent();
                    event.count = Integer.parseInt(content);
                    EventBus.getDefault().post(event);
                }
            }
            if (type.contains("h5")) {
                Intent h5Intent = new Intent(this, HadesH5Activity.class);
                h5Intent.putExtra("url", content);
                startActivity(h5Intent);
            }
            // Finishes whether or not a branch matched; a type with neither word just closes.
            finish();
        } else {
            goToHomeOrLogin();
            finish();
        }
    }

    private void goToHomeOrLogin() {
        if (isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginAcivity.class));
        }
    }

    /**
     * Either a non-empty stored user info or a non-empty token counts as logged in.
     */
    public boolean isLoggedIn() {
        return !StringUtil.isEmpty(UserShareStore.getInstance().getUserInfo()) ||
                !StringUtil.isEmpty(UserShareStore.getInstance().getUserToken());
    }
}
