/*
 * Helpers that drive the SDK's asynchronous calls to completion on the Robolectric main looper,
 * plus fake views for the timer list and add/edit screens. Each SDK call gets a proxy callback
 * that writes its success value into a one-slot array. idle() then runs the looper, so that value
 * is present before the next step reads it. pairDevice chains four calls through one array (login,
 * home, activation token, paired device), and each step reads the result of the one before.
 * ListView and AddView only record what presenters push to them and hand back fixed colours and
 * times.
 */
package com.tuya.smart.panel.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The panel framework's part (the host) in the timer tests: a paired device and the two screens. */
final class AlarmHost {

    /**
     * SDK callbacks are posted to the main looper, so without this the result slot would still be
     * null when the caller reads it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback that keeps what its success method hears (true when it hears nothing) in got[0]. */
    @SuppressWarnings("unchecked")
    static <T> T on(Class<T> type, Object[] got) {
        // Only success methods are recorded. Failure and progress methods do nothing, so a failed
        // call leaves the slot unchanged and the caller sees the earlier value or null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess") || method.getName().equals("onActiveSuccess")) {
                // A success with no arguments stores TRUE, so the caller can still see that the
                // call finished. Otherwise only the first argument is kept, e.g. the HomeBean from
                // createHome.
                got[0] = args == null ? Boolean.TRUE : args[0];
            }
            return null;
        });
    }

    /** Logs a new user in, makes a home and pairs a Wi-Fi device into it: gives its id. */
    static String pairDevice() {
        Object[] got = new Object[1];
        // The nanoTime in the uid registers a new user on every call, so repeated setups never
        // reuse an account.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "alarm" + System.nanoTime(), "pw",
                on(ILoginCallback.class, got));
        idle();
        TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<>(),
                on(ITuyaHomeResultCallback.class, got));
        idle();
        // got[0] holds the HomeBean at this point. Each later step overwrites the same slot with
        // its own result.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(((HomeBean) got[0]).getHomeId(),
                on(ITuyaActivatorGetToken.class, got));
        idle();
        TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid("net")
                .setToken((String) got[0]).setListener(on(ITuyaSmartActivatorListener.class, got))).start();
        idle();
        return ((DeviceBean) got[0]).getDevId();
    }

    static void addTimer(String task, String target, Map<String, Object> dps) {
        Object[] done = new Object[1];
        // Every timer made here repeats on "1111100" at "07:30". The edit test checks that the
        // loops survive a save that changes only the time.
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(task, target, "1111100", dps, "07:30", false, "r",
                on(IResultStatusCallback.class, done));
        idle();
        // The status callback's success has no arguments, so the slot becomes TRUE. Null means the
        // callback reported an error or did not answer.
        if (done[0] == null) {
            throw new AssertionError("timer not added");
        }
    }

    static List<Timer> timers(String task, String target) {
        Object[] got = new Object[1];
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(task, target, on(IGetTimerWithTaskCallback.class, got));
        idle();
        // A failed query leaves the slot null, so this line throws NullPointerException instead of
        // returning an empty list.
        return ((TimerTask) got[0]).getTimerList();
    }

    /** A switch dp "1" (on by default) and a mode dp "2" (high by default). */
    static List<AlarmDpBean> dps() {
        // Values and labels line up by index, so index 1 of dp "1" means false, shown as "off".
        // The last argument is the default value.
        return Arrays.asList(
                new AlarmDpBean("1", Arrays.<Object>asList(true, false), Arrays.asList("on", "off"), true),
                new AlarmDpBean("2", Arrays.<Object>asList("low", "high"), Arrays.asList("Low", "High"), "high"));
    }

    static final class ListView implements IAlarmListView {
        /**
         * Each field keeps only the latest bean the presenter pushed and stays null until the
         * first push.
         */
        List<AlarmTimerBean> shown;
        AlarmTimerBean switched;
        AlarmTimerBean deleted;

        public void updateListSwitchButton(AlarmTimerBean bean) {
            switched = bean;
        }

        public void delete(AlarmTimerBean bean) {
            deleted = bean;
        }

        public void update(List<AlarmTimerBean> beans) {
            shown = beans;
        }

        public int getTitleColorSegment() {
            return 0xff336699;
        }
    }

    static final class AddView implements IAddAlarmView {
        List<AlarmDpBean> dps;
        TIME_MODE mode;
        Boolean notices;
        String repeat;
        /**
         * Start at 7:05, which is why new timers are saved as "07:05". Tests change these before
         * saving to edit a timer's time.
         */
        int hour = 7;
        int minute = 5;

        public void update(List<AlarmDpBean> beans) {
            dps = beans;
        }

        public void updateTimeMode(TIME_MODE timeMode) {
            mode = timeMode;
        }

        public void onGetIsSupportNotifition(Boolean isSupport) {
            notices = isSupport;
        }

        public int getTitleSegmentColor() {
            return 0;
        }

        public void setRepeatShowTime(String loops) {
            repeat = loops;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }
}
