package com.tuya.smart.ipc.cloud.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Stand-in for the Tuya device SDK's CloudCameraBusiness (its IPC framework cannot be had here): a
 * camera's cloud storage as streams, each one cloud call ({@link Business}) that gives the answer
 * and completes. A refused call ends its stream with an error whose message is "100001" when the
 * camera has no cloud storage plan, else "100006".
 */
public class CloudCameraBusiness extends Business {

    public static final String API_SERVICE_STATUS = "tuya.m.ipc.cloud.status";
    public static final String API_CLOUD_DAYS = "tuya.m.ipc.cloud.days";
    public static final String API_SECRET_KEY = "tuya.m.ipc.cloud.key";
    public static final String API_AUTHORITY = "tuya.m.ipc.cloud.authority";
    public static final String API_TIME_RANGES = "tuya.m.ipc.cloud.timeline";

    /** The cloud's refusal for a camera without a cloud storage plan. */
    private static final String NOT_SERVED = "CLOUD_STORAGE_NOT_SERVED";

    private <T> Flowable<T> call(String api, Object... postData) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        for (int i = 0; i < postData.length; i += 2) {
            params.putPostData((String) postData[i], postData[i + 1]);
        }
        return Flowable.create(emitter -> asyncRequest(params, new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                emitter.onError(new Exception(NOT_SERVED.equals(response.getErrorCode()) ? "100001" : "100006"));
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }), BackpressureStrategy.BUFFER);
    }

    /** {"servedStatus": "running" | "expire"} of the camera's plan, or {} when it has none. */
    public Flowable<JSONObject> getCloudServiceStatus(String uuid, String productId) {
        return call(API_SERVICE_STATUS, "uuid", uuid, "productId", productId);
    }

    /** The days with video in the zone of the offset timezone ("+08:00"), as CloudDayBean items. */
    public Flowable<JSONArray> getCloudDays(String devId, String timezone) {
        return call(API_CLOUD_DAYS, "devId", devId, "timezone", timezone);
    }

    /** {"encryptKey": ...}: the key of the camera's stored video. */
    public Flowable<JSONObject> getCloudSecretKey(String devId) {
        return call(API_SECRET_KEY, "devId", devId);
    }

    /** The JSON text of which of the tags (comma-separated) the camera's plan grants. */
    public Flowable<String> getAuthorityByTags(String devId, String tags) {
        return this.<JSONObject>call(API_AUTHORITY, "devId", devId, "tags", tags)
                .map(authority -> authority.toJSONString());
    }

    /** {"totalCount": n, "datas": [TimeRangeBean...]}: page pageNo (from 1) of the video between the times. */
    public Flowable<JSONObject> getTimeRangeList(String devId, String startTime, String endTime, int pageNo,
                                                 int pageSize) {
        return call(API_TIME_RANGES, "devId", devId, "startTime", startTime, "endTime", endTime,
                "pageNo", pageNo, "pageSize", pageSize);
    }
}
