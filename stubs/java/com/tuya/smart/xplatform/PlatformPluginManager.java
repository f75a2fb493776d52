package com.tuya.smart.xplatform;

import android.app.Application;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tuya device SDK's PlatformPluginManager (its plugin framework cannot be had
 * here): keeps the React Native package classes that plugins register for a business type ("panel",
 * ...), and hands them out by type.
 */
public class PlatformPluginManager {

    private static final PlatformPluginManager INSTANCE = new PlatformPluginManager();

    private final Map<String, Set<Class>> mRctPackages = new HashMap<>();

    public static PlatformPluginManager instance(Application application) {
        return INSTANCE;
    }

    /** A plugin registers its React Native package class for the business type. */
    public synchronized void registerRctPackage(String bizType, Class packageClass) {
        mRctPackages.computeIfAbsent(bizType, type -> new LinkedHashSet<>()).add(packageClass);
    }

    /** The package classes registered for the business type; empty when none. */
    public synchronized Set<Class> getRctPackageByBizType(String bizType) {
        return new LinkedHashSet<>(mRctPackages.getOrDefault(bizType, new LinkedHashSet<>()));
    }
}
