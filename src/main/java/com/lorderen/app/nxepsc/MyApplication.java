/*
 * Sets up process-wide services when the application starts: toast styling, push, the HTTP client,
 * pull-to-refresh defaults, dialog styling, the utility library, the Tuya SDKs and the Baidu map
 * location service. onCreate runs each init step once, in a fixed order. The location helper is
 * kept in the public locationService field so other code can reach it. When the Tuya SDK reports
 * an expired login session, the cache is cleared and the login screen opens.
 */
package com.lorderen.app.nxepsc;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.api.logging.LoggingInterceptor;
import com.lorderen.app.nxepsc.upush.UmengPushHelper;
import com.lorderen.app.web.util.DisplayUtils;
import com.lorderen.app.nxepsc.util.location.LocationHelper;
import com.kongzue.dialog.util.DialogSettings;
import com.magiccloud.systemlibrary.common.CommonApplication;
import com.magiccloud.systemlibrary.util.CacheUtils;
import com.magiccloud.systemlibrary.util.ConfigUtils;
import com.magiccloud.systemlibrary.util.LogUtils;
import com.magiccloud.systemlibrary.util.ToastUtils;
import com.magiccloud.systemlibrary.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.a.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends CommonApplication {
    /**
     * Created in initLocation, so it is null until onCreate reaches that last step.
     */
    public LocationHelper locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化Toast显示
        initToast();

        // preInit runs before the main-process check that starts push setup asynchronously.
        UmengPushHelper.preInit(this);
        UmengPushHelper.initAsyncIfMainProcess(this);
        
        // 初始化OkGo网络请求
        initHttp();
        // 初始化下拉刷新
        initSmartRefresh();
        // 初始化Dialog弹出框
        initDialog();
        
        Utils.init(this);
        
        // 涂鸦智能SDK初始化
        initTuya();
        
        // 初始化定位服务
        initLocation();
    }

    private void initTuya() {
        // 登录SESSION失效，重新进行登录界面
        TuyaHomeSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                LogUtils.log("tuya", new Object[]{"登录Session失效，重新进行登录"});
                // Cached data is cleared before the login screen opens.
                CacheUtils.clear();
                Intent loginIntent = new Intent(context, LoginAcivity.class);
                // The intent is started from the application rather than an activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK for that.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
            }
        });

        // Route failures go to an empty handler and are ignored.
        TuyaWrapper.init(this, new RouteEventListener() {
            @Override
            public void onFaild(int errorCode, UrlBuilder urlBuilder) {
            }
        });
        // 设置涂鸦SDK Debug模式
        TuyaHomeSdk.setDebugMode(false);
        // 初始化涂鸦面板SDK
        TuyaPanelSDK.init(this, ConfigUtils.getValue("TUYA_SMART_APPKEY"), ConfigUtils.getValue("TUYA_SMART_SECRET"));
    }

    private void initToast() {
        // Toasts appear centred, with no x or y offset.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        // The text size passed in is whatever dp2px returns for 34.
        ToastUtils.setTextSize(DisplayUtils.dp2px(this, 34.0F));
    }

    private static void initSmartRefresh() {
        // Every SmartRefreshLayout created afterwards gets configRefresh applied, plus the header
        // and footer built below. These are static defaults, so this one call at startup covers
        // all layouts.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, refreshLayout) -> configRefresh(context, refreshLayout));
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
                return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context);
            }
        });
    }

    /**
     * Calls e and b with false on each new layout.
     */
    private static void configRefresh(Context context, RefreshLayout refreshLayout) {
        refreshLayout.e(false);
        refreshLayout.b(false);
    }

    private void initHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Requests pass through LoggingInterceptor under the tag OkGo.
        builder.addInterceptor(new LoggingInterceptor("OkGo"));

        //全局的读取超时时间
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);

        // The cookie jar is set on the builder before build() is called in the chain below, so the
        // built client carries it.
        builder.cookieJar(new com.c.a.e.a_2(new com.c.a.e.a.b_2()));

        // 公共请求头
        com.c.a.j.a_2 headers = new com.c.a.j.a_2();
        // Every request that uses these shared headers sends and asks for JSON.
        headers.a("Content-Type", "application/json");
        headers.a("Accept", "application/json");

        // 公共请求参数
        com.c.a.j.b_2 params = new com.c.a.j.b_2();

        // One chained call hands over the application, the built client with its 10-second
        // timeouts, the NO_CACHE mode, the shared headers and the empty parameter set.
        com.c.a.a_2.a()
            .a(MyApplication.this)
            .a(builder.build())
            .a(com.c.a.b.b_2.NO_CACHE)
            .a(-1L)
            .a(3)
            .a(headers)
            .a(params)
        ;
    }

    private void initDialog() {
        DialogSettings.isUseBlur = false;//是否使用模糊效果
        DialogSettings.modalDialog = false;//是否开启模态Dialog模式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;//主题样式
        DialogSettings.theme = DialogSettings.THEME.LIGHT;//主题
        DialogSettings.tipTheme = DialogSettings.THEME.DARK;//提示信息Tip主题
        DialogSettings.cancelable = true;//是否支持关闭弹窗返回键操作
        DialogSettings.cancelableTipDialog = false;//TipDialog是否支持关闭弹窗返回键操作
        DialogSettings.DEBUGMODE = false;//调试模式
        DialogSettings.autoShowInputKeyboard = true;//InputDialog是否自动弹出键盘

        // Called last, after every setting above has been assigned.
        DialogSettings.init();//进行初始化
    }

    public void initLocation() {
        // The helper is created before the Baidu map SDK is initialized on the next line.
        locationService = new LocationHelper(getApplicationContext());

        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // Map coordinates use the BD09LL system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
