/*
 * Adds and edits timers through the SDK timer manager under a task name fixed at construction. For
 * each call it picks one of two call shapes, depending on whether the target id names a group.
 * isDevice parses the target id as a long and looks it up as a group. A found group selects the
 * shorter SDK overloads, which take no app-push or alias arguments; a non-numeric or unknown id is
 * treated as a device. Outcomes go to the SafeHandler as Messages: add succeeds with 12 (device)
 * or 16 (group), edit with 14 or 17. Failures use 13 for add and 15 for edit, each carrying a
 * Result.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.timer.bean.DpTimerBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.Map;

public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    private String mTaskName;
    public DpAlarmSettingModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler);
        mTaskName = taskName;
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // The timer's value string is parsed as JSON into a raw Map, which becomes the payload
        // argument of the add call.
        String value = alarmTimerBean.getValue();
        Map map = JSON.parseObject(value, Map.class);
        if(isDevice(alarmTimerWrapperBean.getTargetId())){
            // Device targets use the overload that also takes the app-push flag and alias name.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, alarmTimerWrapperBean.getTargetId(), alarmTimerBean.getLoops(),
                    map, alarmTimerBean.getTime(), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    message.what = 12;
                    message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                    mHandler.sendMessage(message);
                }
                @Override
                public void onError(String code, String error) {
                    Result res = new Result();
                    res.errorCode = code;
                    res.error = error;
                    Message message = new Message();
                    message.what = 13;
                    message.obj = res;
                    mHandler.sendMessage(message);
                }
            });
        }else{
            // Group targets use the overload without those two fields, so a group timer's push
            // flag and alias are not sent.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, alarmTimerWrapperBean.getTargetId(), alarmTimerBean.getLoops(),
                    map, alarmTimerBean.getTime(), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            // Group success uses code 16 instead of 12, letting the receiver tell
                            // the two cases apart; both branches report errors with 13.
                            message.what = 16;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }
                        @Override
                        public void onError(String code, String error) {
                            Result res = new Result();
                            res.errorCode = code;
                            res.error = error;
                            Message message = new Message();
                            message.what = 13;
                            message.obj = res;
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // Edit sends the schedule as a one-element list of DpTimerBean, serialized to a JSON
        // string. That element holds the parsed value as dps plus the time. Loops and the timer id
        // (kept in the bean's groupId) go as separate arguments.
        ArrayList<DpTimerBean> timerInfoList = new ArrayList<>();
        DpTimerBean dpTimerBean = new  DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        timerInfoList.add(dpTimerBean);

        if(isDevice(alarmTimerWrapperBean.getTargetId())){
           // Device edits pass the push flag and alias, and report success with code 14.
           TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(), alarmTimerWrapperBean.getTargetId(),
                alarmTimerBean.getGroupId(), JSON.toJSONString(timerInfoList), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message message = new Message();
                message.what = 14;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Result res = new Result();
                res.errorCode = code;
                res.error = error;
                Message message = new Message();
                message.what = 15;
                message.obj = res;
                mHandler.sendMessage(message);
            }
        });
        }else{
            // Group edits drop the push flag and alias and report success with 17; both branches
            // report failure with 15.
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(), alarmTimerWrapperBean.getTargetId(),
                    alarmTimerBean.getGroupId(), JSON.toJSONString(timerInfoList), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError(String code, String error) {
                            Result res = new Result();
                            res.errorCode = code;
                            res.error = error;
                            Message message = new Message();
                            message.what = 15;
                            message.obj = res;
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }


    /**
     * Starts as true and turns false only when the id parses as a long and the data instance holds
     * a group with that id. For example, "12345" with a known group gives false. "abc" throws
     * NumberFormatException, is logged and gives true. A number with no matching group also gives
     * true.
     */
    private boolean isDevice(String targetId){
        boolean isDevice=true;
        long groupID;
        try {
            groupID = Long.parseLong(targetId);
            if (TuyaHomeSdk.getDataInstance().getGroupBean(groupID) != null) {
                isDevice = false;
            }
        }catch (NumberFormatException e){
            L.e("DpAlarmSetting", "String to Long failed");
            isDevice = true;
        }
        return  isDevice;
    }

    /**
     * Nothing to release; the SDK timer manager is fetched on each call.
     */
    @Override
    public void onDestroy() {

    }
}
