/*
 * Static helpers for panels: they map command error codes to localized messages, derive a
 * network-type label from phone connectivity and device reachability, show a single-button
 * confirmation dialog, and build a DeviceBean from a GroupBean. Most of them read shared state
 * through the home SDK data and server instances. The two-argument getNetworkType depends on
 * isTyNetworkOk, while getGroupNetworkType applies the same label mapping without that check.
 */
package com.tuya.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.reactnative.utils.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

public class PanelUtils {

    public static void gotoFeedbackActivity(Context context, String deviceId) {
    }

    public static void gotoFeedbackActivity2(Context context, String deviceId, String uuid) {
    }

    public static void gotoGroupFeedbackActivity(Context context, String groupId,String uuid){

    }

    /**
     * Codes are matched exactly. "GW_OFFLINE" and "10201" both give the device-offline text, and
     * null or any other code, such as "TIMEOUT", gives the generic system error.
     */
    public static String checkCommandErrorCode(String code) {
        if (code != null && code.equals("HTTP_ERROR")) {
            return TuyaSdk.getApplication().getString(R.string.ty_network_error);
        } else if (code != null && code.equals("UPGRADEING")) {
            return TuyaSdk.getApplication().getString(R.string.firmware_upgrading);
        } else if (code != null && code.equals("GW_OFFLINE")) {
            return TuyaSdk.getApplication().getString(R.string.title_device_offline);
        } else if (code != null && code.equals("10201")) {
            return TuyaSdk.getApplication().getString(R.string.title_device_offline);
        } else {
            return TuyaSdk.getApplication().getString(R.string.system_error);
        }
    }

    /**
     * The result is true if the device is locally online or the cloud server is connected; for an
     * unknown devId only the server connection counts.
     */
    public static boolean isTyNetworkOk(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        boolean isDeviceWifiOnline = deviceBean != null && deviceBean.getIsLocalOnline();
        boolean isTyNetworkOk = TuyaHomeSdk.getServerInstance().isServerConnect();
        return isDeviceWifiOnline || isTyNetworkOk;
    }

    /**
     * The label is "NONE" when neither the device nor the server is reachable, even on wifi. A
     * connection type other than "wifi" or "gprs" also gives "NONE"; for example, wifi with the
     * server connected gives "WIFI".
     */
    public static String getNetworkType(Context context, String devId) {
        String netWorkType = "NONE";
        String netType = NetworkUtil.getNetConnType(context);
        if (isTyNetworkOk(devId)) {
            switch (netType) {
                case "wifi":
                    netWorkType = "WIFI";
                    break;
                case "gprs":
                    netWorkType = "GPRS";
                    break;
                default:
                    break;
            }
        }
        return netWorkType;
    }

    public static String getNetworkType() {
        L.e(PanelUtils.class.getSimpleName(), "getNetworkType Outside is not implement");
        return "";
    }

    /**
     * For groups there is no reachability check, so the label follows the phone's connection
     * alone.
     */
    public static String getGroupNetworkType(Context context) {
        String netWorkType = "NONE";
        String netType = NetworkUtil.getNetConnType(context);

        switch (netType) {
            case "wifi":
                netWorkType = "WIFI";
                break;
            case "gprs":
                netWorkType = "GPRS";
                break;
            default:
                break;
        }
        return netWorkType;
    }

    /**
     * The dialog cannot be cancelled, so only the confirm button closes it. The wrapper dismisses
     * first and then calls the optional listener, which may be null. The returned dialog is
     * already showing.
     */
    public static AlertDialog removeDeviceDialog(Context context, int stringId, final DialogInterface.OnClickListener listener) {
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onClick(dialog, which);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(R.string.ty_confirm, dismissListener);
        builder.setMessage(context.getString(stringId));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The group's product must be present in the data store, since its panel config is copied. The
     * device id is the group id as a string, and the device is always marked online.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(groupBean.getId() + "");
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }

    public static boolean isGlobalDebug() {
        return false;
    }


}
