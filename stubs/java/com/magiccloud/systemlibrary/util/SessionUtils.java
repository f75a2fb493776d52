package com.magiccloud.systemlibrary.util;

import android.webkit.CookieManager;

/**
 * Stand-in for magiccloud systemlibrary's SessionUtils (com.magiccloud.systemlibrary.util), not
 * served here: ends the web session of the app's H5 pages by removing the WebView cookies
 * (CookieManager), so the pages start logged out after the native login screen.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    public static void clearSession() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
    }
}
