package com.prinenor.mspbridgeplugin.webview;

import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinenor.mspbridgeplugin.PluginHost;
import com.prinenor.mspbridgeplugin.PluginManager;
import com.prinenor.mspcore.logging.LogRecorder;

public class HadesWebViewClient extends WebViewClient {
    protected static final String PRE_FIX = "hades://bridge.";
    private PluginHost relate;
    private PluginManager pluginManager;

    public HadesWebViewClient(PluginHost relate, PluginManager pluginManager) {
        this.relate = relate;
        this.pluginManager = pluginManager;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String url) {
        Log.e("shouldInterceptRequest", url);
        if (!url.startsWith(PRE_FIX)) {
            return super.shouldInterceptRequest(webView, url);
        } else {
            LogRecorder.record(webView.getContext(), url);

            String[] strings = UrlParser.splitBridgeUrl(url.replace(PRE_FIX, ""));
            pluginManager.invokePlugin(strings[0], strings[1], strings[2], strings[3]);

            return super.shouldInterceptRequest(webView, url);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        Log.e("shouldOverrideUrl", url);
        if (!url.startsWith(PRE_FIX))
            return false;
        else {
            LogRecorder.record(view.getContext(), url);
            String[] strings = UrlParser.splitBridgeUrl(url.replace(PRE_FIX, ""));
            pluginManager.invokePlugin(strings[0], strings[1], strings[2], strings[3]);
            return true;
        }
    }

}
