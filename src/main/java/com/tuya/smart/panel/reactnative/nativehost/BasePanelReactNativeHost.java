/*
 * React Native host for panels. Developer support comes from PanelProfileUtil with the builder.
 * Packages are the main package plus plugin packages found for the "panel" business type and
 * created by reflection. The instance manager is built by hand: it records the bundle path in
 * preferences and, outside developer support, installs a native exception handler. That handler
 * gathers device and UI context from the current activity and logs the stack trace. Subclasses
 * read the builder to pick the bundle file and extra packages.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xplatform.PlatformPluginManager;
import com.syteno.stencil.util.AppPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasePanelReactNativeHost extends ReactNativeHost {
    /**
     * Holds UI path, debug and camera choices; subclasses read it through getBuilder.
     */
    private NativeHostBuilder mBuilder;
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    /**
     * Static, so every host in the process shares it; it is filled once, and the lookup runs again
     * only while it stays empty.
     */
    private static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<Constructor<ReactPackage>>();

    BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        mBuilder = builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return PanelProfileUtil.isRNDebug(mBuilder);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> plugins = new ArrayList<ReactPackage>();
        // The main package always comes first in the list.
        plugins.add(new MainReactPackage());

        if (sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(getApplication()).getRctPackageByBizType("panel");
            if (null != pluginClassSet && pluginClassSet.size() > 0) {
                for (Iterator iterator = pluginClassSet.iterator(); iterator.hasNext(); ) {
                    Class aClass = (Class) iterator.next();
                    try {
                        // Only public no-argument constructors are kept; a class without one is
                        // logged and skipped.
                        Constructor constructor = aClass.getConstructor();
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages", e.getMessage());
                    }
                }
            }
        }

        ReactPackage mapPackageManager = null;
        if (sConstructorSet.size() > 0) {
            for (Constructor<ReactPackage> constructor : sConstructorSet) {
                try {
                    // A new package object is made on each call; a failing constructor is logged
                    // and that package left out.
                    ReactPackage packageManager = constructor.newInstance();
                    /**
                     * 将集成地图的manager单独保存，在装载完所有的package manager后添加到plugins的末尾。
                     */
                    if ("TYRCTAMapPackage".equals(packageManager.getClass().getSimpleName())) {
                        mapPackageManager = packageManager;
                    } else {
                        plugins.add(packageManager);
                    }
                } catch (InstantiationException e) {
                    L.e("getPackages", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages", e.getMessage());
                }
            }
        }

        if (mapPackageManager != null) {
            plugins.add(mapPackageManager);
        }

        return plugins;
    }


    @Override
    protected ReactInstanceManager createReactInstanceManager() {

        // Built here instead of by ReactNativeHost so this host can set its own initial lifecycle
        // state and exception handler.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());

        // In developer mode React's own handling is left in place.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }

        // Calls the overridable getPackages, so a subclass's added packages are included.
        for (ReactPackage interfacePackage : getPackages()) {
            builder.addPackage(interfacePackage);
        }

        String jsBundleFilePath = getJSBundleFile();

        // The resolved path, possibly null, is saved under this key before the builder uses it.
        AppPreferences.set("rn_jsbundle_file_path", jsBundleFilePath);
        if (jsBundleFilePath != null) {
            builder.setJSBundleFile(jsBundleFilePath);
        } else {
            // With no bundle file, the asset name is used; assertNotNull throws if that is null as
            // well.
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }


        return builder.build();
    }

    /**
     * The manager starts in BEFORE_CREATE; the activity's lifecycle calls move it forward.
     */
    public LifecycleState getInitialState() {
        return LifecycleState.BEFORE_CREATE;
    }

    /**
     * With no current React context nothing is recorded; without an activity only the thread name
     * goes into the map.
     */
    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    Activity activity = reactContext.getCurrentActivity();
                    Map<String, Object> eventMap = new HashMap<>();
                    if (activity != null) {
                        String devID = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        String uiId = PanelActivityParameterUtil.getUIID(activity);
                        if (uiId != null) {
                            eventMap.put("uiId", uiId);
                        }
                        String uiVersion = PanelActivityParameterUtil.getUIVersion(activity);
                        if (uiVersion != null) {
                            eventMap.put("uiVersion", uiVersion);
                        }

                        boolean panelSplit = PanelActivityParameterUtil.isSplit(activity);
                        // "1" for split panels, "0" otherwise.
                        eventMap.put("mode", panelSplit ? "1" : "0");

                        long groupID = PanelActivityParameterUtil.getGroupId(activity);
                        if (null != devID && !TextUtils.isEmpty(devID)) {
                            eventMap.put("devId", devID);
                            DeviceBean deviceBean = null;
                            // A group id of -1 means a single device looked up by id; otherwise
                            // the first device of the group supplies rnVersion and pId, e.g. group
                            // 42 with three devices uses device 0.
                            if (groupID == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devID);
                            } else {
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupID);
                                if (null != groupBean && null != groupBean.getDeviceBeans()
                                        && groupBean.getDeviceBeans().size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }
                            if (deviceBean != null) {
                                eventMap.put("rnVersion", deviceBean.getAppRnVersion());
                                eventMap.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    // The thread name is recorded whether or not an activity was found.
                    eventMap.put("errorThread", Thread.currentThread().getName());

                    String reactNativeStack = getExceptionStack(e);
                    eventReportJavaException(reactContext, activity, eventMap, reactNativeStack);
                }
            }

        };
    }

    /**
     * Only the stack text is written to the error log, under the tag ReactNativeCrash.
     */
    private void eventReportJavaException(ReactContext reactContext, Activity activity, Map<String, Object> eventMap, String reactNativeStack) {
        L.e("ReactNativeCrash", reactNativeStack);
    }

    /**
     * Returns the full printed stack trace; if printing fails, returns that second exception's
     * message.
     */
    private String getExceptionStack(Throwable e) {
        String log;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log = sw.toString();
            pw.close();
            sw.close();
        } catch (Exception e2) {
            log = e2.getMessage();
        }
        return log;
    }


    public NativeHostBuilder getBuilder() {
        return mBuilder;
    }

    @Override
    protected String getJSMainModuleName() {
        // Used as the JS main module path passed to the instance manager builder.
        return "index.android";
    }


}
