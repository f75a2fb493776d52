/*
 * Host used by the panel delegates. It loads the JS bundle from the builder's UI path when one is
 * set, and it adds a camera package to the base packages when the builder asks for one.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.syteno.stencil.util.ReactNativeBundle;

import java.util.ArrayList;
import java.util.List;

public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost {
    public IntegratedPanelReactNativeHost(Application application, NativeHostBuilder nativeHostBuilder) {
        super(application, nativeHostBuilder);
    }


    @Nullable
    @Override
    protected String getJSBundleFile() {
        // An empty or null UI path falls back to the base getJSBundleFile, which ReactNativeHost
        // returns as null, so createReactInstanceManager uses the asset name.
        String uiPath = getBuilder().getUIPath();
        if (!TextUtils.isEmpty(uiPath)) {
            return ReactNativeBundle.getRnBundlePath(uiPath);
        }
        return super.getJSBundleFile();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        // Base packages come first (main, plugins, then the map package), so the camera package
        // always ends the list.
        packages.addAll(super.getPackages());
        if (getBuilder().isNeedCamera()) {
            ReactPackage cameraPackage = PanelProfileUtil.getCameraPackage();
            // Skipped when PanelProfileUtil offers no camera package.
            if (cameraPackage != null) {
                packages.add(cameraPackage);
            }
        }
        return packages;
    }
}
