package com.tuya.smart.camera.base.bean;

/**
 * Stand-in for the Tuya device SDK's TimeRangeBean (its IPC framework cannot be had here): one
 * stretch of video in a camera's cloud storage, from startTime to endTime (epoch seconds).
 */
public class TimeRangeBean {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
