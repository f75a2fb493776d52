package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tuya device SDK's TimerTask: the timers of one task of a device. */
public class TimerTask {

    private String taskName;
    private List<Timer> timerList = new ArrayList<>();

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
