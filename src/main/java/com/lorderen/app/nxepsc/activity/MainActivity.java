package com.lorderen.app.nxepsc.activity;

import android.os.Bundle;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;

/**
 * The main screen that the launch and login flows open once the user is logged in.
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
