/*
 * Answers only the API tuya.m.qrcode.parse at version 4.0, from TuyaCloud; any other name or
 * version fails with API_NOT_EXIST.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.api.ITuyaRequest;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.Map;

/** The Tuya stand-in's request instance: the cloud APIs {@link TuyaCloud} answers by name. */
final class CloudRequest implements ITuyaRequest {

    static final String API_NOT_EXIST = "API_NOT_EXIST";

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData,
                                                     Class<T> clazz, ITuyaDataCallback<T> callback) {
        Object code = postData == null ? null : postData.get("code");
        TuyaCloud.answer(() -> {
            if (!"tuya.m.qrcode.parse".equals(apiName) || !"4.0".equals(version)) {
                throw new TuyaCloud.CloudException(API_NOT_EXIST, "no API " + apiName + " " + version);
            }
            String data = cloud.parseQrCode(code == null ? null : code.toString());
            return clazz == String.class ? clazz.cast(data) : JSON.parseObject(data, clazz);
        }, callback::onSuccess, callback::onError);
    }
}
