/*
 * Builds the cloud requests for timers. Each method gets an ApiParams carrying the API name,
 * version and session flag from params, adds its own post fields, and hands it to the Business
 * base class. The base class calls the listener asynchronously with the parsed answer. Add and
 * update share timerParams for the timer's fields, and update adds the timer's id and status on
 * top.
 */
package com.tuya.smart.panel.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The older cloud timer API: timers by their own id, on a device or group, without a task. The
 * cloud keeps them with the task timers of the SDK's timer manager, and lists those too.
 */
public class OldAlarmBussiness extends Business {

    /**
     * Every API in this class is called at this one version.
     */
    private static final String VERSION = "1.0";

    private static ApiParams params(String api) {
        ApiParams params = new ApiParams(api, VERSION);
        // All calls here require the logged-in session.
        params.setSessionRequire(true);
        return params;
    }

    /** All timers of the device (or group). */
    public void getAlarmTimerList(String devId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = params("m.timer.list");
        params.putPostData("devId", devId);
        // The answer's array is parsed into AlarmTimerBean objects, one per timer.
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    public void removeAlarmTimer(String timerId, ResultListener<Boolean> listener) {
        ApiParams params = params("m.timer.remove");
        params.putPostData("timerId", timerId);
        // The listener receives the cloud's boolean answer.
        asyncRequestBoolean(params, listener);
    }

    /** Status 1 turns the timer on, 0 off. */
    public void updateAlarmTimerStatus(String timerId, int status, ResultListener<Boolean> listener) {
        ApiParams params = params("m.timer.status.update");
        params.putPostData("timerId", timerId);
        params.putPostData("status", status);
        asyncRequestBoolean(params, listener);
    }

    /** A new timer on targetId (the device, or a group), which is on; the answer is its id. */
    public void addAlarmTimer(String devId, String targetId, AlarmTimerBean timer, ResultListener<Integer> listener) {
        // Neither status nor timerId is sent; the cloud assigns the id and answers with it as an
        // Integer.
        ApiParams params = timerParams("m.timer.add", devId, targetId, timer);
        asyncRequest(params, Integer.class, listener);
    }

    /** The timer of the bean's id takes the bean's days, time, data points, status and remark. */
    public void updateAlarmTimer(String devId, String targetId, AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams params = timerParams("m.timer.update", devId, targetId, timer);
        // timerId selects which timer changes; the other fields come from timerParams, as they do
        // for add.
        params.putPostData("timerId", timer.getId());
        params.putPostData("status", timer.getStatus());
        asyncRequestBoolean(params, listener);
    }

    /** Whether the app can be told when the device's timers run. */
    public void isSupportTimerNotice(String devId, ResultListener<Boolean> listener) {
        ApiParams params = params("m.timer.notice.support");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Shared body of add and update: devId and targetId say where the timer lives, and the bean's
     * loops, value, time, aliasName and isAppPush are sent under those same names.
     */
    private static ApiParams timerParams(String api, String devId, String targetId, AlarmTimerBean timer) {
        ApiParams params = params(api);
        params.putPostData("devId", devId);
        params.putPostData("targetId", targetId);
        params.putPostData("loops", timer.getLoops());
        params.putPostData("value", timer.getValue());
        params.putPostData("time", timer.getTime());
        params.putPostData("aliasName", timer.getAliasName());
        params.putPostData("isAppPush", timer.isIsAppPush());
        return params;
    }
}
