/*
 * Web page client for the bridge web view: every geolocation request is granted, JavaScript prompt
 * URLs are logged, and the other events keep their default handling.
 */
package com.prinenor.mspbridgeplugin.webview;

import android.net.Uri;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HadesWebChromeClient extends WebChromeClient {

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allows location for this origin and asks the web view to remember the choice, so the
        // page is not asked again.
        callback.invoke(origin, true, true);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // Logged at error level only so it shows up in the log; the prompt itself still gets the
        // default handling.
        Log.e("prompt", url);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // The default returns false, so no file chooser is opened.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);

    }

}
