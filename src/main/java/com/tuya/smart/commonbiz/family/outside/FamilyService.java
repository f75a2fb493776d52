/*
 * Supplies the current family's home id and the room that holds a given device or group; every
 * other operation of the family-service contract is empty here or returns null. The home id and
 * family shifts go to an AbsBizBundleFamilyService looked up through MicroServiceManager on every
 * call. When no such service is registered, a shift does nothing and the home id comes from
 * UserShareStore. The room lookups take that id, load the HomeBean from the home SDK's data
 * instance, and scan each room's device or group list.
 */
package com.tuya.smart.commonbiz.family.outside;

import androidx.annotation.Nullable;

import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class FamilyService extends AbsFamilyService {

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {

    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {

    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {

    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return null;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String lastQueryTime) {
        // The bundle service is looked up by interface name on each call and is not cached, so one
        // registered later is used from then on. With none registered the shift is dropped and the
        // caller gets no signal.
        AbsBizBundleFamilyService bizBundleFamilyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (bizBundleFamilyService != null) {
            bizBundleFamilyService.shiftCurrentFamily(homeId, lastQueryTime);
        }
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {

    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {

    }

    @Override
    public ITuyaHome getTuyaHome() {
        return null;
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {

    }

    /**
     * The lookup runs on every call, so the answer switches source as soon as a bundle service
     * registers or goes away.
     */
    @Override
    public long getCurrentHomeId() {
        // Falls back to the app's current home (-1 when it has none) when no family service is registered.
        AbsBizBundleFamilyService bizBundleFamilyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (bizBundleFamilyService != null) {
            return bizBundleFamilyService.getCurrentHomeId();
        } else {
            return UserShareStore.getInstance().getTuyaHomeId();
        }
    }

    @Override
    public String getCurrentHomeName() {
        return null;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean isRefresh) {

    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {

    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {

    }

    @Override
    public void updateToolbar(boolean isUpdate) {

    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {

    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {

    }

    /**
     * Returns null when there is no current home or when no room lists the device. Otherwise it
     * returns the room found by the scan below.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getDeviceInRoomBean(devId, homeBean);
        }
        return null;
    }

    @Nullable
    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getGroupInRoomBean(groupId, homeBean);
        }
        return null;
    }

    /**
     * -1 means no current home. Any other id is passed to the SDK's cached home data, and callers
     * check the resulting bean for null.
     */
    private HomeBean getCurrentHomeBean() {
        // getCurrentHomeId runs twice here, and each call repeats the service lookup.
        if (getCurrentHomeId() != -1) {
            return TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        }
        return null;
    }

    /**
     * Rooms with a null or empty device list are skipped. A null devId never matches, because the
     * bean's id is the receiver of equals.
     */
    private RoomBean getDeviceInRoomBean(String devId, HomeBean homeBean) {
        RoomBean inRoomBean = null;
        List<RoomBean> roomList = homeBean.getRooms();
        for (RoomBean roomBean : roomList) {
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean deviceBean : deviceList) {
                    if (deviceBean.getDevId().equals(devId)) {
                        inRoomBean = roomBean;
                        // The break leaves only the inner device loop and the room scan goes on.
                        // If two rooms list the same device, the later room is returned.
                        break;
                    }
                }
            }
        }
        return inRoomBean;
    }

    /**
     * Works like the device scan but compares group ids as primitive longs. Here too a later
     * matching room replaces an earlier one.
     */
    private RoomBean getGroupInRoomBean(long groupId, HomeBean homeBean) {
        RoomBean inRoomBean = null;
        List<RoomBean> roomList = homeBean.getRooms();
        for (RoomBean roomBean : roomList) {
            List<GroupBean> groupList = roomBean.getGroupList();
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    if (groupBean.getId() == groupId) {
                        inRoomBean = roomBean;
                        break;
                    }
                }
            }
        }
        return inRoomBean;
    }

}
