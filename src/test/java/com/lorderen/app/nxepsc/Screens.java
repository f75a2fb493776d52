package com.lorderen.app.nxepsc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorderen.app.nxepsc.api.UrlConfig;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Drives screens as a person would, against the backend stand-in started in this process. */
public final class Screens {

    private Screens() {
    }

    /** The backend stand-in, with the app's base URL pointed at it. */
    public static BackendServer backend() throws IOException {
        BackendServer backend = BackendServer.start();
        UrlConfig.baseUrl = backend.appUrl();
        return backend;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that this one started last, as Android would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(screen, next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replies of the backend arrive on the main looper. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Clicks, then runs the main looper until a toast shows, and gives its text. */
    public static String clickForToast(View root, int id) throws InterruptedException {
        ShadowToast.reset();
        click(root, id);
        runUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks and runs the main looper (ButterKnife's click listeners take clicks again after that). */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
