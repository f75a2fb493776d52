/*
 * Presents the alarm timer list of a device. The model loads, modifies and deletes timers, then
 * reports back through the shared handler. handleMessage turns each reply into a list update, a
 * change to the AlarmTimerManager cache or a toast. The public constructor stores its arguments,
 * registers on the SDK event bus, resets the data-point values, picks the model by whether a task
 * name was given and then loads the list. Any AlarmTimerHolder event reloads the list, the add and
 * edit screens get a wrapper bean built from presenter state, and onDestroy unregisters and
 * releases the model.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.DpAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.manager.AlarmTimerManager;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.relink.AlarmTimerHolder;
import com.syteno.stencil.util.ActivityNavigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener {
    private static final String TAG = "AlarmPresenter";
    /**
     * Read from the launching intent in initData; it decides how getAlarmTimerWrapperBean rewrites
     * the loops string.
     */
    private int mRepeatMode;
    /**
     * When empty, AlarmModel is used and the setting screen gets no task-name extra; when not
     * empty, DpAlarmModel is chosen.
     */
    private String mTaskName = "";
    private List<AlarmDpBean> mAlarmDpBeanList;
    protected Activity mActivity;
    protected IAlarmListView mView;
    protected String mGwId;
    private String mDevId;
    protected IAlarmModel mModel;

    /**
     * Called back from the list adapter; the outcome comes back later as a handler message handled
     * in handleMessage.
     */
    @Override
    public void modifyTimer(AlarmTimerBean bean, int status) {
        mModel.modifyTimer(bean, status);
    }

    /**
     * Leaves all setup to the subclass, which must call baseConstructor itself; nothing is
     * registered, built or loaded here.
     */
    protected AlarmPresenter() {
        mRepeatMode = 0;
    }

    /**
     * 构造器
     *
     * @param activity         上下文
     * @param listView         页面UI接口
     * @param gwId             全网通id
     * @param devId            设备id
     * @param taskName         接口方式
     * @param alarmDpBeanList  dp Bean集合
     */
    public AlarmPresenter(Activity activity, IAlarmListView listView,
                          String gwId, String devId, String taskName, List<AlarmDpBean> alarmDpBeanList) {
        mRepeatMode = 0;
        // Must be set before baseConstructor, because initModel reads it to pick the model.
        mTaskName = taskName;
        baseConstructor(activity, listView, gwId, devId, alarmDpBeanList);
        refreshData();
    }

    protected void baseConstructor(Activity activity, IAlarmListView listView,
                                   String gwId, String devId, List<AlarmDpBean> alarmDpBeanList) {
        mActivity = activity;
        mView = listView;
        mAlarmDpBeanList = alarmDpBeanList;
        mGwId = gwId;
        mDevId = devId;
        // Paired with the unregister in onDestroy; without it onEvent would never be called.
        TuyaSdk.getEventBus().register(this);
        initData();
        // Runs last so the model is given the activity and handler that are already in place.
        initModel();
    }

    protected void initModel() {
        if(TextUtils.isEmpty(mTaskName)) {
            mModel = new AlarmModel(mActivity, mHandler);
        } else {
            mModel = new DpAlarmModel(mActivity, mHandler, mTaskName, mDevId);
        }
    }

    private void initData() {
        // A missing extra gives 0, which leaves the loops string untouched in
        // getAlarmTimerWrapperBean.
        mRepeatMode = mActivity.getIntent().getIntExtra("extra_repeat_mode", 0);
        // Every data point starts again from its default value; the list must not be null here.
        for (AlarmDpBean dp : mAlarmDpBeanList) {
            dp.setValue(dp.getDefaultValue());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Stores the changed timer in AlarmTimerManager and syncs its switch in the list.
            case 95: {
                AlarmTimerBean timerBean = (AlarmTimerBean) msg.obj;
                AlarmTimerManager.updateAlarmTimer(timerBean);
                mView.updateListSwitchButton(timerBean);
                break;
            }
            // Shows the error, then hands the timer carried in Result.obj back to the view so its
            // switch is redrawn.
            case 96: {
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mActivity, result.getError());
                AlarmTimerBean timerBean = (AlarmTimerBean) result.obj;
                mView.updateListSwitchButton(timerBean);
                break;
            }
            // Removes the timer from the manager cache and from the list.
            case 97: {
                final AlarmTimerBean timerBean = (AlarmTimerBean) msg.obj;
                AlarmTimerManager.removeAlarmTimer(timerBean);
                mView.delete(timerBean);
                break;
            }
            case 98: {
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mActivity, result.getError());
                break;
            }
            // Rebuilds a typed list from the parcelables under key_refresh_data; if that list is
            // missing, the view still gets an update, just an empty one.
            case 99:{
                L.d(TAG, "getAlarmTimerList onSuccess");
                Bundle data = msg.getData();
                ArrayList<AlarmTimerBean> refreshList = new ArrayList<>();
                ArrayList<Parcelable> timers = data.getParcelableArrayList("key_refresh_data");
                if(timers != null) {
                    for (Parcelable parcelable : timers) {
                        refreshList.add((AlarmTimerBean) parcelable);
                    }
                }
                mView.update(refreshList);
                break;
            }
            default:
                break;
        }
        // Even handled cases are passed on to the base class handler afterwards.
        return super.handleMessage(msg);
    }


    protected void refreshData() {
        mModel.refreshData(mGwId);
    }

    private void deleteTimer(AlarmTimerBean alarmTimerBean) {
        mModel.deleteTimer(alarmTimerBean);
    }


    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(mActivity, AlarmSettingActivity.class);
        // A null bean opens the screen in add mode and any other bean in edit mode, as built by
        // getAlarmTimerWrapperBean.
        intent.putExtra("GWTIMER", getAlarmTimerWrapperBean(alarmTimerBean));
        intent.putExtra("extra_repeat_mode", mRepeatMode);
        intent.putExtra("extra_title_background_color", mView.getTitleColorSegment());
        if(!TextUtils.isEmpty(mTaskName)) {
            intent.putExtra("extro_task_name", mTaskName);
        }
        ActivityNavigator.startActivityWithAnim(mActivity, intent, 3, false);
    }

    @NonNull
    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        // A new timer gets operate type 0, the current time and the default time zone id. An
        // existing timer gets operate type 1 and the same object is wrapped, so the loops change
        // below also alters the caller's bean.
        if (alarmTimerBean == null) {
            wrapperBean.setOperateType(0);
            alarmTimerBean = new AlarmTimerBean();
            alarmTimerBean.setTime(getNowTime());
            alarmTimerBean.setTimezoneId(TimeZone.getDefault().getID());
            wrapperBean.setAlarmTimerBean(alarmTimerBean);
        } else {
            wrapperBean.setOperateType(1);
            wrapperBean.setAlarmTimerBean(alarmTimerBean);
        }

        // Mode 1 forces loops to "0000000" and mode 2 to "1111111"; any other mode keeps what the
        // bean already holds.
        switch (mRepeatMode) {
            case 1:
                wrapperBean.getAlarmTimerBean().setLoops("0000000");
                break;
            case 2:
                wrapperBean.getAlarmTimerBean().setLoops("1111111");
                break;
            default:
                break;
        }

        wrapperBean.setGwId(mGwId);
        wrapperBean.setDevId(mDevId);

        // Passes the presenter's own list, whose values were reset in initData.
        wrapperBean.setAlarmDpBeanList(mAlarmDpBeanList);

        return wrapperBean;
    }


    private String getNowTime() {
        // Locale.US keeps the digits ASCII; at 9:05 this gives "09:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);

        Date nowTime = new Date();
        return simpleDateFormat.format(nowTime);
    }

    public void gotoAddAlarmActivity() {
        gotoAddAlarmActivity(null);
    }

    public void onAlarmLongClick(final AlarmTimerBean alarmTimerBean) {
        // A one-item dialog; picking position 0 deletes the timer through the model, whose reply
        // comes back as a handler message.
        DialogUtil.listSelectDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                new String[]{mActivity.getString(R.string.operation_delete)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            deleteTimer(alarmTimerBean);
                        }
                    }
                });
    }

    /**
     * Any posted AlarmTimerHolder reloads the whole list from the model.
     */
    public void onEvent(AlarmTimerHolder alarmTimerHolder) {
        L.d(TAG, "onEvent");
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // Null when only the protected constructor ran, since mModel is set only in initModel.
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
    }
}
