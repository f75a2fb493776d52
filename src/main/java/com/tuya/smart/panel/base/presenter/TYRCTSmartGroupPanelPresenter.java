/*
 * When the panel opens without a device id, it takes the first device of its group so the rest of
 * the panel has a device to speak for; a device id that is already set is kept.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Presenter of a group's panel (the group id comes with the intent). Without a device id it speaks
 * for the group's first device, so the launch options carry the group's name and id.
 */
public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    public TYRCTSmartGroupPanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }

    @Override
    protected void initData() {
        super.initData();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // A group with devices [A, B] gives A's id. A missing group, or a null or empty device
        // list, leaves mDeviceId null.
        if (mDeviceId == null && groupBean != null && groupBean.getDeviceBeans() != null
                && !groupBean.getDeviceBeans().isEmpty()) {
            mDeviceId = groupBean.getDeviceBeans().get(0).getDevId();
        }
    }
}
