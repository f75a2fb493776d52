/*
 * Pairs a camera by showing it a QR code that carries the given Wi-Fi ssid and password, using a
 * pairing token fetched from TuyaHomeSdk for the stored home. Control runs start → fetchToken →
 * startCameraActivator; the SDK then calls onQRCodeSuccess, which renders the bitmap for the
 * caller and only then starts the activator. All state lives in static fields, so a second start
 * overwrites the activity, credentials and callback of the first. Outcomes reach the caller as
 * JSON strings through Callback.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraQrActivator {

    /**
     * onQrCode receives both the QR text and its rendered bitmap; onSuccess and onError receive
     * JSON text.
     */
    public interface Callback {
        void onSuccess(String message);

        void onQrCode(String url, Bitmap bitmap);

        void onError(String message);
    }

    /**
     * Assigned after the builder and its listener are made, so the listener reaches the activator
     * through this field. It stays set after stop and onDestroy.
     */
    public static ITuyaCameraDevActivator activator;

    private static Callback callback;
    private static Activity activity;
    private static String ssid;
    private static String password;
    private static String token;

    public static void start(Activity activity, String ssid, String password, String token, Callback callback) {

        CameraQrActivator.activity = activity;
        CameraQrActivator.ssid = ssid;
        CameraQrActivator.password = password;
        CameraQrActivator.token = token;
        CameraQrActivator.callback = callback;

        fetchToken();
    }

    private static void fetchToken() {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(UserShareStore.getInstance().getTuyaHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                startCameraActivator(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMessage", errorMsg);
                    jsonObject.put("msg", "摄像头二维码配网获取Token失败");

                    // A failed token fetch ends the flow here, and no activator is created.
                    callback.onError(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void startCameraActivator(String token) {
        TuyaCameraActivatorBuilder builder = new TuyaCameraActivatorBuilder()
                .setContext(activity)
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(100)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        try {
                            // Renders a 600 x 600 pixel image. A WriterException is only printed,
                            // so in that case neither onQrCode nor start runs.
                            Bitmap bitmap = createQrBitmap(qrcodeUrl, 600);
                            callback.onQrCode(qrcodeUrl, bitmap);
                            if (activator != null) {
                                activator.start();
                            }
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("errorCode", errorCode);
                            jsonObject.put("errorMessage", errorMsg);
                            jsonObject.put("msg", "摄像头二维码配网失败");
                            jsonObject.put("type", "onError");
                            callback.onError(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (activator != null) {
                            // The activator is stopped and then destroyed on error, just as on
                            // success below.
                            activator.stop();
                            activator.onDestroy();
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        Map<String, Object> map = new HashMap<>();
                        String successCode = "9999";
                        map.put("errorCode", successCode);
                        map.put("DeviceBean", devResp);
                        map.put("type", "onActiveSuccess");
                        map.put("msg", "摄像头二维码配网成功");
                        // The DeviceBean is serialized whole inside the JSON, with errorCode
                        // "9999" marking success.
                        callback.onSuccess(JSON.toJSONString(map));
                        if (activator != null) {
                            activator.stop();
                            activator.onDestroy();
                        }
                    }
                });
        // createQRCode only requests the code content. activator.start runs later from
        // onQRCodeSuccess, after the caller has the bitmap to show.
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        activator.createQRCode();
    }

    /**
     * Encodes url as a px-by-px QR code with UTF-8 text and a zero margin, then copies the bit
     * matrix into an ARGB bitmap. Set modules become opaque black 0xff000000; unset ones stay 0,
     * which is fully transparent rather than white.
     */
    public static Bitmap createQrBitmap(String url, int px) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, px, px, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                if (matrix.get(column, row)) {
                    // Row-major index: with width 600, module (column 5, row 2) lands at 2 * 600 +
                    // 5 = 1205.
                    pixels[row * width + column] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
