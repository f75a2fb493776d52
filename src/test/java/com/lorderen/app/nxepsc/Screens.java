/*
 * Helpers that let tests act on the app as a user would and control the device around it. They
 * start the backend server and point the app's base URL at it, log accounts in, start activities
 * and follow the ones they launch, and fake Wi-Fi and GPS state. They also type into and click
 * views, and read texts and toasts back. Most steps end by running the main looper, because the
 * app's work is posted there. runUntil and await poll for results that come later, up to 250 tries
 * 20 ms apart, about five seconds.
 */
package com.lorderen.app.nxepsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.login.LoginByPasswordFragmentTest;
import com.lorderen.app.nxepsc.api.UrlConfig;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import androidx.core.content.FileProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.backend.BackendServer;

/** Drives screens as a person would, against the backend stand-in started in this process. */
public final class Screens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Screens() {
    }

    /** The backend stand-in, with the app's base URL pointed at it. */
    public static BackendServer backend() throws IOException {
        BackendServer backend = BackendServer.start();
        // The base URL is a static field and is set before any screen starts, so requests built
        // from it reach this server. A later backend() call points it at the newer server.
        UrlConfig.baseUrl = backend.appUrl();
        return backend;
    }

    /** Logs in a new account of this phone through the password tab, as a person would. */
    public static void loggedIn(String phone) throws Exception {
        // The account and the login use the same password. logIn gives the name of the screen
        // reached, and reaching MainActivity is what shows the login worked.
        backend().users().addAccount(phone, "abc123");
        assertEquals(MainActivity.class.getName(), LoginByPasswordFragmentTest.logIn(phone, "abc123"));
    }

    /** Logs in, then opens the Mine tab, which caches the server's profile of the user. */
    public static void profileCached(String phone) throws Exception {
        loggedIn(phone);
        // The pushIndex extra of 1 is how MainActivity is asked for the Mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushIndex", 1);
        start(MainActivity.class, intent);
        // Returns quietly after about five seconds even if the user info is still empty, so
        // callers that need the profile must check it.
        runUntil(() -> !UserShareStore.getInstance().getUserInfo().isEmpty());
    }

    /** FileProvider keeps its roots for the life of its class, but each test has its own folders. */
    public static void freshFileProvider() throws ReflectiveOperationException {
        // sCache is a private static map, so get(null) reads it without an instance. A missing
        // field fails with NoSuchFieldException. Clearing the map makes the next lookup build its
        // roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. idle
        // then runs what those callbacks posted, so the returned screen has settled.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that this one started last, as Android would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // Robolectric removes the intent it hands out here, so a second follow on the same screen
        // sees the next started intent, or fails if there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(screen, next);
    }

    /** The device's GPS reports this position (20 m accurate), as Android's LocationManager would. */
    public static void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20f);
        // Both the wall clock and the elapsed-realtime clock are stamped from now, so the fix is
        // dated at the moment it is delivered.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        // simulateLocation hands the fix to registered listeners and keeps it as the provider's
        // last known location. idle then runs whatever those listeners posted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    public static void idle() {
        // Runs every task due now, including tasks that those tasks post, without moving the
        // looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Looks for the answer every 20 ms for up to five seconds, idling between looks; null when none came. */
    public static <T> T await(Callable<T> answer, Runnable idle) throws Exception {
        // The first look comes before any sleep, so an answer already there costs no wait. For
        // example, an answer ready on the third look returns after two sleeps and two idles.
        T value = answer.call();
        // The idle step is passed in, so callers can run a looper other than the main one between
        // looks.
        for (int i = 0; i < 250 && value == null; i++) {
            Thread.sleep(20);
            idle.run();
            value = answer.call();
        }
        return value;
    }

    /** Runs the main looper task by task; afterEach runs before the first task and after each. */
    public static void eachTask(Runnable afterEach) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        afterEach.run();
        // Stops once no task is due now. Delayed tasks stay queued and afterEach does not run for
        // them.
        while (!looper.isIdle()) {
            looper.runOneTask();
            afterEach.run();
        }
    }

    /** Measures and lays out the view on a 480 x 2000 screen, so that a list shows its rows. */
    public static void layOut(View view) {
        // EXACTLY forces 480 by 2000 whatever the view asks for, so a list gets enough height to
        // create its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** The phone is on this Wi-Fi network. */
    public static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is a connected Wi-Fi network (subtype 0, available), so connectivity
        // checks see Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The SSID is set on the shadow of a new WifiInfo, and that WifiInfo is handed to
        // WifiManager, so getConnectionInfo reports this name.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Replies of the backend arrive on the main looper. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Returns after about five seconds even when done is still false. The caller's next
        // assertion is then what fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Clicks, then runs the main looper until a toast shows, and gives its text. */
    public static String clickForToast(View root, int id) throws InterruptedException {
        // Clearing earlier toasts first means the wait ends only on a toast shown after this
        // click.
        ShadowToast.reset();
        click(root, id);
        runUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that the views under this one show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Any TextView subclass, such as a Button or an EditText, gives its text and is not
        // searched further; other leaf views give nothing. Example: a layout holding TextView "A"
        // and a frame with Button "B" gives ["A", "B"].
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Sets the text directly, so text watchers fire but no key events are sent; idle then runs
     * what the watchers posted.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks and runs the main looper (ButterKnife's click listeners take clicks again after that). */
    public static void click(View root, int id) {
        // A missing id makes findViewById return null, and the click then throws.
        root.findViewById(id).performClick();
        idle();
    }
}
