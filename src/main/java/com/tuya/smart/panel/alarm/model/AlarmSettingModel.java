/*
 * Adds and edits alarm timers through OldAlarmBussiness and reports the outcome to the SafeHandler
 * given at construction. Each method unpacks an AlarmTimerWrapperBean into device id, target id
 * and timer bean, then sends the request. On the reply it posts one Message: code 12 with the
 * timer bean on success for both add and edit. On failure it posts code 13 (add) or 15 (edit) with
 * a Result holding the server's error code and message. onDestroy releases the business object.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    private static final String TAG = "AlarmSettingMedel";

    private OldAlarmBussiness oldAlarmBussiness;

    public AlarmSettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        oldAlarmBussiness = new OldAlarmBussiness();
    }
    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The Integer returned by the add call is ignored. The success message carries the bean
        // the caller supplied, not anything read from the server.
        oldAlarmBussiness.addAlarmTimer(alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getTargetId(), alarmTimerWrapperBean.getAlarmTimerBean(), new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer result, String errorMsg) {
                // Error code and text are taken from the BusinessResponse rather than the errorMsg
                // argument, and packed into a Result for the handler.
                Result res = new Result();
                res.errorCode = bizResponse.getErrorCode();
                res.error = bizResponse.getErrorMsg();
                Message message = new Message();
                message.what = 13;
                message.obj = res;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer result, String errorMsg) {
                L.d(TAG, "addTimer onSuccess");
                Message message = new Message();
                message.what = 12;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // Editing forces status 1 on the bean before sending, so an edited timer goes out with
        // that status whatever it was before. A null bean skips this step and is passed on as is.
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        if (alarmTimerBean != null) {
            alarmTimerBean.setStatus(1);
        }
        oldAlarmBussiness.updateAlarmTimer(alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getTargetId(), alarmTimerWrapperBean.getAlarmTimerBean(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                Result res = new Result();
                res.errorCode = bizResponse.getErrorCode();
                res.error = bizResponse.getErrorMsg();
                Message message = new Message();
                message.what = 15;
                message.obj = res;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                Message message = new Message();
                // Edit success reuses code 12, the same code as add, so the receiver cannot tell
                // the two apart by the what code alone.
                message.what = 12;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
