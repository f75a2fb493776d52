package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu map's BaiduMap (the map SDK cannot be had here): the map shown by a MapView.
 * It keeps its status (centre and zoom), the "my location" data and its listeners. A status change
 * (an animation asked for by code, or a finger drag on the MapView) reaches the status listener as
 * start, change and finish; touches on the MapView reach the touch listener first.
 */
public class BaiduMap {

    public interface OnMapStatusChangeListener {
        /** The change was made by a finger on the map. */
        int REASON_GESTURE = 1;
        /** The change was made by a map control. */
        int REASON_API_ANIMATION = 2;
        /** The change was made by the app's code (animateMapStatus). */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MapView view;
    /** Baidu's own default: Beijing, zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** Moves the map to the new status; the listener hears start, change and finish on the main looper. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        // The new status is set at once, with one change call, while the real map moves there over
        // an animation and reports changes along the way.
        main.post(() -> {
            if (destroyed) {
                return;
            }
            changeStarted(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            setStatus(update.applyTo(status));
            changeFinished();
        });
    }

    // ---- used by MapView ----

    void touched(MotionEvent event) {
        if (!destroyed && touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void changeStarted(int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
    }

    void setStatus(MapStatus newStatus) {
        status = newStatus;
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void changeFinished() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** Baidu's scale: 2^(18 - zoom) metres to a pixel. */
    double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    void destroy() {
        destroyed = true;
        statusListener = null;
        touchListener = null;
        main.removeCallbacksAndMessages(null);
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
