/*
 * Loads, deletes and toggles alarm timers through OldAlarmBussiness and reports each outcome by
 * posting a Message to the SafeHandler given at construction. Each call returns at once, and the
 * network reply arrives later in a ResultListener. Its success and failure branches each send one
 * message with their own what code: 99/100 for refresh, 97/98 for delete and 95/96 for a status
 * change. The business object is created once per model and released through onDestroy.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.syteno.stencil.util.MessageFactory;

import java.util.ArrayList;

public class AlarmModel extends BaseModel implements IAlarmModel {
    private static final String TAG ="AlarmModel";

    private OldAlarmBussiness oldAlarmBussiness;

    public AlarmModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void refreshData(String devId) {
        // The devId argument is passed straight through; the returned list goes into the message
        // and is never stored in the model.
        oldAlarmBussiness.getAlarmTimerList(devId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> alarmTimerBeanArrayList, String errorMsg) {
                // On failure MessageFactory builds the message from the BusinessResponse, so the
                // handler gets the error details instead of a list.
                Message message = MessageFactory.buildResponseMessage(100, bizResponse);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> alarmTimerBeanArrayList, String errorMsg) {
                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                // The receiver must read the list back from the message's Bundle under
                // "key_refresh_data". putParcelableArrayList only accepts Parcelable elements,
                // which AlarmTimerBean therefore is.
                bundle.putParcelableArrayList("key_refresh_data", alarmTimerBeanArrayList);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // Only the timer's id is sent to the server, but the whole bean is captured so the success
        // message (code 97) can hand it back to the receiver.
        oldAlarmBussiness.removeAlarmTimer(alarmTimerBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                Message message = MessageFactory.buildResponseMessage(98, bizResponse);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                Message message = new Message();
                message.what = 97;
                message.obj = alarmTimerBean;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        oldAlarmBussiness.updateAlarmTimerStatus(alarmTimerBean.getId(), status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                // The failure message also carries the bean, so the receiver knows which timer's
                // change failed.
                Message message = MessageFactory.buildResponseMessageWithObj(96, bizResponse, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                // The local bean is updated only when the server answers true, yet code 95 is sent
                // with the bean either way. For example, if status 1 is requested and the reply is
                // false, the bean keeps its old status and the receiver sees that unchanged value.
                if (aBoolean) {
                    alarmTimerBean.setStatus(status);
                }
                Message message = MessageFactory.buildMessageWithObj(95, alarmTimerBean);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Delegates cleanup to the business object created in the constructor.
        oldAlarmBussiness.onDestroy();
    }
}
