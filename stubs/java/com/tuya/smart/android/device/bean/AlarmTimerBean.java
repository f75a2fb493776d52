package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the Tuya device SDK's AlarmTimerBean (not served here): a device timer, its cloud id,
 * days (loops, seven '0'/'1' from Sunday), time "HH:mm", the data points it sets as a JSON object
 * (value), status 1 when on, a remark (aliasName), whether the app is told when it runs, and the
 * time zone it was set in. groupId holds the task timer's id where a timer of a task is shown.
 */
public class AlarmTimerBean implements Parcelable, Serializable {

    private String id;
    private String loops;
    private String value;
    private String time;
    private int status;
    private String groupId;
    private String aliasName;
    private boolean isAppPush;
    private String timezoneId;

    public AlarmTimerBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public boolean isIsAppPush() {
        return isAppPush;
    }

    public void setIsAppPush(boolean isAppPush) {
        this.isAppPush = isAppPush;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeString(groupId);
        dest.writeString(aliasName);
        dest.writeInt(isAppPush ? 1 : 0);
        dest.writeString(timezoneId);
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            AlarmTimerBean bean = new AlarmTimerBean();
            bean.id = in.readString();
            bean.loops = in.readString();
            bean.value = in.readString();
            bean.time = in.readString();
            bean.status = in.readInt();
            bean.groupId = in.readString();
            bean.aliasName = in.readString();
            bean.isAppPush = in.readInt() == 1;
            bean.timezoneId = in.readString();
            return bean;
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };
}
