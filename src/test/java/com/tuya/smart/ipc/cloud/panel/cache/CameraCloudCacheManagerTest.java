/*
 * Checks CameraCloudCacheManager, the singleton that turns the device cloud's storage plan and
 * recorded clips into what the camera panel shows. Each test pairs a camera for a new owner, gives
 * it a plan and clips through TuyaCloudSetup, and calls a manager method with a Panel that records
 * every callback and whether it ran on the main thread. Panel.await waits until a final result has
 * arrived. The default time zone is fixed to Asia/Shanghai so day boundaries fall at MAY_1 plus
 * whole multiples of 86400. tearDown destroys the singleton and restores RxJava's plugins and the
 * time zone.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorderen.app.nxepsc.Screens;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera panel's cloud storage state, from what the device cloud keeps for its camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest {

    private static final long MAY_1 = 1714492800L; // 2024-05-01 00:00 +08:00
    /**
     * Raised for every camera, so each one belongs to a new owner with a home of its own.
     */
    private static int accounts;

    /**
     * Kept so tearDown can restore the JVM-wide default that setUp changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private CameraCloudCacheManager manager;

    /** Logs in the uid's new account and pairs a camera into a new home over the Wi-Fi network "Home". */
    public static DeviceBean pairedCamera(String uid) throws Exception {
        // One holder takes each step's result in turn; each wait checks for the type the next step
        // yields (a User, then a Long home id, a String token, a DeviceBean), so a step's result
        // is never mistaken for the one before it.
        AtomicReference<Object> got = new AtomicReference<>();
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", uid, "pw", new ILoginCallback() {
            public void onSuccess(User user) { got.set(user); }
            public void onError(String code, String error) { }
        });
        Screens.runUntil(() -> got.get() != null);
        TuyaHomeSdk.getHomeManagerInstance().createHome("h", 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) { got.set(bean.getHomeId()); }
            public void onError(String errorCode, String errorMsg) { }
        });
        Screens.runUntil(() -> got.get() instanceof Long);
        TuyaHomeSdk.getActivatorInstance().getActivatorToken((Long) got.get(), new ITuyaActivatorGetToken() {
            public void onSuccess(String token) { got.set(token); }
            public void onFailure(String errorCode, String errorMsg) { }
        });
        Screens.runUntil(() -> got.get() instanceof String);
        TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid("Home")
                .setToken((String) got.get()).setListener(new ITuyaSmartActivatorListener() {
                    public void onError(String errorCode, String errorMsg) { }
                    public void onActiveSuccess(DeviceBean devResp) { got.set(devResp); }
                    public void onStep(String step, Object data) { }
                })).start();
        Screens.runUntil(() -> got.get() instanceof DeviceBean);
        // The bean is read back by id from the data instance, not taken from the activation
        // callback.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(((DeviceBean) got.get()).getDevId());
    }

    /** The panel: what it heard (code: onSuccess's, or onError's negated), and whether all came on the main thread. */
    static final class Panel implements CameraCloudCacheManager.ICloudCacheManagerCallback {
        /**
         * An Integer, so null means no final code has been heard yet.
         */
        Integer code;
        String authority, secret;
        List<CloudDayBean> days;
        List<TimeRangeBean> ranges;
        /**
         * Starts true and is ANDed at every callback, so a single callback off the main thread
         * leaves it false for good.
         */
        boolean onMain = true;

        private void heard() { onMain &= Looper.myLooper() == Looper.getMainLooper(); }
        public void getCloudServiced(String servedStatus) { heard(); }
        public void getAuthorityGet(String authorityJson) { heard(); authority = authorityJson; }
        /**
         * A copy keeps the list as it was heard, even if the list passed in changes later.
         */
        public void getCloudDayList(List<CloudDayBean> list) { heard(); days = new ArrayList<>(list); }
        public void getTimeRange(List<TimeRangeBean> list) { heard(); ranges = new ArrayList<>(list); }
        public void getCloudSecret(String key) { heard(); secret = key; }
        public void onSuccess(int code) { heard(); this.code = code; }
        public void onError(int code) { heard(); this.code = -code; }

        Panel await() throws InterruptedException {
            // Waits for one of the three final signals: a code, time ranges or an authority
            // answer.
            Screens.runUntil(() -> code != null || ranges != null || authority != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        manager = CameraCloudCacheManager.getInstance();
    }

    @After
    public void tearDown() {
        // onDestroy drops the singleton (the last test gets a new instance after it), so no state
        // carries over from one test to the next.
        manager.onDestroy();
        RxJavaPlugins.reset();
        TimeZone.setDefault(zone);
    }

    /**
     * A null plan gives the camera no cloud storage; video adds one clip from MAY_1 + 3600 to
     * MAY_1 + 7200, within the first day.
     */
    private DeviceBean camera(String plan, boolean video, String... tags) throws Exception {
        DeviceBean camera = pairedCamera("camera-owner-" + ++accounts);
        if (plan != null) {
            TuyaCloudSetup.addCloudStorage(camera.getUuid(), plan, tags);
        }
        if (video) {
            TuyaCloudSetup.addCloudVideo(camera.getUuid(), MAY_1 + 3600, MAY_1 + 7200);
        }
        return camera;
    }

    private Panel init(DeviceBean camera) throws Exception {
        Panel panel = new Panel();
        manager.initCameraCloud(camera, panel);
        return panel.await();
    }

    @Test
    public void initCameraCloudGivesTheCodeOfThePlanAndItsVideo() throws Exception {
        // No plan gives error 10001. A running plan without video gives error 10002, an expired
        // one without video error 10005, an expired one with video success 10004, and a running
        // one with video success 10003.
        assertEquals(-10001, (int) init(camera(null, false)).code);
        assertEquals(-10002, (int) init(camera("running", false)).code);
        assertEquals(-10005, (int) init(camera("expire", false)).code);
        assertEquals(10004, (int) init(camera("expire", true)).code);
        Panel running = init(camera("running", true));
        assertEquals(10003, (int) running.code);
        assertTrue(running.onMain);
        assertEquals("running", manager.getServedStatus());
        // The last cloud day is the day that holds the clip, which starts at MAY_1.
        assertEquals(MAY_1, manager.getLastCloudDay().getCurrentStartDayTime());

        // The camera is paired before logging out, since pairing needs a logged-in user;
        // initialising it after logout gives error 10006.
        DeviceBean camera = camera("running", true);
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() { }
            public void onError(String code, String error) { }
        });
        assertEquals(-10006, (int) init(camera).code);
    }

    @Test
    public void authorityByTagsIsWhatThePlanGrants() throws Exception {
        Panel panel = new Panel();
        manager.queryAuthTokenByTags(camera("running", false, "ai").getDevId(), "ai,motion", panel);
        // The plan was given tag "ai", so of "ai,motion" only ai is granted.
        JSONObject granted = JSON.parseObject(panel.await().authority);
        assertTrue(granted.getBoolean("ai"));
        assertFalse(granted.getBoolean("motion"));

        Panel none = new Panel();
        manager.queryAuthTokenByTags(camera(null, false).getDevId(), "ai", none);
        // Without a plan the tag query fails with 10001, the same code init gives.
        assertEquals(-10001, (int) none.await().code);
    }

    @Test
    public void cloudDaysAndKeyThenTimeRangesOfADay() throws Exception {
        DeviceBean camera = camera("running", false);
        assertEquals(-10002, (int) init(camera).code);
        // video recorded since the panel opened
        TuyaCloudSetup.addCloudVideo(camera.getUuid(), MAY_1 + 86400 - 600, MAY_1 + 86400 + 600);
        TuyaCloudSetup.addCloudVideo(camera.getUuid(), MAY_1 + 60, MAY_1 + 120);
        Panel panel = new Panel();
        manager.queryCloudMediaCount(camera.getDevId(), "Asia/Shanghai", panel);
        panel.await();
        assertEquals(10003, (int) panel.code);
        // Two days come back, MAY_1 and MAY_1 + 86400; the manager takes the later one as the last
        // cloud day.
        assertEquals(2, panel.days.size());
        assertEquals(MAY_1, panel.days.get(0).getCurrentStartDayTime());
        assertEquals(MAY_1 + 86400, manager.getLastCloudDay().getCurrentStartDayTime());
        assertEquals(manager.getEncryptKey(), panel.secret);

        Panel ranges = new Panel();
        // Page 1 of size 10 for the first day gives the clip at MAY_1 + 60 and the midnight clip
        // cut off at MAY_1 + 86399, the day's last second.
        manager.getTimeRange(panel.days.get(0), camera.getDevId(), 1, 10, ranges);
        ranges.await();
        assertTrue(ranges.onMain);
        assertEquals(2, ranges.ranges.size());
        assertEquals(MAY_1 + 60, ranges.ranges.get(0).getStartTime());
        assertEquals(MAY_1 + 86399, ranges.ranges.get(1).getEndTime());
        // Page 2 of size 1 holds only the second range, which starts at MAY_1 + 86400 - 600.
        manager.getTimeRange(panel.days.get(0), camera.getDevId(), 2, 1, ranges = new Panel());
        assertEquals(MAY_1 + 86400 - 600, ranges.await().ranges.get(0).getStartTime());
        CloudDayBean empty = new CloudDayBean();
        empty.setCurrentStartDayTime(MAY_1 - 86400);
        // A day with no video gives an empty list, not an error.
        manager.getTimeRange(empty, camera.getDevId(), 1, 10, ranges = new Panel());
        assertEquals(0, ranges.await().ranges.size());

        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() { }
            public void onError(String code, String error) { }
        });
        manager.getTimeRange(panel.days.get(0), camera.getDevId(), 1, 10, ranges = new Panel());
        // After logout the same request fails with 10006.
        assertEquals(-10006, (int) ranges.await().code);

        manager.onDestroy();
        assertTrue(manager.getDayBeanList().isEmpty() && manager.getmTimeRangeList().isEmpty());
        // manager is read before it is reassigned, so this compares the destroyed instance with
        // the one getInstance now returns.
        assertNotSame(manager, manager = CameraCloudCacheManager.getInstance());
    }

    @Test
    public void cloudStorageUrlIsTheIpcDomainOnceTheCloudHasOne() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        CameraCloudCacheManager.ICloudStorageUrlCallback callback = new CameraCloudCacheManager
                .ICloudStorageUrlCallback() {
            public void onFailure(String msg) { heard.set("failed"); }
            public void onSuccess(String url) { heard.set(url); }
        };
        TuyaCloudSetup.addCloudDomain("mqtt", "mq.cloud.invalid");
        manager.getCloudStorageUrl(callback);
        Screens.runUntil(() -> heard.get() != null);
        // Only an "mqtt" domain exists, so asking for the storage URL fails.
        assertEquals("failed", heard.getAndSet(null));

        TuyaCloudSetup.addCloudDomain("ipc", "ipc.cloud.invalid");
        manager.getCloudStorageUrl(callback);
        Screens.runUntil(() -> heard.get() != null);
        assertEquals("https://ipc.cloud.invalid", heard.getAndSet(null));
        TuyaCloudSetup.addCloudDomain("ipc", "other.cloud.invalid");
        manager.getCloudStorageUrl(callback);
        // heard was reset to null and there is no wait, so the callback ran at once with the URL
        // kept from the last success, and the changed domain was not fetched again.
        assertEquals("https://ipc.cloud.invalid", heard.get());
    }
}
