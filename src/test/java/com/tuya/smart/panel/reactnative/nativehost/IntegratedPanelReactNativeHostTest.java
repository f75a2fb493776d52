/*
 * Registers three empty package classes with the plugin manager. It then builds a host from a
 * NativeHostBuilder with a UI path and the camera flag, and checks the React instance manager it
 * makes: bundle file, main module, packages in order, dev support and exception handler. Finally
 * it clears that host and builds a debug one without a UI path to compare.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.syteno.stencil.util.AppPreferences;
import com.syteno.stencil.util.ReactNativeBundle;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The React Native host of a panel: its packages, from the plugins, and its bundle, from the UI path. */
@RunWith(RobolectricTestRunner.class)
public class IntegratedPanelReactNativeHostTest {

    /**
     * Only their simple class names are compared, by names().
     */
    public static class TYRCTAMapPackage implements ReactPackage {
    }

    public static class SwitchPackage implements ReactPackage {
    }

    public static class CameraPackage implements ReactPackage {
    }

    private static List<String> names(ReactInstanceManager manager) {
        return manager.getPackages().stream().map(p -> p.getClass().getSimpleName()).collect(Collectors.toList());
    }

    @Test
    public void aPanelRunsTheBundleOfItsUiPathOrTheAssetWithThePluginsAndTheCameraPackageItNeeds() {
        Application app = RuntimeEnvironment.getApplication();
        // Two packages are registered under panel and one under camera. Only the host built with
        // setNeedCamera(true) gets the camera one.
        PlatformPluginManager.instance(app).registerRctPackage("panel", TYRCTAMapPackage.class);
        PlatformPluginManager.instance(app).registerRctPackage("panel", SwitchPackage.class);
        PlatformPluginManager.instance(app).registerRctPackage("camera", CameraPackage.class);
        IntegratedPanelReactNativeHost host = new IntegratedPanelReactNativeHost(app,
                NativeHostBuilder.build().setUIPath("ui-cam").setNeedCamera(true));
        ReactInstanceManager manager = host.getReactInstanceManager();

        // The bundle is main.jsbundle in the UI path's folder under the React Native root.
        String bundle = ReactNativeBundle.getRnRoot() + "/ui-cam/main.jsbundle";
        assertEquals(bundle, manager.getJSBundleFile());
        assertEquals(bundle, AppPreferences.getString("rn_jsbundle_file_path"));
        assertEquals("index.android", manager.getJSMainModulePath());
        // MainReactPackage comes first. The two panel packages follow as SwitchPackage then
        // TYRCTAMapPackage, the reverse of their registration, and the camera package comes last.
        assertEquals(List.of("MainReactPackage", "SwitchPackage", "TYRCTAMapPackage", "CameraPackage"), names(manager));
        assertFalse(manager.getDevSupportEnabled());
        // A release host has dev support off and a native-module exception handler set; the debug
        // host below has neither.
        assertNotNull(manager.getNativeModuleCallExceptionHandler());
        // clear drops the host's instance and destroys the manager it held.
        host.clear();
        assertFalse(host.hasInstance());
        assertTrue(manager.isDestroyed());

        manager = new IntegratedPanelReactNativeHost(app, NativeHostBuilder.build().setDebug(true)).getReactInstanceManager();
        // Without a UI path, the bundle comes from assets.
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
        assertEquals(List.of("MainReactPackage", "SwitchPackage", "TYRCTAMapPackage"), names(manager));
        assertTrue(manager.getDevSupportEnabled());
        assertNull(manager.getNativeModuleCallExceptionHandler());
    }
}
