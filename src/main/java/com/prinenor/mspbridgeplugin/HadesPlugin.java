/*
 * Base class for native features reachable from the web page: a host creates a plugin, calls init
 * with itself and the web view, and later routes named calls through invoke. invoke finds a
 * public-or-private (String, String) method by name on the plugin's class and runs it; that method
 * answers through invokeSuccessJs, invokeErrJs or invokeCancelJs. All three end in one call to the
 * page function hdCallback, posted to the web view's UI thread. Lifecycle hooks are empty defaults
 * for subclasses to override.
 */
package com.prinenor.mspbridgeplugin;

import android.content.Intent;

import com.prinenor.mspbridgeplugin.webview.BridgeWebView2;
import com.prinenor.mspcore.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public abstract class HadesPlugin {

	/**
	 * 该插件的宿主
	 */
	public PluginHost pluginHost;
	public BridgeWebView2 webView;

	/**
	 * A missing key gives false rather than throwing.
	 */
	public Boolean getBoolean(JSONObject jsonObject, String key) throws JSONException {
		if (jsonObject.has(key)) {
			return jsonObject.getBoolean(key);
		}
		return false;
	}
	
	
	public abstract HadesPlugin getCurrPlugin();

	/**
	 * A missing key gives null rather than throwing.
	 */
	public String getString(JSONObject jsonObject, String key) throws JSONException {
		if (jsonObject.has(key)) {
			return jsonObject.getString(key);
		}
		return null;
	}

	/**
	 * 初始化
	 *
	 */
	public void init(PluginHost pluginHost, BridgeWebView2 webView) {
		this.pluginHost = pluginHost;
		this.webView = webView;
		initPlugin();
	}

	/**
	 * 插件必要的初始化
	 */
	public void initPlugin() {
	}

	/**
	 * Finds only methods declared on currPlugin's own class, not inherited ones, taking (String,
	 * String). A missing method, or an exception inside it, answers the page with an error.
	 */
	public void invoke(HadesPlugin currPlugin, String methodName, String params, String callbackId) {
		try {
			Method m = currPlugin.getClass().getDeclaredMethod(methodName, String.class, String.class);
			m.invoke(currPlugin, params, callbackId);
		} catch (Exception e) {
			e.printStackTrace();
			invokeErrJs(callbackId, String.valueOf(e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
		}
	}

	/**
	 * 调用js函数，js的各种函数可以根据数据的成功失败取消进行操作信息提示等
	 */
	private void invokeJs(String callback, int resultCode, String ret) {
		// ret is inserted unquoted, so it must already be a JavaScript expression such as JSON
		// text; codes are 1 success, 0 error, 2 cancel, and a null callback id is sent as the
		// string "null".
		String json = "hdCallback(" + JSONObject.quote(String.valueOf(callback)) + "," + resultCode + "," + ret + ")";
		LogUtil.log("ret json:" + json);
		this.webView.post(new JsEvaluator(this, json));
	}

	public void invokeCancelJs(String callback) {
		invokeJs(callback, 2, "");
	}

	public void invokeErrJs(String callback, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("errmsg", msg);
			LogUtil.log("error ret json:" + jsonObject.toString());
			invokeJs(callback, 0, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void invokeSuccessJs(String callback, String ret) {
		invokeJs(callback, 1, ret);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onResume() {
	}

	public void onStart() {
	}

}
