/*
 * Typed getters over the extras of the intent that launched the given activity, one per key
 * constant, read at call time. They only see what the starting side put into the intent before
 * starting it. A missing extra comes back as the default: null for strings, false for flags, -1
 * for the group id.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;

/** Reads a panel activity's parameters from the intent that opened it. */
public class PanelActivityParameterUtil {

    /**
     * The starting side must put its extras under these exact keys; under any other key an extra
     * reads as missing.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_V_DEVICE = "isVDevice";
    public static final String EXTRA_UI_ID = "uiID";
    public static final String EXTRA_UI_VERSION = "uiVERSION";
    public static final String EXTRA_UI_PATH = "uiPath";
    public static final String EXTRA_IS_DEBUG = "isDebug";
    public static final String EXTRA_NEED_CAMERA = "needCamera";
    public static final String EXTRA_IS_SPLIT = "isSplit";

    public static String getPanelDeviceID(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_DEV_ID);
    }

    /** -1 for no group. */
    public static long getGroupId(Activity activity) {
        // The extra must be put as a long: an int under this key is a type mismatch and reads as
        // -1, the same as no group.
        return activity.getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    public static boolean isVDevice(Activity activity) {
        return activity.getIntent().getBooleanExtra(EXTRA_IS_V_DEVICE, false);
    }

    public static String getUIID(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UI_ID);
    }

    public static String getUIVersion(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UI_VERSION);
    }

    /** The panel's bundle folder under the React Native root. */
    public static String getUIPath(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UI_PATH);
    }

    public static boolean isDebug(Activity activity) {
        return activity.getIntent().getBooleanExtra(EXTRA_IS_DEBUG, false);
    }

    public static boolean isNeedCamera(Activity activity) {
        return activity.getIntent().getBooleanExtra(EXTRA_NEED_CAMERA, false);
    }

    public static boolean isSplit(Activity activity) {
        return activity.getIntent().getBooleanExtra(EXTRA_IS_SPLIT, false);
    }
}
