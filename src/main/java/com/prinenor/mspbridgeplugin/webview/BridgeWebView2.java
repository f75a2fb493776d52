/*
 * Each view builds its own clients from the host and manager passed in, so both must exist before
 * the view is made.
 */
package com.prinenor.mspbridgeplugin.webview;

import android.content.Context;
import android.webkit.WebView;

import com.prinenor.mspbridgeplugin.PluginHost;
import com.prinenor.mspbridgeplugin.PluginManager;

/**
 * The web view of a Hades page: JavaScript on, hades://bridge. URLs handed to the plugin manager
 * (HadesWebViewClient), the page's prompts handled by HadesWebChromeClient.
 */
public class BridgeWebView2 extends WebView {

    public BridgeWebView2(Context context, PluginHost pluginHost, PluginManager pluginManager) {
        super(context);
        // Set in the constructor, so JavaScript is already on before any page is loaded into the
        // view.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new HadesWebViewClient(pluginHost, pluginManager));
        setWebChromeClient(new HadesWebChromeClient());
    }
}
