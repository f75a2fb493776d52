/*
 * Routes camera-module page keys to screens. route either passes five keys to a CameraButt hook
 * with the camera id read from the bundle under "extra_camera_uuid", or sends the key on to
 * openActivity. openActivity looks the key up in a static table, filled once when the class loads,
 * and starts the matching Activity with the bundle as extras. It picks startActivityForResult, a
 * new-task start or a plain start by the context type and request code. A key missing from the
 * table opens nothing and raises no error.
 */
package com.tuya.smart.camera.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.CameraButt;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import java.util.HashMap;
import java.util.Map;

public class CameraApp extends ModuleApp {

    /**
     * Key-to-screen table shared by every instance. It is written only in the static block below
     * and then only read. A key added here is opened by route's default branch with no other
     * change.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put("camera_panel_2", CameraPanelActivity.class);
        activityMap.put("camera_message_panel", IPCCameraMessageCenterActivity.class);
        activityMap.put("camera_cloud_panel", CameraCloudActivity.class);
        activityMap.put("doorbell_camera_playback_panel", DoorBellCameraPlayBackActivity.class);
        activityMap.put("camera_panel_more", CameraSettingActivity.class);
        activityMap.put("camera_door_bell", DoorBellCallingActivity.class);
        activityMap.put("doorbell_camera_panel", DoorBellCameraActivity.class);
        activityMap.put("camera_local_video_photo", LocalPhotoOrVideoActivity.class);
        activityMap.put("camera_action_doorbell", DoorBellDirectCameraActivity.class);
        activityMap.put("camera_motion_monitor", CameraMotionMonitorActivity.class);
        activityMap.put("camera_playback_panel", CameraPlaybackActivity.class);
        activityMap.put("camera_preset_point", CameraPresetPointActivity.class);
    }

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        // Switching on a String throws NullPointerException when uri is null. Each of the five
        // hooked cases first asks CameraButt whether a custom panel is supported. If it is, the
        // case calls the hook with the camera id and opens no screen; if not, it falls back to the
        // table. These branches call bundle.getString, so they need a non-null bundle.
        switch (uri) {
            case "camera_playback_panel":
                if (CameraButt.getInstance().supportCustomPlaybackPanel()) {
                    CameraButt.getInstance().onPlaybackPanelClick(bundle.getString("extra_camera_uuid"));
                } else {
                    openActivity(context, uri, bundle, requestCode);
                }
                break;
            case "camera_message_panel":
                if (CameraButt.getInstance().supportCustomMessagePanel()) {
                    CameraButt.getInstance().onMessagePanelClick(bundle.getString("extra_camera_uuid"));
                } else {
                    openActivity(context, uri, bundle, requestCode);
                }
                break;
            case "camera_panel_more":
                if (CameraButt.getInstance().supportCustomSetting()) {
                    CameraButt.getInstance().onPanelSettingClick(bundle.getString("extra_camera_uuid"));
                } else {
                    openActivity(context, uri, bundle, requestCode);
                }
                break;
            case "camera_local_video_photo":
                if (CameraButt.getInstance().supportCustomAlbumPanel()) {
                    CameraButt.getInstance().onAlbumPanelClick(bundle.getString("extra_camera_uuid"));
                } else {
                    openActivity(context, uri, bundle, requestCode);
                }
                break;
            case "camera_cloud_panel":
                if (CameraButt.getInstance().supportCustomCloudStoragePanel()) {
                    CameraButt.getInstance().onCloudStoragePanelClick(bundle.getString("extra_camera_uuid"));
                } else {
                    openActivity(context, uri, bundle, requestCode);
                }
                break;
            // Keys without a hook, such as camera_panel_2 or camera_door_bell, always go straight
            // to the table lookup.
            default:
                openActivity(context, uri, bundle, requestCode);
                break;
        }
    }

    private void openActivity(Context context, String uri, Bundle bundle, int requestCode) {
        // A null result means the key is not registered, and the method returns without starting
        // or reporting anything.
        Class<? extends Activity> activityClass = activityMap.get(uri);
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            // All bundle entries, including extra_camera_uuid, go into the intent's extras, so the
            // started screen gets the same arguments route received.
            intent.putExtras(bundle);
            // A request code above zero only leads to a result callback from an Activity context.
            // An Activity with a request code of zero or less falls through to a plain start.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (!(context instanceof Activity)) {
                // A context that is not an Activity has no task of its own, so Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Events sent to this module are accepted and ignored.
     */
    @Override
    public void invokeEvent(String eventName, Bundle eventData) {
    }
}
