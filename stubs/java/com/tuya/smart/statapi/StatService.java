package com.tuya.smart.statapi;

import java.util.Map;

/**
 * Stand-in for the Tuya framework's statistics service (not served here): a host registers one
 * with the service manager; it takes crash reports and named events with their values.
 */
public interface StatService {

    void crashLog(Map<String, String> crash);

    void event(String eventId, Map<String, String> values);
}
