package com.tuya.smart.camera;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the Tuya device SDK's CameraButt (its IPC framework cannot be had here): the
 * custom handlers an app may put in place of the SDK's camera screens. None is set until a call
 * of {@link #setCustomPanel} sets one; a set handler hears the camera's uuid instead of the
 * screen opening.
 */
public class CameraButt {

    public static final String PLAYBACK = "playback";
    public static final String MESSAGE = "message";
    public static final String SETTING = "setting";
    public static final String ALBUM = "album";
    public static final String CLOUD_STORAGE = "cloud_storage";

    private static final CameraButt INSTANCE = new CameraButt();

    private final Map<String, Consumer<String>> handlers = new HashMap<>();

    public static CameraButt getInstance() {
        return INSTANCE;
    }

    /** The handler of the panel (PLAYBACK, MESSAGE, ...); null takes it away. */
    public synchronized void setCustomPanel(String panel, Consumer<String> handler) {
        if (handler == null) {
            handlers.remove(panel);
        } else {
            handlers.put(panel, handler);
        }
    }

    private synchronized boolean supports(String panel) {
        return handlers.containsKey(panel);
    }

    private void click(String panel, String cameraUuid) {
        Consumer<String> handler;
        synchronized (this) {
            handler = handlers.get(panel);
        }
        if (handler != null) {
            handler.accept(cameraUuid);
        }
    }

    public boolean supportCustomPlaybackPanel() {
        return supports(PLAYBACK);
    }

    public void onPlaybackPanelClick(String cameraUuid) {
        click(PLAYBACK, cameraUuid);
    }

    public boolean supportCustomMessagePanel() {
        return supports(MESSAGE);
    }

    public void onMessagePanelClick(String cameraUuid) {
        click(MESSAGE, cameraUuid);
    }

    public boolean supportCustomSetting() {
        return supports(SETTING);
    }

    public void onPanelSettingClick(String cameraUuid) {
        click(SETTING, cameraUuid);
    }

    public boolean supportCustomAlbumPanel() {
        return supports(ALBUM);
    }

    public void onAlbumPanelClick(String cameraUuid) {
        click(ALBUM, cameraUuid);
    }

    public boolean supportCustomCloudStoragePanel() {
        return supports(CLOUD_STORAGE);
    }

    public void onCloudStoragePanelClick(String cameraUuid) {
        click(CLOUD_STORAGE, cameraUuid);
    }
}
