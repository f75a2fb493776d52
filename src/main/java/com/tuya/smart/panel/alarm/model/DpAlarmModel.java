/*
 * Offers the same list, delete and on/off operations as AlarmModel, but through the TuyaHomeSdk
 * timer manager. Every call is scoped to a task name and device id fixed at construction. Results
 * reach the SafeHandler as Messages with the same what codes: 99/100 for refresh, 97/98 for delete
 * and 95/96 for a status change. SDK Timer objects are converted into AlarmTimerBean, so the
 * receiver handles one bean type for either back end.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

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

public class DpAlarmModel extends BaseModel implements IAlarmModel{
    /**
     * The task name and device id set in the constructor scope every SDK call; refreshData ignores
     * its own devId argument and uses mDevId.
     */
    private String mTaskName;
    private String mDevId;
    public DpAlarmModel(Context ctx, SafeHandler handler, String taskName, String devId) {
        super(ctx, handler);
        mTaskName = taskName;
        mDevId = devId;
    }

    @Override
    public void refreshData(String devId) {
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(mTaskName, mDevId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> result = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                // A null or empty timer list still produces a code 99 message, carrying an empty
                // list.
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The SDK timer id is stored in the bean's groupId field. deleteTimer and
                        // modifyTimer read it back from there to identify the timer.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        // The timer's remark becomes the bean's alias name.
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        result.add(alarmTimerBean);
                    }
                }

                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", result);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {

                // SDK errors arrive as plain code and text strings and are wrapped in a Result
                // before being posted with code 100.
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
        // On success the original bean is sent back with code 97; on error only the code and text
        // go out, with code 98.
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
        // The int status maps to the SDK's boolean: only 1 means enabled, so 0, 2 or any other
        // value sends false.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The bean's status changes only after the SDK reports success, with no further
                // result flag to check, unlike AlarmModel.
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
     * Nothing to release: the timer manager is fetched on each call and the model holds no object
     * that needs closing.
     */
    @Override
    public void onDestroy() {

    }
}
