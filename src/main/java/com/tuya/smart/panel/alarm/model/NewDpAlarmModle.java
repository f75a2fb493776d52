/*
 * Provides the same list, delete and on/off operations as DpAlarmModel, except the target id is
 * chosen at construction. A nonzero group id replaces the device id, so all later calls address
 * that group's timers. The constructor checks the chosen group or device in the data instance. If
 * it is missing, the constructor only logs and returns early; the object still exists and mDevId
 * keeps the device id passed in. Results go to the SafeHandler with codes 99/100, 97/98 and 95/96,
 * as in the other alarm models.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.util.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {
    private static final String TAG = "NewDpAlarmModle";

    private String mTaskName;
    private String mDevId;
    /**
     * Zero means no group; any other value is treated as a group id.
     */
    private long mGroupId;

    public NewDpAlarmModle(Context ctx, SafeHandler handler, String taskName, String devId, long groupId) {
        super(ctx, handler);
        mTaskName = taskName;
        mDevId = devId;
        mGroupId = groupId;
        // Example: groupId 42 with a known group sets mDevId to "42". groupId 42 with no known
        // group leaves mDevId as the given device id. groupId 0 keeps the device id and only
        // checks that the device exists.
        if(mGroupId != 0){
            if(TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId) == null){
                L.e(TAG, mGroupId+" is not exit");
                return;
            }
            mDevId = String.valueOf(mGroupId);
        }else{
            if(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null){
                L.e(TAG, mDevId+ " is not exit");
                return;
            }
        }
    }

    @Override
    public void refreshData(String devId) {
        // mDevId may hold a group id here, as set by the constructor; the devId argument is not
        // used.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(mTaskName, mDevId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> result = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The SDK timer id is kept in the bean's groupId field, where deleteTimer
                        // and modifyTimer read it back.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        result.add(alarmTimerBean);
                    }
                }
                // This message is sent even when the timer list is null or empty, carrying an
                // empty list.
                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", result);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Result res = new Result();
                res.errorCode = code;
                res.error = error;
                Message message = new Message();
                message.what = 100;
                message.obj = res;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // Addresses the same device or group id as refreshData, and identifies the timer by the id
        // stored in groupId.
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message message = MessageFactory.buildMessageWithObj(97, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.buildErrorMessage(98, code, error);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        // Only status 1 is sent as enabled. On SDK success the bean's status is updated and the
        // bean is returned with 95; on failure it goes back with 96 and the error.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                alarmTimerBean.setStatus(status);
                Message message = MessageFactory.buildMessageWithObj(95, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.buildMessageWithErrorObj(96, code, error, alarmTimerBean);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Nothing held to release; the SDK timer manager is fetched on each call.
     */
    @Override
    public void onDestroy() {

    }
}
