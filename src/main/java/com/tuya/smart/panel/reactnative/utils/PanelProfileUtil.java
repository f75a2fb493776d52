/*
 * Static helpers for the panel host: reading debug mode from a NativeHostBuilder, creating the
 * camera plugin's React package by reflection, and passing the network type query on to
 * PanelUtils.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.util.Set;

/** Settings of a panel's React app. */
public class PanelProfileUtil {

    public static boolean isRNDebug(NativeHostBuilder builder) {
        // A null builder counts as not debugging.
        return builder != null && builder.isDebug();
    }

    /** A new instance of the package the camera plugin registers for "camera", or null when none does. */
    public static ReactPackage getCameraPackage() {
        Set<Class> classes = PlatformPluginManager.instance(MicroContext.getApplication()).getRctPackageByBizType("camera");
        // Returns the first class, in the set's iteration order, that constructs. A class that
        // fails is logged and the next one is tried; an empty set gives null.
        for (Class aClass : classes) {
            try {
                return (ReactPackage) aClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                L.e("getCameraPackage", String.valueOf(e));
            }
        }
        return null;
    }

    public static String getNetworkType(Context context, String devId) {
        return PanelUtils.getNetworkType(context, devId);
    }
}
