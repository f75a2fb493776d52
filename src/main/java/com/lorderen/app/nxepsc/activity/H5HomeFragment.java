/*
 * Hosts a bridge-enabled WebView page and gives its JavaScript access to native features: photo
 * picking, code scanning, audio recording, location and driving distances, payment, and Tuya
 * smart-home device activation, control, timers and scenes. initWebView loads the url given to
 * setUrl and registers every named handler. Each handler parses the JSON string sent by the page,
 * calls a native SDK and answers through the CallBackFunction it received, or, for activation and
 * QR flows, by evaluating a global JavaScript function. Callbacks that must outlive the call are
 * kept in fields and answered later from onActivityResult, onMessageEvent, payHandler or the
 * recorder listener. Most answers are a JSON object whose errorCode is successCode or the SDK's
 * own code, with errorMsg beside it. setUrl must run before the view is created; onDestroyView
 * frees map searches, location listeners and the WebView, and onDestroy frees the activator and
 * the device instances.
 */
package com.lorderen.app.nxepsc.activity;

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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
import com.lorderen.app.nxepsc.activity.base.BaseFragment;
import com.lorderen.app.nxepsc.activity.bridge.BleWebBridge;
import com.lorderen.app.nxepsc.activity.bridge.CameraQrActivator;
import com.lorderen.app.nxepsc.activity.bridge.JsBridgeHandlers;
import com.lorderen.app.nxepsc.activity.bridge.QrCodeActivator;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.CityAddressBean;
import com.lorderen.app.nxepsc.bean.MHomeBean;
import com.lorderen.app.nxepsc.bean.PayInfoBean;
import com.lorderen.app.nxepsc.bean.PayResult;
import com.lorderen.app.nxepsc.bean.TuYaExecuteScenseModel;
import com.lorderen.app.nxepsc.bean.TuYaScenseConditionModel;
import com.lorderen.app.nxepsc.bean.TuYaScenseModel;
import com.lorderen.app.nxepsc.bean.TuYaScenseTaskModel;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.event.EventModel;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.web.util.AppSettingsHelper;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.DrivingRouteListener;
import com.lorderen.app.web.util.FileProviderUtil;
import com.lorderen.app.web.util.WebChooserUtils;
import com.lorderen.app.nxepsc.util.audio.AudioRecorder;
import com.lorderen.app.nxepsc.util.audio.MediaListener;
import com.lorderen.app.web.util.image.GlideImageEngine;
import com.lorderen.app.nxepsc.util.location.LocationHelper;
import com.lorderen.app.nxepsc.wxapi.WxPayRequest;
import com.f.a.b_2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.magiccloud.systemlibrary.util.AppUtils;
import com.magiccloud.systemlibrary.util.LogUtils;
import com.magiccloud.systemlibrary.util.NetworkUtils;
import com.magiccloud.systemlibrary.util.PermissionUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.ToastUtils;
import com.magiccloud.systemlibrary.util.json.JsonUtils;
import com.tuya.sdk.blelib.utils.ListUtils;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the page and all bridge state. It relies on inherited members that are not
 * declared here, such as context, isNetworkAvailable, createStatusLayoutManager,
 * showConfirmDialog, showToast, onViewCreated2 and onMessageEvent. Because
 * context.getApplication() is called on it, context is used as an Activity throughout.
 */
public class H5HomeFragment extends BaseFragment {

    /**
     * Page address read once, in onViewCreated2; when it is empty at that moment no page is loaded
     * and no bridge handler is registered.
     */
    private String url;
    /**
     * Container handed to createStatusLayoutManager, so the status views replace or cover this
     * area rather than the whole screen.
     */
    @BindView(R.id.ll_h5_content)
    LinearLayout ll_h5_content;
    /**
     * Bridge-capable WebView from the layout; every handler in this class is registered on it, and
     * releaseWebView sets the field to null when the view is torn down.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    /**
     * Page-load indicator driven by the chrome client's progress events and by JsWebViewClient's
     * page start and finish events.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Callback of the most recent showPhtotoBottomDialog call; answered in onActivityResult for
     * request codes 10001 (gallery) and 10002 (camera). A second request before the first finishes
     * replaces it, so only the latest caller is answered.
     */
    private CallBackFunction pickImageCallback;
    /**
     * Callback of the most recent getPayInfo call. payHandler answers it for Alipay results and
     * onMessageEvent answers it when a WxPayModel event arrives, so it must be set before any
     * payment starts.
     */
    private CallBackFunction payCallback;
    /**
     * Callback of the latest startScan call, answered only in onActivityResult's 1001 branch with
     * the scanner's text.
     */
    private CallBackFunction scanCallback;
    /**
     * Set by stopRecord; the recorder listener's onSelect reads it to send the recorded file path,
     * so a recording finished before any stopRecord call reaches nobody.
     */
    private CallBackFunction recordCallback;
    /**
     * Set by addressSelect and answered when an AddressSelectEvent arrives through onMessageEvent,
     * with that event's title as a plain string.
     */
    private CallBackFunction eventCallback;
    private StatusLayoutManager statusLayout;
    /**
     * Both photo fields are written by takePhoto right before the camera starts; the 10002 branch
     * of onActivityResult decodes the file at photoPath.
     */
    private Uri photoUri;
    private String photoPath;
    /**
     * Sent as errorCode on every success path, so the page should compare errorCode with this
     * value rather than test for the key.
     */
    private String successCode = "9999";
    /**
     * Sent only from the catch blocks of the publishDps, updateTimerWithTask and
     * updateTimerStatusWithTask handlers, along with the exception text.
     */
    private String failCode = "9990";
    /**
     * Taken lazily from MyApplication the first time location is needed and then shared by
     * getLocation, getContinuousLocation, stopLocation and the distance planning, so stopping it
     * in one flow stops it for all of them.
     */
    private LocationHelper locationService;
    /**
     * The single listener used by getLocation and getContinuousLocation; each of those calls
     * unregisters the previous listener before creating its own, so only the latest request
     * receives fixes.
     */
    public BDAbstractLocationListener locationListener;
    /**
     * Listener used by startLocationAndRoute; it is created only once and registered again on
     * later calls.
     */
    BDAbstractLocationListener planLocationListener;
    /**
     * Directory under the external cache dir where the recorder writes its files, created in
     * initAudioRecorder if missing.
     */
    private File audioCacheDir;
    /**
     * errorCode sent by checkNetworkAvailable when Wi-Fi is not connected.
     */
    private String wifiErrorCode = "9998";
    /**
     * errorCode sent by newMultiActivator when the location permission request is denied.
     */
    private String permissionErrorCode = "9997";
    /**
     * Callback handed over by onShowFileChooser; onActivityResult's request code 1 branch gives it
     * to WebChooserUtils.handleFileChooser together with chooserFilePath.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Path built in onShowFileChooser from the external storage root and the current time in
     * milliseconds, passed both to the chooser and later to handleFileChooser.
     */
    private String chooserFilePath;
    /**
     * The one current device activator. configMultiActivator replaces it, the startActivator,
     * stopActivator and destroyActivator handlers act on it, and onDestroy stops and destroys it.
     */
    private ITuyaActivator activator;

    /**
     * Device instance most recently created by removeDevice, publishCommands or publishDps; each
     * call replaces the reference, and onDestroy releases only the one held at that time.
     */
    private ITuyaDevice tuyaDevice;

    private Map<String, Object> dpsMap = new HashMap<>();

    /**
     * Overwritten by every addTimerWithTask call with the data points parsed from that call's dps
     * string.
     */
    private Map<String, Object> taskDpsMap = new HashMap<>();

    /** The devices a scene's execution listens to, released at the next execution or on destroy. */
    private final List<ITuyaDevice> sceneDevices = new ArrayList<>();

    /**
     * Set by the startActivator handler before startActivator runs; configMultiActivator's catch
     * blocks prefer it over their own caller's callback.
     */
    private CallBackFunction activatorCallback;

    /**
     * Holds the most recently created route search; planDrivingRoute and planDrivingRouteFromStart
     * create one per destination, and onDestroyView destroys whichever is held.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Replaced by each addressToLonlat call; onDestroyView destroys the last one.
     */
    private GeoCoder geoCoder;
    /**
     * Start point for planDrivingRoute, set only by the first location fix in
     * startLocationAndRoute; while it is non-null, getDistance skips locating and routes from it.
     */
    private PlanNode startNode;

    /**
     * Created in onViewCreated2 from context; the camera, record and location handlers subscribe
     * to its result with a Consumer that receives a granted flag, so it must exist before any of
     * those handlers can run.
     */
    private b_2 permissionHelper;

    /**
     * payWithAlipay runs the blocking payment on a worker thread and posts the result map here, so
     * payCallback is called on this handler's thread instead of the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // payWithAlipay only ever sends what = 1; any other message is ignored.
            switch (msg.what) {
                case 1:
                    // 将返回的支付结果转换为PayResult
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 获取支付结果
                    String resultStatus = payResult.getResultStatus(); // 获取支付状态码

                    // Only resultStatus 9000 takes the success branch; any other status, including
                    // one that still needs confirmation, is sent back verbatim as errorCode.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("errorMsg", "支付成功");
                            jsonObject.put("payChannel", "alipayAppPay");
                            // payChannel alipayAppPay is added only on success, matching the
                            // wxAppPay value onMessageEvent sends for WeChat.
                            payCallback.onCallBack(jsonObject.toString());
                        } catch (Exception e) {

                        }


                    } else {
                        // 支付失败或需要确认
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", resultStatus);
                            jsonObject.put("errorMsg", "支付失败");
                            payCallback.onCallBack(jsonObject.toString());
                        } catch (Exception e) {

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before onViewCreated2 runs, since url is read only there and is never read
     * again.
     */
    public void setUrl(String url) {
        this.url = url;

    }

    /**
     * Builds the status layout first, then the permission helper and the recorder, and only then
     * the WebView, because the bridge handlers registered by initWebView use both helpers.
     */
    @Override
    public void onViewCreated2(@Nullable Bundle savedInstanceState, @Nullable View view) {
        super.onViewCreated2(savedInstanceState, view);
        statusLayout = createStatusLayoutManager(ll_h5_content).a();
        statusLayout.a();
        // Created on every view creation, so handlers registered afterwards always find a helper
        // bound to the current context.
        permissionHelper = new b_2(context);
        // Configures the shared recorder before any startRecord or stopRecord handler can run.
        initAudioRecorder();


        // With an empty url the status layout shows its empty state and initWebView is skipped, so
        // the page gets no bridge handlers at all.
        if (!StringUtils.isEmpty(url)) {
            initWebView();

        } else {
            statusLayout.b();
        }


    }


    /**
     * Configures the WebView, starts loading url and registers all bridge handlers. It is called
     * only from onViewCreated2, and when no network is available it returns early, leaving the
     * status layout showing and no handlers registered.
     */
    private void initWebView() {
        if (!isNetworkAvailable()) {
            progressbar.setVisibility(View.GONE);
            statusLayout.c();
            return;
        }
        statusLayout.a();

        // The default handler receives bridge messages sent without a registered handler name.
        webView.setDefaultHandler(new DefaultHandler());
        // JavaScript is required for the bridge; automatic window opening and DOM storage let the
        // page use pop-ups and local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Text zoom of 100 percent keeps page text from following the system font scale.
        webView.getSettings().setTextZoom(100);


        // The bridge needs a BridgeWebViewClient subclass to receive page messages; this one also
        // sends Alipay URLs to an external app.
        webView.setWebViewClient(new JsWebViewClient(webView));

        // Chrome client drives the progress bar and routes the page's file input to the native
        // chooser.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressbar != null) {
                    progressbar.setProgress(newProgress);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }


            // Keeps the WebView's callback, prepares a timestamped jpg path in external storage
            // and opens the chooser with request code 1. Returning true means the page gets its
            // files only when onActivityResult hands the callback to WebChooserUtils.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                H5HomeFragment.this.filePathCallback = filePathCallback;
                chooserFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                WebChooserUtils.openFileChooser(getActivity(), chooserFilePath, 1);
                return true;
            }


        });
        webView.loadUrl(url);
        // Stores the caller's callback before the permission check; the answer comes later from
        // onActivityResult as a JSON object whose result is a base64 JPEG.
        webView.registerHandler("showPhtotoBottomDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                pickImageCallback = function;
                checkCameraPermission();

            }

        });


        // Opens the address picker without answering at once; the selected title comes back
        // through onMessageEvent when the picker posts an AddressSelectEvent.
        webView.registerHandler("addressSelect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                eventCallback = function;
                Intent intent = new Intent();
                intent.setClass(context, AddressSelectActivity.class);
                startActivity(intent);


            }

        });

        // Needs the camera permission and starts the scanner with request code 1001, whose text
        // onActivityResult sends back as a JSON result field.
        webView.registerHandler("startScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    scanCallback = function;
                    // If permission is refused the page receives no answer; the confirm dialog
                    // only offers to open the app settings.
                    permissionHelper.c(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                Intent intent = new Intent(context, CaptureActivity.class);
                                startActivityForResult(intent, 1001);
                            } else {
                                showConfirmDialog("提示", "请允许相关权限，确保APP能正常运行", "确定", "取消", new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        AppSettingsHelper.openAppSettings(context);
                                        return false;
                                    }
                                }, new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                });
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from setting up the request go back as plain exception text, not
                    // as JSON.
                    function.onCallBack(e.toString());
                }


            }

        });
        // Asks for the record and wake-lock permissions together and starts the shared recorder
        // once both are granted.
        webView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                permissionHelper.c(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Toast.makeText(context, "开始录音", Toast.LENGTH_SHORT).show();
                            try {
                                // The page is answered before start() is called; an exception
                                // thrown by start is only printed.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("msg", "开始录音");
                                function.onCallBack(jsonObject.toString());
                                AudioRecorder.getInstance(context).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            showConfirmDialog("提示", "请允许相关权限，确保APP能正常运行", "确定", "取消", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    AppSettingsHelper.openAppSettings(context);
                                    return false;
                                }
                            }, new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            });
                        }
                    }
                });


            }

        });

        // Stops the recorder and keeps the callback; the file path reaches the page later through
        // the recorder listener's onSelect, not from this call.
        webView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Toast.makeText(context, "结束录音", Toast.LENGTH_SHORT).show();
                recordCallback = function;
                AudioRecorder.getInstance(context).stop();


            }

        });

        // Handlers shared with other screens come from the JsBridgeHandlers singleton first; this
        // class's own groups follow, and the BLE bridge is attached last to the same WebView.
        JsBridgeHandlers.getInstance().registerJsHandlers(webView, context);
        registerNativeHandlers();
        registerLocationHandlers();
        registerPayHandlers();

        BleWebBridge.getInstance().init(webView, context);


    }

    /**
     * Maps page handler names to the device, timer, scene and weather methods below. Most catch
     * blocks only print, so a malformed payload, for example a missing key read with getString,
     * leaves the page without any answer. The exceptions are publishDps, updateTimerWithTask and
     * updateTimerStatusWithTask, which answer with failCode, and the scene handlers, which send
     * the exception text.
     */
    private void registerNativeHandlers() {


        // Dissolves the home whose id UserShareStore holds; the page's data is not read.
        webView.registerHandler("dismissHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                dismissHome(data, function);
            }
        });

        // Requires Wi-Fi, because the answer carries the current SSID along with the activation
        // token.
        webView.registerHandler("getActivatorToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getActivatorToken(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Checks Wi-Fi and location permission before building an activator; failures thrown here
        // are shown as a toast as well as printed.
        webView.registerHandler("newMultiActivator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    newMultiActivator(data, function);
                } catch (Exception e) {
                    showToast(e.toString());
                    e.printStackTrace();
                }
            }
        });
        // Builds an activator directly, skipping the Wi-Fi and permission checks that
        // newMultiActivator performs.
        webView.registerHandler("_configMultiActivator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    configMultiActivator(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Deletes the device named by devId after a home-detail query succeeds.
        webView.registerHandler("removeDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    removeDevice(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("startActivator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saved before startActivator runs, so from now on configMultiActivator reports
                // its own parse errors to this callback rather than to the caller of
                // _configMultiActivator or newMultiActivator.
                activatorCallback = function;
                try {
                    startActivator(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stopping and destroying act on whatever activator configMultiActivator built last and
        // answer only when Wi-Fi is missing.
        webView.registerHandler("stopActivator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    stopActivator(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("destroyActivator", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    destroyActivator(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Sends a map of data points to a device; thrown exceptions are shown as a toast as well
        // as printed.
        webView.registerHandler("publishCommands", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    publishCommands(data, function);
                } catch (Exception e) {
                    showToast(e.toString());
                    e.printStackTrace();
                }
            }
        });


        // Unlike most handlers here, a thrown exception is turned into a failCode answer so the
        // page still hears back.
        webView.registerHandler("publishDps", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    publishDps(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A new JSONObject never throws from put with string values, but put is
                    // declared to throw JSONException, which the inner catch absorbs.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errorCode", failCode);
                        jsonObject.put("errorMsg", e.toString());
                        function.onCallBack(jsonObject.toString());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });


        // Answers with a copy of the home's basic fields and device data points; the page's data
        // is ignored.
        webView.registerHandler("getHomeDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getHomeDetail(function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The four timer handlers below pass the page's strings straight to the Tuya timer manager
        // and answer with the SDK's result.
        webView.registerHandler("addTimerWithTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    addTimerWithTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("getTimerWithTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getTimerWithTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Answers with failCode and the exception text when parsing or the SDK call throws, for
        // example when timerId is missing.
        webView.registerHandler("updateTimerWithTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    updateTimerWithTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errorCode", failCode);
                        jsonObject.put("errorMsg", e.toString());
                        function.onCallBack(jsonObject.toString());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                }
            }
        });
        webView.registerHandler("updateTimerStatusWithTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    updateTimerStatusWithTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errorCode", failCode);
                        jsonObject.put("errorMsg", e.toString());
                        function.onCallBack(jsonObject.toString());
                    } catch (Exception e2) {

                    }

                }
            }
        });
        // Opens a device panel for the first home in the account's home list; see
        // gotoPanelViewController for which type values are handled.
        webView.registerHandler("gotoPanelViewController", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    gotoPanelViewController(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("removeTimerWithTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    removeTimerWithTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The four rule builders below answer synchronously; their own catch blocks turn parse
        // failures into plain exception text, so these outer catches rarely run.
        webView.registerHandler("createValueRule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createValueRule(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("createEnumRule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createEnumRule(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("createBoolRule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createBoolRule(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("createTimerRule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createTimerRule(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Converts the page's condition descriptions into SDK SceneCondition objects by ruleType
        // alone.
        webView.registerHandler("createSceneCondition", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createSceneCondition(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same conversion, but chosen first by condition type (weather, device or time) and then
        // by ruleType.
        webView.registerHandler("createSceneConditionNew", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createSceneConditionNew(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The three city lookups below serve weather conditions: the full list, a lookup by
        // coordinates and a lookup by city id.
        webView.registerHandler("getCityListByCountryCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getCityListByCountryCode(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getCityByLatLng", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getCityByLatLng(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getCityByCityIndex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getCityByCityIndex(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Finds a single device among the home's condition devices by devId.
        webView.registerHandler("getConditionDevById", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getConditionDevById(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getConditionDevList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getConditionDevList(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Converts the page's task descriptions into SDK SceneTask objects.
        webView.registerHandler("createSceneTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createSceneTask(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Lists the home's scenes; the page's data is ignored.
        webView.registerHandler("getSceneList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getSceneList(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getTaskDevList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    getTaskDevList(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The scene handlers from here on send the exception text as a plain string when their
        // method throws, so the page can get either JSON or plain text back.
        webView.registerHandler("createScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    createScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });
        webView.registerHandler("executeScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    executeScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });
        webView.registerHandler("modifyScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    modifyScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });
        webView.registerHandler("deleteScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    deleteScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });

        webView.registerHandler("enableScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    enableScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });
        webView.registerHandler("disableScene", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    disableScene(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });

        // Releases the scene manager and the named scene instance; see sceneDestroy.
        webView.registerHandler("sceneDestroy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    sceneDestroy(data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });

        // Renames a device inline; both devName and devId must be present, since getString throws
        // for a missing key and that failure is only printed.
        webView.registerHandler("renameDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String devName = jsonObject.getString("devName");
                    String devId = jsonObject.getString("devId");
                    ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
                    tuyaDevice.renameDevice(devName, new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("errorCode", errorCode);
                                jsonObject.put("errorMsg", errorMessage);
                                function.onCallBack(jsonObject.toString());
                            } catch (Exception e) {
                                function.onCallBack(e.toString());
                            }
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("errorCode", successCode);
                                function.onCallBack(jsonObject.toString());
                            } catch (Exception e) {
                                function.onCallBack(e.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // Stores the callback and, once the camera is allowed, starts QrCodeActivator's scanner.
        // The outcome is delivered by evaluating the page's QRCodeDevNetResult function from
        // onActivityResult, not through this callback.
        webView.registerHandler("QRCodeDevNet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    qrCodeCallback = function;
                    permissionHelper.c(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {

                                QrCodeActivator.startScan(context);

                            } else {
                                showConfirmDialog("提示", "请允许相关权限，确保APP能正常运行", "确定", "取消", new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        AppSettingsHelper.openAppSettings(context);
                                        return false;
                                    }
                                }, new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(e.toString());
                }
            }
        });


        // Camera network setup: ssid and password are read with optString, so a missing key
        // becomes an empty string. All three outcomes are pushed to the page's global
        // QRCodeCameraNetResult function, and the bridge callback is never answered.
        webView.registerHandler("QRCodeCameraNet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ssid = jsonObject.optString("ssid");
                    String password = jsonObject.optString("password");
                    CameraQrActivator.start(getActivity(), ssid, password, null, new CameraQrActivator.Callback() {
                        @Override
                        public void onSuccess(String msg) {
                            try {
                                // URLEncoder turns a quote into %27, so the message cannot end the
                                // single-quoted JavaScript literal early; it also uses form
                                // encoding, so a space arrives as '+' and the page's decoder must
                                // treat it that way.
                                String js = "QRCodeCameraNetResult('" + URLEncoder.encode(msg, "UTF-8") + "')";
                                // evaluateJavascript exists only from KitKat (API 19); older
                                // systems take the loadUrl branch with a javascript: URL.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + URLEncoder.encode(msg, "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            //回调给js
                            try {
                                String js = "QRCodeCameraNetResult('" + URLEncoder.encode(msg, "UTF-8") + "')";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + URLEncoder.encode(msg, "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Builds the answer from a map: successCode, the QR code URL, the logo as
                        // base64 and type onQRCodeSuccess, serialized with fastjson and
                        // URL-encoded like the other outcomes.
                        @Override
                        public void onQrCode(String qrCodeUrl, Bitmap logo) {
                            //h5根据 qrCodeUrl 自己生成二维码

                            Map map = new HashMap();
                            // Quality 50 is ignored for PNG, which Android always compresses
                            // without loss.
                            String icon = CommonUtil.bitmapToBase64(logo, Bitmap.CompressFormat.PNG, 50);
                            map.put("errorCode", successCode);
                            map.put("qrcodeUrl", qrCodeUrl);
                            map.put("base64", icon);
                            map.put("msg", "摄像头二维码URL返回");
                            map.put("type", "onQRCodeSuccess");
                            String jstring = JSON.toJSONString(map);
                            try {
                                String js = "QRCodeCameraNetResult('" + URLEncoder.encode(jstring, "UTF-8") + "')";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    webView.evaluateJavascript(js, null);
                                } else {
                                    webView.loadUrl("javascript:" + URLEncoder.encode(jstring, "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Weather summary for the stored home at the given coordinates; the answer puts the SDK's
        // WeatherBean under result.
        webView.registerHandler("getHomeWeatherSketch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optDouble yields NaN when lon or lat is missing or not a number, and that
                    // NaN is passed to the SDK unchanged.
                    double lon = jsonObject.optDouble("lon");
                    double lat = jsonObject.optDouble("lat");
                    TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeWeatherSketch(lon, lat, new IIGetHomeWetherSketchCallBack() {
                        @Override
                        public void onSuccess(WeatherBean bean) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", successCode);
                            map.put("result", bean);
                            function.onCallBack(JSON.toJSONString(map));
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", errorCode);
                            map.put("errorMsg", errorMsg);
                            function.onCallBack(JSON.toJSONString(map));
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // optInt yields 0 when limit or tempUnit is missing; tempUnit travels in the extra map
        // rather than as its own argument.
        webView.registerHandler("getHomeWeatherDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int limit = jsonObject.optInt("limit");
                    int tempUnit = jsonObject.optInt("tempUnit");
                    Map<String, Object> mapExtra = new HashMap<>();
                    mapExtra.put("tempUnit", tempUnit);
                    TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeWeatherDetail(limit, mapExtra, new IGetHomeWetherCallBack() {
                        @Override
                        public void onSuccess(ArrayList<DashBoardBean> list) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", successCode);
                            map.put("result", list);
                            function.onCallBack(JSON.toJSONString(map));
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", errorCode);
                            map.put("errorMsg", errorMsg);
                            function.onCallBack(JSON.toJSONString(map));
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Lists the condition types the scene editor can offer; showFahrenheit defaults to false
        // when absent.
        webView.registerHandler("getConditionList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean showFahrenheit = jsonObject.optBoolean("showFahrenheit");
                    TuyaHomeSdk.getSceneManagerInstance().getConditionList(showFahrenheit, new ITuyaResultCallback<List<ConditionListBean>>() {
                        @Override
                        public void onSuccess(List<ConditionListBean> result) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", successCode);
                            map.put("result", result);
                            function.onCallBack(JSON.toJSONString(map));
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", errorCode);
                            map.put("errorMsg", errorMsg);
                            function.onCallBack(JSON.toJSONString(map));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Registers distance, map, location and geocoding handlers that share locationService,
     * startNode and the route search fields.
     */
    public void registerLocationHandlers() {
        // Driving distance from the phone's current position to each destination in the list; see
        // getDistance.
        webView.registerHandler("getDistance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                getDistance(data, function);
            }
        });

        // Driving distance for each entry from its own stCity and stAddress to enCity and
        // enAddress, so no location fix or permission is needed. An empty or null-parsing payload
        // gets no answer.
        webView.registerHandler("getDistanceAll", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                if (!TextUtils.isEmpty(data)) {
                    List<CityAddressBean> cityAddressBeans = JSON.parseArray(data, CityAddressBean.class);
                    if (cityAddressBeans != null) {
                        planDrivingRouteFromStart(function, cityAddressBeans);
                    }

                }
            }
        });

        // Parses one address and lets the user pick a map app from a bottom menu.
        webView.registerHandler("jumpToMap", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {

                    CityAddressBean bean = JSON.parseObject(data, CityAddressBean.class);
                    // The menu order fixes the mapping used below: index 0 opens Baidu Map and
                    // index 1 opens Amap.
                    String[] items = {getString(R.string.baiduMap), getString(R.string.gaodeMap)};


                    BottomMenu.show(context, items, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            if (index == 0) {
                                openBaiduMap(bean);

                            } else if (index == 1) {
                                openAmap(bean);

                            }

                            // The page is told success whichever entry is chosen, including when
                            // the chosen app is missing and only a toast is shown.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result","success");
                                function.onCallBack(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });


                }
            }
        });

        // One-shot position: each call replaces the previous listener, sends a single fix or the
        // plain string error, then stops the shared service.
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                permissionHelper.c(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The service comes from MyApplication on first use; later calls reuse
                            // the same instance.
                            if (locationService == null) {
                                locationService = ((MyApplication) context.getApplication()).locationService;
                            }


                            // Unregistering first keeps earlier callers, including an active
                            // getContinuousLocation, from receiving this fix.
                            if (locationListener != null) {
                                locationService.unregisterListener(locationListener);
                            }

                            locationListener = new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation location) {
                                    //获取定位类型、定位错误返回码，具体信息可查看类参考
                                    if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                                        // A fix counts as usable when it is non-null and not a
                                        // server error; any other location type, even one without
                                        // an address, is sent with whatever city and address it
                                        // carries.
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("lat", location.getLatitude());
                                            jsonObject.put("lon", location.getLongitude());
                                            jsonObject.put("city", location.getCity());
                                            jsonObject.put("address", location.getAddrStr());
                                            function.onCallBack(jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            function.onCallBack("error");
                                        }

                                    } else {
                                        function.onCallBack("error");
                                    }
                                    //每次定位完成后停止定位服务
                                    locationService.stop();
                                }

                            };
                            //注册监听
                            locationService.registerListener(locationListener);
                            // Register, set the one-shot option, then start: the listener must be
                            // in place before start so the first fix is not missed.
                            locationService.setLocationOption(locationService.getOneShotOption());

                            locationService.start();
                        } else {
                            showConfirmDialog("提示", "请允许相关权限，确保APP能正常运行", "确定", "取消", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    AppSettingsHelper.openAppSettings(context);
                                    return false;
                                }
                            }, new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            });
                        }
                    }
                });


            }
        });

        // Streams positions to the page by calling its showPosition handler for every fix. The
        // bridge callback itself is never answered, and the stream runs until stopLocation or
        // until another location request replaces the listener.
        webView.registerHandler("getContinuousLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                permissionHelper.c(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (locationService == null) {
                                locationService = ((MyApplication) context.getApplication()).locationService;
                            }


                            if (locationListener != null) {
                                locationService.unregisterListener(locationListener);
                            }

                            locationListener = new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation location) {
                                    //获取定位类型、定位错误返回码，具体信息可查看类参考
                                    if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("lat", location.getLatitude());
                                            jsonObject.put("lon", location.getLongitude());
                                            jsonObject.put("city", location.getCity());
                                            jsonObject.put("address", location.getAddrStr());
                                            // The page's reply to showPosition is ignored, since
                                            // no callback is passed.
                                            webView.callHandler("showPosition", jsonObject.toString(), null);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            webView.callHandler("showPosition", "error", null);
                                        }

                                    } else {
                                        webView.callHandler("showPosition", "error", null);
                                    }
                                }

                            };
                            //注册监听
                            locationService.registerListener(locationListener);
                            // The continuous option keeps the service running after each fix,
                            // unlike the one-shot branch, whose listener stops the service itself.
                            locationService.setLocationOption(locationService.getContinuousLocationOption());

                            locationService.start();
                        } else {
                            showConfirmDialog("提示", "请允许相关权限，确保APP能正常运行", "确定", "取消", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    AppSettingsHelper.openAppSettings(context);
                                    return false;
                                }
                            }, new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            });
                        }
                    }
                });


            }
        });

        // Stops the shared service but leaves the current listener registered; the page is not
        // answered.
        webView.registerHandler("stopLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (locationService != null) {
                    locationService.stop();
                }
            }
        });

        // Turns stCity and stAddress into coordinates through a new GeoCoder. The answer is a lat
        // and lon JSON object or the plain string error.
        webView.registerHandler("addressToLonlat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A new GeoCoder is made on every call and the field keeps only the latest, which
                // onDestroyView destroys.
                geoCoder = GeoCoder.newInstance();
                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        // A null result or any error code other than NO_ERROR is reported as the
                        // plain string error.
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            function.onCallBack("error");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("lat", result.getLocation().latitude);
                                jsonObject.put("lon", result.getLocation().longitude);
                                function.onCallBack(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                function.onCallBack("error");
                            }

                        }
                    }

                    // The reverse-geocode result, if one arrives, is answered in the same lat and
                    // lon shape.
                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            function.onCallBack("error");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("lat", result.getLocation().latitude);
                                jsonObject.put("lon", result.getLocation().longitude);
                                function.onCallBack(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                function.onCallBack("error");
                            }
                        }
                    }
                };

                try {
                    geoCoder.setOnGetGeoCodeResultListener(listener);
                    // The payload is parsed twice with fastjson, once per field; a parse failure
                    // or missing object lands in the catch and is answered with error.
                    geoCoder.geocode(new GeoCodeOption()
                            .city(com.alibaba.fastjson.JSONObject.parseObject(data).getString("stCity")).address(com.alibaba.fastjson.JSONObject.parseObject(data).getString("stAddress")));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack("error");
                }

            }
        });


    }

    /**
     * Payment entry point for the page; the payment result arrives later through payHandler or
     * onMessageEvent, not from this handler.
     */
    public void registerPayHandlers() {
        webView.registerHandler("getPayInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String orderId = jsonObject.getString("orderId");
                    String payChannel = jsonObject.getString("payChannel");
                    // Stored before the server call so the later payment result can reach this
                    // caller; orderId and payChannel must both be present, or only a stack trace
                    // is printed.
                    payCallback = function;
                    requestPayInfo(orderId, payChannel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts Baidu Map's driving directions to the bean's enAddress when that app is installed,
     * otherwise shows a toast.
     */
    public void openBaiduMap(CityAddressBean bean) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            String mBaiDuStr = "baidumap://map/direction?destination=" + bean.enAddress + "&coord_type=gcj02&mode=driving&region=" + bean + "&src=andr.sample.navapp";
            Intent intent = new Intent();
            intent.setData(Uri.parse(mBaiDuStr));
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("请先安装百度地图");
        }
    }

    /**
     * Starts Amap's route planning to the bean's enAddress when that app is installed, otherwise
     * shows a toast.
     */
    public void openAmap(CityAddressBean bean) {
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            String mAmapStr = "amapuri://route/plan/?dname=" + bean.enAddress + "&dev=0&t=0";
            Intent intent = new Intent();
            intent.setData(Uri.parse(mAmapStr));
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("请先安装高德地图");
        }
    }

    /**
     * Collects the package names of all installed packages and checks membership; the cost grows
     * with the number of installed apps on every call.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                pName.add(pInfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }


    /**
     * Parses the destination list, then routes from startNode, obtaining it first through a
     * location fix if it is still null. A null parse result or a denied permission leaves the page
     * unanswered.
     */
    public void getDistance(String data, CallBackFunction function) {
        List<CityAddressBean> cityAddressBeans = JSON.parseArray(data, CityAddressBean.class);
        if (cityAddressBeans != null) {
            if (PermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
                // Once a first fix has set startNode, later calls route from that stored point
                // without locating again.
                if (startNode == null) {
                    startLocationAndRoute(function, cityAddressBeans);
                } else {
                    planDrivingRoute(function, cityAddressBeans);
                }

            } else {
                // The request path mirrors the granted path; onDenied does nothing, so the page
                // gets no answer.
                PermissionUtils.permission("android.permission-group.LOCATION")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                if (startNode == null) {
                                    startLocationAndRoute(function, cityAddressBeans);
                                } else {
                                    planDrivingRoute(function, cityAddressBeans);
                                }

                            }

                            @Override
                            public void onDenied(List<String> denied, List<String> never) {

                            }

                        })
                        .request();
            }

        }

    }


    /**
     * Takes a single location fix, stores it as startNode and then plans routes to the given list.
     */
    public void startLocationAndRoute(CallBackFunction function, List<CityAddressBean> cityAddressBeans) {
        if (locationService == null) {
            locationService = ((MyApplication) context.getApplication()).locationService;
        }


        // The listener is built on the first call only and registered again on later ones.
        if (planLocationListener == null) {
            planLocationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    //获取定位类型、定位错误返回码，具体信息可查看类参考
                    if (null != location && location.getLocType() != BDLocation.TypeServerError) {

                        // startNode must be set before planDrivingRoute, which reads the field as
                        // the origin of every search.
                        startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                        // Stopped right after the first usable fix, so one call yields at most one
                        // planning pass.
                        locationService.stop();
                        planDrivingRoute(function, cityAddressBeans);

                    }
                }

            };
        }
        //注册监听
        locationService.registerListener(planLocationListener);
        // Same register, option, start order as getLocation, so the listener is ready before the
        // first fix.
        locationService.setLocationOption(locationService.getOneShotOption());

        locationService.start();

    }

    /**
     * Starts one driving search per destination, all from startNode, and writes each route's
     * distance into its bean. The whole list is sent once allDistancesKnown reports every bean
     * filled. A failed search or one with no route leaves its bean empty, so the page never hears
     * back for that list.
     */
    public void planDrivingRoute(CallBackFunction function, List<CityAddressBean> cityAddressBeans) {

        if (cityAddressBeans != null) {
            for (CityAddressBean bean : cityAddressBeans) {
                // Each destination gets its own RoutePlanSearch; the field keeps only the last one
                // created.
                routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(new DrivingRouteListener() {
                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        super.onGetDrivingRouteResult(drivingRouteResult);

                        // Only the first route line is used; searches with an error or no lines
                        // are dropped silently.
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && drivingRouteResult.getRouteLines().size() > 0) {
                            RouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                            try {
                                //获取路线距离
                                bean.distance = drivingRouteLine.getDistance() + "";
                                LogUtils.dTag("distance", bean.toString());
                                // Example with three destinations: after two answers
                                // allDistancesKnown is false and nothing is sent; the third answer
                                // fills the last bean and the full list of three is sent once.
                                if (allDistancesKnown(cityAddressBeans)) {
                                    function.onCallBack(JSON.toJSONString(cityAddressBeans));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                // The destination is looked up by city name and place name, so both must be
                // meaningful to the route service.
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(startNode)
                        .to(PlanNode.withCityNameAndPlaceName(bean.enCity, bean.enAddress)));
            }
        }
    }

    /**
     * Same as planDrivingRoute, except that each search starts from the bean's own stCity and
     * stAddress instead of startNode.
     */
    public void planDrivingRouteFromStart(CallBackFunction function, List<CityAddressBean> cityAddressBeans) {

        if (cityAddressBeans != null) {
            for (CityAddressBean bean : cityAddressBeans) {
                routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(new DrivingRouteListener() {
                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        super.onGetDrivingRouteResult(drivingRouteResult);
                        // Errors other than AMBIGUOUS_ROURE_ADDR are dropped silently, and an
                        // empty route list is dropped as well.
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (drivingRouteResult.getRouteLines().size() > 0) {
                                RouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                                try {
                                    //获取路线距离
                                    bean.distance = drivingRouteLine.getDistance() + "";
                                    LogUtils.dTag("distance", bean.toString());
                                    if (allDistancesKnown(cityAddressBeans)) {
                                        function.onCallBack(JSON.toJSONString(cityAddressBeans));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }else if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                            // An ambiguous address shows a toast asking for a more detailed
                            // address; that bean's distance stays empty, so this list is never
                            // sent.
                            ToastUtils.showShort("抱歉，未找到结果,请输入详细地址");
                        }
                    }
                });
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(PlanNode.withCityNameAndPlaceName(bean.stCity, bean.stAddress))
                        .to(PlanNode.withCityNameAndPlaceName(bean.enCity, bean.enAddress)));
            }
        }
    }


    /**
     * Returns false at the first bean whose distance is null or empty.
     */
    public boolean allDistancesKnown(List<CityAddressBean> cityAddressBeans) {
        if (cityAddressBeans != null) {
            for (CityAddressBean bean : cityAddressBeans) {
                if (TextUtils.isEmpty(bean.distance)) {
                    return false;
                }

            }
        }

        // A null or empty list counts as complete, so true is returned straight away; with beans
        // [500, ""] the second bean makes it false.
        return true;
    }

    /**
     * Blanks the page and clears history before destroying, then nulls the field so a second call
     * does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            // Loading empty content first stops the running page and its scripts before the view
            // goes away.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            // WebView.destroy expects the view to be detached, which is why the removal from the
            // parent comes first.
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Prepares the shared AudioRecorder: cache directory, maximum length and a listener that
     * reports the finished file to the page through recordCallback.
     */
    private void initAudioRecorder() {
        // Recordings live under the app's external cache directory in an audio_cache folder,
        // created on demand.
        audioCacheDir = new File(this.context.getExternalCacheDir(), "audio_cache");
        if (!audioCacheDir.exists()) {
            audioCacheDir.mkdirs();
        }

// 设置音频缓存路径
        AudioRecorder.getInstance(context).setCacheDir(audioCacheDir.getAbsolutePath());
// 最长录制20秒
        AudioRecorder.getInstance(context).setMaxDuration(20);
        // Replaces any listener set earlier on the shared recorder, so only the most recently
        // created view receives its events.
        AudioRecorder.getInstance(context).setMediaListener(new MediaListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onProgress(int progress) {

                Toast.makeText(context, "录制时间超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPause() {
                Toast.makeText(context, "录制时间太短", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRelease() {

            }


            @Override
            public void onComplete() {

            }

            // Answers only when the file exists and stopRecord has set recordCallback.
            @Override
            public void onSelect(Uri uri, int duration) {

                // The URI is treated as a file path, so only file URIs lead to an answer here.
                File voiceFile = new File(uri.getPath());

                if (voiceFile.exists()) {
                    //把文件路径回调给js
                    if (recordCallback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("msg", "结束录音");
                            jsonObject.put("audioUrl", voiceFile.getAbsolutePath());
                            // The page receives the absolute path as a plain string.
                            recordCallback.onCallBack(voiceFile.getAbsolutePath());
                            Toast.makeText(context.getApplicationContext(), "录制成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }


                }

            }
        });
    }


    /**
     * Frees native map and location resources before the base class tears down the view, then
     * releases the WebView last.
     */
    @Override
    public void onDestroyView() {
        // Only the last GeoCoder and RoutePlanSearch are held in fields, so only those are
        // destroyed here.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        // Both listeners are unregistered before stopping, because the service comes from
        // MyApplication and outlives this fragment.
        if (locationService != null) {
            locationService.unregisterListener(planLocationListener);
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onDestroyView();
        releaseWebView();
    }

    /**
     * Releases SDK objects that live beyond the view: the activator, the last device instance, the
     * scene listeners and the scene manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop is called before onDestroy so a running activation ends first.
        if (activator != null) {
            activator.stop();
            activator.onDestroy();

        }

        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
        }
        // Listeners go before the scene manager is destroyed.
        releaseSceneDevices();
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    /**
     * Unregisters and destroys every device listened to by executeScene and empties the list. It
     * runs at the start of each executeScene and in onDestroy, so at most one scene's devices are
     * listened to at a time.
     */
    private void releaseSceneDevices() {
        for (ITuyaDevice device : sceneDevices) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
        // Clearing keeps the next executeScene from releasing the same instances twice.
        sceneDevices.clear();
    }

    /**
     * Handles three event types independently; an event matching none of them is ignored here.
     */
    @Override
    public void onMessageEvent(Object o) {
        super.onMessageEvent(o);
        // A refresh event reloads the page, which clears the page's own state but keeps the
        // registered native handlers.
        if (o instanceof ResponseModels.RefreshTabEvent) {
            webView.reload();

        }
        // Answers the pending addressSelect callback with the chosen address title.
        if (o instanceof EventModel.AddressSelectEvent) {
            if (eventCallback != null) {
                eventCallback.onCallBack(((EventModel.AddressSelectEvent) o).title);
            }

        }
        // Any WxPayModel event is reported to payCallback as a WeChat success; no field of the
        // event is read.
        if (o instanceof ResponseModels.WxPayModel) {
            if (payCallback != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("payChannel", "wxAppPay");
                    jsonObject.put("errorMsg", "支付成功");
                    payCallback.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Dissolves the home whose id UserShareStore holds. Both the error and success answers put
     * their message under the key token, not errorMsg.
     */
    public void dismissHome(String data, CallBackFunction function) {
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("token", errorMessage);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }

            }

            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("token", "解散成功");
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Fetches an activation token for the stored home and answers with the token and the current
     * Wi-Fi SSID, which EZ activation needs.
     */
    public void getActivatorToken(String data, CallBackFunction function) throws Exception {
        LogUtils.i("涂鸦SDK-token:homeid:" + UserShareStore.getInstance().getTuyaHomeId());

        // Returns without any SDK call when Wi-Fi is off; checkNetworkAvailable has then already
        // answered the page.
        if (!checkNetworkAvailable(function)) {
            return;
        }

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {

                LogUtils.i("涂鸦SDK:getActivatorToken：" + token);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("token", token);
                    // The SSID is read when the token arrives, so a network switch during the
                    // request changes what the page receives.
                    jsonObject.put("ssid", WiFiUtil.getCurrentSSID(getActivity()));
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.i("涂鸦SDK:getActivatorToken：" + errorCode + errorMsg);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }

            }
        });

    }


    /**
     * Checks Wi-Fi, then the location permission group, then builds an activator through
     * configMultiActivator. Building does not start it; the page must call startActivator next.
     */
    public void newMultiActivator(String data, CallBackFunction function) throws JSONException {
        if (!checkNetworkAvailable(function)) {
            return;
        }
        // Already granted goes straight to configMultiActivator; otherwise the request runs and
        // its outcome picks the branch.
        if (!PermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {

            PermissionUtils.permission("android.permission-group.LOCATION")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            // Explains the need, and OK asks the system again; the dialog has no
                            // cancel button.
                            new AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("使用智能家居需要相关权限，请允许")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            shouldRequest.again(true);
                                        }
                                    }).create().show();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            configMultiActivator(data, function);
                        }

                        @Override
                        public void onDenied(List<String> denied, List<String> never) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // A denial is reported with permissionErrorCode so the page can
                                // tell it apart from the Wi-Fi failure.
                                jsonObject.put("errorCode", permissionErrorCode);
                                jsonObject.put("errorMsg", "没Location权限");
                                function.onCallBack(jsonObject.toString());
                            } catch (Exception e) {

                            }

                        }
                    })
                    .request();
        } else {
            configMultiActivator(data, function);
        }
    }

    /**
     * Builds the activator chosen by type and stores it in activator without starting it. Every
     * activation event goes to the page's global getResultDev function as URL-encoded JSON whose
     * type is onError, onActiveSuccess or step, not through the bridge callback.
     */
    public void configMultiActivator(String data, CallBackFunction function) {
        try {

            JSONObject jsonObject = new JSONObject(data);
            // getString throws for a missing type, which lands in the JSONException branch, so
            // type is never null below.
            String type = jsonObject.getString("type");

            LogUtils.dTag("tuya", "开始配网:ssid" + WiFiUtil.getCurrentSSID(getContext()));
            // One listener serves every activator type, so the page tells events apart only by the
            // type field of the JSON.
            ITuyaSmartActivatorListener activatorListener = new ITuyaSmartActivatorListener() {


                @Override
                public void onError(String code, String msg) {
                    LogUtils.dTag("tuya", "errorCode:" + code + ",errorMsg:" + msg);
                    String result = "";
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "onError");
                        jsonObject.put("errorCode", code);
                        jsonObject.put("errorMsg", msg);
                        result = jsonObject.toString();


                    } catch (Exception e) {

                        result = e.toString();
                    }


                    try {
                        // As with the QR flows, URL encoding keeps quotes inside the JSON from
                        // ending the single-quoted JavaScript literal.
                        String js = "getResultDev('" + URLEncoder.encode(result, "UTF-8") + "')";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + URLEncoder.encode(result, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActiveSuccess(DeviceBean deviceBean) {
                    LogUtils.dTag("tuya", "配网成功：" + JSON.toJSONString(deviceBean));

                    String result = "";
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "onActiveSuccess");
                        jsonObject.put("errorCode", successCode);
                        // devResp is the device bean serialized by fastjson and nested as a
                        // string, so the page must parse it a second time.
                        jsonObject.put("devResp", JSON.toJSONString(deviceBean));
                        jsonObject.put("devId", deviceBean.devId);
                        result = jsonObject.toString();


                    } catch (Exception e) {
                        result = e.toString();
                    }


                    try {
                        String js = "getResultDev('" + URLEncoder.encode(result, "UTF-8") + "')";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + URLEncoder.encode(result, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStep(String step, Object data) {
                    LogUtils.dTag("tuya", "step:" + step + ",data:" + JSON.toJSONString(data));
                    String result = "";
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "step");
                        jsonObject.put("errorCode", successCode);
                        jsonObject.put("step", step);
                        // The step data is also nested as a fastjson string.
                        jsonObject.put("data", JSON.toJSONString(data));
                        result = jsonObject.toString();
                    } catch (Exception e) {
                        result = e.toString();
                    }


                    try {
                        String js = "getResultDev('" + URLEncoder.encode(result, "UTF-8") + "')";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + URLEncoder.encode(result, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            };


            // EZ mode uses the phone's current SSID with the page's password, token and timeout.
            if (TextUtils.isEmpty(type) || type.equals("EZ")) {
                String homeToken = jsonObject.getString("token");
                String password = jsonObject.getString("password");
                long timeout = jsonObject.getLong("timeout");
                // timeout comes from getLong and is passed to the SDK unchanged.
                ActivatorBuilder builder = new ActivatorBuilder()
                        .setSsid(WiFiUtil.getCurrentSSID(getActivity()))
                        .setContext(getActivity())
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(timeout)
                        .setToken(homeToken)
                        .setListener(activatorListener);
                // EZ uses newMultiActivator, while AP below uses newActivator.
                activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder);
            }

            // An empty type runs both the EZ and the AP block; the AP activator, built second, is
            // the one left in activator, and AP also needs an ssid key.
            if (TextUtils.isEmpty(type) || type.equals("AP")) {
                String homeToken = jsonObject.getString("token");
                String password = jsonObject.getString("password");
                String ssid = jsonObject.getString("ssid");
                long timeout = jsonObject.getLong("timeout");
                ActivatorBuilder builder = new ActivatorBuilder()
                        .setSsid(ssid)
                        .setContext(getActivity())
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_AP)
                        .setTimeOut(timeout)
                        .setToken(homeToken)
                        .setListener(activatorListener);
                // The AP builder takes the ssid from the payload rather than the phone's current
                // network.
                activator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
            }

            // A gateway needs only the token and timeout, with no Wi-Fi credentials.
            if (type.equals("GwDev")) {
                //token，超时时间
                String homeToken = jsonObject.getString("token");
                long timeout = jsonObject.getLong("timeout");
                // Same shared listener, so gateway events also reach getResultDev.
                TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                        .setToken(homeToken)
                        .setTimeOut(timeout)
                        .setContext(getActivity())
                        .setListener(activatorListener);

                activator = TuyaHomeSdk.getActivatorInstance().
                        newGwActivator(builder);
            }

            // A sub-device is activated through its gateway's id, mDevId, with a timeout and no
            // token.
            if (type.equals("GwSubDev")) {
                String mDevId = jsonObject.getString("mDevId");

                long timeout = jsonObject.getLong("timeout");
                // This builder takes no context.
                TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                        .setDevId(mDevId)
                        .setTimeOut(timeout)
                        .setListener(activatorListener);
                activator = TuyaHomeSdk.getActivatorInstance()
                        .newGwSubDevActivator(builder);

            }


        } catch (JSONException e) {
            // Errors go to the callback saved by startActivator when there is one; otherwise they
            // go to this call's caller, as the plain exception text.
            CallBackFunction callBackFunction = activatorCallback != null ? activatorCallback : function;

            callBackFunction.onCallBack(e.toString());
        } catch (Exception e) {
            CallBackFunction callBackFunction = activatorCallback != null ? activatorCallback : function;
            callBackFunction.onCallBack(e.toString());
        }
    }

    /**
     * Removes a device from the cloud once a home-detail query for the stored home has succeeded;
     * the home bean itself is not used.
     */
    public void removeDevice(String data, CallBackFunction function) throws JSONException {
        // The home query runs first, so a failure there is answered with type getHomeDetail and
        // the device is left alone.
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // A missing devId throws inside the success callback, where the empty catch
                    // swallows it and the page gets no answer.
                    String devId = jsonObject.getString("devId");
                    // Replaces the shared tuyaDevice reference, which onDestroy later releases.
                    tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
                    // Shows the literal text removeDevice as a toast each time the removal starts.
                    showToast("removeDevice");
                    tuyaDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            try {
                                JSONObject errorObject = new JSONObject();
                                errorObject.put("errorCode", errorCode);
                                errorObject.put("errorMsg", errorMessage);

                                function.onCallBack(errorObject.toString());
                            } catch (Exception e1) {

                            }
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                JSONObject successObject = new JSONObject();
                                successObject.put("errorCode", successCode);
                                successObject.put("errorMsg", "移除成功");
                                function.onCallBack(successObject.toString());
                            } catch (Exception e2) {
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "getHomeDetail");
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Starts the activator built earlier; with no activator, or without Wi-Fi, nothing starts. No
     * answer is sent on success, so the page learns the outcome only through getResultDev.
     */
    public void startActivator(String data, CallBackFunction function) throws JSONException {
        // Without an activator the call returns silently, so the page must build one with
        // newMultiActivator or _configMultiActivator first.
        if (activator != null) {
            if (!checkNetworkAvailable(function)) {
                return;
            }
            activator.start();
        }
    }

    /**
     * Stops the current activator; requires Wi-Fi and sends no answer on success.
     */
    public void stopActivator(String data, CallBackFunction function) throws JSONException {
        if (activator != null) {
            if (!checkNetworkAvailable(function)) {
                return;
            }
            activator.stop();
        }
    }

    /**
     * Destroys the current activator without clearing the field; requires Wi-Fi and sends no
     * answer on success.
     */
    public void destroyActivator(String data, CallBackFunction function) throws JSONException {
        if (activator != null) {

            if (!checkNetworkAvailable(function)) {
                return;
            }
            activator.onDestroy();
        }
    }


    /**
     * Sends a map of data points to a device after confirming the stored home can be read.
     * errorCode successCode comes only from the device's own success callback.
     */
    public void publishCommands(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // devId and dps must both be present; getString throws otherwise and the handler shows the
        // exception as a toast.
        final String devId = jsonObject.getString("devId");
        String dps = jsonObject.getString("dps");
        // Each call keeps its own data points until its home detail answers.
        final Map<String, Object> commands = JSON.parseObject(dps, Map.class);
        // The home query is done first; a failure there is answered with type getHomeDetail and no
        // command is sent.
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Each call creates a fresh device instance and replaces the shared reference.
                tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
                tuyaDevice.publishCommands(commands, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The type field separates a device-level failure, publishCommands,
                            // from a home-level one, getHomeDetail.
                            jsonObject.put("type", "publishCommands");
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMsg", errorMessage);

                            function.onCallBack(jsonObject.toString());
                        } catch (Exception e2) {
                        }
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            function.onCallBack(jsonObject.toString());
                        } catch (Exception e2) {

                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "getHomeDetail");
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {

                }

            }
        });
    }


    /**
     * Same flow as publishCommands, but the dps JSON string goes to the device unparsed.
     */
    public void publishDps(String data, CallBackFunction function) throws Exception {


        JSONObject jsonObject = new JSONObject(data);
        final String devId = jsonObject.getString("devId");
        // Parsing problems throw here, before the home query; the handler then answers with
        // failCode.
        String dps = jsonObject.getString("dps");
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
                // Errors from the device come back with type publishDps.
                tuyaDevice.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "publishDps");
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMsg", errorMessage);

                            function.onCallBack(jsonObject.toString());
                        } catch (Exception e2) {
                        }
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            function.onCallBack(jsonObject.toString());
                        } catch (Exception e2) {

                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "getHomeDetail");
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {

                }

            }
        });


    }


    /**
     * Reads the stored home and answers with a reduced copy: admin flag, background, place name,
     * id, name and, for each device, its id, data points and name. The data is ignored.
     */
    public void getHomeDetail(CallBackFunction callBackFunction) throws Exception {
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).
                getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        // A null home bean produces no answer at all.
                        if (bean != null) {
                            MHomeBean mHomeBean = new MHomeBean();
                            mHomeBean.setAdmin(bean.isAdmin());
                            mHomeBean.setBackground(bean.getBackground());
                            mHomeBean.setGeoName(bean.getGeoName());
                            mHomeBean.setHomeId(bean.getHomeId());
                            mHomeBean.setName(bean.getName());
                            // The device list is set only when non-empty, so a home without
                            // devices arrives without a device list in the copy.
                            if (bean.getDeviceList() != null && bean.getDeviceList().size() > 0) {
                                List<MHomeBean.MDeviceBean> mDeviceBeans = new ArrayList<>();
                                List<DeviceBean> deviceBeans = bean.getDeviceList();
                                for (DeviceBean deviceBean : deviceBeans) {
                                    MHomeBean.MDeviceBean item = new MHomeBean.MDeviceBean();
                                    item.setDevId(deviceBean.getDevId());
                                    item.setDps(deviceBean.getDps());
                                    item.setName(deviceBean.getName());
                                    mDeviceBeans.add(item);
                                }
                                mHomeBean.setDeviceList(mDeviceBeans);
                            }


                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("errorCode", successCode);
                                // HomeBean is nested as a fastjson string inside the outer JSON,
                                // so the page parses twice.
                                jsonObject.put("HomeBean", JSON.toJSONString(mHomeBean));
                                String homeInfoResult = jsonObject.toString();

                                // The whole JSON string is passed through CommonUtil.toAsciiCodes
                                // before sending, so the page receives that form rather than plain
                                // JSON, unlike the error path, which sends plain JSON.
                                callBackFunction.onCallBack(CommonUtil.toAsciiCodes(homeInfoResult));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMsg", errorMsg);
                            callBackFunction.onCallBack(jsonObject.toString());
                        } catch (Exception e) {

                        }
                    }
                });
    }


    /**
     * Creates a device timer from the page's name, devId, loops, dps and time strings; all five
     * keys are required.
     */
    public void addTimerWithTask(String data, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        String loops = jsonObject.getString("loops");
        String dps = jsonObject.getString("dps");
        String time = jsonObject.getString("time");

        // dps is a JSON object string parsed into a map by fastjson; the result replaces
        // taskDpsMap, so the field holds only the last call's data points.
        taskDpsMap = JSON.parseObject(dps, Map.class);
        // loops and time go to the SDK as the page sent them, without checks.
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(taskName, devId, loops, taskDpsMap, time, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e1) {

                }
            }

            @Override
            public void onError(String code, String error) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", code);
                    jsonObject.put("errorMsg", error);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e1) {

                }
            }
        });
    }

    /**
     * Looks up a device's timers by task name and devId and answers with the TimerTask as a nested
     * fastjson string.
     */
    public void getTimerWithTask(String data, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(taskName, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    // Nested like the other SDK beans here, so the page parses timerTask a second
                    // time.
                    jsonObject.put("timerTask", JSON.toJSONString(timerTask));

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Updates one timer; instruct is passed as the raw string the page sent, next to loops, devId
     * and timerId.
     */
    public void updateTimerWithTask(String data, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String taskName = jsonObject.getString("taskName");
        String loops = jsonObject.getString("loops");
        String devId = jsonObject.getString("devId");
        String timerId = jsonObject.getString("timerId");
        String instruct = jsonObject.getString("instruct");
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(taskName, loops, devId, timerId, instruct, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Switches one timer on or off.
     */
    public void updateTimerStatusWithTask(String data, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        String timerId = jsonObject.getString("timerId");
        // getBoolean also accepts the strings true and false in any letter case, so the page may
        // send either form.
        boolean isOpen = jsonObject.getBoolean("isOpen");
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(taskName, devId, timerId, isOpen, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Deletes a timer by task name, devId and timerId.
     */
    public void removeTimerWithTask(String data, CallBackFunction callBackFunction) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String taskName = jsonObject.getString("taskName");
        String devId = jsonObject.getString("devId");
        String timerId = jsonObject.getString("timerId");
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(taskName, devId, timerId, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);

                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Opens a device control screen. The home is the first one returned by queryHomeList, not the
     * id in UserShareStore, so an account with two homes always uses homeList.get(0). Only the RN
     * path answers the page; the NA path and failed queries are just logged.
     */
    public void gotoPanelViewController(String data, CallBackFunction callBackFunction) {


        // The home list is queried on every call, before the device panel can open.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeList) {
                // An empty home list is only logged, and the page gets no answer.
                if (homeList.size() == 0)
                    LogUtils.i("家庭不存在");
                else {
                    // homeId is the first home's id and is used for both the detail query and the
                    // RN panel.
                    long homeId = homeList.get(0).getHomeId();
                    TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            List<DeviceBean> deviceListBeans = bean.getDeviceList();
                            try {

                                // data is parsed inside the success callback, so a missing devId
                                // or type is caught below and only logged.
                                JSONObject jsonObject = new JSONObject(data);
                                String devId = jsonObject.getString("devId");
                                String type = jsonObject.getString("type");
                                LogUtils.i("家庭ID:" + homeId);
                                LogUtils.i("设备ID:" + devId);
                                // Type RN opens the Tuya panel and shows a loading indicator on
                                // the panel SDK's current activity until it reports success or
                                // error.
                                if (StringUtils.equals(type, "RN")) {
                                    TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(context, homeId, devId, new ITuyaPanelLoadCallback() {
                                        @Override
                                        public void onStart(String s) {
                                            // The indicator is shown on TuyaPanelSDK's current
                                            // activity, not on this fragment's host.
                                            ProgressUtil.showLoading(TuyaPanelSDK.getCurrentActivity(),"Loading...");
                                        }

                                        @Override
                                        public void onError(String s, int errorCode, String errorMsg) {
                                            ProgressUtil.hideLoading();


                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("errorCode", errorCode);
                                                jsonObject.put("errorMsg", errorMsg);
                                                callBackFunction.onCallBack(jsonObject.toString());
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            ProgressUtil.hideLoading();
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("errorCode", successCode);
                                                callBackFunction.onCallBack(jsonObject.toString());
                                            } catch (Exception e) {

                                            }

                                        }

                                        @Override
                                        public void onProgress(String s, int i) {
                                        }


                                    });
                                } else if (StringUtils.equals("NA", type)) {
                                    // Type NA opens the camera panel with the devId as the camera
                                    // uuid; any other type opens nothing.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("extra_camera_uuid", devId);//摄像头 ID
                                    Intent ipcPanelIntent;
                                    ipcPanelIntent = new Intent(context, CameraPanelActivity.class);
                                    ipcPanelIntent.putExtras(mBundle);
                                    startActivity(ipcPanelIntent);

                                }

                                // Set on every call, whatever the type, replacing the previous
                                // listener; it only logs the device id.
                                TuyaPanelSDK.getPanelInstance().setPressedRightMenuListener(new ITuyaPressedRightMenuListener() {
                                    @Override
                                    public void onPressedRightMenu(String devId, long homeId) {
                                        LogUtils.i("涂鸦SDK控制面板:"+devId);
                                    }
                                });

                            } catch (Exception e) {
                                LogUtils.i("跳转控制面板异常:" + e.getMessage());

                            }

                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            // A failed device query is logged and the page is not answered.
                            LogUtils.i("查询家庭对应设备失败");
                        }

                    });
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                LogUtils.i("查询家庭失败");
            }
        });


    }


    /**
     * Builds a value rule from key, operator and an integer value and answers with it as a nested
     * fastjson string; any failure is sent as plain exception text.
     */
    public void createValueRule(String data, CallBackFunction function) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.getString("key");
            String operator = jsonObject.getString("operator");
            // getInt also accepts numeric strings, so 25 and "25" both work; a fractional number
            // is cut to its integer part.
            int value = jsonObject.getInt("value");
            ValueRule valueRule = ValueRule.newInstance(key, operator, value);
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            resultJsonObject.put("valueRule", JSON.toJSONString(valueRule));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            // The page has to tell JSON answers from plain exception text, as this path sends no
            // errorCode.
            function.onCallBack(e.toString());
        }
    }

    /**
     * Builds an enum rule from key and chooseValue, both required.
     */
    public void createEnumRule(String data, CallBackFunction function) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.getString("key");
            String chooseValue = jsonObject.getString("chooseValue");

            EnumRule enumRule = EnumRule.newInstance(key, chooseValue);
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            resultJsonObject.put("enumRule", JSON.toJSONString(enumRule));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }


    /**
     * Builds a boolean rule; isTrue may be a JSON boolean or the string true or false.
     */
    public void createBoolRule(String data, CallBackFunction function) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.getString("key");
            // A missing isTrue throws and is reported as plain exception text.
            boolean isTrue = jsonObject.getBoolean("isTrue");
            BoolRule boolRule = BoolRule.newInstance(key, isTrue);

            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            resultJsonObject.put("boolRule", JSON.toJSONString(boolRule));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }

    /**
     * Builds a timer rule from timeZoneId, loops, time and date, all four required here, unlike
     * the scene-condition builders, which allow an empty time zone.
     */
    public void createTimerRule(String data, CallBackFunction function) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String timeZoneId = jsonObject.getString("timeZoneId");
            String loops = jsonObject.getString("loops");
            String time = jsonObject.getString("time");
            String date = jsonObject.getString("date");
            // The four values go to TimerRule in this order.
            TimerRule timerRule = TimerRule.newInstance(timeZoneId, loops, time, date);
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            resultJsonObject.put("timerRule", JSON.toJSONString(timerRule));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }


    /**
     * Turns each description into a SceneCondition by its ruleType and answers with the whole list
     * as a nested fastjson string.
     */
    public void createSceneCondition(String data, CallBackFunction function) throws Exception {

        try {
            // A null model makes the next line throw, and the exception text is sent back.
            TuYaScenseConditionModel tuYaScenseConditionModel = JSON.parseObject(data, TuYaScenseConditionModel.class);

            List<SceneCondition> sceneConditionList = new ArrayList<>();
            // An empty or missing list gives an empty sceneConditionList with errorCode
            // successCode.
            if (!ListUtils.isEmpty(tuYaScenseConditionModel.getScenseConditionList())) {
                for (TuYaScenseConditionModel.ScenseCondition scenseCondition : tuYaScenseConditionModel.getScenseConditionList()) {

                    SceneCondition sceneCondition = null;
                    // Each rule's expr list holds the key at index 0, the operator at index 1 and
                    // the value at index 2.
                    if ("valueRule".equals(scenseCondition.getRuleType())) {
                        // Example: expr ["$temp", ">", "25"] gives a ValueRule with key temp,
                        // operator > and value 25, as a weather condition for the given place and
                        // type; a non-numeric value at index 2 makes parseInt throw.
                        sceneCondition = SceneCondition.createWeatherCondition(scenseCondition.getPlaceFacadeBean(), scenseCondition.getType(), ValueRule.newInstance(scenseCondition.getValueRule().expr.get(0).replace("$", ""), scenseCondition.getValueRule().expr.get(1), Integer.parseInt(scenseCondition.getValueRule().expr.get(2))));
                    } else if ("enumRule".equals(scenseCondition.getRuleType())) {
                        // Here the enum key at index 0 keeps its $ prefix, while
                        // createSceneConditionNew strips it.
                        sceneCondition = SceneCondition.createWeatherCondition(scenseCondition.getPlaceFacadeBean(), scenseCondition.getType(), EnumRule.newInstance(scenseCondition.getEnumRule().expr.get(0), scenseCondition.getEnumRule().expr.get(2)));
                    } else if ("boolRule".equals(scenseCondition.getRuleType())) {
                        // Example: expr ["$dp1", "==", "true"] gives dp id 1 for the device
                        // condition (the $dp prefix removed) and BoolRule key dp1 (only $
                        // removed); parseBoolean turns anything other than true, in any case, into
                        // false.
                        sceneCondition = SceneCondition.createDevCondition(scenseCondition.getDeviceBean(), scenseCondition.getBoolRule().expr.get(0).replace("$dp", ""), BoolRule.newInstance(scenseCondition.getBoolRule().expr.get(0).replace("$", ""), Boolean.parseBoolean(scenseCondition.getBoolRule().expr.get(2))));
                    } else if ("timerRule".equals(scenseCondition.getRuleType())) {
                        // Timer parameters come from the first map in expr; an empty or missing
                        // timeZoneId selects the three-argument TimerRule, and any other value is
                        // passed in front.
                        if (TextUtils.isEmpty(scenseCondition.getTimerRule().expr.get(0).get("timeZoneId"))) {
                            sceneCondition = SceneCondition.createTimerCondition(scenseCondition.getDisplay(), scenseCondition.getName(), scenseCondition.getType(), TimerRule.newInstance(scenseCondition.getTimerRule().expr.get(0).get("loops"), scenseCondition.getTimerRule().expr.get(0).get("time"), scenseCondition.getTimerRule().expr.get(0).get("date")));
                        } else {
                            sceneCondition = SceneCondition.createTimerCondition(scenseCondition.getDisplay(), scenseCondition.getName(), scenseCondition.getType(), TimerRule.newInstance(scenseCondition.getTimerRule().expr.get(0).get("timeZoneId"), scenseCondition.getTimerRule().expr.get(0).get("loops"), scenseCondition.getTimerRule().expr.get(0).get("time"), scenseCondition.getTimerRule().expr.get(0).get("date")));
                        }
                    }

                    // An unrecognised ruleType leaves sceneCondition null, which is still added
                    // and serializes as null in the list.
                    sceneConditionList.add(sceneCondition);
                }
            }
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            // The list is nested as a string inside the JSON answer.
            resultJsonObject.put("sceneConditionList", JSON.toJSONString(sceneConditionList));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }

    /**
     * Like createSceneCondition, but the condition type (weather, device or time) is tested first,
     * and device conditions may use value, enum or boolean rules.
     */
    public void createSceneConditionNew(String data, CallBackFunction function) throws Exception {

        try {
            TuYaScenseConditionModel tuYaScenseConditionModel = JSON.parseObject(data, TuYaScenseConditionModel.class);

            List<SceneCondition> sceneConditionList = new ArrayList<>();
            if (!ListUtils.isEmpty(tuYaScenseConditionModel.getScenseConditionList())) {
                for (TuYaScenseConditionModel.ScenseCondition scenseCondition : tuYaScenseConditionModel.getScenseConditionList()) {

                    SceneCondition sceneCondition = null;
                    // The inner checks are separate ifs, but one ruleType can match only one of
                    // them, so at most one condition is built per entry.
                    if ("weather".equals(scenseCondition.getConditiontype())) {
                        if ("valueRule".equals(scenseCondition.getRuleType())) {
                            sceneCondition = SceneCondition.createWeatherCondition(scenseCondition.getPlaceFacadeBean(), scenseCondition.getType(), ValueRule.newInstance(scenseCondition.getValueRule().expr.get(0).replace("$", ""), scenseCondition.getValueRule().expr.get(1), Integer.parseInt(scenseCondition.getValueRule().expr.get(2))));
                        }
                        if ("enumRule".equals(scenseCondition.getRuleType())) {
                            // Unlike createSceneCondition, the enum key has its $ prefix removed
                            // here.
                            sceneCondition = SceneCondition.createWeatherCondition(scenseCondition.getPlaceFacadeBean(), scenseCondition.getType(), EnumRule.newInstance(scenseCondition.getEnumRule().expr.get(0).replace("$", ""), scenseCondition.getEnumRule().expr.get(2)));
                        }
                    }

                    // Device conditions take the dp id from expr[0] without $dp and the rule key
                    // from expr[0] without $, as in the boolRule example above.
                    if ("device".equals(scenseCondition.getConditiontype())) {
                        if ("boolRule".equals(scenseCondition.getRuleType())) {
                            sceneCondition = SceneCondition.createDevCondition(scenseCondition.getDeviceBean(), scenseCondition.getBoolRule().expr.get(0).replace("$dp", ""), BoolRule.newInstance(scenseCondition.getBoolRule().expr.get(0).replace("$", ""), Boolean.parseBoolean(scenseCondition.getBoolRule().expr.get(2))));
                        }
                        if ("valueRule".equals(scenseCondition.getRuleType())) {
                            // Example: expr ["$dp2", "<", "30"] gives dp id 2 and a ValueRule with
                            // key dp2, operator < and value 30.
                            sceneCondition = SceneCondition.createDevCondition(scenseCondition.getDeviceBean(), scenseCondition.getValueRule().expr.get(0).replace("$dp", ""), ValueRule.newInstance(scenseCondition.getValueRule().expr.get(0).replace("$", ""), scenseCondition.getValueRule().expr.get(1), Integer.parseInt(scenseCondition.getValueRule().expr.get(2))));
                        }
                        if ("enumRule".equals(scenseCondition.getRuleType())) {
                            sceneCondition = SceneCondition.createDevCondition(scenseCondition.getDeviceBean(), scenseCondition.getEnumRule().expr.get(0).replace("$dp", ""), EnumRule.newInstance(scenseCondition.getEnumRule().expr.get(0).replace("$", ""), scenseCondition.getEnumRule().expr.get(2)));
                        }
                    }

                    // Time conditions read the first map in expr; an empty timeZoneId picks the
                    // three-argument TimerRule.
                    if ("time".equals(scenseCondition.getConditiontype())) {
                        if (TextUtils.isEmpty(scenseCondition.getTimerRule().expr.get(0).get("timeZoneId"))) {
                            sceneCondition = SceneCondition.createTimerCondition(scenseCondition.getDisplay(), scenseCondition.getName(), scenseCondition.getType(), TimerRule.newInstance(scenseCondition.getTimerRule().expr.get(0).get("loops"), scenseCondition.getTimerRule().expr.get(0).get("time"), scenseCondition.getTimerRule().expr.get(0).get("date")));
                        } else {
                            sceneCondition = SceneCondition.createTimerCondition(scenseCondition.getDisplay(), scenseCondition.getName(), scenseCondition.getType(), TimerRule.newInstance(scenseCondition.getTimerRule().expr.get(0).get("timeZoneId"), scenseCondition.getTimerRule().expr.get(0).get("loops"), scenseCondition.getTimerRule().expr.get(0).get("time"), scenseCondition.getTimerRule().expr.get(0).get("date")));
                        }
                    }

                    // An entry whose condition type or rule type matches nothing adds null to the
                    // list.
                    sceneConditionList.add(sceneCondition);
                }
            }
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("errorCode", successCode);
            resultJsonObject.put("sceneConditionList", JSON.toJSONString(sceneConditionList));
            function.onCallBack(resultJsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }


    /**
     * Lists cities for weather conditions; the country code is fixed to cn and the data is
     * ignored.
     */
    public void getCityListByCountryCode(String data, CallBackFunction function) throws Exception {

        // The answer nests the place list as a fastjson string under placeFacadeBeans.
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode("cn", new ITuyaResultCallback<List<PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<PlaceFacadeBean> result) {

                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", successCode);
                    resultJsonObject.put("placeFacadeBeans", JSON.toJSONString(result));
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", errorCode);
                    resultJsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });


    }


    /**
     * Finds the city for a coordinate pair; longitude and latitude may be numbers or strings,
     * since getString converts numbers to their text.
     */
    public void getCityByLatLng(String data, CallBackFunction function) throws Exception {

        JSONObject jsonObject = new JSONObject(data);
        // Longitude is read first and passed first, matching the SDK call's argument order.
        String lon = jsonObject.getString("longitude");
        String lat = jsonObject.getString("latitude");
        // The answer puts the place under placeFacadeBean, starting with a lower-case p.
        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(lon, lat, new ITuyaResultCallback<PlaceFacadeBean>() {
            @Override
            public void onSuccess(PlaceFacadeBean result) {

                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", successCode);
                    resultJsonObject.put("placeFacadeBean", JSON.toJSONString(result));
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", errorCode);
                    resultJsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });

    }

    /**
     * Looks a city up by its numeric cityId.
     */
    public void getCityByCityIndex(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        long cityId = jsonObject.getLong("cityId");
        TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(cityId, new ITuyaResultCallback<PlaceFacadeBean>() {
            @Override
            public void onSuccess(PlaceFacadeBean result) {

                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", successCode);
                    // The key here is PlaceFacadeBean with a capital P, unlike getCityByLatLng, so
                    // the page must read each under its own key.
                    resultJsonObject.put("PlaceFacadeBean", JSON.toJSONString(result));
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", errorCode);
                    resultJsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });
    }

    /**
     * Fetches all condition devices of the stored home and answers once for each device whose
     * devId matches; if none matches, the page gets no answer.
     */
    public void getConditionDevById(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String devId = jsonObject.getString("devId");
        TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {

                // Comparing with equals on the SDK side means a device with a null devId would
                // throw here.
                for (DeviceBean deviceBean : result) {
                    if (deviceBean.devId.equals(devId)) {
                        try {
                            JSONObject resultJsonObject = new JSONObject();
                            resultJsonObject.put("errorCode", successCode);
                            resultJsonObject.put("deviceBean", JSON.toJSONString(deviceBean));
                            function.onCallBack(resultJsonObject.toString());
                        } catch (Exception e) {
                            function.onCallBack(e.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", errorCode);
                    resultJsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });
    }

    /**
     * Lists the stored home's condition devices as a nested fastjson string under deviceBeans.
     */
    public void getConditionDevList(String data, CallBackFunction function) throws Exception {
        TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {

                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", successCode);
                    resultJsonObject.put("deviceBeans", JSON.toJSONString(result));
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("errorCode", errorCode);
                    resultJsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(resultJsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });
    }


    /**
     * Turns the page's task items into SDK SceneTask objects by type and answers with the list
     * nested as a string. The payload is parsed with JsonUtils, not fastjson.
     */
    public void createSceneTask(String data, CallBackFunction function) throws Exception {


        // A parse failure throws out of this method, and the handler only prints it, so the page
        // gets no answer.
        TuYaScenseTaskModel tuYaScenseTaskModel = JsonUtils.fromJson(data, TuYaScenseTaskModel.class);
        List<SceneTask> sceneTaskList = new ArrayList<>();
        if (!ListUtils.isEmpty(tuYaScenseTaskModel.getTaskList())) {
            for (TuYaScenseTaskModel.TaskItem taskItem : tuYaScenseTaskModel.getTaskList()) {
                SceneTask sceneTask = null;

                // Tasks are built by type: running another scene, a delay in minutes and seconds,
                // a push message, or data points for a device.
                if (TuYaScenseTaskModel.SCENE_TASK.equals(taskItem.getType())) {
                    sceneTask = TuyaHomeSdk.getSceneManagerInstance().createSceneTask(taskItem.getSceneBean());
                } else if (TuYaScenseTaskModel.DELAY_TASK.equals(taskItem.getType())) {
                    sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDelayTask(taskItem.getMinute(), taskItem.getSecond());
                } else if (TuYaScenseTaskModel.PUSH_MESSAGE.equals(taskItem.getType())) {
                    sceneTask = TuyaHomeSdk.getSceneManagerInstance().createPushMessage();
                } else if (TuYaScenseTaskModel.DP_TASK.equals(taskItem.getType())) {
                    sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(taskItem.getDevId(), taskItem.getTaskMap());
                }
                // An unknown type leaves sceneTask null, which is still added to the list.
                sceneTaskList.add(sceneTask);
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", successCode);
            jsonObject.put("sceneTaskList", JSON.toJSONString(sceneTaskList));
            function.onCallBack(jsonObject.toString());
        } catch (Exception e) {
            function.onCallBack(e.toString());
        }
    }


    /**
     * Creates a scene in the stored home from the page's model, which supplies the name,
     * stick-on-top flag, background, conditions, tasks, preconditions and match type.
     */
    public void createScene(String data, CallBackFunction function) throws Exception {

        // The conditions and tasks are expected in the shape that createSceneCondition and
        // createSceneTask return.
        TuYaScenseModel tuYaScenseModel = JsonUtils.fromJson(data, TuYaScenseModel.class);
        TuyaHomeSdk.getSceneManagerInstance().createScene(UserShareStore.getInstance().getTuyaHomeId(), tuYaScenseModel.getName(), tuYaScenseModel.isStickyOnTop(), tuYaScenseModel.getBackground(), tuYaScenseModel.getConditions(), tuYaScenseModel.getTasks(), tuYaScenseModel.getPreConditions(), tuYaScenseModel.getMatchType(), new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("sceneBean", JSON.toJSONString(result));
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    function.onCallBack(e.toString());
                }
            }
        });
    }


    /**
     * Runs a scene and, for the length of that scene, forwards live events from the devices listed
     * in devIdList to the page. Example: executing with [A, B] and then with [C] releases A and B
     * first, so only C is reported afterwards.
     */
    public void executeScene(String data, CallBackFunction function) throws Exception {
        TuYaExecuteScenseModel tuYaExecuteScenseModel = JsonUtils.fromJson(data, TuYaExecuteScenseModel.class);
        // Released before new listeners are registered, so listeners from the previous execution
        // do not pile up.
        releaseSceneDevices();
        if (!ListUtils.isEmpty(tuYaExecuteScenseModel.getDevIdList())) {
            for (String item : tuYaExecuteScenseModel.getDevIdList()) {
                // Each instance is kept in sceneDevices before its listener is registered, so
                // releaseSceneDevices can always reach it.
                ITuyaDevice sceneDevice = TuyaHomeSdk.newDeviceInstance(item);
                sceneDevices.add(sceneDevice);
                // Every device event is pushed to a page handler of the same name (onDpUpdate,
                // onRemoved, onStatusChanged, onNetworkStatusChanged, onDevInfoUpdate), each with
                // errorCode successCode and devId.
                sceneDevice.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        String jstring = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("devId", devId);
                            jsonObject.put("dpStr", dpStr);
                            jstring = jsonObject.toString();
                        } catch (Exception e1) {
                            jstring = e1.toString();
                        }


                        // The page's reply is ignored.
                        webView.callHandler("onDpUpdate", jstring, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });


                    }

                    @Override
                    public void onRemoved(String devId) {
                        String jstring = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("devId", devId);
                            jstring = jsonObject.toString();
                        } catch (Exception e1) {
                            jstring = e1.toString();
                        }

                        webView.callHandler("onRemoved", jstring, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {
                        String jstring = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("devId", devId);
                            jsonObject.put("online", online);
                            jstring = jsonObject.toString();
                        } catch (Exception e1) {
                            jstring = e1.toString();
                        }
                        webView.callHandler("onStatusChanged", jstring, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean status) {
                        String jstring = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("devId", devId);
                            jsonObject.put("status", status);
                            jstring = jsonObject.toString();
                        } catch (Exception e1) {
                            jstring = e1.toString();
                        }
                        webView.callHandler("onNetworkStatusChanged", jstring, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {
                        String jstring = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", successCode);
                            jsonObject.put("devId", devId);
                            jstring = jsonObject.toString();
                        } catch (Exception e1) {
                            jstring = e1.toString();
                        }
                        webView.callHandler("onDevInfoUpdate", jstring, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                });
            }
        }
        // The bridge callback is answered from the execution result only; later device events go
        // through the pushed handlers.
        TuyaHomeSdk.newSceneInstance(tuYaExecuteScenseModel.getSceneId()).executeScene(new IResultCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }


            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });


    }

    /**
     * Saves changes to a scene from a full SceneBean parsed from the payload; the scene to change
     * is taken from the bean's own id.
     */
    public void modifyScene(String data, CallBackFunction function) throws Exception {
        SceneBean sceneBean = JsonUtils.fromJson(data, SceneBean.class);
        // The SDK result object is put into the JSON unchanged, so what the page receives depends
        // on how org.json renders that object.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).modifyScene(sceneBean, new ITuyaResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("result", result);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }


            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });

    }

    /**
     * Deletes the scene named by sceneId.
     */
    public void deleteScene(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String sceneId = jsonObject.getString("sceneId");
        TuyaHomeSdk.newSceneInstance(sceneId).deleteScene(new IResultCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });
    }

    /**
     * The scene id is given twice, to the instance and to the enable call, and both come from the
     * same sceneId field.
     */
    public void enableScene(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String sceneId = jsonObject.getString("sceneId");
        TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });
    }

    /**
     * Mirrors enableScene to switch a scene off.
     */
    public void disableScene(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String sceneId = jsonObject.getString("sceneId");
        TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });
    }


    /**
     * Releases the shared scene manager and the named scene instance and always answers
     * successCode afterwards, since neither call reports a result.
     */
    public void sceneDestroy(String data, CallBackFunction function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        String sceneId = jsonObject.getString("sceneId");
        // The manager is destroyed first; later scene calls in this class fetch it again through
        // getSceneManagerInstance.
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
        TuyaHomeSdk.newSceneInstance(sceneId).onDestroy();

        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("errorCode", successCode);
            function.onCallBack(jsonObject1.toString());
        } catch (Exception e1) {
            function.onCallBack(e1.toString());
        }
    }


    /**
     * Lists the stored home's scenes as a fastjson string nested under result.
     */
    public void getSceneList(String data, CallBackFunction function) throws Exception {
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("result", JSON.toJSONString(result));
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });
    }


    /**
     * Lists devices that scene tasks can target, nested under deviceBeans.
     */
    public void getTaskDevList(String data, CallBackFunction function) throws Exception {
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", successCode);
                    jsonObject.put("deviceBeans", JSON.toJSONString(result));
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e1) {
                    function.onCallBack(e1.toString());
                }
            }
        });
    }

    /**
     * Counts only Wi-Fi as available; mobile data alone fails the check. On failure the page is
     * answered with wifiErrorCode and false is returned, so callers must return at once to avoid
     * answering twice.
     */
    public boolean checkNetworkAvailable(CallBackFunction function) throws JSONException {
        if (!NetworkUtils.isWifiConnected()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", wifiErrorCode);
            jsonObject.put("errorMsg", "wifi未连接");
            function.onCallBack(jsonObject.toString());
            return false;
        }
        return true;
    }

    /**
     * Each request code has its own independent if, so one result can only match the block for its
     * code. 1001 is the scanner, 10001 the gallery, 10002 the camera, QrCodeActivator.requestCode
     * the device QR scan and 1 the WebView file chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code with data counts, so a cancelled scan that still returns an intent is
        // answered with a null result.
        if (requestCode == 1001 && data != null) {
            // The scanner returns its text under the codedContent extra.
            String result = data.getStringExtra("codedContent");
            if (scanCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", result);
                    scanCallback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Only a successful pick is handled; cancelling leaves pickImageCallback unanswered.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used.
            String path = Matisse.b(data).get(0);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // The image is sent as base64 JPEG at quality 50, placed in the result field.
            String encodedImage = CommonUtil.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50);
            if (pickImageCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", encodedImage);
                    pickImageCallback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

        // The camera writes to the file given as EXTRA_OUTPUT and returns no image data, so the
        // photo is read back from photoPath.
        if (requestCode == 10002) {
            // This branch does not check resultCode, so it runs even when the camera was
            // cancelled.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            String encodedImage = CommonUtil.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50);
            if (pickImageCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", encodedImage);
                    pickImageCallback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // QrCodeActivator decides success or error; both messages go URL-encoded to the page's
        // QRCodeDevNetResult function, not to qrCodeCallback.
        if (requestCode == QrCodeActivator.requestCode) {
            QrCodeActivator.handleScanResult(data, new QrCodeActivator.Callback() {
                @Override
                public void onSuccess(String msg) {

                    //回调给js
                    try {
                        // Same quoting and KitKat split as the other global-function pushes.
                        String js = "QRCodeDevNetResult('" + URLEncoder.encode(msg, "UTF-8") + "')";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + URLEncoder.encode(msg, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String msg) {
                    //回调给js

                    try {
                        String js = "QRCodeDevNetResult('" + URLEncoder.encode(msg, "UTF-8") + "')";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + URLEncoder.encode(msg, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        //文件选择
        if (requestCode == 1) {
            // mediaUri stays null unless the chooser returned OK with data; handleFileChooser
            // receives it along with the prepared path and the WebView's callback.
            Uri mediaUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                mediaUri = data.getData();
            }
            WebChooserUtils.handleFileChooser(getActivity(), mediaUri, chooserFilePath, filePathCallback);
        }

    }

    /**
     * 相机和存储权限
     */


    private void checkCameraPermission() {
        // The photo menu opens only when camera, read-storage and write-storage permissions are
        // all granted; otherwise they are requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED


        ) {
            // The chosen menu entry leads to pickImage or takePhoto, whose results come back
            // through onActivityResult.
            showPhotoMenu();
        } else {

            requestCameraPermission();

        }

    }


    private CallBackFunction qrCodeCallback;


    /**
     * Entry 0 picks from the gallery and entry 1 takes a photo; the strings come from resources in
     * that order.
     */
    private void showPhotoMenu() {
        String[] photoMenu = new String[]{getString(R.string.suggest_problem_select_photo),
                getString(R.string.suggest_problem_photo)};
        BottomMenu.show(context, photoMenu, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {

                if (index == 0) {
                    pickImage();
                } else if (index == 1) {
                    takePhoto();
                }


            }
        });
    }


    /**
     * Starts the camera with request code 10002, writing to a new file in a canteen folder under
     * external storage. Example: a current time of 123 milliseconds gives 123avatar.jpeg in that
     * folder.
     */
    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder is created when missing; if mkdirs fails, the camera is still started with
        // the target file.
        File targetFile = new File(Environment.getExternalStorageDirectory() + File.separator + "canteen" + File.separator);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // The millisecond timestamp keeps successive photos from overwriting each other.
        File file = new File(targetFile, new Date().getTime() + "avatar" + ".jpeg");
        photoPath = file.getAbsolutePath();
        // The file is handed to the camera app through the URI from FileProviderUtil rather than a
        // raw path.
        photoUri = FileProviderUtil.getUriForFile(context, file);
        // Because an output target is given, the camera returns no image data, which is why
        // onActivityResult reads photoPath.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePhotoIntent, 10002);

    }


    /**
     * 请求相机和存储权限
     */

    private void requestCameraPermission() {
        // Requests the camera and storage groups. The rationale dialog's OK asks again and Cancel
        // gives up, and a denial opens the app settings.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // Returning false from both buttons lets the dialog close after the
                        // choice.
                        showConfirmDialog("提示", "需要拍摄权限和访问本地相册权限", "确定", "取消", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                shouldRequest.again(true);
                                return false;
                            }
                        }, new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                shouldRequest.again(false);
                                return false;
                            }
                        });


                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        //当所有权限都允许时返回
                        if (granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && granted.contains(Manifest.permission.CAMERA)) {

                            // The menu opens only when all three permissions are in the granted
                            // list; a partial grant does nothing.
                            showPhotoMenu();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, List<String> never) {
                        // Any denial, including a permanent one, sends the user to the app
                        // settings.
                        AppSettingsHelper.openAppSettings(context);
                    }
                }).request();

    }


    /**
     * 选择图片
     */

    public void pickImage() {
        // Opens the Matisse picker with the Glide engine and the Dracula style. CaptureStrategy
        // gets the app's package name plus .fileprovider as its authority, and the selection is
        // read in onActivityResult's 10001 branch through Matisse.
        Matisse.from(context)
                .a(MimeType.a())
                .a(true)
                .b(true)
                .a(new CaptureStrategy(true, AppUtils.getAppPackageName() + ".fileprovider"))
                .b(1)
                .c(-1)
                .a(0.85f)
                .a(new GlideImageEngine())
                .a(R.style.Matisse_Dracula)
                .d(10001);


    }


    /**
     * WebViewClient that keeps the bridge working and sends Alipay links to the Alipay app instead
     * of loading them in the page.
     */
    public class JsWebViewClient extends BridgeWebViewClient {

        public JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with alipay, which includes alipays:, are never loaded in the WebView.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // If no app can open the link, startActivity throws, and the dialog offers to
                    // download the client.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                // Returning true stops the WebView from trying to load the scheme itself.
                return true;
            }
            // Every other URL goes to BridgeWebViewClient, which also handles the bridge's own
            // message URLs.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is shown when a page starts and hidden when it finishes; the null
            // checks cover callbacks that arrive without a bound view.
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


    /**
     * Asks the server for payment parameters and starts WeChat or Alipay from the result. An empty
     * rtnData or the literal {} starts nothing, and payCallback is not answered.
     */
    public void requestPayInfo(String orderId, String payChannel) {
        ServerApi.payOrder(orderId, payChannel, context, new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> info) {
                // rtnData is read from the response the callback receives.
                if (!StringUtils.isEmpty(info.a().rtnData) && !StringUtils.equals(info.a().rtnData, "{}")) {
                    Gson gson = new Gson();
                    // rtnData is parsed with Gson into PayInfoBean, which carries the channel and
                    // the parameters for the chosen SDK.
                    PayInfoBean payInfoBean = gson.fromJson(info.a().rtnData, new TypeToken<PayInfoBean>() {
                    }.getType());
                    // Only the exact channel wxAppPay selects WeChat; any other value, including a
                    // missing one, goes to Alipay.
                    if ("wxAppPay".equals(payInfoBean.getPayChannel())) {
                        payWithWeChat(payInfoBean.getPayParameter());
                    } else {
                        payWithAlipay(payInfoBean.getPayParameter());
                    }
                }

            }
        });
    }


    /**
     * Builds a WxPayRequest from the server's JSON, marks it wxAppPay and sends it. The outcome
     * comes back later as a WxPayModel event in onMessageEvent, and an empty string does nothing.
     */
    public void payWithWeChat(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            WxPayRequest payRequest = gson.fromJson(json, new TypeToken<WxPayRequest>() {
            }.getType());
            // The channel is set here instead of being read from the JSON.
            payRequest.setPayChannel("wxAppPay");
            payRequest.send();
        }
    }

    /**
     * payV2 blocks until the user finishes, so it runs on its own thread and hands the result map
     * to payHandler. An empty orderInfo does nothing.
     */
    public void payWithAlipay(String orderInfo) {
        if (!TextUtils.isEmpty(orderInfo)) {
            // getActivity() is read on the worker thread when the task starts, so the fragment
            // must still be attached then.
            Runnable payRunnable = () -> {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(H5HomeFragment.this.getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // what = 1 is the only code payHandler acts on.
                payHandler.sendMessage(msg);
            };

            // A new thread per payment; nothing keeps or joins it.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


}
