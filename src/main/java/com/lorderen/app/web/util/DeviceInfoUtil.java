/*
 * Static helpers that report facts about the device: its IPv4 address, its Wi-Fi MAC address, the
 * total and free space of the data partition, and whether it counts as a phone or a tablet. The
 * methods share no state, but the ones that query the system are static synchronized, so they lock
 * on the class and run one at a time. The IP lookup picks its source by which network is
 * connected. The MAC lookup picks one of three private readers by SDK level. Storage sizes come
 * back already formatted as text for the given Context.
 */
package com.lorderen.app.web.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.magiccloud.systemlibrary.util.PhoneUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtil {


    /**
     * Returns null when neither mobile data nor Wi-Fi is connected. Mobile is checked first, so
     * when both are connected the address comes from getLocalIpv4's interface scan, not from the
     * Wi-Fi manager.
     */
    public static synchronized String getIpAddress(Context mContext) {

        String ipAddress = null;
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either info can be null on a device without that transport, so each condition below
        // tests for null before calling isConnected.
        final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            ipAddress = getLocalIpv4();
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi manager hands the address over as an int, and formatIpAddress reads its
            // low byte as the first octet.
            final int ip = wifiManager.getConnectionInfo().getIpAddress();
            ipAddress = formatIpAddress(ip);
        }

        return ipAddress;
    }

    /**
     * Walks every interface and each of its addresses in the order the system lists them. It
     * returns the first IPv4 address that isn't loopback, as dotted text, or null when there is
     * none or the interface list can't be read.
     */
    private static String getLocalIpv4() {
        try {
            final Iterator<NetworkInterface> nis
                    = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (nis.hasNext()) {
                final NetworkInterface ni = nis.next();
                final Iterator<InetAddress> ias = Collections.list(ni.getInetAddresses()).iterator();
                while (ias.hasNext()) {
                    final InetAddress ia = ias.next();
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            return null;
        }
        return null;
    }

    private static String formatIpAddress(int ipAddress) {
        // Unpacks the bytes from the low one up, so 0x0100A8C0 gives 192.168.0.1. The & 0xFF after
        // each shift drops the sign bits that >> carries in when the high byte is 128 or more.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
                + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取MAC地址（适配所有Android版本）
     */
    public static synchronized String getMacAddress(Context context) {
        // 版本 23 之前
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Each branch returns its helper's text unchanged, so the format varies by device:
            // upper-case here, whatever the file holds for SDK 23, and upper-case hex pairs from
            // 24 on.
            return getWifiMacAddress(context);
        }
        // 7.0 之前
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Only SDK 23 reaches this branch, since M is 23 and N is 24.
            return getMacFromFile();
        }
        // 7.0 及以后
        else {
            return getMacFromInterface();
        }
    }

    /**
     * android 6.0以前通过WIFI获取
     */
    private static String getWifiMacAddress(Context context) {
        // wifi mac地址
        WifiManager wifi;
        String mac;
        // A null context or a missing Wi-Fi service gives the fixed fallback string, while a null
        // or failing connection info gives null, so callers of this path must handle both.
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        // Any exception from getConnectionInfo is swallowed and leaves info null, which returns
        // null just below.
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }

        mac = info.getMacAddress();
        // TextUtils.isEmpty also guards against null before upper-casing, and the fixed locale
        // keeps the result independent of the device language.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }

        return mac;
    }

    /**
     * 7.0 前获取WLAN0的MAC方法
     */
    private static String getMacFromFile() {
        // The fallback is returned only when opening or reading the file throws; an empty file
        // makes readLine return null.
        String wifiAddress = "02:00:00:00:00:00";
        try {
            wifiAddress = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wifiAddress;
    }

    /**
     * 根据对应的接口WLAN0,进行获取MAC
     */
    private static String getMacFromInterface() {
        // Finds the interface named wlan0 in any letter case. An interface with no hardware
        // address gives "", while no wlan0 or any exception gives the fixed fallback string.
        try {
            List<NetworkInterface> nifList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : nifList) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X pads each byte to two upper-case hex digits and treats a negative
                        // byte as unsigned, so (byte) 0xAB gives "AB:".
                        sb.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon: six bytes give 18 characters, trimmed to 17 such
                    // as "AA:BB:CC:DD:EE:FF". An empty array leaves the builder empty and skips
                    // this step.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取data分区的总存储空间
     *
     * @param context 可传入应用程序上下文。
     * @return 格式化后的总存储空间大小。
     */
    public static synchronized String getTotalStorage(Context context) {
        // Measures the partition that holds the data directory.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long count, size;
        // The long getters exist from API 18. On older devices the int results are widened to long
        // before they are multiplied, so 4096-byte blocks times 2,000,000 blocks gives
        // 8,192,000,000 bytes without int overflow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = fs.getBlockSizeLong();
            count = fs.getBlockCountLong();
        } else {
            size = fs.getBlockSize();
            count = fs.getBlockCount();
        }
        // The formatter picks a unit that suits the size and uses the context's locale.
        return Formatter.formatFileSize(context, size * count);
    }

    /**
     * 获取data分区的可用存储空间
     *
     * @param context 可传入应用程序上下文。
     * @return 格式化后的可用存储空间大小。
     */
    public static synchronized String getAvailableStorage(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long count, size;
        // Same calculation as getTotalStorage, but it counts only the blocks available to
        // applications, not every free block.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = fs.getBlockSizeLong();
            count = fs.getAvailableBlocksLong();
        } else {
            size = fs.getBlockSize();
            count = fs.getAvailableBlocks();
        }
        return Formatter.formatFileSize(context, size * count);
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getDeviceType() {
        // Whatever PhoneUtils.isPhone doesn't count as a phone is reported as "androidPad".
        return PhoneUtils.isPhone() ? "android" : "androidPad";
    }
}
