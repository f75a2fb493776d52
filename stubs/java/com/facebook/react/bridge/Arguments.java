package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Stand-in for React Native's Arguments (the engine cannot run here): makes the maps native code
 * hands to JavaScript, kept in plain Java.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, Object> values = new HashMap<>();

            @Override
            public void putBoolean(String key, boolean value) {
                values.put(key, value);
            }

            @Override
            public boolean getBoolean(String key) {
                Object value = values.get(key);
                if (!(value instanceof Boolean)) {
                    // A missing key and a non-boolean value both throw NoSuchElementException
                    // here, unlike React Native's NoSuchKeyException and
                    // UnexpectedNativeTypeException.
                    throw new NoSuchElementException(key);
                }
                return (Boolean) value;
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}
