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
            default:
                throw new TuyaCloud.CloudException(CloudRequest.API_NOT_EXIST, "no API " + api + " " + version);
        }
    }
}
