package com.lorderen.app.nxepsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the launcher activity under Robolectric and prints what a person would see
 * (view tree with ids and texts): the splash with the privacy dialog, then, after agreeing and
 * letting the countdown run, the screen it routes to. Robolectric only works inside its runner's
 * sandbox, so main() runs this class through JUnitCore; surefire does not pick it up (no Test in
 * its name). Run: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("application: " + context.getClass().getName() + "  launcher: " + launcher.getName());
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println();
        print(splash.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println();
            System.out.println("dialog " + dialog.getClass().getName() + ":");
            print(dialog.getWindow().getDecorView(), "  ");
            System.out.println();
            System.out.println("tapping \"" + ((TextView) dialog.findViewById(R.id.tv_y)).getText()
                    + "\" and letting the countdown run ...");
            dialog.findViewById(R.id.tv_y).performClick();
        }
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("no next screen; splash finishing: " + splash.isFinishing());
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println();
        System.out.println("routed to: " + nextClass.getName());
        System.out.println();
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                Resources r = v.getResources();
                line.append("  id=").append(r.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append("  id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            line.append("  text=\"").append(tv.getText()).append('"');
            if (tv.getHint() != null) {
                line.append("  hint=\"").append(tv.getHint()).append('"');
            }
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? "  GONE" : "  INVISIBLE");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
