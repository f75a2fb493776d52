/*
 * Checks how CameraApp.route opens camera screens. Each route name should start its screen with
 * the camera uuid passed along. A request code asks for a result when the context is an activity,
 * and an application context starts the screen in a new task. When a custom panel handler is set
 * on CameraButt, the handler is given the camera uuid in place of the screen. The custom handlers
 * are cleared after each test so none reaches another test.
 */
package com.tuya.smart.camera.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.CameraButt;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The camera module opens the screen of each camera route, or hands the camera to the app's own handler. */
@RunWith(RobolectricTestRunner.class)
public class CameraAppTest {

    /**
     * Kept in the same order as the route names in the custom handler test, where index i pairs a
     * handler key with the route it takes over.
     */
    private static final String[] PANELS = {CameraButt.PLAYBACK, CameraButt.MESSAGE, CameraButt.SETTING,
            CameraButt.ALBUM, CameraButt.CLOUD_STORAGE};

    private final CameraApp app = new CameraApp();
    /**
     * Built anew for each test, since JUnit makes a new test instance per test method.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        for (String panel : PANELS) {
            CameraButt.getInstance().setCustomPanel(panel, null);
        }
    }

    /**
     * The camera is named only by the "extra_camera_uuid" extra, which each started screen must
     * receive unchanged.
     */
    private static Bundle camera(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", uuid);
        return bundle;
    }

    @Test
    public void eachUriOpensItsScreenWithTheCamera() {
        Object[][] routes = {{"camera_panel_2", CameraPanelActivity.class},
                {"camera_cloud_panel", CameraCloudActivity.class}, {"camera_door_bell", DoorBellCallingActivity.class},
                {"camera_preset_point", CameraPresetPointActivity.class}};
        for (Object[] route : routes) {
            app.route(host, (String) route[0], camera("cam-" + route[0]), 0);
            Intent started = shadowOf(host).getNextStartedActivity();
            // The started intent's component must name the route's screen class, for example
            // camera_door_bell opening DoorBellCallingActivity.
            assertEquals(((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            assertEquals("cam-" + route[0], started.getStringExtra("extra_camera_uuid"));
        }
    }

    @Test
    public void aRequestCodeAsksForAResultAndTheApplicationStartsANewTask() {
        app.route(host, "camera_panel_2", camera("cam-1"), 7);
        // With an activity and request code 7 the screen is started for a result, and the code
        // comes back as 7.
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);

        Application application = RuntimeEnvironment.getApplication();
        app.route(application, "camera_panel_2", camera("cam-2"), 7);
        // An application context has no task of its own, so the platform requires
        // FLAG_ACTIVITY_NEW_TASK when it starts an activity.
        assertTrue((shadowOf(application).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aCustomHandlerTakesTheCameraInsteadOfTheScreen() {
        String[] uris = {"camera_playback_panel", "camera_message_panel", "camera_panel_more",
                "camera_local_video_photo", "camera_cloud_panel"};
        for (int i = 0; i < uris.length; i++) {
            List<String> heard = new ArrayList<>();
            // heard::add records every uuid the handler is given, so "[cam-i]" proves it was
            // called exactly once, with that camera.
            CameraButt.getInstance().setCustomPanel(PANELS[i], heard::add);
            app.route(host, uris[i], camera("cam-" + i), 0);
            assertEquals(uris[i], "[cam-" + i + "]", heard.toString());
            // No screen may start while a handler takes the route.
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        // Clearing the PLAYBACK handler brings back the normal route to CameraPlaybackActivity.
        CameraButt.getInstance().setCustomPanel(CameraButt.PLAYBACK, null);
        app.route(host, "camera_playback_panel", camera("cam-p"), 0);
        assertEquals(CameraPlaybackActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
