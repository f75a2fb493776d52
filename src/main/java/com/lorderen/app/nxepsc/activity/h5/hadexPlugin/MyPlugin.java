/*
 * Bridges the H5 page and native Android code: each public method with a (String, String)
 * signature takes the page's JSON text and a callback id, and answers through invokeSuccessJs or
 * invokeErrJs under that id. Most outcomes, failures included, go back through invokeSuccessJs
 * with an errorCode field that is "9999" for success, "9998" when Wi-Fi is off, "9997" when
 * permission is refused, or the code the SDK reported. Tuya device pairing, control and timers,
 * Baidu location, route and geocode searches, payment, map apps, scanners and screen navigation
 * all follow this pattern. Some state carries between calls: the activator is built by one call
 * and started by another, the device field keeps its listener until onDestroy, and payCallbackId,
 * messageCallbackId, the static Instance and the static scan callback ids let asynchronous results
 * find the right page callback. Pushed events such as onDpUpdate or showPosition are run as
 * page-global JavaScript functions on the WebView's thread.
 */
package com.lorderen.app.nxepsc.activity.h5.hadexPlugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.address.AddressSelectActivity;
import com.lorderen.app.nxepsc.activity.bridge.CameraQrActivator;
import com.lorderen.app.nxepsc.activity.bridge.QrCodeActivator;
import com.lorderen.app.nxepsc.activity.bridge.QrCodeDialog;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.CityAddressBean;
import com.lorderen.app.nxepsc.bean.PayInfoBean;
import com.lorderen.app.nxepsc.bean.PayResult;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.event.EventModel;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.nxepsc.upush.PushActivity;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.DrivingRouteListener;
import com.lorderen.app.web.util.PingChecker;
import com.lorderen.app.web.util.TuyaAccountHelper;
import com.lorderen.app.nxepsc.util.location.LocationHelper;
import com.lorderen.app.nxepsc.wxapi.WxPayRequest;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.magiccloud.systemlibrary.util.CacheUtils;
import com.magiccloud.systemlibrary.util.LogUtils;
import com.magiccloud.systemlibrary.util.NetworkUtils;
import com.magiccloud.systemlibrary.util.PermissionUtils;
import com.magiccloud.systemlibrary.util.StatusBarUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.ToastUtils;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.utils.ProgressUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlugin extends HadesPlugin {
    private Map<String, Object> publishDps = new HashMap<>();
    private Map<String, Object> cachedMap = new HashMap<>();
    /**
     * Replaced on every addTimerWithTask call with that call's parsed dps, so it only ever holds
     * the most recent timer's data points.
     */
    private Map<String, Object> timerDps = new HashMap<>();
    /**
     * Set by removeDevice and publishCommands, each replacing the one before; onDestroy
     * unregisters the listener of whichever device is held last and destroys it.
     */
    private ITuyaDevice device;
    /**
     * Built by _configMultiActivator, driven by startActivator, stopActivator and
     * destroyActivator, and stopped and destroyed again in onDestroy.
     */
    private ITuyaActivator activator;
    /**
     * These three strings go out as the errorCode field, while SDK failures pass their own codes
     * through unchanged, so the page tells success apart by comparing against "9999" rather than
     * by which callback fired.
     */
    private String successCode = "9999";
    private String wifiErrorCode = "9998";
    private String permissionErrorCode = "9997";

    @Override
    public void onDestroy() {
        // The activator is stopped before it is destroyed so pairing ends before its resources go;
        // the device listener is unregistered before destroy so no more device events are pushed
        // into a page that is closing.
        super.onDestroy();
        if (activator != null) {
            activator.stop();
            activator.onDestroy();
        }

        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
        // The static reference is cleared so activity results and the static callback ids no
        // longer reach a destroyed plugin through Instance.
        Instance = null;
        // Matches the register done in addressSelect; after this, onMessageEvent no longer
        // receives address events.
        EventBus.getDefault().unregister(this);
    }

    /** 测试原生调用js **/
    public void testNativeToJS() {
        // Fixed sample data points; the map is turned into JSON and placed inside single quotes as
        // the second argument of the page function nativeToJS.
        Map map = new HashMap();
        map.put("switch_led", true);
        map.put("work_mode", "white");
        map.put("bright_value", 100);
        // The script is posted to the WebView's thread because WebView methods must run on the
        // thread that owns it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String js = "nativeToJS('" + "测试id" + "','" + JSON.toJSONString(map) + "')";
                LogUtil.log(js);
                // evaluateJavascript only exists from API level 19, so older systems run the same
                // script through a javascript: URL instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(js, null);
                } else {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    /**
     * 判断wifi是否打开
     */
    public void wifiIsOpen(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("errorCode", successCode);
            // True only when Wi-Fi is connected and PingChecker.isNetworkReachable also returns
            // true, so a connected network that fails the reachability check still reports false;
            // checkWifi below uses only the connection test.
            ret.put("wifi", CommonUtil.isWifiConnected(pluginHost.getActivity()) && PingChecker.isNetworkReachable());
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 判断是否蓝牙打开
     *
     * @param jsonObj
     * @param callbackId
     */
    public void bluetoothIsOpen(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("errorCode", successCode);
            // jsonObj is ignored; the reply carries errorCode "9999" and the current Bluetooth
            // state.
            ret.put("bluetooth", CommonUtil.isBluetoothEnabled());
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    public void getToken(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            // Returns the access token and user id from UserShareStore; refreshAccessToken
            // overwrites these same two values, so a call after a refresh returns the new ones.
            ret.put("token", UserShareStore.getInstance().getUserAccessToken());
            ret.put("userId", UserShareStore.getInstance().getUserId());
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    public void getUserToken(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            // Same shape as getToken, but the token comes from getUserToken, a different stored
            // value than the access token.
            ret.put("userToken", UserShareStore.getInstance().getUserToken());
            ret.put("userId", UserShareStore.getInstance().getUserId());
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    public void getSysInfo(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            // Only the status bar height is reported; the page can use it to pad its own header.
            ret.put("statusBarHeight", StatusBarUtils.getStatusBarHeight());
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    /**
     * 清除登录信息并跳转原生登录页
     */
    public void login(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            // User data and cache are wiped before the login screen opens, so it starts with
            // nothing stored; the current activity is not finished here and the reply is an empty
            // object.
            UserShareStore.getInstance().clearUserData();
            CacheUtils.clearAll();
            pluginHost.getActivity().startActivity(new Intent(pluginHost.getActivity(), LoginAcivity.class));
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }


    /**
     * 跳转到指定界面
     * {"url":"http://www.baidu.com"}
     */
    public void pushWindow(String jsonObj, String callbackId) {
        try {
            //解析json
            JSONObject jsonObject = new JSONObject(jsonObj);
            Intent intent = new Intent();
            intent.setClass(pluginHost.getActivity(), HadesH5Activity.class);
            // getString throws when "url" is absent, which reaches the catch and is reported
            // through invokeErrJs with the exception message.
            intent.putExtra("url", jsonObject.getString("url"));
            pluginHost.getActivity().startActivity(intent);
            JSONObject ret = new JSONObject();
            invokeSuccessJs(callbackId, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    /**
     * 关闭窗口
     */
    public void popWindow(String jsonObj, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            // jsonObj is ignored; the reply is sent before finish so the callback is issued while
            // the page still exists.
            invokeSuccessJs(callbackId, ret.toString());
            pluginHost.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }

    }

    /**
     * 关闭窗口且带值
     */
    public void popWindowWithType(String code, String callbackId) {
        try {
            // The first argument is used as the raw code, not parsed as JSON: a page string "1"
            // becomes PopWindowEvent.code "1", posted before the window closes.
            ResponseModels.PopWindowEvent data = new ResponseModels.PopWindowEvent();
            data.code = code;
            EventBus.getDefault().post(data);
            JSONObject ret = new JSONObject();
            invokeSuccessJs(callbackId, ret.toString());
            pluginHost.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * 界面顶部 状态栏样式
     */
    public void setStatusBarLightMode(String jsonObj, String callbackId) {
        try {
            // Never replies; empty input does nothing, and optBoolean yields false when
            // "LightMode" is absent, so {} turns light mode off; parse errors are dropped.
            if (!StringUtils.isEmpty(jsonObj)) {
                //解析json
                JSONObject jsonObject = new JSONObject(jsonObj);
                boolean lightMode = jsonObject.optBoolean("LightMode");
                StatusBarUtils.setStatusBarLightMode(pluginHost.getActivity(), lightMode);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跳转开启wifi/数据流量界面
     */
    public void goSettingNet(String jsonObj, String callbackId) {
        try {
            // Opens the system wireless settings screen; no reply is sent in either outcome.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            pluginHost.getActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 家庭解散（删除）
     *
     * @param content
     * @param callback
     * @throws Exception
     */
    public void dismissHome(String content, final String callback) throws Exception {
        // content is ignored and the home id comes from UserShareStore; both outcomes reply
        // through invokeSuccessJs and put their message under the key "token".
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("token", errorMessage);
                    invokeSuccessJs(callback, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    ret.put("token", "解散成功");
                    invokeSuccessJs(callback, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取配网token
     *
     * @param content
     * @param callback
     * @throws Exception
     */
    public void getActivatorToken(String content, final String callback) throws Exception {
        if (!checkWifi(callback)) return;
        // First step of pairing: the returned token is what the page passes back as "token" to
        // newMultiActivator for EZ, AP and GwDev pairing.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    ret.put("token", token);
                    invokeSuccessJs(callback, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMsg);
                    invokeSuccessJs(callback, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 开始配网，
     *
     * @param content    - 需要的参数json
     *                   type ,  EZ /   AP /   GwDev / GwSubDev
     *                   password，
     *                   token,
     *                   timeout - 按实际配网对象拼接
     *                   mDevId
     * @param callbackId
     * @throws Exception
     */
    @SuppressLint("CheckResult")
    public void newMultiActivator(String content, final String callbackId) throws JSONException {
        //检查wifi
        if (!checkWifi(callbackId)) return;
        //检查权限，没有权限则请求授权
        if (!PermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            //请求权限
            PermissionUtils.permission("android.permission-group.LOCATION")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            //弹窗
                            new AlertDialog.Builder(pluginHost.getActivity())
                                    .setTitle("提示")
                                    .setMessage("使用智能家居需要相关权限，请允许")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // again(true) repeats the permission request after the
                                            // user confirms the dialog.
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            // Only builds the activator for the requested type; nothing starts
                            // until the page calls startActivator.
                            _configMultiActivator(content, callbackId);
                        }

                        @Override
                        public void onDenied(List<String> denied, List<String> never) {
                            try {
                                JSONObject ret = new JSONObject();
                                // Both denied and permanently denied land here and are reported
                                // through the success path with errorCode "9997".
                                ret.put("errorCode", permissionErrorCode);
                                ret.put("errorMsg", "没Location权限");
                                invokeSuccessJs(callbackId, ret.toString());
                            } catch (Exception e) {

                            }
                        }
                    }).request();
        } else {
            //有权限，直接配网
            _configMultiActivator(content, callbackId);
        }
    }

    /**
     * 根据配网方式创建配网器
     *
     * @param content
     * @param callbackId
     */
    public void _configMultiActivator(String content, final String callbackId) {
        /**
         {
         fun : "configMultiActivator",
         content : {
         "type":"EZ" / "AP" / "GwDev" /"GwSubDev"
         "password":"12345678",
         "token":"bMeE234233",
         "timeout":"100",
         "mDevId":"539863b044667ae968vT"
         }
         */
        try {
            // Any absent key makes getString or getLong throw into the empty catch at the end, so
            // no activator is built and the page gets no reply at all.
            JSONObject jsonObject = new JSONObject(content);
            //type为空时，EZ和AP两种方式都会读取token并创建配网器
            String type = jsonObject.getString("type");
            // Logs the SSID that the EZ and AP builders below also read, which lets a log show
            // which network the device was told to join.
            LogUtils.log("tuya", new Object[]{"开始配网:ssid" + WiFiUtil.getCurrentSSID(pluginHost.getActivity())});
            //配网监听
            ITuyaSmartActivatorListener mISyteNoActivatorListener = new ITuyaSmartActivatorListener() {
                // One listener serves whichever builder is chosen below; every event goes through
                // invokeSuccessJs with a "type" of onError, onActiveSuccess or step so the page
                // can route it.
                @Override
                public void onError(String errorCode, String errorMsg) {
                    LogUtils.log("tuya", new Object[]{"errorCode:" + errorCode + ",errorMsg:" + errorMsg});
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("type", "onError");
                        ret.put("errorCode", errorCode);
                        ret.put("errorMsg", errorMsg);
                        invokeSuccessJs(callbackId, ret.toString());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onActiveSuccess(DeviceBean devResp) {
                    // 设备信息中含有设备密钥，日志只记录设备id
                    LogUtils.log("tuya", new Object[]{"配网成功：" + devResp.devId});
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("type", "onActiveSuccess");
                        ret.put("errorCode", successCode);
                        // devResp is serialized to a JSON string and stored as a string value, so
                        // the page must parse it a second time; devId is also given at the top
                        // level for direct use.
                        ret.put("devResp", JSON.toJSONString(devResp));
                        ret.put("devId", devResp.devId);
                        invokeSuccessJs(callbackId, ret.toString());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onStep(String step, Object data) {
                    LogUtils.log("tuya", new Object[]{"step:" + step + ",data:" + JSON.toJSONString(data)});
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("type", "step");
                        ret.put("errorCode", successCode);
                        ret.put("step", step);
                        // data is likewise sent as a JSON string nested inside the reply, not as
                        // an object.
                        ret.put("data", JSON.toJSONString(data));
                        invokeSuccessJs(callbackId, ret.toString());
                    } catch (Exception e) {

                    }
                }
            };

            //EZ配网
            if (TextUtils.isEmpty(type) || type.equals("EZ")) {
                // Runs for "EZ" or an empty type; the AP block below also runs for an empty type,
                // so with type "" both builders are made and activator ends up holding the AP one
                // because it is assigned second.
                String token = jsonObject.getString("token");
                String password = jsonObject.getString("password");
                long timeout = jsonObject.getLong("timeout");
                ActivatorBuilder activatorBuilder = new ActivatorBuilder()
                        .setSsid(WiFiUtil.getCurrentSSID(pluginHost.getActivity()))
                        .setContext(pluginHost.getActivity()).setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(timeout)
                        .setToken(token)//token由getActivatorToken获取
                        .setListener(mISyteNoActivatorListener);
                // The new activator replaces the field; it is only created here and is started by
                // startActivator.
                activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(activatorBuilder);
            }
            //AP配网
            if (TextUtils.isEmpty(type) || type.equals("AP")) {
                // Reached for "AP" or an empty type; it reads the same token, password and timeout
                // keys as EZ and uses the same current SSID.
                String token = jsonObject.getString("token");
                String password = jsonObject.getString("password");
                long timeout = jsonObject.getLong("timeout");
                ActivatorBuilder activatorBuilder = new ActivatorBuilder()
                        .setSsid(WiFiUtil.getCurrentSSID(pluginHost.getActivity()))
                        .setContext(pluginHost.getActivity()).setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_AP)
                        .setTimeOut(timeout).setToken(token)//token由getActivatorToken获取
                        .setListener(mISyteNoActivatorListener);
                activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(activatorBuilder);
            }
            //网关
            if (type.equals("GwDev")) {
                // Gateway pairing needs only a token and a timeout; no SSID or password is read.
                String token = jsonObject.getString("token");
                long timeout = jsonObject.getLong("timeout");
                TuyaGwActivatorBuilder tuyaGwActivatorBuilder = new TuyaGwActivatorBuilder()
                        .setToken(token).setTimeOut(timeout).setContext(pluginHost.getActivity())
                        .setListener(mISyteNoActivatorListener);
                activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(tuyaGwActivatorBuilder);
            }
            //网关子设备
            if (type.equals("GwSubDev")) {
                // Sub-device pairing runs through the gateway named by mDevId and reads no token,
                // SSID or password.
                String mDevId = jsonObject.getString("mDevId");
                long timeout = jsonObject.getLong("timeout");
                TuyaGwSubDevActivatorBuilder tuyaGwSubDevActivatorBuilder = new TuyaGwSubDevActivatorBuilder()
                        .setDevId(mDevId).setTimeOut(timeout)
                        .setListener(mISyteNoActivatorListener);
                activator = TuyaHomeSdk.getActivatorInstance().newGwSubDevActivator(tuyaGwSubDevActivatorBuilder);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 删除设备
     */
    public void removeDevice(String content, final String callbackId) throws JSONException {
        /**
         {
         fun : "removeDevice",
         content : {
         "devId":"5398630abbdeddc393M8"
         }
         }
         */
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                //先获取到家庭详情
                try {
                    // content is parsed only after the home detail answers; a parse failure here
                    // is dropped and no reply is sent.
                    JSONObject jsonObject = new JSONObject(content);
                    //需要被删除的设备
                    String devId = jsonObject.getString("devId");
                    // Replaces the shared device field, so a device kept by publishCommands is no
                    // longer the one onDestroy will release.
                    device = TuyaHomeSdk.newDeviceInstance(devId);
                    // This toast appears before the removal result is known.
                    ToastUtils.showLong("removeDevice");
                    device.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("errorCode", errorCode);
                                ret.put("errorMsg", errorMessage);
                                invokeSuccessJs(callbackId, ret.toString());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("errorCode", successCode);
                                // Success reports errorCode "9999"; failures from the SDK reuse
                                // the same keys with the SDK's own code.
                                ret.put("errorMsg", "移除成功");
                                invokeSuccessJs(callbackId, ret.toString());
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject ret = new JSONObject();
                    // Tagged with a type so the page can tell a home lookup failure from a removal
                    // failure, which carries no type.
                    ret.put("type", "getHomeDetail");
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMsg);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 开始配网
     */
    public void startActivator(String jsonObj, String callbackId) throws JSONException {
        // When no activator has been built, the call does nothing and sends no reply; the Wi-Fi
        // check runs only when there is an activator to start.
        if (activator != null) {
            if (!checkWifi(callbackId)) return;
            // A successful start sends no reply of its own; progress arrives through the listener
            // set up in _configMultiActivator.
            activator.start();
        }
    }

    /**
     * 停止配网
     */
    public void stopActivator(String jsonObj, String callbackId) throws JSONException {
        if (activator != null) {
            if (!checkWifi(callbackId)) return;
            // Stops pairing but keeps the activator, so startActivator can run it again.
            activator.stop();
        }
    }

    /**
     * 销毁配网动作
     */
    public void destroyActivator(String jsonObj, String callbackId) throws JSONException {
        if (activator != null) {
            if (!checkWifi(callbackId)) return;
            // The field keeps the destroyed activator; onDestroy will later call stop and
            // onDestroy on it as well.
            activator.onDestroy();
        }
    }

    /**
     * 发送指令并且注册监听
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void publishCommands(String content, final String callbackId) throws Exception {
        if (!checkWifi(callbackId)) return;
        /**

         {
         fun : "publishCommands",
         content : {
         "devId":"5398630abbdeddc393M8",
         "dps":"{"switch_led": false,"work_mode": "colour","colour_data": { "h": -94,"s": 65,"b": 53}}"
         }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        // getString and the JSON parse throw out of the method when devId or dps is absent, after
        // the Wi-Fi check has passed.
        final String devId = jsonObject.getString("devId");
        // Each call keeps its own data points until its home detail answers.
        final Map<String, Object> commands = JSON.parseObject(jsonObject.getString("dps"), Map.class);
        // Commands are sent only after the home detail answers; the HomeBean itself is not read.
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Each call creates a fresh device and replaces the field, so onDestroy releases
                // only the listener of the last device commanded.
                device = TuyaHomeSdk.newDeviceInstance(devId);
                // The bean comes from local data and can be null when the device is not known
                // there; it is only logged.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                Log.e("tuya", "deviceBean.dps:" + (deviceBean == null ? null : deviceBean.dps));
                //发送指令
                device.publishCommands(commands, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        try {
                            //发送失败
                            JSONObject ret = new JSONObject();
                            // Tagged "publishCommands" so the page can tell a failed send from a
                            // failed home lookup, tagged "getHomeDetail" below.
                            ret.put("type", "publishCommands");
                            ret.put("errorCode", errorCode);
                            ret.put("errorMsg", errorMsg);
                            invokeSuccessJs(callbackId, ret.toString());
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            //发送成功，设备返回的结果在IDeviceListener回调中
                            JSONObject ret = new JSONObject();
                            // Success only means the command was sent; the device's new state
                            // reaches the page later through onDpUpdate.
                            ret.put("errorCode", successCode);
                            invokeSuccessJs(callbackId, ret.toString());
                        } catch (Exception e) {

                        }
                    }
                });
                //设备监听
                device.registerDeviceListener(new IDeviceListener() {
                    // Registered after publishing, on every call; each event is posted to the
                    // WebView's thread before evaluating script because WebView methods must run
                    // there.
                    @Override
                    public void onDpUpdate(final String devId, final Map<String, Object> dpStr) {
                        //获取dp点数据更新
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // JSONObject.quote turns each value into a quoted, escaped
                                // JavaScript string literal; for devId abc and dps {"1":true} the
                                // script is onDpUpdate("abc","{\"1\":true}"), so the page parses
                                // the second argument itself.
                                String js = "onDpUpdate(" + JSONObject.quote(devId) + "," + JSONObject.quote(JSON.toJSONString(dpStr)) + ")";
                                LogUtil.log(js);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + js);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRemoved(final String devId) {
                        //移除设备监听
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the quoted device id is passed; the page function onRemoved
                                // must exist globally or the script fails in the page.
                                String js = "onRemoved(" + JSONObject.quote(devId) + ")";
                                LogUtil.log(js);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + js);
                                }
                            }
                        });
                    }

                    @Override
                    public void onStatusChanged(final String devId, final boolean online) {
                        //状态改变监听
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The boolean is concatenated unquoted, giving for example
                                // onStatusChanged("abc",false).
                                String js = "onStatusChanged(" + JSONObject.quote(devId) + "," + online + ")";
                                LogUtil.log(js);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + js);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNetworkStatusChanged(final String devId, final boolean status) {
                        //网络状态改变监听
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Same form as onStatusChanged, with the network status as an
                                // unquoted true or false.
                                String js = "onNetworkStatusChanged(" + JSONObject.quote(devId) + "," + status + ")";
                                LogUtil.log(js);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + js);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {
                        //设备信息变更监听
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject ret = new JSONObject();
                    // Home lookup failures carry the type "getHomeDetail" so the page can tell
                    // them from command failures.
                    ret.put("type", "getHomeDetail");
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMsg);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 添加定时
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void addTimerWithTask(String content, final String callbackId) throws Exception {
        if (!checkWifi(callbackId)) return;
        /**
         {
         fun : "addTimerWithTask",
         content : {
         "taskName":"桌子上方灯测",
         "devId":"5398630abbdeddc393M8",
         "loops":"1000000",
         "time":"01:00",
         "dps":"{"switch_led": true,"work_mode": "white"}"
         }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        String taskName = jsonObject.getString("taskName");
        final String devId = jsonObject.getString("devId");
        // loops and time are passed to the timer manager as the strings received, without checking
        // their format.
        String loops = jsonObject.getString("loops");
        String dps = jsonObject.getString("dps");
        String time = jsonObject.getString("time");

        // dps arrives as a JSON string inside content and is parsed into a map; a malformed value
        // throws out of the method without a reply.
        timerDps = JSON.parseObject(dps, Map.class);

        // Both outcomes reply through invokeSuccessJs; the page checks errorCode against "9999".
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(taskName, devId, loops, timerDps, time, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMessage);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取所有定时
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void getTimerWithTask(String content, final String callbackId) throws Exception {
        if (!checkWifi(callbackId)) return;
        /**
         {
         fun : "getTimerWithTask",
         content : {
         "taskName":"桌子上方灯测",
         "devId":"5398630abbdeddc393M8"
         }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        // Lists the timers of one task on one device; the timerId values used by update and remove
        // come from this result.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(taskName, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                //返回的json，JS端自己解析
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    // The task is serialized into a string field, so the page parses the timerTask
                    // value again.
                    ret.put("timerTask", JSON.toJSONString(timerTask));
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMessage);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 打开关闭单个定时
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void updateTimerStatusWithTask(String content, final String callbackId) throws Exception {
        if (!checkWifi(callbackId)) return;
        /**
         {
         fun : "updateTimerStatusWithTask",
         content : {
         "taskName":"桌子上方灯测",
         "devId":"5398630abbdeddc393M8",
         "timerId":"1",
         "isOpen":false
         }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        String timerId = jsonObject.getString("timerId");
        // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case;
        // anything else throws out of the method and no reply is sent.
        boolean isOpen = jsonObject.getBoolean("isOpen");
        //停止的定时就不会触发了
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(taskName, devId, timerId, isOpen, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMessage);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 移除单个定时
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void removeTimerWithTask(String content, final String callbackId) throws Exception {
        if (!checkWifi(callbackId)) return;
        /**
         {
         fun : "removeTimerWithTask",
         content : {
         "taskName":"桌子上方灯测",
         "devId":"5398630abbdeddc393M8",
         "timerId":"1"
         }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        String timerId = jsonObject.getString("timerId");
        // timerId must match one from getTimerWithTask for the same taskName and devId.
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(taskName, devId, timerId, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMessage);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 进入设备详情
     *
     * @param content
     * @param callbackId
     * @throws Exception
     */
    public void gotoPanelViewController(String content, final String callbackId) throws Exception {
        /**
         {
             fun : "gotoPanelViewController",
             content : {
                "homeId":"40433574",
                "devId":"5398630abbdeddc393M8",
             }
         }
         */
        JSONObject jsonObject = new JSONObject(content);
        // getLong also accepts a numeric string such as "40433574", so homeId may be sent quoted
        // as in the sample; unlike the timer calls there is no Wi-Fi check.
        long homeId = jsonObject.getLong("homeId");
        String devId = jsonObject.getString("devId");
        TuyaPanelSDK.getPanelInstance()
                .gotoPanelViewControllerWithDevice(pluginHost.getActivity(), homeId, devId, new ITuyaPanelLoadCallback() {

                    @Override
                    public void onStart(String s) {
                        // The loading view is shown on the panel SDK's current activity, and both
                        // onSuccess and onError hide it again.
                        ProgressUtil.showLoading(TuyaPanelSDK.getCurrentActivity(), "Loading...");
                    }

                    @Override
                    public void onProgress(String s, int i) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // 隐藏loading图
                        ProgressUtil.hideLoading();
                        try {
                            JSONObject ret = new JSONObject();
                            ret.put("errorCode", successCode);
                            invokeSuccessJs(callbackId, ret.toString());
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String s, int errorCode, String errorMsg) {
                        ProgressUtil.hideLoading();
                        try {
                            JSONObject ret = new JSONObject();
                            // errorCode here is an int from the panel SDK, so the page receives a
                            // number, unlike the string codes from the other methods.
                            ret.put("errorCode", errorCode);
                            ret.put("errorMsg", errorMsg);
                            invokeSuccessJs(callbackId, ret.toString());
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Null until a location result arrives; once set, every later getDistance call measures from
     * this same start point and skips locating.
     */
    private PlanNode startPlanNode;

    public void getDistance(String jsonObj, final String callbackId) {
        // jsonObj is an array of CityAddressBean; when parsing yields null nothing happens and no
        // reply is sent.
        final List<CityAddressBean> cities = JSON.parseArray(jsonObj, CityAddressBean.class);
        if (cities != null) {
            // Without the location permission group the request runs first and the distance work
            // happens in onGranted; denial sends no reply.
            if (!PermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
                //请求权限
                PermissionUtils.permission("android.permission-group.LOCATION")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

                            }
                        }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // First call locates the user and the location listener then runs
                        // getBaiDuDistance; later calls go straight to the route searches.
                        if (startPlanNode == null) {
                            getBaiDuLocation(callbackId, cities);
                        } else {
                            getBaiDuDistance(callbackId, cities);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, List<String> never) {

                    }
                }).request();
            } else {
                if (startPlanNode == null) {
                    getBaiDuLocation(callbackId, cities);
                } else {
                    getBaiDuDistance(callbackId, cities);
                }
            }
        }
    }

    /**
     * Unlike getDistance, each route runs from the bean's own start city and address to its end,
     * so no location or permission is needed.
     */
    public void getDistanceAll(String jsonObj, final String callbackId) {
        if (!TextUtils.isEmpty(jsonObj)) {
            final List<CityAddressBean> cities = JSON.parseArray(jsonObj, CityAddressBean.class);
            if (cities != null) {
                for (final CityAddressBean cityAddressBean : cities) {
                    // Decoded before the search so the city and address fields are used in decoded
                    // form.
                    cityAddressBean.urlDecode();
                    // Each bean gets its own search with its own listener set before
                    // drivingSearch; the activity field ends up holding only the last one.
                    HadesH5Activity.instance.routeSearch = RoutePlanSearch.newInstance();
                    HadesH5Activity.instance.routeSearch.setOnGetRoutePlanResultListener(new DrivingRouteListener() {
                        @Override
                        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                            super.onGetDrivingRouteResult(drivingRouteResult);
                            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                                if (drivingRouteResult.getRouteLines().size() > 0) {
                                    RouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                                    try {
                                        cityAddressBean.distance = routeLine.getDistance() + "";
                                        LogUtils.log("distance", new Object[]{cityAddressBean.toString()});
                                        // Replies once, when the last outstanding route fills its
                                        // distance; if any route returns an error or no lines,
                                        // that bean's distance stays empty and the list is never
                                        // sent.
                                        if (checkDistance(cities)) {
                                            invokeSuccessJs(callbackId, JSON.toJSONString(cities));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                                //起终点或途经点地址有岐义
                                ToastUtils.showShort("抱歉，未找到结果,请输入详细地址");
                            }

                        }
                    });
                    HadesH5Activity.instance.routeSearch.drivingSearch(new DrivingRoutePlanOption()
                            .from(PlanNode.withCityNameAndPlaceName(cityAddressBean.stCity, cityAddressBean.stAddress))
                            .to(PlanNode.withCityNameAndPlaceName(cityAddressBean.enCity, cityAddressBean.enAddress)));
                }

            }
        }

    }

    public void getBaiDuLocation(final String callbackId, final List<CityAddressBean> cities) {
        // Does nothing when no HadesH5Activity instance exists.
        if (HadesH5Activity.instance != null) {
            if (HadesH5Activity.instance.locationService == null) {
                // Falls back to the application's location service when the activity has not set
                // one.
                HadesH5Activity.instance.locationService = ((MyApplication) MyApplication.getInstance()).locationService;
            }
            // The listener is made only while the field is null, so it keeps the callbackId and
            // cities of the call that created it.
            if (HadesH5Activity.instance.locationListener == null) {
                HadesH5Activity.instance.locationListener = new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                            // Stores the start point for all later searches, then measures every
                            // city from it.
                            startPlanNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                            getBaiDuDistance(callbackId, cities);
                        }

                    }
                };
            }
            // The listener is registered before start so the first location result is not lost,
            // and the default option is applied before starting.
            HadesH5Activity.instance.locationService.registerListener(HadesH5Activity.instance.locationListener);
            HadesH5Activity.instance.locationService.setLocationOption(HadesH5Activity.instance.locationService.getDefaultLocationClientOption());
            HadesH5Activity.instance.locationService.start();
        }
    }

    /**
     * Measures from startPlanNode to each bean's end city and address; the bean's start fields are
     * not used here.
     */
    public void getBaiDuDistance(final String callbackId, final List<CityAddressBean> cities) {
        if (cities != null && HadesH5Activity.instance != null) {
            for (int i = 0; i < cities.size(); i++) {
                final CityAddressBean addressBean = cities.get(i);
                // A separate search per bean, listener attached before the search is issued; only
                // the last search stays referenced from the activity.
                HadesH5Activity.instance.routeSearch = RoutePlanSearch.newInstance();
                HadesH5Activity.instance.routeSearch.setOnGetRoutePlanResultListener(new DrivingRouteListener() {
                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        super.onGetDrivingRouteResult(drivingRouteResult);
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                            if (drivingRouteResult.getRouteLines().size() > 0) {
                                RouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                                try {
                                    // The first route line's distance is stored as a string, and
                                    // that non-empty value is what checkDistance looks for.
                                    addressBean.distance = routeLine.getDistance() + "";
                                    LogUtils.log("distance", new Object[]{addressBean.toString()});
                                    // With three cities answering in the order 2, 0, 1, the first
                                    // two checks return false and the third returns true, so the
                                    // whole list is sent once.
                                    if (checkDistance(cities)) {
                                        invokeSuccessJs(callbackId, JSON.toJSONString(cities));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
                HadesH5Activity.instance.routeSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(startPlanNode)
                        .to(PlanNode.withCityNameAndPlaceName(addressBean.enCity, addressBean.enAddress)));
            }
        }
    }

    /**
     * True when every bean has a non-empty distance; a null or empty list also gives true.
     */
    public boolean checkDistance(List<CityAddressBean> cityAddressBeans) {
        if (cityAddressBeans != null) {
            for (CityAddressBean cityAddressBean : cityAddressBeans) {
                if (TextUtils.isEmpty(cityAddressBean.distance)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void jumpToMap(String jsonObj, final String callbackId) {
        if (!TextUtils.isEmpty(jsonObj)) {
            // The bean is parsed and decoded before the menu shows, so both map choices see
            // decoded addresses; an empty jsonObj shows nothing and sends no reply.
            final CityAddressBean bean = JSON.parseObject(jsonObj, CityAddressBean.class);
            bean.urlDecode();
            // The host activity is cast to AppCompatActivity for BottomMenu, so the host must be
            // one; item 0 is the Baidu entry and item 1 the Gaode entry, matching the index checks
            // below.
            BottomMenu.show((AppCompatActivity) pluginHost.getActivity(),
                    new String[]{pluginHost.getActivity().getString(R.string.baiduMap),
                            pluginHost.getActivity().getString(R.string.gaodeMap)}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            if (index == 0) {
                                jumpBaidu(bean);
                            } else if (index == 1) {
                                jumpGaoDe(bean);
                            }
                            // The reply is "success" after any menu choice, including when the
                            // chosen map app is not installed.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("result", "success");
                                invokeSuccessJs(callbackId, json.toString());
                            } catch (Exception e) {
                            }
                        }
                    });
        }

    }

    /**
     * Shared with addressToLonlat, which also assigns a new GeoCoder here.
     */
    private GeoCoder geoCoder;
    /**
     * Reset to false by getLatLong; each becomes true when its geocode answer arrives.
     */
    boolean startGeocoded, endGeocoded;

    public void getLatLong(final CityAddressBean bean) {
        // A fresh GeoCoder and cleared flags for each call, so answers from an earlier call are
        // not counted.
        geoCoder = GeoCoder.newInstance();
        startGeocoded = false;
        endGeocoded = false;
        if (!TextUtils.isEmpty(bean.stCity) && !TextUtils.isEmpty(bean.stAddress)) {
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    //获取地理编码结果
                    if (result != null && result.getLocation() != null) {
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            return;
                        } else {
                            //获取经纬度
                            bean.stLat = result.getLocation().latitude;
                            bean.stLong = result.getLocation().longitude;
                        }
                    }
                    // Every answer, with or without coordinates, sets its flag and then calls
                    // jumpGaoDe with the bean as it stands.
                    startGeocoded = true;
                    jumpGaoDe(bean);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
            geoCoder.geocode(new GeoCodeOption().city(bean.stCity).address(bean.stAddress));
        }
        if (!TextUtils.isEmpty(bean.enCity) && !TextUtils.isEmpty(bean.enAddress)) {
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    //获取地理编码结果
                    if (result != null && result.getLocation() != null) {
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            return;
                        } else {
                            //获取经纬度
                            bean.enLat = result.getLocation().latitude;
                            bean.enLong = result.getLocation().longitude;
                        }
                    }
                    // Sets the end flag and hands the bean to jumpGaoDe, as the start branch does.
                    endGeocoded = true;
                    jumpGaoDe(bean);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
            geoCoder.geocode(new GeoCodeOption().city(bean.enCity).address(bean.enAddress));
        }


    }

    public void jumpBaidu(CityAddressBean bean) {
        // The app is opened only when its package is visible to isAppInstalled; otherwise a toast
        // asks for it to be installed.
        if (isAppInstalled(pluginHost.getActivity(), "com.baidu.BaiduMap")) {
            // The destination address is concatenated without encoding and Uri.parse reads the
            // whole string as the link.
            String url = "baidumap://map/direction?destination=" + bean.enAddress + "&coord_type=gcj02&mode=driving&region=" + bean + "&src=andr.example.app";
            // The intent carries only the link as data and no explicit action.
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            pluginHost.getActivity().startActivity(intent);
        } else {
            ToastUtils.showShort("请先安装百度地图");
        }
    }

    public void jumpGaoDe(CityAddressBean bean) {
        if (isAppInstalled(pluginHost.getActivity(), "com.autonavi.minimap")) {
            // Only the destination name is passed; dev=0 and t=0 are sent as given.
            String url = "amapuri://route/plan/?dname=" + bean.enAddress + "&dev=0&t=0";
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            pluginHost.getActivity().startActivity(intent);
        } else {
            ToastUtils.showShort("请先安装高德地图");
        }
    }

    /**
     * Scans every installed package name for an exact match; on newer Android versions the result
     * depends on which packages the platform lets this app see.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // Exact, case-sensitive match on the package name.
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public void refreshAccessToken(String jsonObj, final String callbackId) {
        // Only the success callback is handled here; a failed request sends nothing back to the
        // page.
        ServerApi.requestAccessToken(pluginHost.getActivity(), new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.a().rtnData);
                    // optString yields an empty string when a key is absent, and that empty value
                    // is still stored before replying.
                    String accessToken = jsonObject.optString("accessToken");
                    String userId = jsonObject.optString("userId");
                    UserShareStore.getInstance().setUserAccessToken(accessToken);
                    UserShareStore.getInstance().setUserId(userId);
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("token", accessToken);
                        ret.put("userId", userId);
                        invokeSuccessJs(callbackId, ret.toString());

                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Set by getPayInfo and read by the WeChat callbacks and payHandler, so a second payment
     * started before the first finishes sends both results to the newer callback.
     */
    private String payCallbackId;

    public void getPayInfo(String jsonObj, final String callbackId) {
        //js调原生支付的入口
        try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            String orderId = jsonObject.getString("orderId");
            String payChannel = jsonObject.getString("payChannel");
            // Saved before the order request so the asynchronous payment result can reply to this
            // call.
            payCallbackId = callbackId;
            payInfo(orderId, payChannel);
        } catch (JSONException e) {
            // Parse errors go back through the success path as a quoted string of the exception.
            invokeSuccessJs(callbackId, JSONObject.quote(e.toString()));
            e.printStackTrace();
        }
    }

    public void payInfo(String orderId, String payChannel) {
        ServerApi.payOrder(orderId, payChannel, pluginHost.getActivity(), new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> response) {
                BaseBean bean = response.a();
                // An empty or "{}" rtnData ends the flow silently; the page gets no reply.
                if (StringUtils.isEmpty(bean.rtnData) || StringUtils.equals(bean.rtnData, "{}")) return;

                PayInfoBean payInfoBean = new Gson().fromJson(bean.rtnData, new TypeToken<PayInfoBean>() {
                }.getType());
                // Any channel other than "wxAppPay" is handled as Alipay.
                if ("wxAppPay".equals(payInfoBean.getPayChannel())) {
                    getWeixinPay(payInfoBean.getPayParameter());
                } else {
                    getAlipay(payInfoBean.getPayParameter());
                }
            }
        });
    }

    public void getWeixinPay(String param) {
        // An empty parameter string ends the flow with no reply.
        if (TextUtils.isEmpty(param)) return;
        WxPayRequest wxPayRequest = new Gson().fromJson(param, new TypeToken<WxPayRequest>() {
        }.getType());
        // The channel is set on the request before paying, matching the payChannel value sent in
        // both replies.
        wxPayRequest.setPayChannel("wxAppPay");
        wxPayRequest.setCallback(new WxPayRequest.Callback() {
            @Override
            public void onPaySuccess(int errorCode) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    ret.put("errorMsg", "支付成功");
                    ret.put("payChannel", "wxAppPay");
                    invokeSuccessJs(payCallbackId, ret.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onPayFailure(int errorCode) {
                try {
                    JSONObject ret = new JSONObject();
                    // The failure code is the int the WxPayRequest callback received, so the page
                    // gets a number here.
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", "支付失败");
                    ret.put("payChannel", "wxAppPay");
                    invokeSuccessJs(payCallbackId, ret.toString());
                } catch (Exception e) {

                }
            }
        });
        wxPayRequest.pay();
    }

    public void getAlipay(final String param) {
        if (TextUtils.isEmpty(param)) return;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask对象并调用支付接口
                payWithAlipay(param);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started per payment so the blocking pay call runs off the calling
        // thread.
        payThread.start();
    }

    private void payWithAlipay(final String param) {
        Activity mActivity = pluginHost.getActivity();
        PayTask alipay = new PayTask(mActivity);
        // payV2 returns only when the payment screen finishes, with the result as a map of
        // strings.
        Map<String, String> result = alipay.payV2(param, true);
        Log.i("msp", result.toString());

        // what = 1 is the only case payHandler handles; the map travels in obj from the worker
        // thread to the handler's thread.
        Message msg = new Message();
        msg.what = 1;//将支付结果发送给handler
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the plugin, so
     * replies are sent from that thread, not the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" counts as success; any other status string is passed
                    // through unchanged as errorCode.
                    boolean paySuccess = TextUtils.equals(resultStatus, "9000");
                    try {
                        if (paySuccess) {
                            JSONObject ret = new JSONObject();
                            ret.put("errorCode", successCode);
                            ret.put("errorMsg", "支付成功");
                            ret.put("payChannel", "alipayAppPay");
                            invokeSuccessJs(payCallbackId, ret.toString());
                        } else {
                            JSONObject ret = new JSONObject();
                            ret.put("errorCode", resultStatus);
                            ret.put("errorMsg", "支付失败");
                            ret.put("payChannel", "alipayAppPay");
                            invokeSuccessJs(payCallbackId, ret.toString());
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };

    public boolean checkWifi(String callbackId) throws JSONException {
        // Tests the Wi-Fi connection only, with no reachability check; when it fails it replies
        // "9998" and returns false so the caller stops.
        if (!NetworkUtils.isWifiConnected()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", wifiErrorCode);
            jsonObject.put("errorMsg", "wifi未连接");
            invokeSuccessJs(callbackId, jsonObject.toString());
            return false;
        }
        return true;
    }

    /**
     * 获取当前定位，返回 lat、lon、city、address
     *
     * @param jsonObj
     * @param callbackId
     */
    public void getLocation(String jsonObj, final String callbackId) {
        // Uses HadesH5Activity.instance directly, falling back to the application's location
        // service when the activity has none.
        if (HadesH5Activity.instance.locationService == null) {
            HadesH5Activity.instance.locationService = ((MyApplication) MyApplication.getInstance()).locationService;
        }

        // getLocation and getContinuousLocation share this listener field, so starting either one
        // unregisters the other's listener first and only the newest request receives results.
        if (HadesH5Activity.instance.backupLocationListener != null) {
            HadesH5Activity.instance.locationService.unregisterListener(HadesH5Activity.instance.backupLocationListener);
        }

        HadesH5Activity.instance.backupLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result or a server error type is reported through invokeErrJs with
                // "error"; otherwise lat, lon, city and address are sent.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", location.getLatitude());
                        jsonObject.put("lon", location.getLongitude());
                        jsonObject.put("city", location.getCity());
                        jsonObject.put("address", location.getAddrStr());
                        invokeSuccessJs(callbackId, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 失败回调错误信息
                        invokeErrJs(callbackId, "error");
                    }

                } else {
                    // 失败回调错误信息
                    invokeErrJs(callbackId, "error");
                }
                // 单次定位，回调后停止定位
                HadesH5Activity.instance.locationService.stop();
            }
        };

        HadesH5Activity.instance.locationService.registerListener(HadesH5Activity.instance.backupLocationListener);
        // The default option is used here; getContinuousLocation applies the continuous option
        // instead.
        HadesH5Activity.instance.locationService.setLocationOption(HadesH5Activity.instance.locationService.getDefaultLocationClientOption());
        HadesH5Activity.instance.locationService.start();
    }

    /**
     * 停止定位
     *
     * @param jsonObj
     * @param callbackId
     */
    public void stopLocation(String jsonObj, final String callbackId) {
        // Stops the shared location service, which also stops any getBaiDuLocation or continuous
        // request; listeners stay registered and no reply is sent.
        if (HadesH5Activity.instance.locationService == null) {
            HadesH5Activity.instance.locationService = ((MyApplication) MyApplication.getInstance()).locationService;
        }
        HadesH5Activity.instance.locationService.stop();
    }

    /**
     * 持续定位，每次定位结果通过 showPosition 推给页面
     *
     * @param jsonObj
     * @param callbackId
     */
    public void getContinuousLocation(String jsonObj, final String callbackId) {
        if (HadesH5Activity.instance.locationService == null) {
            HadesH5Activity.instance.locationService = ((MyApplication) MyApplication.getInstance()).locationService;
        }

        if (HadesH5Activity.instance.backupLocationListener != null) {
            HadesH5Activity.instance.locationService.unregisterListener(HadesH5Activity.instance.backupLocationListener);
        }

        // Each result is pushed to the page as showPosition(...) rather than through the callback;
        // callbackId is used only to report failures.
        HadesH5Activity.instance.backupLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", location.getLatitude());
                        jsonObject.put("lon", location.getLongitude());
                        jsonObject.put("city", location.getCity());
                        jsonObject.put("address", location.getAddrStr());

                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The JSON is quoted into one string argument, e.g.
                                // showPosition("{\"lat\":30.5,...}"), so the page parses it.
                                String js = "showPosition(" + JSONObject.quote(jsonObject.toString()) + ")";
                                LogUtil.log(js);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + js);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 失败回调错误信息
                    invokeErrJs(callbackId, "error");
                }

            }
        };

        HadesH5Activity.instance.locationService.registerListener(HadesH5Activity.instance.backupLocationListener);
        // The continuous option keeps results coming until stopLocation or a later location
        // request.
        HadesH5Activity.instance.locationService.setLocationOption(HadesH5Activity.instance.locationService.getContinuousLocationOption());
        HadesH5Activity.instance.locationService.start();
    }

    /**
     * 通过地址获取经纬度
     *
     * @param jsonObj
     * @param callbackId
     */
    public void addressToLonlat(String jsonObj, final String callbackId) {
        // Only the start city and address are geocoded; the bean is decoded first as in the route
        // methods.
        final CityAddressBean cityAddressBean = JSON.parseObject(jsonObj, CityAddressBean.class);
        cityAddressBean.urlDecode();
        // Replaces the GeoCoder shared with getLatLong.
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A result without an error supplies lat and lon; anything else goes to
                // invokeErrJs with "error".
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", result.getLocation().latitude);
                        jsonObject.put("lon", result.getLocation().longitude);
                        invokeSuccessJs(callbackId, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 失败回调错误信息
                        invokeErrJs(callbackId, "error");
                    }
                } else {
                    // 失败回调错误信息
                    invokeErrJs(callbackId, "error");
                }

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", result.getLocation().latitude);
                        jsonObject.put("lon", result.getLocation().longitude);
                        invokeSuccessJs(callbackId, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 失败回调错误信息
                        invokeErrJs(callbackId, "error");
                    }
                } else {
                    // 失败回调错误信息
                    invokeErrJs(callbackId, "error");
                }
            }
        };

        // Exceptions thrown while issuing the request are reported as "error"; answers arrive
        // later in the listener.
        try {
            geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
            geoCoder.geocode(new GeoCodeOption()
                    .city(cityAddressBean.stCity).address(cityAddressBean.stAddress));
        } catch (Exception e) {
            invokeErrJs(callbackId, "error");
        }
    }

    /**
     * Set by addressSelect, QRCodeDevNet and startScan so activity results can reach the plugin;
     * cleared in onDestroy.
     */
    public static MyPlugin Instance;
    /**
     * Kept so onMessageEvent knows which page callback receives the chosen address.
     */
    private String messageCallbackId;

    /**
     * 跳转到选择地址界面，结果通过 onMessageEvent 回调
     */
    public void addressSelect(String params, final String callbackId) {
        Instance = this;
        messageCallbackId = callbackId;
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // once however often the page calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new com.f.a.b_2(pluginHost.getActivity())
                .c(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        onPermissionResult(granted);
                    }

                    // The address screen opens whatever the permission answer is; the result
                    // returns later through onMessageEvent.
                    private void onPermissionResult(Boolean permission) throws Exception {
                        Intent intent = new Intent();
                        intent.setClass(pluginHost.getActivity(), AddressSelectActivity.class);
                        pluginHost.getActivity().startActivity(intent);
                    }
                });
    }

    public void renameDevice(String params, final String callbackId) throws Exception {
        /**
         {
         fun : "renameDevice",
         content : {
         "devId":"5398630abbdeddc393M8",
         "devName":"桌子上方灯测"
         }
         }
         */
        JSONObject jsonObject = new JSONObject(params);
        String devName = jsonObject.getString("devName");
        String devId = jsonObject.getString("devId");
        // A new device instance is made just for the rename and is not stored; there is no Wi-Fi
        // check.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(devName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", errorCode);
                    ret.put("errorMsg", errorMsg);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the reply is reported through invokeErrJs with the
                    // exception message.
                    invokeErrJs(callbackId, e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("errorCode", successCode);
                    invokeSuccessJs(callbackId, ret.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    invokeErrJs(callbackId, e.getMessage());
                }
            }
        });
    }


    public void QRCodeCameraNet(String params, final String callbackId) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString gives an empty string for any absent key, so the activator is started even
            // with blank values.
            String ssid = jsonObject.optString("ssid");
            String pwd = jsonObject.optString("password");
            String token = jsonObject.optString("token");
            CameraQrActivator.start(pluginHost.getActivity(), ssid, pwd, token, new CameraQrActivator.Callback() {
                @Override
                public void onSuccess(String message) {
                    // The QR dialog is dismissed before replying in both outcomes, as long as it
                    // is still showing.
                    if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
                        qrcodeDialog.dismiss();
                    }
                    invokeSuccessJs(callbackId, message);
                }

                @Override
                public void onError(String message) {
                    if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
                        qrcodeDialog.dismiss();
                    }
                    invokeErrJs(callbackId, message);
                }

                @Override
                public void onQrCode(String url, Bitmap qrCodeBitmap) {
                    // Each new QR code replaces the dialog reference, so only the newest dialog is
                    // dismissed by onSuccess or onError.
                    qrcodeDialog = new QrCodeDialog.Builder(pluginHost.getActivity())
                            .setBitmap(qrCodeBitmap).create();
                    qrcodeDialog.show();
                }
            });
        } catch (Exception e) {
            // A parse failure is only printed; no reply is sent.
            e.printStackTrace();
        }
    }

    private QrCodeDialog qrcodeDialog;
    /**
     * The request code startScan uses and onActivityResult checks.
     */
    public static final int REQUEST_CODE_SCAN = 1001;
    /**
     * Static, so every plugin instance shares them and the latest caller's id receives the scan
     * result.
     */
    public static String qrcodeNetCallbackid, startScanCallbackid;

    public void QRCodeDevNet(String params, final String qrcodeNetCallbackid) {
        Instance = this;
        // The parameter has the same name as the static field, so the class qualifier is what
        // writes the field; without it the parameter would be assigned to itself.
        MyPlugin.qrcodeNetCallbackid = qrcodeNetCallbackid;
        // The result comes back through onActivityResult under QrCodeActivator.requestCode.
        QrCodeActivator.startScan(pluginHost.getActivity());
    }

    public void refreshWebTab(String name, final String callbackId) {
        // The name arrives as raw text, not JSON; an empty name posts nothing and no reply is
        // sent.
        if (!TextUtils.isEmpty(name)) {
            ResponseModels.RefreshTabEvent data = new ResponseModels.RefreshTabEvent();
            data.name = name;
            EventBus.getDefault().post(data);
        }
    }

    public void startScan(String params, final String startScanCallbackid) {
        Instance = this;
        // Same shadowing as in QRCodeDevNet: the qualifier stores the page's callback id in the
        // static field.
        MyPlugin.startScanCallbackid = startScanCallbackid;
        new com.f.a.b_2(pluginHost.getActivity())
                .c(Manifest.permission.CAMERA)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        onPermissionResult(granted);
                    }

                    private void onPermissionResult(Boolean permission) throws Exception {
                        if (permission) {
                            Intent intent;
                            intent = new Intent(pluginHost.getActivity(), CaptureActivity.class);
                            // Started for result with 1001; the scanned text returns through
                            // onActivityResult; a refusal only shows a toast and sends no reply.
                            pluginHost.getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);
                        } else {
                            Toast.makeText(pluginHost.getActivity(), "未获取相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getUserInfo(String params, final String callbackId) {
        String userInfo = UserShareStore.getInstance().getUserInfo();
        // The stored user info string is sent as is, or the literal text "null" when nothing is
        // stored.
        invokeSuccessJs(callbackId, TextUtils.isEmpty(userInfo) ? "null" : userInfo);
    }

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    /**
     * Results of the scanners that startScan (1001) and QRCodeDevNet (2020) open; HadesH5Activity
     * hands them on to Instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that carry no intent are skipped and send no reply.
        if (requestCode == REQUEST_CODE_SCAN && intent != null) {
            try {
                JSONObject ret = new JSONObject();
                // When the extra is absent, put with a null value leaves the key out, so the page
                // receives {}.
                ret.put("result", intent.getStringExtra("codedContent"));
                invokeSuccessJs(startScanCallbackid, ret.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A separate if rather than else, so each request code is checked on its own.
        if (requestCode == QrCodeActivator.requestCode) {
            // Step updates arrive through onError too; the page tells them apart by type.
            QrCodeActivator.handleScanResult(intent, new QrCodeActivator.Callback() {
                @Override
                public void onSuccess(String message) {
                    invokeSuccessJs(qrcodeNetCallbackid, message);
                }

                @Override
                public void onError(String message) {
                    invokeSuccessJs(qrcodeNetCallbackid, message);
                }
            });
        }
    }

    /**
     * Declared for Object, so it is offered every event posted while registered and acts only on
     * AddressSelectEvent, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        if (object instanceof EventModel.AddressSelectEvent) {
            EventModel.AddressSelectEvent event = (EventModel.AddressSelectEvent) object;
            // Sends the title of the chosen address as the reply to the id saved by addressSelect.
            invokeSuccessJs(messageCallbackId, event.title);
        }
    }

    /**
     * 切换家庭
     *
     * @param params
     * @param callbackId
     */
    public void changeFamily(String params, String callbackId) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String tuyaUid = jsonObject.optString("tuyaUid");
                // An empty or absent tuyaUid clears the stored uid and logs out; any other value
                // is stored before logging in again.
                if (TextUtils.isEmpty(tuyaUid)) {
                    UserShareStore.getInstance().setTuyaUid("");
                    TuyaAccountHelper.logoutTuya();
                } else {
                    UserShareStore.getInstance().setTuyaUid(tuyaUid);
                    TuyaAccountHelper.reloginTuya();
                }

                ResponseModels.RefreshTabEvent data = new ResponseModels.RefreshTabEvent();
                // Name "1" is posted after every successful parse so the tab refreshes for the new
                // account; no reply is sent to the page.
                data.name = "1";
                EventBus.getDefault().post(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 打开消息页面并关闭当前窗口
     * @param params
     * @param callbackId
     */
    public void msgCenterPageServlet(String params, String callbackId){
        /**
         参数如下：
         {
         fun : "msgCenterPageServlet",
         content : {
         "type":"1",
         "content":"",
         }
         }
         */
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Both keys are required; an absent one throws, is printed, and nothing is launched or
            // replied.
            String type = jsonObject.getString("type");
            String content = jsonObject.getString("content");
            PushActivity.launch(pluginHost.getActivity(),type,content);
            // popWindow ignores its first argument, so this message is never sent; the page
            // receives an empty object and the window closes.
            JSONObject ret = new JSONObject();
            ret.put("msg", "消息中心跳转首页");
            //关闭窗口
            popWindow(ret.toString(),callbackId);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 拨打电话
     *
     * @param params
     * @param callbackId
     */
    public void callPhone(String params, String callbackId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            String phone = jsonObject.optString("phone");
            // The dialer is reached only for a non-empty phone, but the reply is sent either way.
            if (!TextUtils.isEmpty(phone)) {
                CommonUtil.callPhone(pluginHost.getActivity(), phone);
            }
            JSONObject ret = new JSONObject();
            ret.put("msg", "拨打电话");
            invokeSuccessJs(callbackId, ret.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新未读消息数
     *
     * @param params
     * @param callbackId
     */
    public void updateMsgUnReadNum(String params, String callbackId) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("msg", "更新消息未读条数");
            // The reply is sent before the unread-count event is posted.
            invokeSuccessJs(callbackId, ret.toString());
            //通知刷新未读消息数
            EventBus.getDefault().post(new ResponseModels.UnreadNumEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
