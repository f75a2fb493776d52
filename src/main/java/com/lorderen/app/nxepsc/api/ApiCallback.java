/*
 * Shared HTTP callback for the app's server API: it stamps each outgoing request with auth and
 * device headers plus fixed common parameters, turns every response body into a BaseBean and lets
 * only rtnFlag "9999" through. Flags 5001, 5002 and 5003 cancel calls tagged with an empty string,
 * start a token refresh through ServerApi and throw TokenExpiredException, while any other flag
 * throws IllegalStateException carrying the server's message. The error override maps those
 * exceptions and network failures to l.b and u.a calls. The static getDeviceInfo builds one
 * DeviceInfo snapshot, caches it in a static field and revisits two of its values on later calls.
 */
package com.lorderen.app.nxepsc.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.DeviceInfo;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.DeviceInfoUtil;
import com.lorderen.app.web.util.DisplayUtils;
import com.magiccloud.systemlibrary.util.NetworkUtils;
import com.magiccloud.systemlibrary.util.Utils;
import com.magiccloud.systemlibrary.util.l;
import com.magiccloud.systemlibrary.util.m;
import com.magiccloud.systemlibrary.util.o;
import com.magiccloud.systemlibrary.util.r;
import com.magiccloud.systemlibrary.util.u;
import com.umeng.message.PushAgent;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Abstract and typed to BaseBean; subclasses inherit the request setup, parsing and error mapping
 * below.
 */
public abstract class ApiCallback extends com.c.a.c.a_2<BaseBean> {
    /**
     * One converter per callback instance; parseResponse takes its a(response) result as the raw
     * body text.
     */
    private com.c.a.d.c_2 converter = new com.c.a.d.c_2();

    /**
     * The value returned here is always a bean that passed validateResult; every other outcome
     * leaves as an exception.
     */
    @Override
    public BaseBean b(Response response) throws Throwable {
        return parseResponse(response);
    }

    /**
     * Calls super first, then adds headers and common parameters; when NetworkUtils.a() is false
     * it calls u.a but still goes on, so nothing here stops the request.
     */
    @Override
    public void a(com.c.a.k.a.d_2<BaseBean, ? extends com.c.a.k.a.d_2> request) {
        super.a(request);

        if (!NetworkUtils.a()) {
            u.a("暂无网络");
        }

        com.c.a.j.a_2 headers = new com.c.a.j.a_2();
        headers.a("accessToken", UserShareStore.getInstance().getUserAccessToken());
        headers.a("Content-Type", "application/x-www-form-urlencoded");
        // Uses the stored delivery token unless r.a holds for it, in which case the PushAgent
        // registration id is sent instead; getDeviceInfo makes the same choice.
        String deliveryToken;
        if (r.a(SysShareStore.getInstance().getDeliveryToken())) {
            deliveryToken = PushAgent.getInstance(MyApplication.getInstance()).getRegistrationId();
        } else {
            deliveryToken = SysShareStore.getInstance().getDeliveryToken();
        }
        headers.a("deliveryToken", deliveryToken);
        // osType "1" matches the value getDeviceInfo stores, and apdidToken below is always sent
        // empty.
        headers.a("osType", "1");
        headers.a("appVersion", com.magiccloud.systemlibrary.util.c_2.e());
        headers.a("systemVersion", Build.VERSION.RELEASE);
        headers.a("systemModel", Build.MODEL);
        headers.a("apdidToken", "");
        headers.a("channel", m.a("UMENG_CHANNEL"));
        headers.a("deviceType", DeviceInfoUtil.getDeviceType());
        request.a(headers);

        // The same fixed parameters go on every request, added after the headers are set.
        request.a("charset", "UTF-8")
                .a("apiVersion", "1.0")
                .a("appId", "2019")
                .a("format", "json")
                .a("signType", "APP_VISIT");
    }

    /**
     * Reads the body, closes the response, then copies six envelope fields into a new BaseBean.
     * optString gives "" and optBoolean gives false for a missing key, so rtnFlag is never null
     * when validateResult compares it. A body that isn't JSON makes the JSONObject constructor
     * throw JSONException before any bean is built.
     */
    public BaseBean parseResponse(Response response) throws Throwable {

        String body = converter.a(response);
        // Closed before parsing, so a JSONException below leaves no open response behind.
        response.close();
        JSONObject json = new JSONObject(body);
        String rtnFlag = json.optString("rtnFlag");
        String rtnMsg = json.optString("rtnMsg");
        String subFlag = json.optString("subFlag");
        String subMsg = json.optString("subMsg");
        String rtnData = json.optString("rtnData");
        boolean success = json.optBoolean("success");

        BaseBean bean = new BaseBean();
        bean.rtnFlag = rtnFlag;
        bean.rtnMsg = rtnMsg;
        bean.subFlag = subFlag;
        bean.subMsg = subMsg;
        bean.rtnData = rtnData;
        bean.success = success;
        return validateResult(bean);
    }

    /**
     * Worked cases: {"rtnFlag":"9999"} returns the bean unchanged; "5002" cancels calls, refreshes
     * the token and throws; {"rtnFlag":"1001","subMsg":"null","rtnMsg":"Bad"} throws
     * IllegalStateException("Bad"), because the literal text "null" sends the message back to
     * rtnMsg. A missing rtnFlag is "" and also ends in IllegalStateException.
     */
    private BaseBean validateResult(BaseBean result) {
        if (result.rtnFlag.equals("9999")) {
            // 成功
            return result;
        }

        if (result.rtnFlag.equalsIgnoreCase("5001")
                || result.rtnFlag.equalsIgnoreCase("5002")
                || result.rtnFlag.equalsIgnoreCase("5003")) {
            // 登录过期：取消请求后交由登录处理
            cancelPendingCalls();
            // The refresh starts only after cancelPendingCalls has finished, so the refresh
            // request is not among the calls it cancelled.
            refreshAccessToken();
            // Thrown even after the refresh, so this response never yields a bean; the matching
            // branch of the error override calls only l.b.
            throw new TokenExpiredException("用户登录过期");
        }

        // 自定义异常
        throw new IllegalStateException(!r.a(result.subMsg) && !result.subMsg.equals("null") ? result.subMsg : result.rtnMsg);
    }

    /**
     * Picks a branch by the type of error.b(). TokenExpiredException is a RuntimeException but not
     * an IllegalStateException, so it reaches its own branch and gets no u.a call. Any other
     * throwable, such as a JSONException from a non-JSON body, falls through to the last branch.
     */
    @Override
    public void b(com.c.a.j.d_2<BaseBean> error) {
        Throwable throwable = error.b();
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            l.b("网络连接失败，请连接网络....");
            u.a("暂无网络");
        } else if (throwable instanceof SocketTimeoutException) {
            l.b("网络请求超时");
            u.a("网络请求超时");
        } else if (throwable instanceof HttpRetryException) {
            l.b("服务器拒绝请求");
            u.a("服务器拒绝请求");
        } else if (throwable instanceof IllegalStateException) {
            // 接口返回的错误信息
            l.b("自定义错误" + throwable);
            // The message is the subMsg or rtnMsg chosen in validateResult; the fixed fallback
            // text is used when r.a holds for it.
            u.a(r.a(throwable.getMessage()) ? "网络异常,请稍后再试!" : throwable.getMessage());
        } else if (throwable instanceof TokenExpiredException) {
            // token过期
            l.b("token失效" + throwable);
        } else {
            l.b("网络异常！" + throwable);
            u.a("网络异常");
        }
    }

    /**
     * Public and static, so one snapshot is shared by all callers, and setting it to null makes
     * getDeviceInfo rebuild it on the next call.
     */
    public static DeviceInfo deviceInfo = null;

    /**
     * Builds the snapshot only while the static field is null. The field is assigned before the
     * try, so an exception midway keeps whatever was filled so far and later calls never rebuild
     * it; only the IMEI and delivery token are revisited below.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            try {
                deviceInfo.setPosition_longitude_latitude("");
                deviceInfo.setPosition_city_code("");
                deviceInfo.setOsType("1");
                deviceInfo.setPhone_width("" + DisplayUtils.getScreenWidth(context));
                deviceInfo.setPhone_high("" + DisplayUtils.getScreenHeight(context));
                deviceInfo.setPosition_ip(DeviceInfoUtil.getIpAddress(context));
                // o.b() is called only when READ_PHONE_STATE is granted; otherwise the IMEI is
                // stored empty.
                if (ContextCompat.checkSelfPermission(Utils.a(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String deviceId = o.b();
                    deviceInfo.setPhone_imei(deviceId);
                } else {
                    deviceInfo.setPhone_imei("");
                }
                deviceInfo.setPhone_mac(DeviceInfoUtil.getMacAddress(context));
                deviceInfo.setPhone_available_mem(DeviceInfoUtil.getAvailableStorage(context));
                deviceInfo.setPhone_total_mem(DeviceInfoUtil.getTotalStorage(context));
                deviceInfo.setPhone_device_id(Build.SERIAL);
                deviceInfo.setPhone_brands(Build.MODEL);
                deviceInfo.setPhone_type("Android");
                deviceInfo.setPhone_system(Build.VERSION.RELEASE);
                deviceInfo.setPhone_date(com.magiccloud.systemlibrary.util.a.c_2.a(new Date(), "yyyy-MM-dd HH:mm:ss"));

                String deliveryToken;
                if (r.a(SysShareStore.getInstance().getDeliveryToken())) {
                    deliveryToken = PushAgent.getInstance(MyApplication.getInstance()).getRegistrationId();
                } else {
                    deliveryToken = SysShareStore.getInstance().getDeliveryToken();
                }
                deviceInfo.setDeliveryToken(deliveryToken);

                deviceInfo.setApp_version(com.magiccloud.systemlibrary.util.c_2.e());
                deviceInfo.setApp_version_name("" + com.magiccloud.systemlibrary.util.c_2.f());
                deviceInfo.setApp_packeage(com.magiccloud.systemlibrary.util.c_2.c());
                deviceInfo.setDownloadChannel(CommonUtil.getMetaDataString(context, "UMENG_CHANNEL"));
                deviceInfo.setApp_id("");
                // When o.c() is false, "no_card" is stored and getOperatorName is not called.
                deviceInfo.setOperator(o.c() ? getOperatorName() : "no_card");
                // NetworkUtils.a() false gives "no_net"; otherwise c() true gives "WIFI", else b()
                // true gives "4G", else "2G".
                deviceInfo.setNetwork_type(NetworkUtils.a() ? (NetworkUtils.c() ? "WIFI" : NetworkUtils.b() ? "4G" : "2G") : "no_net");
                deviceInfo.setDeviceType(DeviceInfoUtil.getDeviceType());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call repeats the permission check and o.b() whenever r.a holds for the cached IMEI.
        if (r.a(deviceInfo.getPhone_imei())) {
            if (ContextCompat.checkSelfPermission(Utils.a(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String deviceId = o.b();
                deviceInfo.setPhone_imei(deviceId);
            } else {
                deviceInfo.setPhone_imei("");
            }
        }
        // Same for the delivery token, using the same store-then-PushAgent choice as the request
        // headers.
        if (r.a(deviceInfo.getDeliveryToken())) {
            String deliveryToken;
            if (r.a(SysShareStore.getInstance().getDeliveryToken())) {
                deliveryToken = PushAgent.getInstance(MyApplication.getInstance()).getRegistrationId();
            } else {
                deliveryToken = SysShareStore.getInstance().getDeliveryToken();
            }
            deviceInfo.setDeliveryToken(deliveryToken);
        }
        return deviceInfo;
    }

    /**
     * Tests the text from o.d() against three carrier names in order, and the first hit wins; when
     * r.a holds for it or nothing matches, the result is "Other".
     */
    public static String getOperatorName() {
        String operator = o.d();
        if (!r.a(operator)) {
            if (operator.contains("移动")) {
                return "ChinaMobile";
            } else if (operator.contains("电信")) {
                return "ChinaTelecom";
            } else if (operator.contains("联通")) {
                return "ChinaUnicom";
            }
        }
        return "Other";
    }

    /**
     * Locks on the application instance, so concurrent expiry handlers enter
     * ServerApi.refreshAccessToken one at a time.
     */
    private static void refreshAccessToken() {
        synchronized (MyApplication.getInstance()) {
            ServerApi.refreshAccessToken(MyApplication.getInstance());
        }
    }

    /**
     * Walks the OkHttp dispatcher's queued and running calls and cancels only those whose request
     * tag equals the empty string; a null tag simply fails the equals test, and calls with any
     * other tag keep going. The j() call runs after both loops.
     */
    private void cancelPendingCalls() {
        for (Call call : com.c.a.a_2.a().d().dispatcher().queuedCalls()) {
            if ("".equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : com.c.a.a_2.a().d().dispatcher().runningCalls()) {
            if ("".equals(call.request().tag()))
                call.cancel();
        }
        com.c.a.a_2.a().j();
    }
}
