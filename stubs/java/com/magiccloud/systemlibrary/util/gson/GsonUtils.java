package com.magiccloud.systemlibrary.util.gson;

import com.magiccloud.systemlibrary.util.json.JsonUtils;

/**
 * Stand-in for magiccloud systemlibrary's GsonUtils (com.magiccloud.systemlibrary.util.gson), not
 * served here: hands on to {@link JsonUtils} (Gson).
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }
}
