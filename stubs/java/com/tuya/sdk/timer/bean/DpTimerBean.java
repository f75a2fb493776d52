package com.tuya.sdk.timer.bean;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's DpTimerBean (not served here): one instruction of a timer,
 * the data points it sets and its time "HH:mm", sent as JSON ({"dps": {...}, "time": ...}).
 */
public class DpTimerBean {

    private Map<String, Object> dps;
    private String time;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
