/*
 * Variant of the alarm presenter for a group: it always uses NewDpAlarmModle with the task name,
 * device id and group id, opens NewDpAlarmSettingActivity and adds the group id to every wrapper
 * bean it builds. Its own fields shadow the parent's and are filled before baseConstructor, so the
 * overridden initModel reads them.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.util.ActivityNavigator;

import java.util.List;

public class NewDpAlarmPresenter extends AlarmPresenter {
    private static final String TAG = "GroupAlarmPresenter";
    private String mTaskName = "";
    private String mDevId = "";
    private long mGroupId;
    private int mRepeatMode;

    public NewDpAlarmPresenter(Activity activity, IAlarmListView listView, String devId, String taskName, long groupId, List<AlarmDpBean> alarmDpBeanList) {
        mRepeatMode = 0;
        mTaskName = taskName;
        mDevId = devId;
        mGroupId = groupId;
        // The device id also fills the parent's gateway id, so refreshData asks the model for this
        // device.
        baseConstructor(activity, listView, devId, devId, alarmDpBeanList);
        refreshData();
    }

    @Override
    protected void initModel() {
        mModel = new NewDpAlarmModle(mActivity, mHandler, mTaskName, mDevId, mGroupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        // Read again from the launching intent on each call, defaulting to 0, and sent on as the
        // repeat-mode extra.
        mRepeatMode = mActivity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(mActivity, NewDpAlarmSettingActivity.class);
        intent.putExtra("GWTIMER", getAlarmTimerWrapperBean(alarmTimerBean));
        intent.putExtra("extra_repeat_mode", mRepeatMode);
        intent.putExtra("extra_title_background_color", mView.getTitleColorSegment());
        if(!TextUtils.isEmpty(mTaskName)) {
            intent.putExtra("extro_task_name", mTaskName);
        }
        ActivityNavigator.startActivityWithAnim(mActivity, intent, 0, false);
    }

    // 把分组id传入AlarmTimer的bean中
    @Override
    @NonNull
    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        // The parent builds the add or edit wrapper, including any loops rewrite; the group id is
        // set on top of it.
        AlarmTimerWrapperBean wrapperBean = super.getAlarmTimerWrapperBean(alarmTimerBean);
        wrapperBean.setGroupId(mGroupId);
        return wrapperBean;
    }
}
