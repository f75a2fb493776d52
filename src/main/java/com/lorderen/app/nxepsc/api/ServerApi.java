/*
 * Wraps each server endpoint the app calls in a static method that builds a JSON request body and
 * passes it, with the caller's callback, to a chain started on com.c.a.a_2. Most methods follow
 * one pattern: fill an org.json JSONObject, serialize it with String.valueOf, wrap it as a UTF-8
 * JSON RequestBody, and target UrlConfig.baseUrl plus a fixed path. Methods that attach an
 * accessToken pair read it from UserShareStore at call time, and the login-style calls read the
 * delivery token from SysShareStore, so those stores must be filled first. refreshAccessToken
 * alone handles its own reply: it writes the new token back to UserShareStore and posts the
 * outcome on EventBus.
 */
package com.lorderen.app.nxepsc.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.bean.UserAccessToken;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.magiccloud.systemlibrary.util.AppUtils;
import com.magiccloud.systemlibrary.util.MetaDataUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.helper.JsonUtils;
import com.umeng.message.PushAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description: 接口服务
 */
public class ServerApi {

    public static String tabbarListKey = "APP_TABBAR_LIST";
    public static String personalListKey = "APP_PERSONAL_LIST";

    /**
     * Sends the mobile number and the caller's type value to /user/verfiyCode; that path and the
     * verfiyCode key spelling are used exactly as written across this class.
     */
    public static void sendVerifyCode(Activity activity, String mobile, String type,
                                      ApiCallback callback) {
        // The try is needed because JSONObject.put declares the checked JSONException; if building
        // the body throws here, the empty catch does nothing and the chain is never started.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", type);
            // String.valueOf calls toString and gives compact JSON such as
            // {"mobile":"...","type":"..."}, and OkHttp encodes that string with the utf-8 charset
            // named in the media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/verfiyCode")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
        }
    }

    /**
     * The mobile number is sent under both loginName and mobile, next to the verification code and
     * the new password.
     */
    public static void modifyPassword(Activity activity, String mobile, String password,
                                      String verifyCode, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginName", mobile);
            jsonObject.put("mobile", mobile);
            jsonObject.put("verfiyCode", verifyCode);
            jsonObject.put("password", password);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/modifyPassword")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four fields are put whatever loginType is; with org.json, putting a null value removes
     * the key, so a null verifyCode or password is left out of the body rather than sent as null.
     */
    public static void login(Activity activity, String loginName, String verifyCode, String password,
                             String loginType, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginType", loginType);
            jsonObject.put("loginName", loginName);
            jsonObject.put("verfiyCode", verifyCode);
            jsonObject.put("password", password);
            // The delivery token is read when the call is made; if the store returns null, the
            // deviceToken key is omitted for the same reason.
            jsonObject.put("deviceToken", SysShareStore.getInstance().getDeliveryToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/login")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as modifyPassword plus deviceToken, with mobile again doubling as loginName.
     */
    public static void register(Activity activity, String mobile, String verifyCode, String password,
                                ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginName", mobile);
            jsonObject.put("mobile", mobile);
            jsonObject.put("verfiyCode", verifyCode);
            jsonObject.put("password", password);
            jsonObject.put("deviceToken", SysShareStore.getInstance().getDeliveryToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/register")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Activity activity, ApiCallback callback) {
        // The body is an empty object, {}; the user is identified only by the accessToken pair
        // read from UserShareStore.
        try {
            JSONObject jsonObject = new JSONObject();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/userInfo")
                    .a(activity)
                    .b(body)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户信息
     */
    public static void modifyUserInfo(Activity activity, String nickName, String avatar, String gender,
                                      String birthday, ApiCallback callback) {
        // All four profile fields go in one body; passing null for one drops its key, so only the
        // non-null fields are sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("avatar", avatar);
            jsonObject.put("nickName", nickName);
            jsonObject.put("gender", gender);
            jsonObject.put("birthday", birthday);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/modify")
                    .a(activity)
                    .b(body)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a complete URL rather than a path under baseUrl, starts the chain with a_2.a instead
     * of a_2.b, and attaches no body or token; there is no try because nothing here throws a
     * checked exception.
     */
    public static void getByUrl(Context context, String url, com.c.a.c.c_2 callback) {
        com.c.a.a_2.a(url)
                .a(context)
                .a(callback);
    }

    /**
     * Same empty-body, token-bearing request as getUserInfo, but it accepts any Context rather
     * than an Activity.
     */
    public static void getAndroidVersion(Context context, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/androidVersion")
                    .a(context)
                    .b(body)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新accessToken
     */
    public static void refreshAccessToken(Context context) {
        // Unlike the other methods, this one builds its own com.c.a.j.a_2 of named values, passes
        // it with .a(headers), and consumes the reply itself instead of taking a callback.
        try {
            com.c.a.j.a_2 headers = new com.c.a.j.a_2();
            headers.a("accessToken", UserShareStore.getInstance().getUserAccessToken());
            headers.a("Content-Type", "application/json; charset=utf-8");
            // When StringUtils.isEmpty reports the stored delivery token empty, the PushAgent
            // registration id is sent in its place; otherwise the stored token is sent.
            headers.a("deliveryToken", StringUtils.isEmpty(SysShareStore.getInstance().getDeliveryToken()) ?
                    PushAgent.getInstance(MyApplication.getAppContext()).getRegistrationId() :
                    SysShareStore.getInstance().getDeliveryToken());
            headers.a("osType", "1");
            headers.a("appVersion", AppUtils.getAppVersionName());
            headers.a("systemVersion", Build.VERSION.RELEASE);
            headers.a("systemModel", Build.MODEL);
            headers.a("apdidToken", "");
            // The device description from ApiCallback.getDeviceInfo is serialized to a single JSON
            // string, so the whole object travels as one value.
            headers.a("devInfo", JsonUtils.toJson(ApiCallback.getDeviceInfo(MyApplication.getAppContext())));
            headers.a("channel", MetaDataUtils.getMetaData("UMENG_CHANNEL"));
            JSONObject jsonObject = new JSONObject();
            // The body carries only authToken from getUserToken; the current access token travels
            // separately in the accessToken entry added above.
            jsonObject.put("authToken", UserShareStore.getInstance().getUserToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/accessToken")
                    .a(context)
                    .a(headers)
                    .b(body)
                    .a(new com.c.a.c.a_2() {
                        @Override
                        public Object b(Response response) throws Throwable {
                            // Returns whatever com.c.a.d.c_2 produces from the raw OkHttp
                            // Response; the override a below casts that value to String.
                            return parseResponse(response);
                        }

                        @Override
                        public void a(com.c.a.j.d_2 response) {
                            try {
                                Log.e("OKGO_RefreshAccessToken", "access token response received");
                                // The response's a() value is cast to String and parsed by Gson
                                // into UserAccessToken; a non-String value or malformed JSON
                                // throws and lands in the catch below.
                                UserAccessToken userAccessToken = new Gson().fromJson((String) response.a(),
                                        new TypeToken<UserAccessToken>() {
                                        }.getType());
                                // A subFlag whose text equals 5003, ignoring case, posts
                                // TokenInvalidModel and returns before anything is stored, so the
                                // old access token stays in UserShareStore; a null subFlag skips
                                // this check.
                                if (userAccessToken.getSubFlag() != null &&
                                        userAccessToken.getSubFlag().toString().equalsIgnoreCase("5003")) {
                                    EventBus.getDefault().post(new ResponseModels.TokenInvalidModel());
                                    return;
                                }
                                // The new token is stored before TokenRefreshedModel is posted, so
                                // any subscriber that reacts to the event already reads the new
                                // value from UserShareStore.
                                UserShareStore.getInstance().setUserAccessToken(
                                        userAccessToken.getRtnData().getAccessToken());
                                EventBus.getDefault().post(new ResponseModels.TokenRefreshedModel());
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(new ResponseModels.TokenInvalidModel());
                            }
                        }

                        public String parseResponse(Response response) throws Throwable {
                            return new com.c.a.d.c_2().a(response);
                        }

                        @Override
                        public void b(com.c.a.j.d_2 response) {
                            // Adds nothing to the inherited b behavior.
                            super.b(response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the same /user/accessToken endpoint with the same authToken body, but leaves the reply
     * to the caller's callback and neither updates UserShareStore nor posts events.
     */
    public static void requestAccessToken(Context context, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("authToken", UserShareStore.getInstance().getUserToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/accessToken")
                    .a(context)
                    .b(body)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告
     *
     * @param adPositionCode 广告位代码
     */
    public static void getAdList(Context context, String adPositionCode, ApiCallback callback) {
        // Sends only adPositionCode in the body, plus the stored access token.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adPositionCode", adPositionCode);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/ad/list")
                    .a(context)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单支付
     *
     * @param payChannel 支付渠道
     */
    public static void payOrder(String orderNo, String payChannel, Activity activity,
                                ApiCallback callback) {
        // The orderNo argument is sent under the key orderId, next to payChannel; in this method
        // the Activity comes third in the parameter list, unlike in the others.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderNo);
            jsonObject.put("payChannel", payChannel);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/pay/appPay")
                    .a(activity)
                    .b(body)
                    .a("accessToken", UserShareStore.getInstance().getUserAccessToken())
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝授权登录
     */
    public static void aliAuth(Activity activity, String authCode, ApiCallback callback) {
        // Sends the authCode with the current delivery token and no accessToken pair, as login and
        // register do.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("authCode", authCode);
            jsonObject.put("deviceToken", SysShareStore.getInstance().getDeliveryToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/aliAuth")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号
     */
    public static void bindMobile(Activity activity, String unionId, String mobile, String authToken,
                                  String verifyCode, String accessToken, ApiCallback callback) {
        // Here both accessToken and authToken come from the caller's arguments and go inside the
        // JSON body, rather than being read from UserShareStore.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("authToken", authToken);
            jsonObject.put("verfiyCode", verifyCode);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("deviceToken", SysShareStore.getInstance().getDeliveryToken());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/connectMobile")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only firstPassword, and this method attaches no accessToken pair.
     */
    public static void setPassword(Activity activity, String firstPassword, ApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("firstPassword", firstPassword);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/user/setPassword")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址列表
     */
    public static void getAddressList(Activity activity, ApiCallback callback) {
        // Empty-body request, sent without an accessToken pair.
        try {
            JSONObject jsonObject = new JSONObject();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.valueOf(jsonObject));
            com.c.a.a_2.b(UrlConfig.baseUrl + "/address/list")
                    .a(activity)
                    .b(body)
                    .a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chain as getByUrl: a full URL, no body and no token.
     */
    public static void fetchByUrl(Context context, String url, com.c.a.c.c_2 callBack) {
        com.c.a.a_2.a(url)
                .a(context)
                .a(callBack);
    }

    /**
     * Needs no Context: the chain's first a call gets the string "getUnReadMsgNum" where other
     * methods pass a Context or Activity, and there is no try because the empty JSONObject needs
     * no put.
     */
    public static void getUnreadMsgNum(ApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonObject));
        com.c.a.a_2.b(UrlConfig.baseUrl + "/news/list/unread/num")
                .a("getUnReadMsgNum")
                .b(body)
                .a(callback);
    }

}
