/*
 * Hosts a single full-screen BridgeWebView2 that loads a bundled HTML page and exposes native
 * plugins to it. onCreate reads three query parameters from the launching Intent, builds the
 * plugin host and manager, then creates the web view and registers plugins. Activity results and
 * permission results are handed to the plugin host for dispatch, and every registered plugin gets
 * onDestroy when the activity ends. Back presses walk the web view's history first, then go to the
 * video player, and only then close the activity.
 */
package com.prinenor.mspbridgeplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.prinenor.mspbridgeplugin.webview.BridgeWebView2;

import java.util.List;
import java.util.Map;

public class HadesActivity extends Activity {

	/**
	 * The start page is always this bundled asset; the url query parameter is only stored and
	 * returned by getUrl.
	 */
	private String launchUrl = "file:///android_asset/index.html";
	private PluginManager pluginManager;
	private DefaultPluginHost pluginHost;
	public BridgeWebView2 webView;
	/**
	 * These stay empty when the Intent has no data URI, but become null when a URI is present
	 * without the matching parameter, since getQueryParameter returns null for a missing key.
	 */
	private String key = "", url = "", domain = "";

	private void initData() {
		if (getIntent() != null && getIntent().getData() != null) {
			this.key = getIntent().getData().getQueryParameter("userInfo");
			this.url = getIntent().getData().getQueryParameter("url");
			this.domain = getIntent().getData().getQueryParameter("domain");
		}
		// The host and manager must exist before initView, which hands both to the web view.
		pluginHost = new DefaultPluginHost(this);
		pluginManager = new PluginManager(pluginHost);
		FileUtils.createStorageDirectories(this);
	}

	private void initPlugin() {
		try {
			// Plugin names listed in the hades_plugin.xml asset are added first; a missing or
			// unreadable file is only printed, so the fixed list below is still registered.
			List<String> names = PluginConfigParser.parsePluginNames(getAssets().open("hades_plugin.xml"));
			if (null != names && names.size() > 0) {
				for (String name : names) {
					if (null != name && !name.isEmpty()) {
						pluginManager.addPlugin(name);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each built-in plugin is registered under the short name PluginNames gives for it, paired
		// with its full name.
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgePhotoPlugin"),
				"HadesBridgePhotoPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeVideoPlugin"),
				"HadesBridgeVideoPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeDeviceInfoPlugin"),
				"HadesBridgeDeviceInfoPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeVoicePlugin"),
				"HadesBridgeVoicePlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeDataBasePlugin"),
				"HadesBridgeDataBasePlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeLocalNotificationPlugin"),
				"HadesBridgeLocalNotificationPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeMessagePlugin"),
				"HadesBridgeMessagePlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgePhonePlugin"),
				"HadesBridgePhonePlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeResourcePlugin"),
				"HadesBridgeResourcePlugin");

		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeAppInfoPlugin"),
				"HadesBridgeAppInfoPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeCardInfoPlugin"),
				"HadesBridgeCardInfoPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeLocationPlugin"),
				"HadesBridgeLocationPlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeLogPlugin"),
				"HadesBridgeLogPlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeNetworkPlugin"),
				"HadesBridgeNetworkPlugin");
		pluginManager.addPluginByName(
				PluginNames.getInstance().getShortName("HadesBridgeShakePlugin"),
				"HadesBridgeShakePlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeSystemInfoPlugin"),
				"HadesBridgeSystemInfoPlugin");

		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeScanPlugin"),
				"HadesBridgeScanPlugin");

		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeParamsPlugin"),
				"HadesBridgeParamsPlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeOrientationPlugin"),
				"HadesBridgeOrientationPlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeBrowserPlugin"),
				"HadesBridgeBrowserPlugin");
		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeSecurePlugin"),
				"HadesBridgeSecurePlugin");

		pluginManager.addPluginByName(
				 PluginNames.getInstance().getShortName("HadesBridgeExitPlugin"),
				"HadesBridgeExitPlugin");
	}

	private void initView() {
		LinearLayout rootView = new LinearLayout(this);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The page starts loading before the bridge is set on the manager and before any plugin is
		// registered, so plugins are added while the page may already be running.
		webView = new BridgeWebView2(this, pluginHost, pluginManager);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);
		rootView.addView(webView);
		setContentView(rootView);
		webView.loadUrl(getLaunchUrl());
		pluginManager.setWebViewBridge(webView);

		initPlugin();

	}

	public String getDomain() {
		return domain;
	}

	public String getKey() {
		return key;
	}

	public String getLaunchUrl() {
		return launchUrl;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results go to the plugin host, which decides which plugin receives them.
		pluginHost.dispatchActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {

		// Web history is unwound first; only when none is left does the video player get the
		// press, and the activity closes if the player does not consume it or throws.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			try {
				if (JZVideoPlayer.backPress()) {
					return;
				} else {
					super.onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reads the manager's plugins map directly; each plugin is told once, after the activity's
		// own onDestroy.
		for (Map.Entry<String, HadesPlugin> entry : pluginManager.plugins.entrySet()) {
			entry.getValue().onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are passed only to the plugin host.
		pluginHost.dispatchPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// The request code is recorded on the plugin host before the launch, for every caller of
		// this method.
		pluginHost.setRequestCode(requestCode);
		super.startActivityForResult(intent, requestCode);
	}

}
