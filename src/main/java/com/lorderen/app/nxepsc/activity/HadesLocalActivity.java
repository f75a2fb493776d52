/*
 * Hosts a full-screen web view that loads a bundled HTML page and exposes native plugins to it
 * through a plugin manager. onCreate reads optional launch parameters from the intent's data URI
 * and creates the plugin host and manager. It then builds the layout, starts loading the page, and
 * registers plugins from an asset XML list plus a fixed list. Activity and permission results pass
 * through the plugin host so plugins receive them, and request code 1 is reserved for the page's
 * file chooser. Payment-app URLs and downloads are handed to other apps, and back presses walk the
 * web history first.
 */
package com.lorderen.app.nxepsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;

import com.lorderen.app.web.util.WebChooserUtils;
import com.prinenor.mspbridgeplugin.DefaultPluginHost;
import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspbridgeplugin.PluginConfigParser;
import com.prinenor.mspbridgeplugin.PluginHost;
import com.prinenor.mspbridgeplugin.PluginManager;
import com.prinenor.mspbridgeplugin.PluginNames;
import com.prinenor.mspbridgeplugin.webview.BridgeWebView2;
import com.prinenor.mspbridgeplugin.webview.HadesWebViewClient;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HadesLocalActivity extends AppCompatActivity {

    /**
     * 首页地址
     */
    private String homeUrl = "file:///android_asset/HadesTest.html";

    /**
     * setupWebView reads this to get the first page to load.
     */
    public String getHomeUrl() {
        return homeUrl;
    }

    public BridgeWebView2 webView;
    /**
     * Created in initBridge and shared with the web view, the plugin manager and both client
     * classes; it also relays activity and permission results.
     */
    private DefaultPluginHost pluginHost;
    protected PluginManager pluginManager;

    /**
     * 用于文件回调的变量
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * 照相的图片路径
     */
    private String cameraImagePath;

    /**
     * 用户信息
     */
    private String userInfo = "";
    /**
     * 打开的特定页面
     */
    private String launchUrl = "";

    /**
     * 域名
     */
    private String domain = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBridge must run first, because setupWebView passes the plugin host and manager it
        // creates to the web view and to both clients.
        initBridge();
        setupWebView();
    }

    private void initBridge() {
        // Each query parameter read below becomes null when the data URI lacks it, replacing the
        // empty-string default; with no intent data, the defaults stay.
        if (getIntent() != null && getIntent().getData() != null) {
            userInfo = getIntent().getData().getQueryParameter("userInfo");
            launchUrl = getIntent().getData().getQueryParameter("url");
            domain = getIntent().getData().getQueryParameter("domain");

        }

        pluginHost = new DefaultPluginHost(this);
        pluginManager = new PluginManager(pluginHost);

        FileUtils.createStorageDirectories(this);
    }


    private void setupWebView() {
        // The web view fills a match-parent LinearLayout, which becomes the whole content view.
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        webView = new BridgeWebView2(this, pluginHost, pluginManager);
        LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);
        rootLayout.addView(webView);

        setContentView(rootLayout);


        // The page load is requested here, before the bridge, the plugins, the user agent and the
        // clients below are set.
        webView.loadUrl(getHomeUrl());
        pluginManager.setWebViewBridge(webView);

        // Plugins are registered only after the manager has been given the bridge web view.
        registerPlugins();

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a fixed marker to the default user agent, so "Mozilla/5.0 ..." becomes
        // "Mozilla/5.0 ...; junenghui" for every request and for the page's script.
        webView.getSettings().setUserAgentString(userAgent + "; junenghui");

        webView.setWebViewClient(new PaymentWebViewClient(pluginHost, pluginManager));
        webView.setWebChromeClient(new HadesChromeClient());
        webView.getSettings().setTextZoom(100);


        // The web view does not save downloads itself; the URL is opened with ACTION_VIEW, so
        // whichever app handles that link takes over.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //指定下载地址
                Uri uri = Uri.parse(url);
                //交给系统打开下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void registerPlugins() {
        try {
            // Reads plugin names from the hades_plugin.xml asset; any exception, such as a missing
            // asset or a parse error, is printed and skipped so the fixed registrations below
            // still run.
            List<String> pluginNames = PluginConfigParser.parsePluginNames(getAssets().open("hades_plugin.xml"));
            if (pluginNames != null && pluginNames.size() > 0) {
                for (String pluginName : pluginNames) {
                    // Null or empty names from the file are skipped instead of being passed to the
                    // manager.
                    if (pluginName != null && !pluginName.isEmpty()) {
                        pluginManager.addPlugin(pluginName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each fixed plugin is registered under the short name PluginNames returns for its full
        // name, together with that full name.
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgePhotoPlugin"), "HadesBridgePhotoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeVideoPlugin"), "HadesBridgeVideoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeDeviceInfoPlugin"), "HadesBridgeDeviceInfoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeVoicePlugin"), "HadesBridgeVoicePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeDataBasePlugin"), "HadesBridgeDataBasePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeLocalNotificationPlugin"), "HadesBridgeLocalNotificationPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeMessagePlugin"), "HadesBridgeMessagePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgePhonePlugin"), "HadesBridgePhonePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeResourcePlugin"), "HadesBridgeResourcePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeAppInfoPlugin"), "HadesBridgeAppInfoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeCardInfoPlugin"), "HadesBridgeCardInfoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeLocationPlugin"), "HadesBridgeLocationPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeLogPlugin"), "HadesBridgeLogPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeNetworkPlugin"), "HadesBridgeNetworkPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeShakePlugin"), "HadesBridgeShakePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeSystemInfoPlugin"), "HadesBridgeSystemInfoPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeScanPlugin"), "HadesBridgeScanPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeParamsPlugin"), "HadesBridgeParamsPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeOrientationPlugin"), "HadesBridgeOrientationPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeBrowserPlugin"), "HadesBridgeBrowserPlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeSecurePlugin"), "HadesBridgeSecurePlugin");
        pluginManager.addPluginByName(PluginNames.getInstance().getShortName("HadesBridgeExitPlugin"), "HadesBridgeExitPlugin");

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch through this activity first stores its request code on the plugin host,
        // which then receives the matching result in onActivityResult.
        pluginHost.setRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The plugin host sees every result, including request code 1, before the switch below
        // handles the file chooser.
        pluginHost.dispatchActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // 文件选择或拍照的返回
            case 1:
                // A cancelled result or one without data passes a null URI; the camera path and
                // the callback stored in onShowFileChooser are passed along with it.
                WebChooserUtils.handleFileChooser(this, (resultCode != RESULT_OK || intent == null) ? null : intent.getData(), cameraImagePath, filePathCallback);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the plugin host and to the fragments that asked (RxPermissions).
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginHost.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the page's permission and file-chooser requests to WebChooserUtils.
     */
    public class HadesChromeClient extends WebChromeClient {
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            WebChooserUtils.grantPermissionRequest(HadesLocalActivity.this, request);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept for onActivityResult, which answers it when the chooser returns
            // with request code 1.
            HadesLocalActivity.this.filePathCallback = filePathCallback;

            // Builds a new photo path on each call, for example the external storage root plus
            // "/12345.jpg" for a millisecond count of 12345, so each capture uses its own file
            // name.
            cameraImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            WebChooserUtils.openFileChooser(HadesLocalActivity.this, cameraImagePath, 1);
            // Returning true tells the web view that the result will come later through the stored
            // filePathCallback.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through web history; only when none is left does the video player get a
        // chance to consume the press, and otherwise the activity closes as usual.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            try {
                if (JZVideoPlayer.backPress()) {
                    return;
                }
                super.onBackPressed();
            } catch (Exception exception) {
                exception.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each plugin in the manager's plugins map gets its own onDestroy call.
        for (Map.Entry<String, HadesPlugin> entry : pluginManager.plugins.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class PaymentWebViewClient extends HadesWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs with these prefixes are given to an external app and never loaded in the web
            // view, because true is returned whether or not the launch succeeds.
            if (url.startsWith("alipays:")|| url.startsWith("alipay")) {
                // URL handling for Alipay
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // The launch fails when no installed app handles the scheme; this dialog then
                    // offers to open an install page or to cancel.
                    new AlertDialog.Builder(HadesLocalActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }}).setNegativeButton("取消", null).show();
                }
                return true;
            }
            // Default handling for other URLs
            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * Hands the shared plugin host and manager to HadesWebViewClient.
         */
        public PaymentWebViewClient(PluginHost pluginHost, PluginManager pluginManager) {
            super(pluginHost, pluginManager);
        }
    }
}
