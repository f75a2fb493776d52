package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

/**
 * What a test or the start registers with the Tuya device SDK stand-in's cloud, standing in for
 * the world outside the app: cities with their weather, devices in pairing mode near the phone,
 * firmware offered to devices, groups and products (and which product a device is). The app's own
 * calls never reach it.
 */
public final class TuyaCloudSetup {

    private TuyaCloudSetup() {
    }

    /** A city of the country (e.g. "cn") at lon/lat, with its weather now (temperature in °C, humidity in %). */
    public static void addPlace(String countryCode, long cityId, String city, double lon, double lat,
                                String condition, int temp, int humidity) {
        PlaceFacadeBean bean = new PlaceFacadeBean();
        bean.setCityId(cityId);
        bean.setCity(city);
        bean.setLon(lon);
        bean.setLat(lat);
        TuyaCloud.get().addPlace(countryCode, bean, condition, temp, humidity);
    }

    /** A Bluetooth device in pairing mode in the phone's range: scans find it, startBleConfig pairs it. */
    public static void addBleDevice(String uuid, String name) {
        TuyaCloud.get().addNearby(uuid, name, true, null);
    }

    /** A device in pairing mode whose QR code is code: "tuya.m.qrcode.parse" gives its uuid, the QR activator pairs it. */
    public static void addQrDevice(String code, String uuid, String name) {
        TuyaCloud.get().addNearby(uuid, name, false, code);
    }

    /** A firmware of the type and version offered to the device of the uuid. */
    public static void addFirmware(String uuid, int type, String version, String url) {
        BLEUpgradeBean offer = new BLEUpgradeBean();
        offer.setType(type);
        offer.setVersion(version);
        offer.setUrl(url);
        TuyaCloud.get().addFirmware(uuid, offer);
    }

    /** A group of devices the user made in another app. */
    public static void addGroup(GroupBean group) {
        TuyaCloud.get().addGroup(group);
    }

    /** A product, with its data point schema, that devices are made of. */
    public static void addProduct(ProductBean product) {
        TuyaCloud.get().addProduct(product);
    }

    /** The product the paired device is of, as the device reports it. */
    public static void setDeviceProduct(String devId, String productId) {
        TuyaCloud.get().setDeviceProduct(devId, productId);
    }

    /** The user put the device in the room (of one of their homes) in another app. */
    public static void putInRoom(long roomId, String devId) {
        TuyaCloud.get().putInRoom(roomId, devId);
    }

    /** The user put the group in the room in another app. */
    public static void putGroupInRoom(long roomId, long groupId) {
        TuyaCloud.get().putGroupInRoom(roomId, groupId);
    }

    /** The text the cloud gives a user who switches a device's offline reminder on. */
    public static void setOfflineWarnText(String text) {
        TuyaCloud.get().setOfflineWarnText(text);
    }

    /**
     * The cloud storage plan of the camera of the uuid: servedStatus "running" or "expire", and the
     * authority tags it grants. The cloud makes the key of its video.
     */
    public static void addCloudStorage(String uuid, String servedStatus, String... tags) {
        TuyaCloud.get().addCloudPlan(uuid, servedStatus, tags);
    }

    /** Video the camera of the uuid uploaded to the cloud, from startTime to endTime (epoch seconds). */
    public static void addCloudVideo(String uuid, long startTime, long endTime) {
        TuyaCloud.get().addCloudVideo(uuid, startTime, endTime);
    }

    /** A service domain of the cloud, by its service's key (e.g. "ipc"). */
    public static void addCloudDomain(String key, String appDomain) {
        TuyaCloud.get().addCloudDomain(key, appDomain);
    }

    /** A third-party service that can control the user's devices, with the page that links it. */
    public static void addThirdControl(String name, String url) {
        TuyaCloud.get().addThirdControl(name, url);
    }
}
