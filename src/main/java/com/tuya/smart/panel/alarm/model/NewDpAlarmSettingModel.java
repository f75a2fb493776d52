/*
 * Sends alarm timers for one device or one group to the home SDK's timer manager under a fixed
 * task name, and reports each outcome back as a Message on the handler given to the constructor.
 * addTimer and editTimer first check the wrapper's group id: a nonzero id routes to the group
 * variant, otherwise the device id is the target. Success messages carry the timer bean and
 * failures carry a Result with code and text. Codes 12 and 14 mark device add and edit success, 16
 * and 17 group add and edit success, and 13 and 15 mark add and edit failure for either target. A
 * separate RxJava Observable asks the cloud whether a device supports timer notices.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.timer.bean.DpTimerBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every callback hands its result to mHandler, so whoever owns that handler decides what each
 * message code means on screen.
 */
public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    private static final String TAG = "NewDpAlarmSettingModel";

    /**
     * Task name passed to every timer-manager call; set once in the constructor.
     */
    private String mTaskName;
    /**
     * Used only by getIsSupportNotifition.
     */
    private final OldAlarmBussiness oldAlarmBussiness;

    public NewDpAlarmSettingModel(Context context, SafeHandler handler, String taskName) {
        super(context, handler);
        this.mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        final AlarmTimerBean timerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A wrapper without a timer bean is dropped with no message, so the caller gets neither a
        // success nor a failure.
        if (timerBean == null){
            return;
        }
        // The bean's value is a JSON object of data point id to value, for example {"1":true}, and
        // becomes the dps map sent with the timer.
        Map<String, Object> dps = JSON.parseObject(timerBean.getValue(), Map.class); //解析出map
        // Group id 0 means a single device; any other value takes the group path, which ignores
        // devId.
        if (alarmTimerWrapperBean.getGroupId() != 0L) {
            //group
            addGroupTimer(String.valueOf(alarmTimerWrapperBean.getGroupId()), timerBean, dps, alarmTimerWrapperBean);
            return;
        }
        final String devId = alarmTimerWrapperBean.getDevId();
        // Device add sends loops, dps, time, push flag and alias; success posts code 12 with the
        // bean, failure posts code 13 with a Result.
        TuyaHomeSdk.getTimerManagerInstance()
                .addTimerWithTask(mTaskName, devId, timerBean.getLoops(), dps, timerBean.getTime(),
                        timerBean.isIsAppPush(), timerBean.getAliasName(), new IResultStatusCallback() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                                mHandler.sendMessage(msg);
                            }


                            @Override
                            public void onError(String code, String error) {
                                Result result = new Result();
                                result.errorCode = code;
                                result.error = error;

                                Message msg = new Message();
                                msg.what = 13;
                                msg.obj = result;

                                mHandler.sendMessage(msg);
                            }
                        });
    }

    /**
     * Group add passes only task, group id, loops, dps and time, so the push flag and alias are
     * not sent. Success posts 16 rather than 12 so the handler can tell group results apart, while
     * failure shares code 13 with device add.
     */
    private void addGroupTimer(String groupId, AlarmTimerBean timerBean, Map<String, Object> dps, final AlarmTimerWrapperBean alarmTimerWrapperBean){
        TuyaHomeSdk.getTimerManagerInstance()
                .addTimerWithTask(mTaskName, groupId, timerBean.getLoops(), dps, timerBean.getTime(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Result result = new Result();
                        result.errorCode = code;
                        result.error = error;

                        Message msg = new Message();
                        msg.what = 13;
                        msg.obj = result;

                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 当 groupID 不为 0 时，走 groupTimer 编辑
     *
     * @param alarmTimerWrapperBean
     */
    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean timerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // The update call takes a JSON array of timer entries; here it holds exactly one entry
        // built from the bean's dps map and time.
        ArrayList<DpTimerBean> dpTimerBeans = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(timerBean.getValue()));
        dpTimerBean.setTime(timerBean.getTime());
        dpTimerBeans.add(dpTimerBean);
        // Only a null result matters here: when the group or device is missing from local data,
        // the edit stops without posting any message.
        TimerTypeEnum timerTypeEnum = getTimerTypeEnum(alarmTimerWrapperBean);
        if (timerTypeEnum == null){
            return;
        }

        if (alarmTimerWrapperBean.getGroupId() != 0L) {
            //group
            editGroupTimer(String.valueOf(alarmTimerWrapperBean.getGroupId()), timerBean, dpTimerBeans, alarmTimerWrapperBean);
            return;
        }
        final String devId = alarmTimerWrapperBean.getDevId(); // devId
        // Device edit posts 14 on success and 15 on failure. The fourth argument is the timer
        // bean's own group id, not the wrapper's.
        TuyaHomeSdk.getTimerManagerInstance()
                .updateTimerWithTask(mTaskName, timerBean.getLoops(), devId, timerBean.getGroupId(),
                        JSON.toJSONString(dpTimerBeans), timerBean.isIsAppPush(), timerBean.getAliasName(), new IResultStatusCallback() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 14;
                                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(String code, String error) {
                                Result result = new Result();
                                result.errorCode = code;
                                result.error = error;

                                Message msg = new Message();
                                msg.what = 15;
                                msg.obj = result;

                                mHandler.sendMessage(msg);
                            }
                        });
    }

    /**
     * Same update call as the device edit, with the group id as target; success posts 17 and
     * failure shares code 15.
     */
    private void editGroupTimer(String groupId, AlarmTimerBean timerBean, ArrayList<DpTimerBean> dpTimerBeans, final AlarmTimerWrapperBean alarmTimerWrapperBean){
        TuyaHomeSdk.getTimerManagerInstance()
                .updateTimerWithTask(mTaskName, timerBean.getLoops(), groupId, timerBean.getGroupId(),
                        JSON.toJSONString(dpTimerBeans), timerBean.isIsAppPush(), timerBean.getAliasName(),  new IResultStatusCallback() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 17;
                                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(String code, String error) {
                                Result result = new Result();
                                result.errorCode = code;
                                result.error = error;

                                Message msg = new Message();
                                msg.what = 15;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        });
    }

    /**
     * Picks the timer type from cached home data. A group with a non-empty mesh id gives
     * MESH_GROUP and any other group DEVICE_GROUP. A BLE mesh device gives MESH and any other
     * device DEVICE. When the lookup finds nothing, it logs the id and returns null.
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean alarmTimerWrapperBean){
        long  groupId = alarmTimerWrapperBean.getGroupId();
        String devId = alarmTimerWrapperBean.getDevId();

        TimerTypeEnum timerTypeEnum = null;
        if (groupId != 0){
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null){
                L.e(TAG, groupId + " is not exit");
                return timerTypeEnum;
            }
            if (!TextUtils.isEmpty(groupBean.getMeshId())){
                timerTypeEnum = TimerTypeEnum.MESH_GROUP;
                return timerTypeEnum;
            }else {
                timerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
                return timerTypeEnum;
            }
        }else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null){
                L.e(TAG, devId + " is not exit");
                return timerTypeEnum;
            }
            if (deviceBean.isBleMesh()){
                timerTypeEnum = TimerTypeEnum.MESH;
                return timerTypeEnum;
            }else {
                timerTypeEnum = TimerTypeEnum.DEVICE;
                return timerTypeEnum;
            }
        }
    }



    /**
     * Holds no subscriptions or listeners of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Emits at most one value, from the cloud notice-support query. A failed call or an
     * unsuccessful response ends the stream with a bare Throwable and no message. Observers
     * receive results on the main thread.
     */
    public Observable<Boolean> getIsSupportNotifition(final String devId){
        // The request is issued at subscription time, so each subscriber triggers its own query.
        // On success the stream emits the value but never calls onComplete.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
               oldAlarmBussiness.isSupportTimerNotice(devId, new Business.ResultListener<Boolean>() {
                   @Override
                   public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                       emitter.onError(new Throwable());
                   }

                   @Override
                   public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                       // A delivered callback whose response is not marked successful is treated
                       // as an error, even when a result value is present.
                       if (bizResponse.isSuccess()){
                           emitter.onNext(result);
                       }else {
                           emitter.onError(new Throwable());
                       }
                   }
               });

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
