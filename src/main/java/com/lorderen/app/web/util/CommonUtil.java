/*
 * Static helpers with no shared state, each standing on its own. The only calls between them are
 * the phone check combining its two tests, the letter-and-digit check combining its two scans, and
 * installApk building its intent. Methods that start activities or read system services need a
 * live Context, and callPhone needs an Activity. Empty input gives false or null in the phone and
 * meta-data checks; the other methods expect non-null arguments.
 */
package com.lorderen.app.web.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.magiccloud.systemlibrary.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * 判断给定字符串是否为手机号码或固定电话
     */
    public static boolean isValidPhoneNumber(String input) {
        // Either form passes; for example, "021-12345678" passes by the landline rule.
        return (isMobileNumber(input) || isLandlineNumber(input));
    }

    /**
     * 手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Only the length and the leading 1 are checked. Any 11-character string starting with 1,
        // such as "12345678901", passes, and the other characters are not tested.
        if (mobiles.length() != 11) {
            return false;
        }
        if (!mobiles.startsWith("1")) {
            return false;
        }
        return true;
    }

    /**
     * 固定电话
     */
    public static boolean isLandlineNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // 固定电话
        Pattern pattern = Pattern.compile("^[0][1-9]{2,3}-[0-9]{7,8}$");
        boolean isLandline = false;
        // The pattern is a 0, then two or three digits from 1 to 9, a hyphen, then seven or eight
        // digits. For example, "021-12345678" matches, but "02112345678" without the hyphen does
        // not.
        if (phoneNumber.length() > 9) {
            isLandline = pattern.matcher(phoneNumber).matches();
        } else {
            isLandline = false;
        }
        return isLandline;
    }


    /**
     * 获取Application中的Meta-Data
     */
    public synchronized static String getMetaDataString(Context cxt, String key) {
        // Returns null for a null context, an empty key, an app with no meta-data, a missing key,
        // or a value that is not a string, since Bundle.getString gives null for those. Being
        // synchronized static, it locks on CommonUtil.class, so concurrent lookups run one at a
        // time.
        if (cxt == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        try {
            PackageManager pm = cxt.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    if (ai.metaData != null) {
                        value = ai.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return value;
    }

    /**
     * For example, "abc123" gives true, while "abc" and "123" give false.
     */
    public static boolean containsLetterAndDigit(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        boolean hasLetter = containsLetter(str);
        boolean hasDigit = containsDigit(str);

        return hasLetter && hasDigit;
    }

    /**
     * Stops at the first letter. Character.isLetter also counts non-Latin letters, and a null
     * string throws NullPointerException, since only containsLetterAndDigit checks for empty
     * first.
     */
    public static boolean containsLetter(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Character.isDigit also accepts digits from other scripts, not only 0 to 9.
     */
    public static boolean containsDigit(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将Bitmap转换Base64字符串
     *
     * @param bitmap      待转换的Bitmap对象
     * @param compressFormat Bitmap.CompressFormat.JPEG  Bitmap.CompressFormat.PNG
     * @param quality     压缩质量,0-100,值越小压缩越高、质量越低
     * @return 返回Base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, outputStream);
        // Base64.DEFAULT inserts line breaks into the output; decoding with DEFAULT, as
        // base64ToBitmap does, accepts them, so the two methods round-trip.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 将Base64字符串转换为Bitmap对象
     *
     * @param base64String 待转换的Base64字符串
     * @return 返回Bitmap对象，若图片解码失败则返回null
     */
    public static Bitmap base64ToBitmap(String base64String) {
        // Base64.decode throws IllegalArgumentException on malformed input instead of returning
        // null.
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static void installApk(Context context, File file) {
        // A null or missing file returns without starting anything.
        if (!fileExists(file)) {
            return;
        }
        // auth is passed as true, which adds NEW_TASK, so a context that is not an activity can
        // start the installer.
        context.startActivity(buildInstallIntent(file, true));
    }


    /**
     * 1. Android 7.0 不能使用 file://xxx.apk 这种方式来安装apk 需要通过FileProvider向外部应用暴露一个 content://xxx.apk
     * 2. 应用需要对Uri申请临时读权限
     */
    private static Intent buildInstallIntent(File file, boolean auth) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {

            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared in the manifest. getUriForFile throws IllegalArgumentException when the
            // file lies outside that provider's paths.
            String authority = Utils.getApp().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
            // setFlags replaces any earlier flags, which is why it runs before the addFlags call
            // below.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Utils.getApp().grantUriPermission(Utils.getApp().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // With auth false the intent has no NEW_TASK, so only an activity context could start it.
        if (auth) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * 判断是否连接到WiFi
     *
     * @param context 上下文对象
     * @return 连接WiFi则返回true，否则返回false
     */
    public static boolean isWifiConnected(Context context) {
        // 获取ConnectivityManager对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取WiFi的网络信息
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 判断是否已连接到WiFi
        return (wifiNetworkInfo != null && wifiNetworkInfo.isConnected());
    }

    /**
     * 判断蓝牙是否已打开
     *
     * @return 已打开则返回true，否则返回false
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 返回true表示蓝牙已打开，false表示未打开或设备不支持蓝牙
        return adapter != null && adapter.isEnabled();
    }


    /**
     * 将字符串中每一个字符转为ASCII码
     */
    public static String toAsciiCodes(String str) {
        // For example, "AB" gives "65,66". Each char is a UTF-16 unit, so "中" gives "20013". An
        // empty string gives "", and null throws.
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            // A comma follows every code except the last.
            if (i != chars.length - 1) {
                sb.append((int) chars[i]).append(",");
            } else {
                sb.append((int) chars[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 电话拨打
     */
    @SuppressLint("CheckResult")
    public static void callPhone(Context mContext, String phone) {

        // mContext is cast to Activity, so passing a plain context throws ClassCastException.
        com.f.a.b_2 rxPermissions = new com.f.a.b_2((Activity) mContext);
        // The result of subscribe is not kept, which the CheckResult suppression allows. The
        // Boolean delivered to accept chooses between placing the call and showing a toast.
        rxPermissions.c(Manifest.permission.CALL_PHONE)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        handlePermissionResult(granted);
                    }

                    public void handlePermissionResult(Boolean granted) throws Exception {
                        if (granted) {
                            // ACTION_CALL dials at once with no confirm screen, and it needs the
                            // CALL_PHONE permission to be granted.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "暂无拨打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 解析URL中的参数
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new HashMap<>();
        String query = null;
        // Everything after the first ? counts as the query. A fragment after # stays in the last
        // value, and nothing is URL-decoded.
        if (url.contains("?")) {
            query = url.substring(url.indexOf("?") + 1);
        }
        // A URL with no ? gives an empty map, and a lone ? also ends empty, but a null URL throws.
        if (query==null) return map;

        String[] params = query.split("[&]");
        for(String param:params){
            // Trace for "p?x=1&y=&z&&a=b=c": x maps to "1". "y=" splits to ["y"] because trailing
            // empties are dropped, so y maps to "". z maps to "". The empty piece between && is
            // skipped. a maps to "b", and "=c" is lost. A repeated key keeps its last value.
            String[] p = param.split("[=]");
            if (p.length > 1){
                map.put(p[0],p[1]);
            }else {
                if (p[0].isEmpty()) continue;
                map.put(p[0], "");
            }
        }
        return map;
    }
}
