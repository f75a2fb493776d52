/*
 * Abstract base for a React Native device panel presenter. It reads the share flag from the
 * launching Intent, creates the event manager, subscribes to the SDK event bus and registers a
 * Bluetooth state receiver on the activity. Pause and resume calls, bus events and Bluetooth on or
 * off broadcasts are all forwarded to mManager, and setReactContext passes the ReactContext on to
 * it. Subclasses supply device reads, writes and navigation through the abstract methods.
 * onDestroy removes the bus and receiver registrations before tearing down the manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.relink.AlarmTimerHolder;

import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements IGeneralEvent {

    /**
     * The activity is final and assigned first because initShareData reads its Intent and the
     * constructor registers the receiver on it.
     */
    protected final Activity mContext;

    /**
     * Captured once at construction from the "share" boolean extra, false when the extra is
     * absent, and returned by isShare.
     */
    private boolean mShare;

    protected RNPanelEventManager mManager;

    public final static String TAG = "RNPanelPresenter";

    public final static String EXTRA_SHARE = "share";

    final int TYPE_MENU_GROUP = 3;

    static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;

    static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;

    static final int TYPE_MENU_SHARE = 4;

    static final int TYPE_MENU_GROUP_SHARE = 5;

    public RNPanelPresenter(Activity context) {
        mContext = context;
        initShareData();
        // The manager exists before the bus registration below, so an event delivered right after
        // register(this) reaches a non-null mManager in onEvent.
        mManager = new RNPanelEventManager();

        //首先注册事件总线
        TuyaSdk.getEventBus().register(this);

        //注册蓝牙广播接收器
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Field initializers run before the constructor body, so mBluetoothStateReceiver is already
        // set here. It becomes null only after onDestroy.
        if (mContext != null && mBluetoothStateReceiver != null) {
            mContext.registerReceiver(mBluetoothStateReceiver, filter);
        }


    }

    public void setReactContext(ReactContext reactContext) {
        mManager.setReactContext(reactContext);
    }

    private void initShareData() {

        mShare = mContext.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    public void onPause() {
        mManager.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mManager.sendEnterForegroundEvent();
    }


    public abstract int getMenuType();

    public abstract String getTitle();

    public abstract void getDp(String type, IResultCallback resultCallback);

    public abstract void send(String dps, IResultCallback resultCallback);

    public abstract void sendByInternet(String dps, IResultCallback resultCallback);

    public abstract void sendByIntranet(String dps, IResultCallback resultCallback);

    public abstract void saveDeviceProperty(String key, String value, IResultCallback resultCallback);

    /**
     * The default does nothing and never invokes the callback, so callers get no answer unless a
     * subclass overrides it.
     */
    public void getDpsInfo(List<Integer> dps, IResultCallback resultCallback) {
    }

    public abstract void getDeviceProperty(IPropertyCallback<Map> resultCallback);

    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean bean);

    public abstract void gotoMoreActivity();


    public abstract void gotoDpAlarmActivity(String dpId, String dpName, int min, int max);

    public abstract void gotoAlarmActivity(String title);

    public boolean isShare() {
        return mShare;
    }

    /**
     * Any AlarmTimerHolder posted on the bus triggers a timer refresh; the holder's contents are
     * not read.
     */
    public void onEvent(AlarmTimerHolder holder) {
        mManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel model) {
        mManager.generalEvent(model);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // mBluetoothStateReceiver is nulled after unregistering, so a second onDestroy skips
        // unregisterReceiver. That call throws for a receiver that is no longer registered.
        if (mContext != null && mBluetoothStateReceiver != null) {
            mContext.unregisterReceiver(mBluetoothStateReceiver);
            mBluetoothStateReceiver = null;
        }
        // The manager is torn down last, after the bus and the receiver are detached, so no
        // further event reaches it afterwards.
        mManager.onDestroy();
    }

    /**
     * The receiver is registered only with an ACTION_STATE_CHANGED filter, so that is the only
     * action it is expected to see.
     */
    private BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches neither STATE_OFF nor STATE_ON, so
                    // no notification is sent.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + state);
                    // Transitional states such as turning on or turning off fall through the
                    // switch; only the final off and on states notify the manager.
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            mManager.notifyBluetoothChanged(false);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            mManager.notifyBluetoothChanged(true);
                            break;
                    }
                    break;
            }
        }
    };
}
