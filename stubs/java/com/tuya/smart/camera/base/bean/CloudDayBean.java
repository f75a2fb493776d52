package com.tuya.smart.camera.base.bean;

/**
 * Stand-in for the Tuya device SDK's CloudDayBean (its IPC framework cannot be had here): a day
 * with video in a camera's cloud storage, from its first to its last second (epoch seconds).
 * Days sort by their start.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {

    private long currentStartDayTime;
    private long currentDayEndTime;

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    @Override
    public int compareTo(CloudDayBean other) {
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
