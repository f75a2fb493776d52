package com.tuya.smart.camera.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya device SDK's HBusiness (its IPC framework cannot be had here): the cloud's
 * service domains.
 */
public class HBusiness extends Business {

    public static final String API_CLOUD_DOMAINS = "tuya.m.ipc.cloud.domain";

    public void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        asyncArrayList(new ApiParams(API_CLOUD_DOMAINS, "1.0"), CloudUrlBean.class, listener);
    }
}
