/*
 * Serializable carrier that the list screen builds and the add/edit side reads. Every field starts
 * as null or 0 and is filled through setters. getTargetId decides which id a timer request
 * targets, and a nonzero groupId always wins over devId.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the timer list hands the add/edit screen (intent extra GWTIMER): the timer, whether it is
 * added (operate type 0) or edited (1), the data points it may set, and whose it is: the gateway,
 * the device, and the group (0 for none).
 */
public class AlarmTimerWrapperBean implements Serializable {

    private AlarmTimerBean alarmTimerBean;
    private int operateType;
    private List<AlarmDpBean> alarmDpBeanList;
    private String gwId;
    private String devId;
    /**
     * 0 is the no-group marker that getTargetId tests.
     */
    private long groupId;

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /** What the timer runs on: the group (its id in decimal) when there is one, else the device. */
    public String getTargetId() {
        // With groupId 42 the result is "42"; with 0 it is devId, which is null if it was never
        // set.
        return groupId != 0L ? String.valueOf(groupId) : devId;
    }
}
