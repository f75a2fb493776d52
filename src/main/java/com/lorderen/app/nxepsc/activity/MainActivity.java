package com.lorderen.app.nxepsc.activity;

import android.os.Bundle;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.event.EventModel;
import com.lorderen.app.nxepsc.model.ResponseModels;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen that the launch and login flows open once the user is logged in: it closes the
 * login screen, and sends the user back to it when the session can no longer be refreshed.
 */
public class MainActivity extends BaseActivity {

    private static MainActivity instance;

    /** The main screen while it exists, else null. */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        EventBus.getDefault().post(new EventModel.CloseLoginEvent());
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof ResponseModels.TokenInvalidModel) {
            UserShareStore.getInstance().clearUserData();
            openActivity(LoginAcivity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
