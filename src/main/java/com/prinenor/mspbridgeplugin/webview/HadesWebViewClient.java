package com.prinenor.mspbridgeplugin.webview;

import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinenor.mspbridgeplugin.BridgeTracer;
import com.prinenor.mspbridgeplugin.PluginHost;
import com.prinenor.mspbridgeplugin.PluginManager;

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
            BridgeTracer.trace(webView.getContext(), url);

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
            BridgeTracer.trace(view.getContext(), url);
            String[] strings = UrlParser.splitBridgeUrl(url.replace(PRE_FIX, ""));
            pluginManager.invokePlugin(strings[0], strings[1], strings[2], strings[3]);
            return true;
        }
    }

}
