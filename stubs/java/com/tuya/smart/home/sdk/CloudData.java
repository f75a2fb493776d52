/*
 * This stub reads each bean from TuyaCloud at call time, not from the SDK's local cache.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.ITuyaDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

/** The Tuya stand-in's data instance: what {@link TuyaCloud} holds now, or null for what it does not hold. */
final class CloudData implements ITuyaDataManager {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return cloud.deviceBean(devId);
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        try {
            return cloud.home(homeId);
        } catch (TuyaCloud.CloudException e) {
            return null;
        }
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return cloud.group(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return cloud.product(productId);
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        return cloud.schema(devId);
    }
}
