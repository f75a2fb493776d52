package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.CloudApi;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya device SDK's Business (not served here): the base of the cloud API
 * callers. Each request goes to the stand-in's in-memory cloud ({@link CloudApi}), and its answer
 * (the result parsed from JSON) reaches the listener on the main looper, unless cancelAll or
 * onDestroy came first.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private int generation;

    private <T> void request(ApiParams params, Parser<T> parser, ResultListener<T> listener) {
        int asked = generation;
        CloudApi.call(params.getApiName(), params.getApiVersion(), params.getPostData(), params.isSessionRequire(),
                json -> {
                    if (asked == generation) {
                        listener.onSuccess(new BusinessResponse(true, null, null), parser.parse(json), params.getApiName());
                    }
                },
                (code, message) -> {
                    if (asked == generation) {
                        listener.onFailure(new BusinessResponse(false, code, message), null, params.getApiName());
                    }
                });
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        request(params, json -> JSON.parseObject(json, clazz), listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        request(params, json -> (T) JSON.parse(json), listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        request(params, Boolean::valueOf, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, json -> new ArrayList<>(JSON.parseArray(json, clazz)), listener);
    }

    /** The answers of the requests made so far are dropped. */
    public void cancelAll() {
        generation++;
    }

    public void onDestroy() {
        cancelAll();
    }
}
