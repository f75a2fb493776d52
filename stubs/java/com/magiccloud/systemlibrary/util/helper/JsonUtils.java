package com.magiccloud.systemlibrary.util.helper;

/**
 * Stand-in for magiccloud systemlibrary's JsonUtils (com.magiccloud.systemlibrary.util.helper), not
 * served here: hands on to {@link com.magiccloud.systemlibrary.util.json.JsonUtils} (Gson).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return com.magiccloud.systemlibrary.util.json.JsonUtils.toJson(object);
    }
}
