/*
 * Hosts a BridgeWebView that loads either the "url" intent extra or a bundled test page, and
 * registers JS bridge handlers by name that the page can call. Most handlers answer through the
 * CallBackFunction with a JSON string, but pushWindow and selectTab send no reply, and a handler
 * whose input cannot be parsed also sends none. The handlers fetch and store an access token from
 * the server, open H5 pages, query the Tuya home detail, report WiFi and Bluetooth state, start
 * and stop audio recording behind a runtime permission check, and open the message center. The
 * shared handlers from JsBridgeHandlers are registered before the local ones, and the button calls
 * the page-side "showAlert" handler.
 */
package com.lorderen.app.nxepsc.apptest;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.bridge.JsBridgeHandlers;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.upush.PushActivity;
import com.lorderen.app.web.util.AppSettingsHelper;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.PingChecker;
import com.lorderen.app.web.util.WebChooserUtils;
import com.lorderen.app.nxepsc.util.audio.AudioRecorder;
import com.f.a.b_2;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.magiccloud.systemlibrary.util.u;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.json.JSONObject;

public class TestJSBridgeActivity extends BaseActivity {

    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.button)
    Button button;

    /**
     * Holds the "url" intent extra, which can be null or empty when the screen is opened without
     * it.
     */
    String url;

    /**
     * Built in initView from the activity; startRecord calls its c method with permission names
     * and subscribes to the Boolean it emits.
     */
    private b_2 permissions;

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        super.initView(savedInstanceState, contentView);
        // This must be created before the handlers are registered, because startRecord reads this
        // field when the page calls it.
        permissions = new b_2(activity);

        // The bridge pages need JavaScript enabled, and a text zoom of 100 keeps page text from
        // following the system font scale.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Without this override, the default WebChromeClient denies the page's permission
            // requests, such as camera or microphone; here each request is passed to
            // WebChooserUtils instead.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                WebChooserUtils.grantPermissionRequest(activity, request);
            }
        });

        url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both null and "", so a missing extra falls back to the bundled
        // JSBridgeTest.html page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/JSBridgeTest.html");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends empty data to the page-side "showAlert" handler and passes the page's
                // reply to u.a.
                webView.callHandler("showAlert", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        // Appending "" turns a null reply into the string "null" rather than
                        // passing null on.
                        u.a(data + "");
                    }
                });
            }
        });

        // The shared handlers are registered first, and the page-specific handlers below are added
        // after them on the same view.
        JsBridgeHandlers.getInstance().registerJsHandlers(webView, this);

        /*
            获取token
            response 将参数以字符串的形式传递回来
                {
                    token: accessToken
                    userId: 用户id
                }
         */
        webView.registerHandler("getAuthToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The request data is ignored; the token comes from a fresh server request, and
                // the page gets a reply only when that request succeeds.
                fetchAuthToken(data, function);
            }
        });

        /*
            打开H5页面,JSON传参的形式传递
                protocol: {"url": 页面地址}
         */
        webView.registerHandler("pushWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The data must be a JSON object with a "url" string. Bad JSON or a missing
                    // key throws, the error is swallowed, and no page opens. This handler never
                    // calls function, even on success.
                    JSONObject jsonObject = new JSONObject(data);
                    Intent intent = new Intent();
                    intent.setClass(TestJSBridgeActivity.this, HadesH5Activity.class);
                    intent.putExtra("url", jsonObject.getString("url"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        /*
            切换TabBar页面，目前只解析参数，不做处理
         */
        webView.registerHandler("selectTab", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The parsed object is discarded, and no reply is sent to the page.
                    new JSONObject(data);
                } catch (Exception e) {
                }
            }
        });

        /*
            获取家庭信息
            response 成功时返回的字符串被转换为以逗号分隔的字符编码
                {
                    errorCode: 成功时为9999，失败时为SDK返回的错误码
                    errorMsg: 失败时SDK返回的提示语
                    HomeBean: 以TuYa SDK返回的参数为准（com.tuya.smart.home.sdk.bean.HomeBean），不进行重新封装
                }
         */
        webView.registerHandler("getHomeDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The query runs asynchronously, so this catch covers only errors thrown while
                    // starting it; results and SDK errors arrive in the callbacks inside
                    // fetchHomeDetail.
                    fetchHomeDetail(function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*
            获取当前网络是否是WiFi
            response 将参数以字符串的形式传递回来
                {
                    errorCode: 9999
                    wifi: true 表示已连接WiFi且网络可达，false表示否
                }
         */
        webView.registerHandler("wifiIsOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "9999");
                    // Reports true only when the device is on WiFi and PingChecker also reports
                    // the network as reachable. errorCode is sent as the string "9999", not as a
                    // number.
                    jsonObject.put("wifi", (CommonUtil.isWifiConnected(TestJSBridgeActivity.this) &&
                            PingChecker.isNetworkReachable()));
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /*
            当前蓝牙是否开启
            response 将参数以字符串的形式传递回来
                {
                    errorCode: 9999
                    bluetooth: true 表示已开启，false表示否
                }
         */
        webView.registerHandler("bluetoothIsOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "9999");
                    // Reply shape matches wifiIsOpen: errorCode "9999" plus a boolean.
                    jsonObject.put("bluetooth", CommonUtil.isBluetoothEnabled());
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /*
            录音，先申请录音权限，被拒绝时提示去设置页开启
            response 将参数以字符串的形式传递回来
                {
                    msg: 提示语
                }
         */
        webView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Both permissions are requested together, and the subscriber receives one
                // combined Boolean.
                permissions.c(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WAKE_LOCK)
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>(){
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                handlePermissionResult(granted);
                            }

                            public void handlePermissionResult(Boolean granted) throws Exception {
                                if (granted){
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        // The reply is sent before recording starts, so the page
                                        // hears back even if AudioRecorder.start later throws.
                                        jsonObject.put("msg", "");
                                        function.onCallBack(jsonObject.toString());
                                        AudioRecorder.getInstance(MyApplication.getInstance().getApplicationContext()).start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // When the permission is refused, a confirm dialog is shown
                                    // instead of a reply, so the page gets no callback in this
                                    // branch. The first button opens the app settings screen.
                                    showConfirmDialog("", "请允许相关权限，确保APP能正常运行",
                                            "",
                                            "", new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    AppSettingsHelper.openAppSettings(activity);
                                                    return false;
                                                }
                                            }, new OnDialogButtonClickListener() {
                                                // The second button does nothing beyond returning.
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {

                                                    return false;
                                                }
                                            }
                                    );
                                }
                            }
                        });

            }
        });

        /*
            停止录音
            response 将参数以字符串的形式传递回来
                {
                    msg: 提示语
                }
         */
        webView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("msg", "");
                    // As in startRecord, the empty-msg reply is sent before the recorder call
                    // runs.
                    function.onCallBack(jsonObject.toString());
                    AudioRecorder.getInstance(MyApplication.getInstance().getApplicationContext()).stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /*
            消息中心跳转，参数 {"type": 类型, "content": 内容}
            response 将参数以字符串的形式传递回来
                {
                    msg: 提示语
                }
         */
        webView.registerHandler("msgCenterPageServlet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Both "type" and "content" must be present as strings; if either is missing,
                    // getString throws, no screen launches and no reply is sent.
                    JSONObject jsonObject = new JSONObject(data);

                    String type = jsonObject.getString("type");
                    String content = jsonObject.getString("content");

                    PushActivity.launch(activity, type, content);

                    JSONObject object = new JSONObject();
                    object.put("msg", "消息中心跳转");
                    function.onCallBack(object.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the Tuya home by the id stored in UserShareStore and answers asynchronously. A
     * success reply is char-coded JSON, while an error reply is plain JSON carrying the SDK's
     * errorCode and errorMsg.
     */
    public void fetchHomeDetail(CallBackFunction function) throws Exception{
        // 查询家庭详情
        TuyaHomeSdk.newHomeInstance(UserShareStore.getInstance().getTuyaHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "9999");
                    // fastjson serializes the bean to text, which is stored as a string value, so
                    // the page receives HomeBean as escaped JSON text inside the outer object and
                    // has to parse it again.
                    jsonObject.put("HomeBean", JSON.toJSONString(bean));

                    String json = jsonObject.toString();
                    // Only the success reply is converted to char codes; the page must split on
                    // commas and map each number back to a character before it can parse the JSON.
                    function.onCallBack(toCharCodes(json));
                } catch (Exception e) {
                    e.printStackTrace();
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
                }
            }
        });
    }

    /**
     * Writes each UTF-16 code unit of the input as a decimal number, joined by commas. For
     * example, "ab" gives "97,98", "中" gives "20013", and "" gives "". A character outside the
     * Basic Multilingual Plane produces two numbers, one for each surrogate. A null input throws.
     */
    public static String toCharCodes(String unicodeStr) {
        StringBuffer sb = new StringBuffer();
        char[] chars = unicodeStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Every code unit except the last is followed by a comma, so the output never ends
            // with a trailing comma.
            if (i != chars.length - 1) {
                sb.append((int)chars[i]).append(",");
            } else {
                sb.append((int)chars[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 请求accessToken并保存，再把token和userId回调给H5
     */
    public void fetchAuthToken(String data, CallBackFunction function) {
        ServerApi.requestAccessToken(activity, new ApiCallback() {
            @Override
            public void a(com.c.a.j.d_2<BaseBean> resp) {
                String token;
                String userIdFromServer;
                try {
                    // If rtnData is not valid JSON, the error is logged and the method returns
                    // without calling function, so the page gets no reply. optString returns ""
                    // for a missing key, so an empty token or userId can still be stored and sent.
                    JSONObject jsonObject = new JSONObject(resp.a().rtnData);
                    token = jsonObject.optString("accessToken");
                    userIdFromServer = jsonObject.optString("userId");
                    // The token and userId are saved before the page is answered, so they are
                    // stored even if building the reply fails.
                    UserShareStore.getInstance().setUserAccessToken(token);
                    UserShareStore.getInstance().setUserId(userIdFromServer);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // This second try is separate, so a failure while building the reply cannot affect
                // what was already stored; such a failure is swallowed and the page gets no reply.
                try {
                    JSONObject response = new JSONObject();
                    response.put("token", token);
                    response.put("userId", userIdFromServer);
                    function.onCallBack(response.toString());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public String getTitleText() {
        // Returns an empty title for this screen.
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_bridge;
    }
}
