/*
 * Catches URLs that start with the bridge prefix and turns them into plugin calls. Each such URL
 * is recorded through LogRecorder, the prefix is removed, UrlParser splits the rest into plugin
 * name, method name, JSON parameters and callback id, and PluginManager.invokePlugin receives the
 * four parts. Resource requests and page navigations take the same path. Any other URL is left to
 * the web view.
 */
package com.prinenor.mspbridgeplugin.webview;

import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinenor.mspbridgeplugin.PluginHost;
import com.prinenor.mspbridgeplugin.PluginManager;
import com.prinenor.mspcore.logging.LogRecorder;

public class HadesWebViewClient extends WebViewClient {
    /**
     * URLs matching this prefix are parsed and sent to a plugin; all others pass through
     * untouched.
     */
    protected static final String PRE_FIX = "hades://bridge.";
    private PluginHost pluginHost;
    private PluginManager pluginManager;

    public HadesWebViewClient(PluginHost pluginHost, PluginManager pluginManager) {
        this.pluginHost = pluginHost;
        this.pluginManager = pluginManager;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String url) {
        Log.e("shouldInterceptRequest", url);
        if (!url.startsWith(PRE_FIX)) {
            return super.shouldInterceptRequest(webView, url);
        } else {
            LogRecorder.record(webView.getContext(), url);

            String[] parts = UrlParser.splitBridgeUrl(url.replace(PRE_FIX, ""));
            pluginManager.invokePlugin(parts[0], parts[1], parts[2], parts[3]);

            // After dispatch the default result is still returned, so the web view treats the
            // bridge request like any other resource request.
            return super.shouldInterceptRequest(webView, url);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        Log.e("shouldOverrideUrl", url);
        // false lets the web view load ordinary URLs itself, while true below stops the bridge URL
        // from being navigated to.
        if (!url.startsWith(PRE_FIX))
            return false;
        else {
            LogRecorder.record(view.getContext(), url);
            String[] parts = UrlParser.splitBridgeUrl(url.replace(PRE_FIX, ""));
            pluginManager.invokePlugin(parts[0], parts[1], parts[2], parts[3]);
            return true;
        }
    }

}
