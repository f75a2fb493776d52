/*
 * Wires a BridgeWebView's JavaScript-to-native calls to app actions by registering one named
 * handler per call. Each handler gets the page's string payload and a CallBackFunction. Tab and
 * unread-count handlers turn the payload into an EventBus event for whatever subscribers the host
 * screens register. Others read or write the session values held by UserShareStore and answer the
 * page with a JSON string. Navigation handlers start activities from the Activity passed at
 * registration, which every closure captures, so each WebView needs its own registerJsHandlers
 * call with its host Activity.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.nxepsc.upush.PushActivity;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.PingChecker;
import com.lorderen.app.web.util.TuyaAccountHelper;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.magiccloud.systemlibrary.util.LogUtils;
import com.magiccloud.systemlibrary.util.ScreenUtils;
import com.magiccloud.systemlibrary.util.SessionUtils;
import com.magiccloud.systemlibrary.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 JS Bridge 注册与处理
 * 统一注册所有 JS→Native 的 bridge handler
 */
public class JsBridgeHandlers {

    /**
     * Lazily created shared instance; the class keeps no other fields, so one object serves every
     * WebView.
     */
    private static JsBridgeHandlers instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static JsBridgeHandlers getInstance() {
        if (instance == null) {
            synchronized (JsBridgeHandlers.class) {
                if (instance == null) {
                    instance = new JsBridgeHandlers();
                }
            }
        }
        return instance;
    }

    /**
     * 注册所有 JS Bridge Handler
     *
     * @param bridgeWebView H5 WebView 实例
     * @param activity      宿主 Activity（用于跳转等操作）
     */
    public void registerJsHandlers(final BridgeWebView bridgeWebView, final Activity activity) {

        // ========== 登录 ==========
        bridgeWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored user data and the session are cleared before the login screen opens, so
                // it starts with no leftover credentials; the page gets no callback reply from
                // this handler.
                UserShareStore.getInstance().clearUserData();
                SessionUtils.clearSession();
                Intent intent = new Intent(activity, LoginAcivity.class);
                activity.startActivity(intent);
            }
        });

        // ========== 刷新Tab页面 ==========
        bridgeWebView.registerHandler("refreshWebTab", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty payload posts nothing. Otherwise the raw string becomes the event name
                // unchanged; "1" is the same value changeFamily posts below.
                if (!TextUtils.isEmpty(data)) {
                    ResponseModels.RefreshTabEvent refreshTabEvent = new ResponseModels.RefreshTabEvent();
                    refreshTabEvent.name = data;
                    EventBus.getDefault().post(refreshTabEvent);
                }
            }
        });

        // ========== 底部Tab切换 ==========
        bridgeWebView.registerHandler("changeTab", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!StringUtils.isEmpty(data)) {
                    ResponseModels.ChangeTabEvent changeTabEvent = new ResponseModels.ChangeTabEvent();
                    // The payload is read as a decimal integer string, so "2" gives index 2, which
                    // the event carries to subscribers.
                    changeTabEvent.index = Integer.valueOf(data);
                    EventBus.getDefault().post(changeTabEvent);
                }
            }
        });

        // ========== 选择Tab ==========
        bridgeWebView.registerHandler("selectTab", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ResponseModels.SelectTabEvent selectTabEvent = new ResponseModels.SelectTabEvent();
                    // Parsed the same way as changeTab, but the number is stored as count on a
                    // SelectTabEvent.
                    selectTabEvent.count = Integer.valueOf(data);
                    EventBus.getDefault().post(selectTabEvent);
                }
            }
        });

        // ========== 切换家庭 ==========
        bridgeWebView.registerHandler("changeFamily", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    LogUtils.info("涂鸦SDK切换家庭：" + data);
                    try {
                        // The payload is a JSON object; optString makes a missing tuyaUid behave
                        // the same as an empty one.
                        JSONObject json = new JSONObject(data);
                        String tuyaUid = json.optString("tuyaUid");
                        // A non-empty tuyaUid is saved before TuyaAccountHelper.reloginTuya runs,
                        // so the relogin can read the new value from the store. An empty one is
                        // stored as "" and the account is logged out.
                        if (!TextUtils.isEmpty(tuyaUid)) {
                            UserShareStore.getInstance().setTuyaUid(tuyaUid);
                            TuyaAccountHelper.reloginTuya();
                        } else {
                            UserShareStore.getInstance().setTuyaUid("");
                            TuyaAccountHelper.logoutTuya();
                        }
                        // After either branch the tab named "1" is asked to refresh. A payload
                        // that is not valid JSON skips both the account change and this refresh.
                        ResponseModels.RefreshTabEvent refreshTabEvent = new ResponseModels.RefreshTabEvent();
                        refreshTabEvent.name = "1";
                        EventBus.getDefault().post(refreshTabEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // ========== 获取用户信息 ==========
        bridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the string UserShareStore holds for the user info as is, without
                // wrapping or parsing it.
                function.onCallBack(UserShareStore.getInstance().getUserInfo());
            }
        });

        // ========== 获取授权Token ==========
        bridgeWebView.registerHandler("getAuthToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Values are read from UserShareStore at call time, so a page sees what
                    // refreshAccessToken or changeFamily wrote once those have run.
                    JSONObject json = new JSONObject();
                    json.put("token", UserShareStore.getInstance().getUserAccessToken());
                    json.put("userId", UserShareStore.getInstance().getUserId());
                    json.put("tuyaUid", UserShareStore.getInstance().getTuyaUid());
                    function.onCallBack(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 获取UserToken ==========
        bridgeWebView.registerHandler("getUserToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject();
                    // Unlike getAuthToken, this reply carries the separate user token under
                    // userToken and has no tuyaUid.
                    json.put("userToken", UserShareStore.getInstance().getUserToken());
                    json.put("userId", UserShareStore.getInstance().getUserId());
                    function.onCallBack(json.toString());
                } catch (Exception e) {
                }
            }
        });

        // ========== 刷新Token ==========
        bridgeWebView.registerHandler("refreshAccessToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is sent from the request callback rather than from this handler, so
                // the page's callback fires only after the server answers.
                ServerApi.requestAccessToken(activity, new ApiCallback() {
                    @Override
                    public void a(com.c.a.j.d_2<BaseBean> response) {
                        String accessToken;
                        String userId;
                        try {
                            // rtnData of the response body is parsed as JSON. Both values are
                            // stored before the reply is built, so later getAuthToken calls return
                            // the new token. Missing keys become empty strings through optString.
                            JSONObject jsonObject = new JSONObject(response.a().rtnData);
                            accessToken = jsonObject.optString("accessToken");
                            userId = jsonObject.optString("userId");
                            UserShareStore.getInstance().setUserAccessToken(accessToken);
                            UserShareStore.getInstance().setUserId(userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure returns before any reply, so the page receives no
                            // callback in that case.
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject();
                            // The reply uses the same token and userId keys as getAuthToken, so
                            // the page can read both answers the same way.
                            json.put("token", accessToken);
                            json.put("userId", userId);
                            function.onCallBack(json.toString());
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        // ========== 获取系统信息 ==========
        bridgeWebView.registerHandler("getSysInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject();
                    // Only statusBarHeight is reported, with the value exactly as ScreenUtils
                    // returns it.
                    json.put("statusBarHeight", ScreenUtils.getStatusBarHeight());
                    function.onCallBack(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 跳转子窗口 ==========
        bridgeWebView.registerHandler("pushWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The payload must be JSON with a url string. It is handed unchanged to
                    // HadesH5Activity under the "url" extra; a payload without url throws before
                    // startActivity, so nothing opens.
                    JSONObject json = new JSONObject(data);
                    Intent intent = new Intent();
                    intent.setClass(activity, HadesH5Activity.class);
                    intent.putExtra("url", json.getString("url"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // ========== 判断WiFi是否已连接 ==========
        bridgeWebView.registerHandler("wifiIsOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("errorCode", "9999");
                    // wifi is true only when a Wi-Fi connection exists and PingChecker also
                    // reports the network reachable. Because of the short-circuit &&, the
                    // reachability check runs only when Wi-Fi is connected. errorCode is the
                    // constant "9999" on every reply.
                    json.put("wifi", CommonUtil.isWifiConnected(activity)
                            && PingChecker.isNetworkReachable());
                    function.onCallBack(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 判断蓝牙是否开启 ==========
        bridgeWebView.registerHandler("bluetoothIsOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("errorCode", "9999");
                    // Same reply shape as wifiIsOpen, with a bluetooth flag in place of wifi and
                    // no reachability check.
                    json.put("bluetooth", CommonUtil.isBluetoothEnabled());
                    function.onCallBack(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 消息中心跳转 ==========
        bridgeWebView.registerHandler("msgCenterPageServlet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Both type and content are required. getString throws when either is missing,
                    // so nothing launches and no reply is sent.
                    String type = json.getString("type");
                    String content = json.getString("content");
                    // The launch happens before the reply is built, so the page hears back only
                    // after PushActivity.launch returns.
                    PushActivity.launch(activity, type, content);
                    JSONObject result = new JSONObject();
                    result.put("msg", "消息中心跳转");
                    function.onCallBack(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 呼叫电话 ==========
        bridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // An absent or empty phone skips dialing, but the fixed reply is still sent.
                    // Only a payload that is not valid JSON suppresses the reply.
                    String phone = json.optString("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        CommonUtil.callPhone(activity, phone);
                    }
                    JSONObject result = new JSONObject();
                    result.put("msg", "拨打电话");
                    function.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // ========== 更新消息未读数 ==========
        bridgeWebView.registerHandler("updateMsgUnReadNum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("msg", "更新消息未读条数");
                    // The payload is ignored. The page is answered first, then an UnreadCountEvent
                    // with no values set is posted, so subscribers must fetch the new count
                    // themselves.
                    function.onCallBack(json.toString());
                    EventBus.getDefault().post(new ResponseModels.UnreadCountEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
