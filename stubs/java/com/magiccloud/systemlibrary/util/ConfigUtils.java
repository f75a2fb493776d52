package com.magiccloud.systemlibrary.util;

import com.magiccloud.systemlibrary.common.CommonApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for magiccloud systemlibrary's ConfigUtils (com.magiccloud.systemlibrary.util), not
 * served here: the app's settings, read once from the asset file {@code config.properties}
 * (java.util.Properties, UTF-8). A missing file or key gives "" (never null). This is the one
 * reader; ConfigUtil and {@code m} hand on to it.
 */
public final class ConfigUtils {

    static final String FILE = "config.properties";

    private static Properties properties;

    private ConfigUtils() {
    }

    public static String getValue(String key) {
        return load().getProperty(key, "");
    }

    private static synchronized Properties load() {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = CommonApplication.getAppContext().getAssets().open(FILE);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                loaded.load(reader);
            } catch (IOException e) {
                // No config file: every key reads as "".
            }
            properties = loaded;
        }
        return properties;
    }
}
