/*
 * Runs a script string in the plugin's WebView, through evaluateJavascript with no result callback
 * from KitKat on, and otherwise as a "javascript:" URL.
 */
package com.prinenor.mspbridgeplugin;

import android.os.Build;

class JsEvaluator implements Runnable {
    final HadesPlugin plugin;
    final String script;

    JsEvaluator(HadesPlugin plugin, String script) {
        this.plugin = plugin;
        this.script = script;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            plugin.webView.evaluateJavascript(script, null);
        } else {
            plugin.webView.loadUrl("javascript:" + script);
        }
    }
}
