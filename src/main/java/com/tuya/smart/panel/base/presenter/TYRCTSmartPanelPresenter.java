/*
 * Builds the launch-option Bundle for a device panel and relays panel-level bus events to the
 * hosting activity. The constructor stores the activity and device id, reads the virtual-device
 * and group-id extras through initData, and only then registers on the SDK event bus; onDestroy
 * unregisters after the parent's teardown. getLaunchOptions picks the device from a local cache
 * for virtual devices or from the home data store otherwise, then fills in online state, home and
 * room, admin flag, name, group, network type and a universal-panel flag.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.bean.DeviceLaunchOption;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.reactnative.utils.FamilyManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.devicecache.DeviceCache;
import com.syteno.stencil.event.model.ClosePanelEvent;
import com.syteno.stencil.util.AppPreferences;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter {

    private static final String TAG = "TYRCTSmartPanelPresenter";

    protected final Activity mActivity;
    protected String mDeviceId;
    /**
     * Holds -1 when the "extra_group_id" extra is absent; getLaunchOptions treats -1 as "not
     * opened for a group".
     */
    protected long mGroupId;
    /**
     * True when the panel was opened with "isVDevice", which switches the device lookup to
     * DeviceCache.
     */
    protected boolean mIsTasteData;

    public TYRCTSmartPanelPresenter(Activity activity, String devId) {
        mActivity = activity;
        mDeviceId = devId;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    protected void initData() {
        mIsTasteData = mActivity.getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = mActivity.getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        // Stays false when no device is found, so the network type then comes from
        // PanelProfileUtil.
        boolean isBleDevice = false;
        DeviceBean deviceBean;
        if (this.mIsTasteData) {
            deviceBean = DeviceCache.getInstance().getDevice(this.mDeviceId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.mDeviceId);
        }

        DeviceLaunchOption deviceLaunchOption = new DeviceLaunchOption();
        // With no device bean, the bundle carries only the network type and the universal-panel
        // flag.
        if(deviceBean != null){
            deviceLaunchOption.setBaseLaunchOption(deviceBean);
            deviceLaunchOption.isOnline(deviceBean.getIsOnline());
            deviceLaunchOption.setAppId(mActivity.getResources().getInteger(R.integer.appId));
            deviceLaunchOption.isVDevice(this.mIsTasteData);

            Pair<Long, Long> pair = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, this.mDeviceId);
            deviceLaunchOption.setHomeId(pair.first);
            deviceLaunchOption.setRoomId(pair.second);
            // The admin flag is set only when a home with that id is loaded; otherwise it is left
            // unset.
            HomeBean tempHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(pair.first);
            if (tempHomeBean != null) {
                deviceLaunchOption.isAdmin(tempHomeBean.isAdmin());
            }

            // An ability of exactly 5 is treated as BLE: it selects the BLE local-online check
            // below and the "BLE" network type.
            isBleDevice = deviceBean.getAbility() == 5;

            deviceLaunchOption.setName(deviceBean.getName());

            // The group name replaces the device name only if the group bean is found, but the
            // group id is set whenever the extra was given.
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null){
                    deviceLaunchOption.setName(groupBean.getName());
                }
                deviceLaunchOption.setGroupId(mGroupId);
            }

            if (isBleDevice) {
                deviceLaunchOption.isLocalOnline(TuyaHomeSdk.getBleManager().isBleLocalOnline(this.mDeviceId));
            } else {
                // The local-online flag is always read from the home data store here, even when
                // the device bean itself came from DeviceCache.
                DeviceBean tempDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.mDeviceId);
                if (tempDeviceBean != null) {
                    deviceLaunchOption.isLocalOnline(tempDeviceBean.getIsLocalOnline());
                }
            }
        }

        deviceLaunchOption.setNetworkType(isBleDevice ? "BLE" : PanelProfileUtil.getNetworkType(mActivity, this.mDeviceId));

        // The key is the prefix followed directly by the device id, e.g. device "abc" gives
        // "tyrct_universal_panelabc"; it defaults to false when never stored.
        String universalKey = "tyrct_universal_panel" + this.mDeviceId;
        boolean isUniversalPanel = AppPreferences.getBoolean(universalKey, false);
        deviceLaunchOption.isUniversalPanel(isUniversalPanel);

        return deviceLaunchOption.getBundle();

    }

    /**
     * Every ClosePanelEvent finishes this activity, whatever the event holds.
     */
    public void onEvent(ClosePanelEvent event) {
        mActivity.finish();
    }

    /**
     * The scene status is sent as the "creatScene" boolean of a "createScene" event; if the
     * activity is not a BasePanelReactActivity, the event is dropped.
     */
    public void onEvent(ScenEvent event) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatScene", event.status);
        if (mActivity instanceof BasePanelReactActivity) {
            TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(), "createScene", writableMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
