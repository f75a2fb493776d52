package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Tuya device SDK's camera panel (its video player cannot be had here): shows the
 * id of the camera it was opened for (extra "extra_camera_uuid").
 */
public class CameraPanelActivity extends Activity {

    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_CAMERA_UUID));
        setContentView(view);
    }
}
