package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Stand-in for the Tuya device SDK's AbsFamilyService (its module framework cannot be had here):
 * the family service the framework's modules ask for the user's homes, which the app implements.
 */
public abstract class AbsFamilyService {

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onDestroy();

    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract ITuyaHome getTuyaHome();

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean isRefresh);

    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void updateToolbar(boolean isUpdate);

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);
}
