/*
 * Exposes Bluetooth LE scanning, BLE pairing, online checks, mesh upgrade lookup and BLE firmware
 * updates to a JavaScript page in a BridgeWebView, forwarding each call to TuyaHomeSdk. One shared
 * instance holds weak references to the view and its activity. init must run before any register
 * method, because each register method reads those references and registers nothing when the view
 * is gone. Each handler parses its JSON argument, calls the SDK and replies with a JSON string
 * through the bridge callback, except scanning, which pushes the device list into the page's
 * showDevices function. Scan results build up in two shared fields that are reset when each scan
 * starts.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BleWebBridge {
    private static BleWebBridge instance;
    /**
     * Held weakly because the singleton outlives any one screen; get() returns null once the view
     * or activity has been collected.
     */
    private WeakReference<BridgeWebView> webView;
    private WeakReference<Activity> activity;

    /**
     * Comma-terminated list of the ids already reported in the current scan, for example "a1,b2,".
     * It mirrors scannedDevices, and both are cleared together when a scan starts.
     */
    private String deviceIds = "";
    /**
     * Every device reported so far in the current scan. The whole list, not just the newest
     * device, is sent to the page on each addition.
     */
    private List<ScanDeviceBean> scannedDevices = new ArrayList<>();

    /**
     * Double-checked creation: once the instance exists, the outer null test skips the lock. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static BleWebBridge getInstance() {
        if (instance == null) {
            synchronized (BleWebBridge.class) {
                if (instance == null) {
                    instance = new BleWebBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Stores both references, then registers all nine handlers on the view it is given. The
     * handlers read the webView field at call time, so they use whatever view the latest init
     * stored.
     */
    public void init(BridgeWebView webView, Activity activity) {
        this.webView = new WeakReference<>(webView);
        this.activity = new WeakReference<>(activity);

        registerStartLeScan();
        registerStopLeScan();
        registerStartBleConfig();
        registerStopBleConfig();
        registerDeviceIsOnline();
        registerDeviceBleLocalOnline();
        registerAddScanLinkTaskIds();
        registerRequestUpgradeInfo();
        registerStartBleOta();
    }


    /**
     * Handler startLeScan. A type of "single" selects ScanType.SINGLE, and any other or missing
     * type selects NORMAL. If Bluetooth is off, the system enable request is shown and no scan
     * starts, so the page must call again. The bridge callback is never answered; results go only
     * to showDevices.
     */
    public void registerStartLeScan() {
        if (webView.get() != null) {
            webView.get().registerHandler("startLeScan", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject object = JSON.parseObject(data);
                    String type = object.getString("type"); // "single" или обычное сканирование

                    // Проверка, включен ли Bluetooth
                    if (ensureBluetoothEnabled()) {
                        // Cleared before the scan starts, so devices and duplicate checks from an
                        // earlier scan do not carry over.
                        scannedDevices.clear();
                        deviceIds = "";

                        TuyaHomeSdk.getBleOperator().startLeScan(60 * 1000,
                                TextUtils.equals("single", type) ? ScanType.SINGLE : ScanType.NORMAL,
                                new TyBleScanResponse() {
                                    @Override
                                    public void onResult(ScanDeviceBean scanDeviceBean) {
                                        // Devices without an id are skipped. deviceIds is a
                                        // comma-joined list, for example "a1,b2," after two
                                        // devices, and an id already in it as a whole entry is not
                                        // added again.
                                        if (!TextUtils.isEmpty(scanDeviceBean.getId()) && !("," + deviceIds).contains("," + scanDeviceBean.getId() + ",")) {
                                            scannedDevices.add(scanDeviceBean);
                                            deviceIds += scanDeviceBean.getId() + ",";

                                            JSONObject resultObject = new JSONObject();
                                            resultObject.put("type", "onActiveSuccess");
                                            // devices is a JSON string nested inside the outer
                                            // object, so the page has to parse it a second time.
                                            // After the second device it holds both devices, not
                                            // only the new one.
                                            resultObject.put("devices", JSON.toJSONString(scannedDevices));
                                            try {
                                                // Одинарные кавычки экранируются, чтобы данные не выходили за пределы JS-строки
                                                String code = "showDevices('" + resultObject.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                                                // evaluateJavascript is available from KitKat (API
                                                // 19). Older versions run the same code by loading a
                                                // javascript: URL.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    // If the view has been collected, get() returns null
                                                    // here, and the resulting exception is caught and
                                                    // printed below. A scan can therefore outlive its
                                                    // page without crashing.
                                                    webView.get().evaluateJavascript(code, null);
                                                } else {
                                                    webView.get().loadUrl("javascript:" + code);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Handler stopLeScan: ignores its data and never replies.
     */
    public void registerStopLeScan() {
        if (webView.get() != null) {
            webView.get().registerHandler("stopLeScan", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    TuyaHomeSdk.getBleOperator().stopLeScan();
                }
            });
        }
    }

    /**
     * Handler startBleConfig. It pairs devUuid into the home id held by UserShareStore and replies
     * once. On success the reply is an onActiveSuccess object with errorCode "9999", the device as
     * a nested JSON string, and devId. On failure it is an onError object with the SDK's code and
     * message.
     */
    public void registerStartBleConfig() {
        if (webView.get() != null) {
            webView.get().registerHandler("startBleConfig", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devUuid = jsonObject.getString("devUuid");
                    // fastjson's JSONObject implements Map, so a nested params object passes the
                    // cast as is, and a missing key gives null.
                    Map params = (Map) jsonObject.get("params");

                    TuyaHomeSdk.getBleManager().startBleConfig(UserShareStore.getInstance().getTuyaHomeId(), devUuid, params, new ITuyaBleConfigListener() {
                        @Override
                        public void onSuccess(DeviceBean devResp) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("type", "onActiveSuccess");
                            resultObject.put("errorCode", "9999");
                            resultObject.put("devResp", JSON.toJSONString(devResp));
                            resultObject.put("devId", devResp.devId);
                            function.onCallBack(resultObject.toJSONString());
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg, Object handle) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("type", "onError");
                            resultObject.put("errorCode", errorCode);
                            resultObject.put("errorMsg", errorMsg);
                            function.onCallBack(resultObject.toJSONString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Handler stopBleConfig: cancels pairing for devUuid and never replies.
     */
    public void registerStopBleConfig() {
        if (webView.get() != null) {
            webView.get().registerHandler("stopBleConfig", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devUuid = jsonObject.getString("devUuid");
                    TuyaHomeSdk.getBleManager().stopBleConfig(devUuid);
                }
            });
        }
    }

    /**
     * Replies {"result": true} or {"result": false} from the device bean cached for devId; false
     * when no device is cached under it.
     */
    public void registerDeviceIsOnline() {
        if (webView.get() != null) {
            webView.get().registerHandler("deviceIsOnline", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject resultObject = new JSONObject();
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devId = jsonObject.getString("devId");

                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    boolean isOnline = deviceBean != null && deviceBean.getIsOnline();

                    resultObject.put("result", isOnline);
                    function.onCallBack(resultObject.toJSONString());
                }
            });
        }
    }


    /**
     * Handler deviceBleLocalOnline: replies {"result": true|false} from the SDK's local BLE check
     * for devId. deviceIsOnline instead reads the cached device bean.
     */
    public void registerDeviceBleLocalOnline() {
        if (webView.get() != null) {
            webView.get().registerHandler("deviceBleLocalOnline", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject resultObject = new JSONObject();
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devId = jsonObject.getString("devId");

                    boolean isLocalOnline = TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
                    resultObject.put("result", isLocalOnline);
                    function.onCallBack(resultObject.toJSONString());
                }
            });
        }
    }


    /**
     * Handler addScanLinkTaskIds: passes devIds to the SDK as the raw string it arrives as,
     * without splitting it, and never replies.
     */
    public void registerAddScanLinkTaskIds() {
        if (webView.get() != null) {
            webView.get().registerHandler("addScanLinkTaskIds", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devIds = jsonObject.getString("devIds");
                    TuyaHomeSdk.getBleManager().addScanLinkTaskIds(devIds);
                }
            });
        }
    }


    /**
     * Handler requestUpgradeInfo. On success it replies with a bare JSON array of upgrade beans.
     * On error it replies with an object holding errorCode and errorMsg, so the page tells the two
     * apart by whether the reply is an array.
     */
    public void registerRequestUpgradeInfo() {
        if (webView.get() != null) {
            webView.get().registerHandler("requestUpgradeInfo", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String devId = jsonObject.getString("devId");

                    TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
                        @Override
                        public void onSuccess(ArrayList<BLEUpgradeBean> arrayList) {
                            function.onCallBack(JSON.toJSONString(arrayList));
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("errorCode", errorCode);
                            resultObject.put("errorMsg", error);
                            function.onCallBack(resultObject.toJSONString());
                        }
                    });
                }
            });
        }
    }


    /**
     * Handler startBleOta. getIntValue turns a missing type into 0. Each progress value goes to
     * the page's showUpdatePercent handler as a decimal string, for example "42". The final
     * outcome answers the original call once, with {"result":"success"} or an errorCode/errorMsg
     * object.
     */
    public void registerStartBleOta() {
        if (webView.get() != null) {
            webView.get().registerHandler("startBleOta", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String uuid = jsonObject.getString("uuid");
                    int type = jsonObject.getIntValue("type");
                    String version = jsonObject.getString("version");
                    String binPackagePath = jsonObject.getString("binPackagePath");

                    TuyaHomeSdk.getBleManager().startBleOta(uuid, type, version, binPackagePath, new OnBleUpgradeListener() {
                        @Override
                        public void onUpgrade(int percent) {
                            // The page's answer to each progress call is ignored, and no page
                            // is told once its view has been collected.
                            BridgeWebView view = webView.get();
                            if (view != null) {
                                view.callHandler("showUpdatePercent", "" + percent, new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String s) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSuccess() {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("result", "success");
                            function.onCallBack(resultObject.toJSONString());
                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("errorCode", errorCode);
                            resultObject.put("errorMsg", error);
                            function.onCallBack(resultObject.toJSONString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Проверяет, включен ли Bluetooth
     *
     * @return true если Bluetooth включен, иначе false
     */
    private boolean isBluetoothEnabled() {
        if (activity.get() == null) {
            return false;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) activity.get().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false; // Bluetooth не поддерживается устройством
        }

        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false; // Bluetooth не поддерживается устройством
        }

        // Only STATE_ON counts, so an adapter still in STATE_TURNING_ON is reported as off.
        return bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * Проверяет включен ли Bluetooth на устройстве, и если нет,
     * предлагает его включить с помощью системного диалога
     *
     * @return true если Bluetooth уже включен, иначе false
     */
    public boolean ensureBluetoothEnabled() {
        // The enable request uses request code 0 and is not awaited: false returns at once, and
        // the user's choice arrives only in the activity's onActivityResult.
        if (!isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.get().startActivityForResult(enableBtIntent, 0); // Запрашиваем включение Bluetooth
            return false;
        }
        return true;
    }
}
