package com.tuya.smart.sdk.bean;

/**
 * Stand-in for the Tuya device SDK's Timer: one timer of a task, its days (loops, seven '0'/'1'
 * from Sunday), time "HH:mm", the data points it sets as a JSON object (value) and status 1 when on,
 * its remark and whether the app is told when it runs.
 */
public class Timer {

    private String timerId;
    private String loops;
    private String time;
    private String value;
    private int status;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String remark;
    private boolean appPush;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Whether the app is told when the timer runs. */
    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }
}
