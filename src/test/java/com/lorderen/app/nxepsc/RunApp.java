/*
 * launch() starts BackendServer and opens the launcher activity with the debuggable flag set. It
 * taps the agree button if the privacy dialog shows, polls until another screen is on top, then
 * hands over to commands(). Two fields model the back stack: screens holds the live activities
 * with the shown one on top, and controllers holds each one's ActivityController so follow() can
 * pause and resume them. After each step the main looper is drained and follow() brings the stack
 * up to date with what was started or finished meanwhile. find() and print() walk view trees
 * recursively.
 */
package com.lorderen.app.nxepsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The start: runs the launcher activity under Robolectric and prints what a person would see
 * (view tree with ids and texts): the splash with the privacy dialog, then, after agreeing and
 * letting the countdown run, the screen it routes to; then it reads what a person does (type, click,
 * back) from standard input and shows each screen that leads to, with a dialog shown over it
 * (typed into and clicked instead of the screen while it shows). The backend stand-in runs in this
 * process unless one is already running on the port of the app's BASE_URL setting (8099).
 * Robolectric only works inside its runner's
 * sandbox, so main() runs this class through JUnitCore; surefire does not pick it up (no Test in
 * its name). Run: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Robolectric needs its runner to set up the Android sandbox, so main() runs this class as a
     * test rather than calling launch() directly.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit code tells the caller whether launch() finished without an exception: 0 on
        // success, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        startBackend();
        Context context = RuntimeEnvironment.getApplication();
        // the development run: the app runs as a debug build would (About's icon opens the test screens)
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The manifest's launcher entry decides which activity starts; its class is loaded by
        // name, so any launcher works.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("application: " + context.getClass().getName() + "  launcher: " + launcher.getName());
        // setup() creates, starts and resumes the activity; its controller is kept so follow() can
        // pause it later.
        ActivityController<? extends Activity> launch = Robolectric.buildActivity(launcher, intent).setup();
        Activity splash = launch.get();
        controllers.put(splash, launch);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println();
        print(splash.getWindow().getDecorView(), "");
        // Robolectric keeps the last dialog created; it is only acted on while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println();
            System.out.println("dialog " + dialog.getClass().getName() + ":");
            print(dialog.getWindow().getDecorView(), "  ");
            System.out.println();
            System.out.println("tapping \"" + ((TextView) dialog.findViewById(R.id.tv_y)).getText()
                    + "\" and letting the countdown run ...");
            // When no dialog shows, nothing is clicked and the loop below still waits.
            dialog.findViewById(R.id.tv_y).performClick();
        }
        // The splash joins the stack only now, because follow() reads started activities off the
        // top of it.
        screens.push(splash);
        // This wait runs on real time: at most 80 rounds of 100 ms, about 8 s, for the countdown
        // to start another screen. It stops early once a screen is pushed or the splash finishes.
        for (int i = 0; i < 80 && screens.peek() == splash && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
        // Still on the splash after the wait: the run ends, reporting whether the splash was
        // finishing.
        if (screens.peek() == splash) {
            System.out.println("no next screen; splash finishing: " + splash.isFinishing());
            return;
        }
        showScreen();
        commands();
    }

    /** The backend stand-in on the port of the app's BASE_URL setting, unless one runs there already. */
    private static void startBackend() {
        try {
            // Throws IOException when the port is taken, which is read here as a server already
            // running there.
            BackendServer.main(new String[0]);
            System.out.println("(SMS codes show here, as lines starting with [backend])");
        } catch (IOException e) {
            System.out.println("using the backend already running on port 8099 (" + e.getMessage() + ")");
        }
    }

    /**
     * The top is the shown screen; follow() never removes the top, so the stack is never left
     * empty.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Each live activity's controller, for the pause and resume steps in follow().
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Opens the screens the top one started, drops those that finished, resumes the one shown again. */
    private void follow() throws ClassNotFoundException {
        Intent next;
        // Reads started intents off the current top. A newly pushed screen becomes the top, so
        // anything it starts in its own onCreate is opened in the same loop.
        while ((next = shadowOf(screens.peek()).getNextStartedActivity()) != null) {
            // An implicit intent has no activity here to build, so it is only reported and
            // skipped.
            if (next.getComponent() == null) {
                System.out.println("(hands over to another app: " + next + ")");
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The old top is paused before the new one is created, the order Android uses.
            controllers.get(screens.peek()).pause();
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(nextClass, next).setup();
            controllers.put(opened.get(), opened);
            screens.push(opened.get());
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity top = screens.peek();
        // Finished screens are popped from the top, but the last one stays so peek() never returns
        // null.
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        // Only a screen brought back to the top is resumed; an unchanged top is left as it is.
        if (screens.peek() != top) {
            controllers.get(screens.peek()).resume();
        }
        // Also drops finished screens below the top. For example, [Login, Splash] with a finishing
        // splash leaves [Login], so a later back finds no dead screen.
        screens.removeIf(a -> a.isFinishing() && a != screens.peek());
    }

    private void showScreen() {
        System.out.println();
        System.out.println("screen: " + screens.peek().getClass().getName());
        System.out.println();
        print(screens.peek().getWindow().getDecorView(), "");
        if (shownDialog() != null) {
            System.out.println();
            System.out.println("dialog over it:");
            print(shownDialog().getWindow().getDecorView(), "");
        }
    }

    /** The dialog shown over the top screen, else null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Reads what a person does, one line each, and shows the screen after it:
     * type <id> <text> | click <id or text> | back | show | quit
     */
    private void commands() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println();
        System.out.println("commands: type <id> <text> | click <id or text> | back | show | quit");
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // Split into at most three parts, so typed text may hold spaces: "type et_name a b"
            // types "a b".
            String[] words = line.trim().split(" ", 3);
            // While a dialog shows, commands act on its views, not on the screen's.
            View root = (shownDialog() != null ? shownDialog().getWindow() : screens.peek().getWindow()).getDecorView();
            // Cleared first, so only a toast raised by this command is printed.
            ShadowToast.reset();
            if (words[0].equals("type") && words.length == 3 && find(root, words[1]) instanceof TextView) {
                ((TextView) find(root, words[1])).setText(words[2]);
            } else if (words[0].equals("click") && words.length >= 2 && find(root, line.trim().substring(6)) != null) {
                View view = find(root, line.trim().substring(6));
                View row = view;
                // Climbs to the view whose parent is a list, if there is one, since a tap inside a
                // list row goes through the list's item click.
                while (!(row.getParent() instanceof AdapterView) && row.getParent() instanceof View) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView) {
                    // a row of a list is picked, not clicked
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    // The row's adapter position and item id are what the item click listener
                    // receives.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    // A text inside a clickable layout hands the click up to the nearest clickable
                    // ancestor, or to the topmost view if none is clickable.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                }
            } else if (words[0].equals("back")) {
                if (shownDialog() != null) {
                    // cancel() closes the dialog and runs its cancel listener.
                    shownDialog().cancel();
                } else {
                    screens.peek().onBackPressed();
                }
            } else if (!words[0].equals("show")) {
                System.out.println("no such command or view: " + line);
                continue;
            }
            // About 1 s of real time in 50 steps of 20 ms, following new and finished screens at
            // each step so delayed work gets to land.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                follow();
            }
            if (ShadowToast.getLatestToast() != null) {
                View custom = ShadowToast.getLatestToast().getView();
                // A toast with a custom view prints its view tree instead of a text.
                System.out.println("toast: " + (custom == null ? ShadowToast.getTextOfLatestToast() : ""));
                if (custom != null) {
                    print(custom, "  ");
                }
            }
            showScreen();
        }
    }

    /** The shown view with this id name, else the shown text view with this text or hint. */
    private static View find(View v, String name) {
        // A hidden view and its whole subtree are skipped, so only what a person can see is
        // matched.
        if (!v.isShown()) {
            return null;
        }
        try {
            // The id's name is tried first, then text and hint. The search is depth first, and the
            // first match in tree order wins. Ids with no resource entry, such as generated ones,
            // throw here and fall through to the text check.
            if (v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).equals(name)) {
                return v;
            }
        } catch (Resources.NotFoundException e) {
            // not an id of the app
        }
        // Matches the whole text or hint exactly; part of the text does not match.
        if (v instanceof TextView && (name.equals(String.valueOf(((TextView) v).getText()))
                || name.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        // One line per view: class, id name, text and hint, check state, page url and any
        // non-visible state, indented two spaces per level.
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                Resources r = v.getResources();
                line.append("  id=").append(r.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                // An id with no resource entry prints as hex instead.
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
        if (v instanceof CompoundButton) {
            line.append(((CompoundButton) v).isChecked() ? "  checked" : "  unchecked");
        }
        if (v instanceof WebView) {
            line.append("  url=").append(((WebView) v).getUrl());
        }
        // Only non-visible views are marked, as GONE or INVISIBLE.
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
