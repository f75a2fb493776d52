/*
 * Factory for mesh panel presenters: every mesh device gets a plain TYRCTSmartPanelPresenter built
 * from the activity and device id.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;

/**
 * Panel parts of Bluetooth mesh devices. No mesh module is in the app, so a mesh device's panel
 * has the device presenter.
 */
public class BlueMeshServiceManager {

    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        // Builds a new presenter on each call; callers must keep the one they need.
        return new TYRCTSmartPanelPresenter(activity, devId);
    }
}
