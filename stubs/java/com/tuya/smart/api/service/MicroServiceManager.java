package com.tuya.smart.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tuya device SDK's MicroServiceManager (its module framework cannot be had
 * here): the services registered with the framework, each found by the name of the class it
 * stands for.
 */
public class MicroServiceManager {

    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    /** The service registered under the class name, or null for none. */
    public Object findServiceByInterface(String name) {
        return services.get(name);
    }

    /** The framework's part: service is the one the class's name finds from now on. */
    public <T> void registerService(Class<T> type, T service) {
        services.put(type.getName(), service);
    }

    public void unregisterService(Class<?> type) {
        services.remove(type.getName());
    }
}
