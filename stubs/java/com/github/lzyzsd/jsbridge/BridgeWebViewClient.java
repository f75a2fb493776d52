package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Stand-in for the JsBridge library's BridgeWebViewClient (a JitPack library, not served here): catches
 * the page's {@code yy://} signals. {@code yy://__QUEUE_MESSAGE__/} asks the page for its queue with
 * {@code javascript:WebViewJavascriptBridge._fetchQueue();}; {@code yy://return/_fetchQueue/<queue>}
 * carries the URI-encoded JSON array of messages, handed to the {@link BridgeWebView} to dispatch.
 * When a page finishes, the page-side bridge script is injected and messages held back meanwhile go out.
 */
public class BridgeWebViewClient extends WebViewClient {

    static final String QUEUE_URL = "yy://__QUEUE_MESSAGE__/";
    static final String FETCH_URL = "yy://return/_fetchQueue/";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith("yy://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (url.startsWith(FETCH_URL)) {
            try {
                // the page encodes with encodeURIComponent: a '+' in it is a real plus, not a space
                String queue = url.substring(FETCH_URL.length()).replace("+", "%2B");
                webView.handleQueue(URLDecoder.decode(queue, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return true;
            }
        } else if (url.startsWith(QUEUE_URL)) {
            webView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is inline here; the library loads WebViewJavascriptBridge.js from its assets.
        webView.loadUrl("javascript:" + BridgeWebView.BRIDGE_JS);
        webView.flushStartupMessages();
    }
}
