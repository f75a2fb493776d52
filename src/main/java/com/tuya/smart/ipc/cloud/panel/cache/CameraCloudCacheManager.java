/*
 * Caches one camera's cloud-storage state in a lazily created singleton: served status, the sorted
 * days that have recordings, the encryption key, an authority JSON, one day's time ranges and the
 * cloud storage URL. initCameraCloud combines three requests (service status, recorded days,
 * secret key) and reduces them to an int code through getCloudServiced. queryCloudMediaCount
 * chains the days request into the key request, and getTimeRange fetches one page of ranges for a
 * day. Results go back through ICloudCacheManagerCallback. getCloudServiced reads servedStatus,
 * which only initCameraCloud sets, so codes from queryCloudMediaCount depend on that call having
 * run first. The day and range lists are static, and onDestroy clears them and drops the
 * singleton.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.CloudCameraBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class CameraCloudCacheManager {

    /**
     * Both constants are compared with a failed request's exception message to choose the int code
     * passed to onError.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";
    /**
     * 是否有云服务
     */
    private String servedStatus;
    private static volatile CameraCloudCacheManager cacheManager;
    private CloudCameraBusiness mCameraBusiness;
    /**
     * These lists are static, so they outlive the singleton. Each parse clears the current list
     * and then replaces the reference, which empties any list already handed out through a getter
     * or callback.
     */
    private static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private String mEncryptKey = "";
    /**
     * Last code produced by any request on this instance. The error handlers report it as is, so a
     * failure whose message matches neither constant reports whatever an earlier call left (0 if
     * none).
     */
    private int code;
    private static final String TAG = "CameraCloudCacheManager";
    private String mAuthorityJson;
    private HBusiness mHBusiness;
    private String mIpcUrl;


    public static CameraCloudCacheManager getInstance() {
        // Creation uses double-checked locking on the volatile field. The RxJava error handler
        // below is installed process-wide on every call, not just the first, and replaces any
        // global handler set elsewhere.
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }
        // Global error handler: unwraps undeliverable errors and forwards only bug-type errors to the thread's handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // An UndeliverableException is unwrapped to its cause before sorting. IOException and
                // InterruptedException are dropped. NullPointerException, IllegalArgumentException
                // and IllegalStateException go to the current thread's uncaught handler. Any other
                // type ends here with no action.
                if (e instanceof UndeliverableException) {
                    // An UndeliverableException with no cause leaves e null, and then no branch
                    // below matches.
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
        return cacheManager;
    }


    private CameraCloudCacheManager() {
        mCameraBusiness = new CloudCameraBusiness();
    }

    /**
     * The list is sorted after every successful parse, so this is the greatest day by
     * CloudDayBean's ordering. It is null before any days load and after onDestroy.
     */
    public CloudDayBean getLastCloudDay() {
        if (mDayBeanList.size() > 0) {
            return mDayBeanList.get(mDayBeanList.size() - 1);
        }
        return null;
    }


    /**
     * A device counts as a recorder sub-device when it has a mesh id and the device under that id
     * has category "nvr" or "dvr". A missing mesh id or parent device gives false.
     */
    private boolean isNvrSubDevice(DeviceBean devBean) {
        if (devBean.getMeshId() == null) {
            return false;
        }
        DeviceBean nvrBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.getMeshId());
        if (nvrBean == null) return false;
        String categoryCode = nvrBean.getProductBean().getCategory();
        return categoryCode.equals("nvr") || categoryCode.equals("dvr");
    }

    @SuppressLint("CheckResult")
    public void initCameraCloud(final DeviceBean devBean, final ICloudCacheManagerCallback callback) {
        if (null == devBean) return;
        String uuId = devBean.getUuid();
        // For a sub-device, only the status request uses the parent recorder's uuid. The days and
        // key requests still use the sub-device's own devId.
        if (isNvrSubDevice(devBean)) {
            uuId = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.getMeshId()).getUuid();
        }

        Flowable statusFlowable = mCameraBusiness.getCloudServiceStatus(uuId, devBean.getProductId());
        String timezoneId = TimeZone.getDefault().getID();
        // Days are requested in the phone's default timezone, converted to the form TimeZoneUtils
        // produces.
        Flowable daysFlowable = mCameraBusiness.getCloudDays(devBean.getDevId(), TimeZoneUtils.getTimezoneGCMById(timezoneId));
        Flowable secretKeyFlowable = mCameraBusiness.getCloudSecretKey(devBean.getDevId());
        // Runs once all three responses arrive and checks them in a fixed order: status present
        // and non-empty, days present and non-empty, key present and non-empty. Each failed check
        // stores a code and returns null. "" is returned only when all checks pass. For example, a
        // status of "expire" with an empty days list stores getCloudServiced(0), which is 10005.
        Function3 combiner = new Function3() {
            @Override
            public Object apply(Object status, Object days, Object secretKey) {

                L.d(TAG, " o " + status);
                if (null == status) {
                    code = 10001;
                    return null;
                }
                JSONObject obj = (JSONObject) status;
                if (obj.size() == 0) {
                    servedStatus = "unServed";
                    code = 10001;
                    return null;
                }
                servedStatus = obj.getString("servedStatus");
                if (null == days) {
                    code = getCloudServiced(0);
                    return null;
                }
                mDayBeanList.clear();
                // fastjson re-parses the raw array into beans. The cleared old list is then
                // dropped in favour of the new one.
                mDayBeanList = JSONArray.parseArray(((JSONArray) days).toJSONString(), CloudDayBean.class);

                if (mDayBeanList == null || mDayBeanList.size() <= 0) {
                    code = getCloudServiced(0);
                    return null;
                }
                Collections.sort(mDayBeanList);

                if (null == secretKey) {
                    code = 10006;
                    return null;
                }
                mEncryptKey = ((JSONObject) secretKey).getString("encryptKey");
                if (TextUtils.isEmpty(mEncryptKey)) {
                    code = 10006;
                    return null;
                }
                return "";
            }
        };

        Flowable.zip(statusFlowable, daysFlowable, secretKeyFlowable, combiner)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                        L.d(TAG, " o " + result);
                        // The code is recomputed as if video exists and overwrites anything the
                        // combiner stored: "running" gives 10003 and "expire" gives 10004.
                        code = getCloudServiced(1);
                        callback.onSuccess(code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.d(TAG, " o " + throwable.getMessage());
                        // A message matching neither constant leaves code unchanged from its last
                        // value.
                        if (ERROR_QUERY.equals(throwable.getMessage())) {
                            code = 10006;
                        } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                            code = 10001;
                        }
                        callback.onError(code);
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void queryAuthTokenByTags(final String key, final String tag, final ICloudCacheManagerCallback callback) {

        // The authority JSON is cached only when the response is non-null. A null response reports
        // 10006 without touching the cached value.
        mCameraBusiness.getAuthorityByTags(key, tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String authorityJson) {
                        L.d(TAG, " o " + authorityJson);
                        if (null == authorityJson) {
                            code = 10006;
                            callback.onError(code);

                        } else {
                            mAuthorityJson = authorityJson;
                            callback.getAuthorityGet(mAuthorityJson);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        L.d(TAG, " o " + throwable.getMessage());
                        if (ERROR_QUERY.equals(throwable.getMessage())) {
                            code = 10006;
                        } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                            code = 10001;
                        }
                        callback.onError(code);
                    }
                });

    }

    public String getServedStatus() {
        return servedStatus;
    }

    /**
     * 1,获取时间轴上有视频的日期
     * 2,请求视频密钥
     */
    @SuppressLint("CheckResult")
    public void queryCloudMediaCount(String devId, String timezone, final ICloudCacheManagerCallback callback) {

        // Unlike the other requests there is no observeOn here, so these callbacks are not
        // switched to the main thread. Codes come from servedStatus as initCameraCloud last set
        // it.
        mCameraBusiness.getCloudDays(devId, TimeZoneUtils.getTimezoneGCMById(timezone))
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object days) {
                        mDayBeanList.clear();
                        mDayBeanList = JSONArray.parseArray(((JSONArray) days).toJSONString(), CloudDayBean.class);
                        // With no days, the code is set from the service status without video and
                        // the key is not requested. Otherwise the code is set with video and the
                        // sorted days reach the callback before the key request starts.
                        if (mDayBeanList == null || mDayBeanList.size() <= 0) {
                            code = getCloudServiced(0);
                            return Flowable.empty();
                        } else {
                            Collections.sort(mDayBeanList);
                            code = getCloudServiced(1);
                            // The sorted days reach the callback before the key is requested, so
                            // getCloudDayList fires even if the key step later fails.
                            callback.getCloudDayList(mDayBeanList);
                            return mCameraBusiness.getCloudSecretKey(devId);
                        }
                    }

                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object secretKey) {
                        L.d(TAG, "o  flatMap +++++" + secretKey);
                        // A non-empty key is cached and passed to getCloudSecret. The completion
                        // action then reports the code set in the days step, since this step
                        // changes code only when the key is empty.
                        mEncryptKey = ((JSONObject) secretKey).getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = 10006;
                            return null;
                        } else {
                            callback.getCloudSecret(mEncryptKey);
                        }
                        return Flowable.empty();
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object error) {
                        L.d(TAG, "o  onErrorReturn +++++" + error);
                        return "Error Return";
                    }
                })
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) {
                        L.d(TAG, "o  +++++" + result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.d(TAG, "  Throwable   ++ ++++" + throwable);
                        callback.onError(code);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reports the code from the days step. For example, a "running" service
                        // with no days completes at once with 10002.
                        callback.onSuccess(code);
                    }
                });


    }


    /**
     * 获取时间轴上对应时间段的详情
     */

    @SuppressLint("CheckResult")
    public void getTimeRange(CloudDayBean cloudDayBean, String devId, int pageNo, int pageSize, final ICloudCacheManagerCallback callback) {

        // Start and end times are turned into strings by concatenation. Paging values pass through
        // unchanged.
        mCameraBusiness.getTimeRangeList(devId, cloudDayBean.getCurrentStartDayTime() + "", cloudDayBean.getCurrentDayEndTime() + "", pageNo, pageSize)

                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) {
                        L.d(TAG, "o  getTimeRange +++++ " + response);
                        int totalCount = response.getInteger("totalCount");
                        // When totalCount is zero or less, the day has no ranges: the list is
                        // emptied.
                        if (totalCount > 0) {
                            mTimeRangeList.clear();
                            String valueStr = response.getJSONArray("datas").toJSONString();
                            mTimeRangeList = JSONArray.parseArray(valueStr, TimeRangeBean.class);
                            callback.getTimeRange(mTimeRangeList);
                        } else {
                            mTimeRangeList.clear();
                            callback.getTimeRange(mTimeRangeList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // a camera without the service gives 10001, any other failure 10006
                        callback.onError(ERROR_NO_SERVES.equals(throwable.getMessage()) ? 10001 : 10006);
                    }
                });

    }


    /**
     * Returns the live static list, not a copy, so the next getTimeRange or onDestroy clears what
     * the caller holds.
     */
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * Only the static lists and the singleton reference are reset. The next getInstance builds a
     * new manager with a new business object, while mEncryptKey, mAuthorityJson, mIpcUrl and code
     * stay on the dropped instance.
     */
    public void onDestroy() {

        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();

        cacheManager = null;
        servedStatus = "";
    }

    /**
     * onSuccess and onError carry the int codes produced by getCloudServiced or the literal 10001
     * and 10006. The list and string callbacks deliver the values cached above.
     */
    public interface ICloudCacheManagerCallback {
        void getCloudServiced(String servedStatus);

        void getAuthorityGet(String authorityJson);

        void getCloudDayList(List<CloudDayBean> cloudDayBeanList);

        void getTimeRange(List<TimeRangeBean> timeRangeBeanList);

        void getCloudSecret(String secret);

        void onSuccess(int code);

        void onError(int code);
    }


    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    /**
     * Maps status and video flag to a code: "running" gives 10003 with video and 10002 without;
     * "expire" gives 10004 with video and 10005 without. Any other status, including null and
     * "unServed", gives 10001.
     */
    private int getCloudServiced(int isHaveCloudVideo) {
        if ("running".equals(servedStatus)) {
            return isHaveCloudVideo == 1 ? 10003 : 10002;
        } else if ("expire".equals(servedStatus)) {
            return isHaveCloudVideo == 1 ? 10004 : 10005;
        }
        return 10001;
    }


    /**
     * A cached URL is returned at once without a request. Failures are not cached, so the next
     * call asks again. HBusiness is created lazily, once per manager.
     */
    public void getCloudStorageUrl(final ICloudStorageUrlCallback callback) {
        if (!TextUtils.isEmpty(mIpcUrl)) {
            callback.onSuccess(mIpcUrl);
            return;
        }
        if (null == mHBusiness) {
            mHBusiness = new HBusiness();
        }

        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                callback.onFailure(apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                if (null == cloudUrlBeans) {
                    callback.onFailure(apiName);

                } else {
                    for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                            callback.onSuccess(mIpcUrl);
                            return;
                        }
                    }
                    callback.onFailure(apiName);
                }

            }
        });
    }


    /**
     * Receives either the cloud storage URL or the api name of the request that failed.
     */
    public interface ICloudStorageUrlCallback {
        void onFailure(String msg);

        void onSuccess(String url);
    }
}
