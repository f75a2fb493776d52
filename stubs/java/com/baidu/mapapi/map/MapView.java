package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu map's MapView (the map SDK and its tiles cannot be had here): a plain view that
 * holds one BaiduMap, draws a blank map with the "my location" dot and accuracy circle, and turns a
 * finger drag into a move of the map's centre (status change start, change and finish, with the
 * touches sent to the map's touch listener first).
 */
public class MapView extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320d;

    private final BaiduMap map = new BaiduMap(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean zoomControlsShown = true;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only kept as a flag: no zoom buttons are drawn, unlike the real MapView.
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Nothing to resume: the stand-in draws no tiles. */
    public void onResume() {
    }

    /**
     * Empty here; the real MapView pauses its map drawing.
     */
    public void onPause() {
    }

    /** The map stops: no more listener calls, pending animations are dropped. */
    public void onDestroy() {
        map.destroy();
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.isDestroyed()) {
            return false;
        }
        map.touched(event);
        // Only one-finger drags move the map here; the real MapView also zooms on pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.changeStarted(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                }
                if (dragging) {
                    pan(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    main.post(() -> {
                        if (!map.isDestroyed()) {
                            map.changeFinished();
                        }
                    });
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The content follows the finger, so the centre moves the other way. */
    private void pan(float dxPixels, float dyPixels) {
        MapStatus status = map.getMapStatus();
        double metres = map.metresPerPixel();
        double lat = status.target.latitude + dyPixels * metres / METRES_PER_DEGREE;
        double lng = status.target.longitude
                - dxPixels * metres / (METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)));
        map.setStatus(new MapStatus(new LatLng(Math.max(-85, Math.min(85, lat)), lng), status.zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xF0));
        MyLocationData data = map.getLocationData();
        if (!map.isMyLocationEnabled() || data == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        double metres = map.metresPerPixel();
        float x = (float) (getWidth() / 2d + (data.longitude - status.target.longitude)
                * METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)) / metres);
        float y = (float) (getHeight() / 2d - (data.latitude - status.target.latitude) * METRES_PER_DEGREE / metres);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x40, 0x45, 0x95, 0xF5));
        canvas.drawCircle(x, y, (float) (data.accuracy / metres), paint);
        paint.setColor(Color.rgb(0x45, 0x95, 0xF5));
        canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
    }
}
