package com.tuya.smart.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tuya framework's MicroServiceManager (its module framework cannot be had here):
 * the services the host registers, by the name of the interface they serve.
 */
public class MicroServiceManager {

    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    /** The host's part: the service for an interface; null removes it. */
    public void registerService(String interfaceName, Object service) {
        if (service == null) {
            services.remove(interfaceName);
        } else {
            services.put(interfaceName, service);
        }
    }

    /** The service registered for the interface, or null for none. */
    public Object findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }
}
