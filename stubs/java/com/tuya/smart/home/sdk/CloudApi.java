package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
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
            // The older timer API: timers by their id, on the device or group targetId (else devId),
            // in the one timer store the timer manager keeps too. value is the dps as JSON text.
            case "m.timer.list":
                return cloud.legacyTimers(text(postData, "devId")).toJSONString();
            case "m.timer.add":
                // the new timer's id: digits, so the JSON text of a number
                return cloud.addLegacyTimer(timerTarget(postData), text(postData, "loops"),
                        JSON.parseObject(text(postData, "value")), text(postData, "time"),
                        Boolean.TRUE.equals(postData.get("isAppPush")), text(postData, "aliasName"));
            case "m.timer.update":
                cloud.updateLegacyTimer(text(postData, "timerId"), text(postData, "loops"),
                        JSON.parseObject(text(postData, "value")), text(postData, "time"),
                        number(postData, "status"), Boolean.TRUE.equals(postData.get("isAppPush")),
                        text(postData, "aliasName"));
                return "true";
            case "m.timer.status.update":
                cloud.setLegacyTimerStatus(text(postData, "timerId"), number(postData, "status"));
                return "true";
            case "m.timer.remove":
                cloud.removeLegacyTimer(text(postData, "timerId"));
                return "true";
            case "m.timer.notice.support":
                return String.valueOf(cloud.timerNotices(text(postData, "devId")));
            case "tuya.m.device.offline.reminder.support": {
                JSONObject answer = new JSONObject();
                answer.put("offlineReminder", cloud.offlineReminderSupported(text(postData, "devId")));
                return answer.toJSONString();
            }
            case "tuya.m.device.offline.reminder.warn.text": {
                JSONObject answer = new JSONObject();
                answer.put("offlineSwitchRemind", cloud.offlineWarnText());
                return answer.toJSONString();
            }
            case "tuya.m.device.offline.reminder.set":
                cloud.setOfflineReminder(text(postData, "devId"), Boolean.TRUE.equals(postData.get("enabled")));
                return "true";
            case "tuya.m.device.offline.reminder.get": {
                String devId = text(postData, "devId");
                JSONObject item = new JSONObject();
                item.put("devId", devId);
                item.put("enabled", cloud.offlineReminder(devId));
                JSONArray answer = new JSONArray();
                answer.add(item);
                return answer.toJSONString();
            }
            case "tuya.m.file.upload": {
                Object file = postData.get("file");
                if (!(file instanceof File)) {
                    throw new TuyaCloud.CloudException(TuyaCloud.PARAM_ILLEGAL, "no file to upload");
                }
                JSONObject answer = new JSONObject();
                answer.put("url", cloud.upload(text(postData, "fileName"), (File) file));
                return answer.toJSONString();
            }
            case "tuya.m.device.image.set":
                return JSON.toJSONString(cloud.setDeviceImage(text(postData, "devId"), text(postData, "fileName")));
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
                return cloud.cloudTimeline(text(postData, "devId"), longValue(postData, "startTime"),
                        longValue(postData, "endTime"), (int) longValue(postData, "pageNo"),
                        (int) longValue(postData, "pageSize"));
            case "tuya.m.ipc.cloud.domain":
                return cloud.cloudDomains();
            default:
                throw new TuyaCloud.CloudException(CloudRequest.API_NOT_EXIST, "no API " + api + " " + version);
        }
    }

    private static String text(Map<String, Object> postData, String key) {
        Object value = postData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static int number(Map<String, Object> postData, String key) {
        Object value = postData.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static String timerTarget(Map<String, Object> postData) {
        String targetId = text(postData, "targetId");
        return targetId == null || targetId.isEmpty() ? text(postData, "devId") : targetId;
    }

    private static long longValue(Map<String, Object> postData, String key) throws TuyaCloud.CloudException {
        try {
            return Long.parseLong(String.valueOf(postData.get(key)));
        } catch (NumberFormatException e) {
            throw new TuyaCloud.CloudException(TuyaCloud.PARAM_ILLEGAL, key + " must be a number");
        }
    }
}
