/*
 * Finds a device inside the current home, whose id the app keeps in UserShareStore, by scanning
 * the home's device list and then its rooms. Devices of other homes are not found, and NONE marks
 * each part that could not be placed.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.util.Pair;

import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/** The home and room of a device, among the app's current home. */
public class FamilyManager {

    /** No home or room known. */
    public static final long NONE = -1;

    private static final FamilyManager INSTANCE = new FamilyManager();

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    /**
     * (home id, room id): the app's current home when it holds the device, else NONE, and the
     * home's room that holds the device, else NONE.
     */
    public Pair<Long, Long> getHomeIdAndRoomId(Activity activity, String devId) {
        long homeId = UserShareStore.getInstance().getTuyaHomeId();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null) {
            // The device must first be in the home's own list; a device that a room lists but the
            // home's list lacks is not found.
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    for (RoomBean room : home.getRooms()) {
                        for (DeviceBean inRoom : room.getDeviceList()) {
                            if (inRoom.getDevId().equals(devId)) {
                                return new Pair<>(homeId, room.getRoomId());
                            }
                        }
                    }
                    // In the home, but no room lists it: home 12 gives (12, NONE).
                    return new Pair<>(homeId, NONE);
                }
            }
        }
        // Also reached when no home is stored under that id.
        return new Pair<>(NONE, NONE);
    }
}
