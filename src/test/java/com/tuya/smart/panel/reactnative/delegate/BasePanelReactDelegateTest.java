/*
 * The tests launch PanelActivity, a BasePanelReactActivity that builds one of three delegates from
 * the intent's action and forwards create, resume, pause and destroy to it. One test checks what
 * the base delegate puts in the React root view's app properties. It also checks that the React
 * context hears scene and close-panel events, and that destroying the activity tears the React
 * instance down. The other tests cover the split delegate's current activity, the integrated
 * delegate's splash timing, and a restored panel with no user data that routes home.
 */
package com.tuya.smart.panel.reactnative.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.syteno.stencil.event.model.ClosePanelEvent;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A device panel's React app run by its delegate in an activity (the test's activity is the panel framework's). */
@RunWith(RobolectricTestRunner.class)
public class BasePanelReactDelegateTest {

    /** Hosts the delegate the intent names, as the panel framework would. */
    public static class PanelActivity extends BasePanelReactActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An action of integrated or split picks that delegate. Any other action, or none as
            // with new Intent(), gives the base delegate.
            String kind = getIntent().getAction();
            mDelegate = "integrated".equals(kind) ? new IntegratedBundlePanelDelegate(this, "panel")
                    : "split".equals(kind) ? new SplitBundlePanelDelegate(this, "panel") : new BasePanelReactDelegate(this, "panel");
            // mDelegate is assigned only here, so it exists before the lifecycle methods below use
            // it.
            mDelegate.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mDelegate.onResume();
        }

        @Override
        protected void onPause() {
            // Pause and destroy reach the delegate before the activity's own handling, the reverse
            // of resume, where super runs first.
            mDelegate.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            mDelegate.onDestroy();
            super.onDestroy();
        }
    }

    private static ActivityController<PanelActivity> panel(Intent intent) {
        // Every panel is opened for devId dev-unknown, an id no test pairs.
        return Robolectric.buildActivity(PanelActivity.class, intent.putExtra("devId", "dev-unknown"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsThePanelAppWithDevInfoThatHearsOfScenesAndClosesOnRequest() {
        Bundle extra = new Bundle();
        extra.putString("from", "home");
        // setup() runs create, start and resume and makes the activity visible, so the root view
        // exists afterwards.
        ActivityController<PanelActivity> controller = panel(new Intent()
                .putExtra("uiID", "ui1").putExtra("uiVERSION", "1.2").putExtra("extraInfo", extra)).setup();
        PanelActivity activity = controller.get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("panel", root.getJSModuleName());
        Bundle devInfo = root.getAppProperties().getBundle("devInfo");
        assertEquals("ui1", devInfo.getString("uiId"));
        // ui is uiId, an underscore and uiVERSION: ui1 and 1.2 give ui1_1.2.
        assertEquals("ui1_1.2", devInfo.getString("ui"));
        assertEquals("home", root.getAppProperties().getBundle("extraInfo").getString("from"));
        ReactInstanceManager manager = root.getReactInstanceManager();
        assertEquals(LifecycleState.RESUMED, manager.getLifecycleState());
        // Idles before reading the current activity, so any work posted to the main looper has
        // run.
        idle();
        assertEquals(activity, activity.getReactContext().getCurrentActivity());

        ScenEvent event = new ScenEvent();
        // A ScenEvent with status true becomes the JS event createScene, whose map holds
        // creatScene true.
        event.status = true;
        TuyaSdk.getEventBus().post(event);
        ReactContext.JSCall call = activity.getReactContext().getJSCalls().get(0);
        assertEquals("createScene", call.args[0]);
        assertTrue(((WritableMap) call.args[1]).getBoolean("creatScene"));
        // ClosePanelEvent finishes the activity without any call on the controller.
        TuyaSdk.getEventBus().post(new ClosePanelEvent());
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // After destroy the root view holds no manager, and the manager itself is destroyed.
        assertNull(root.getReactInstanceManager());
        assertTrue(manager.isDestroyed());
    }

    @Test
    public void theSplitPanelRunsOnThePanelsHostToo() {
        ActivityController<PanelActivity> controller = panel(new Intent("split")).setup();
        idle();
        assertEquals(controller.get(), controller.get().getReactContext().getCurrentActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void theIntegratedPanelHidesItsSplashOnceTheAppIsLaidOut() {
        ActivityController<PanelActivity> controller = panel(new Intent("integrated")).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        idle();
        // Layout alone doesn't hide the splash. It still shows after idle and is gone once 150 ms
        // of looper time have passed, so the hide is a delayed task.
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(splash.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRestoredPanelWhoseDataIsNotInMemoryGoesHome() {
        // Logging out first leaves no user data in memory for the restored panel.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            public void onSuccess() { }

            public void onError(String code, String error) { }
        });
        idle();
        List<String> routes = new ArrayList<>();
        // The router records each target, so the test sees where the delegate sends the user.
        TuyaWrapper.init(RuntimeEnvironment.getApplication(), (code, url) -> routes.add(url.target));
        Bundle saved = new Bundle();
        // Setting the restore flag in saved state makes this start look like a restore.
        saved.putBoolean(BasePanelReactDelegate.RESTORE_LOCAL_INFO_FLAG, true);
        ActivityController<PanelActivity> controller = panel(new Intent()).create(saved).start().resume();
        assertEquals(List.of("home"), routes);
        // Having routed home, the panel adds no React view to its content.
        assertEquals(0, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
        controller.pause().stop().destroy();
    }
}
