package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

/** Stand-in for the Tuya device SDK's data instance (TuyaHomeSdk.getDataInstance()): what the app knows at once. */
public interface ITuyaDataManager {

    /** The logged-in user's device as the cloud holds it now, or null for none. */
    DeviceBean getDeviceBean(String devId);

    /** The logged-in user's home, or null for none. */
    HomeBean getHomeBean(long homeId);

    /** The group, or null for none. */
    GroupBean getGroupBean(long groupId);

    /** The product, or null for none. */
    ProductBean getProductBean(String productId);

    /** The data points of the device's product, by dp id, or null when its product is not known. */
    Map<String, SchemaBean> getSchema(String devId);
}
