/*
 * Looks up the StatService through the micro-service registry on every call. When one is found, it
 * turns the content into a one-entry string map and sends it as a single named event. Without a
 * registered service, every call does nothing.
 */
package com.tuya.smart.panel.alarm.utils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what the user set on a timer with the framework's StatService, when one is registered:
 * type 1 a remark (the text), type 2 a saved timer (whether the app is told when it runs).
 */
public class StatServiceUtil {

    public static final String EVENT_REMARK = "alarm_remark";
    public static final String EVENT_PUSH = "alarm_push";

    public static void recordLog(Object content, int type) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        // Type 2 with any object other than an AlarmTimerBean, and any type other than 1 or 2,
        // records nothing.
        if (type == 2 && content instanceof AlarmTimerBean) {
            values.put("isAppPush", String.valueOf(((AlarmTimerBean) content).isIsAppPush()));
            statService.event(EVENT_PUSH, values);
        } else if (type == 1) {
            // String.valueOf turns a null remark into the text "null"; a remark "kitchen" goes out
            // as {remark: kitchen}.
            values.put("remark", String.valueOf(content));
            statService.event(EVENT_REMARK, values);
        }
    }
}
