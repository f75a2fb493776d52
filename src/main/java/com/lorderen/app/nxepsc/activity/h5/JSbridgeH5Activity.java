/*
 * Loads one URL from the intent into a WebView that has JavaScript turned on and that comes from
 * this screen's layout.
 */
package com.lorderen.app.nxepsc.activity.h5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;

/**
 * Shows the web page named by the "url" extra (agreements, privacy policy, the launch image's
 * link); links the page opens stay in this view.
 */
public class JSbridgeH5Activity extends BaseActivity {

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        WebView webView = findViewById(R.id.webView);
        // WebView turns JavaScript off by default, so pages shown here could not run scripts
        // without this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient with no overrides is what keeps navigation inside this view
        // instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jsbridge_h5;
    }
}
