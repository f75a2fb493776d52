package com.tuya.smart.home.sdk;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The cloud APIs that the Tuya device SDK stand-in's {@code Business} callers reach by name, each
 * answered from {@link TuyaCloud}'s state.
 */
public final class CloudApi {

    private CloudApi() {
    }

    /**
     * Answers the API on the main looper: onSuccess gets the JSON text of its result, onFailure the
     * error code and message. An API that needs the session is refused without a login.
     */
    public static void call(String api, String version, Map<String, Object> postData, boolean session,
                            Consumer<String> onSuccess, BiConsumer<String, String> onFailure) {
        TuyaCloud.answer(() -> answer(TuyaCloud.get(), api, version, postData, session),
                onSuccess::accept, onFailure::accept);
    }

    private static String answer(TuyaCloud cloud, String api, String version, Map<String, Object> postData,
                                 boolean session) throws TuyaCloud.CloudException {
        if (session) {
            cloud.checkSession();
        }
        switch (api) {
            case "tuya.m.sharing.sharer.remove.res":
                return cloud.stopSharing(text(postData, "resId"));
            case "tuya.m.sharing.sharer.resowner.find":
                return cloud.deviceOwner(text(postData, "resId"));
            case "tuya.m.app.third.party.info":
                return cloud.thirdControls();
            case "tuya.m.device.get":
                return cloud.deviceJson(text(postData, "devId"));
            case "tuya.m.ipc.ap.status":
                return cloud.apStatus(text(postData, "devId"));
            case "tuya.m.ipc.cloud.status":
                return cloud.cloudStatus(text(postData, "uuid"));
            case "tuya.m.ipc.cloud.days":
                return cloud.cloudDays(text(postData, "devId"), text(postData, "timezone"));
            case "tuya.m.ipc.cloud.key":
                return cloud.cloudKey(text(postData, "devId"));
            case "tuya.m.ipc.cloud.authority":
                return cloud.cloudAuthority(text(postData, "devId"), text(postData, "tags"));
            case "tuya.m.ipc.cloud.timeline":
                return cloud.cloudTimeline(text(postData, "devId"), number(postData, "startTime"),
                        number(postData, "endTime"), (int) number(postData, "pageNo"),
                        (int) number(postData, "pageSize"));
            case "tuya.m.ipc.cloud.domain":
                return cloud.cloudDomains();
            default:
                throw new TuyaCloud.CloudException(CloudRequest.API_NOT_EXIST, "no API " + api + " " + version);
        }
    }

    private static String text(Map<String, Object> postData, String key) {
        Object value = postData.get(key);
        return value == null ? null : value.toString();
    }

    private static long number(Map<String, Object> postData, String key) throws TuyaCloud.CloudException {
        try {
            return Long.parseLong(String.valueOf(postData.get(key)));
        } catch (NumberFormatException e) {
            throw new TuyaCloud.CloudException(TuyaCloud.PARAM_ILLEGAL, key + " must be a number");
        }
    }
}
