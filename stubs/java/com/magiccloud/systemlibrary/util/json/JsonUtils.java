package com.magiccloud.systemlibrary.util.json;

import com.google.gson.Gson;

/**
 * Stand-in for magiccloud systemlibrary's JsonUtils (com.magiccloud.systemlibrary.util.json), not
 * served here: JSON to and from objects with Gson. This is the one JSON converter; GsonUtils and
 * util.helper.JsonUtils hand on to it. fromJson gives null for null or "" input.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
