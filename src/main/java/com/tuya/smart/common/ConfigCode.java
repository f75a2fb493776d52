/*
 * Defines integer status codes for pairing, connection, BZS/OTA and Wi-Fi configuration steps,
 * grouped by hundreds: 1xx for pairing, 2xx for connection, 3xx for BZS and OTA, and 4xx for Wi-Fi
 * plus codes 409-414. getStatusName turns a code into its constant's name. getStatusDescription
 * builds on that name and adds extra text for two codes. toPanelCode maps failure codes to the
 * short strings held in the private ID_ constants. All three methods are static and keep no state,
 * and a code none of them knows falls to a default that embeds the number instead of throwing.
 */
package com.tuya.smart.common;

public class ConfigCode {

    /**
     * DESTROY is the only code below 100. getStatusName reports it as DESTROY_CALLED rather than
     * by its constant name, and toPanelCode gives it the same result as a server register error.
     */
    public static final int DESTROY = 1;
    /**
     * 配网
     */
    public static final int CONFIG_DEVICE_INFO_GET_SUCCESS = 102;
    /**
     * Every int code here must stay unique, because the switch statements below use them as case
     * labels and Java rejects duplicate labels. The values are not in declaration order: 115 is
     * declared before 108, and 118 and 119 have no constant.
     */
    public static final int CONFIG_DEVICE_INFO_GET_ERROR = 101;
    //注册error
    public static final int CONFIG_SERVER_REGISTER_ERROR = 103;
    //注册成功
    public static final int CONFIG_SERVER_REGISTER_SUCCESS = 104;
    //激活失败
    public static final int CONFIG_SERVER_ACTIVE_ERROR = 105;
    //激活成功
    public static final int CONFIG_SERVER_ACTIVE_SUCCESS = 106;
    //配对设备失败
    public static final int CONFIG_DEVICE_PAIR_ERROR = 107;
    //重置设备密码失败
    public static final int CONFIG_DEVICE_RESET_PWD_ERROR = 115;
    //配对设备成功
    public static final int CONFIG_DEVICE_PAIR_SUCCESS = 108;

    //auth秘钥错误,不能配网
    public static final int CONFIG_ERROR_AUTH_KEY = 110;

    //配网超时
    public static final int CONFIG_TIME_OUT = 111;
    //离网成功
    public static final int CONFIG_UNBIND_SUCCESS = 112;
    //取消配网
    public static final int CONFIG_CANCEL = 113;
    //服务器已经绑定
    public static final int CONFIG_SERVER_ALREADY_BIND = 114;
    /**
     * Panel codes do not equal status numbers: toPanelCode maps this 116 to "115".
     */
    public static final int CONFIG_SERVER_DEVICE_DETAIL_ERROR = 116;

    //准备配网
    public static final int CONFIG_READY_FOR_PAIR = 117;
    /**
     * getStatusDescription appends a hint to 120 that a scan must be requested before config or
     * that the uuid is wrong.
     */
    public static final int CONFIG_DEVICE_NOT_FOUND = 120;
    public static final int CONFIG_DEVICE_INFO_TIMEOUT = 121;
    //链接状态异常
    public static final int CONNECT_ERROR_STAT = 200;
    //服务发现失败
    public static final int CONNECT_ERROR_DISCOVER_SERVICE = 201;
    //服务发现成功
    public static final int CONNECT_DISCOVER_SERVICE = 202;
    //注册广播服务失败
    public static final int CONNECT_ERROR_NOTIFY = 203;
    //第一個广播服务注册成功
    public static final int CONNECT_NOTIFY_ONE = 204;
    //第二個广播服务注册成功
    public static final int CONNECT_NOTIFY_TWO = 205;
    //直接链接错误
    public static final int CONNECT_DIRECTLY_ERROR = 206;
    //要求链接主动断开
    public static final int CONNECT_TAKE_DISCONNECT = 207;
    //要求链接自动断开
    public static final int CONNECT_AUTO_DISCONNECT = 208;
    //确认未连接失败
    public static final int CONNECT_PAIR_NO_CONNECT_ERROR = 209;

    /**
     * BZS
     */

    public static final int BZS_DPS_UPDATE = 300;
    /**
     * Of the OTA codes only 304 and 307 have panel codes, "117" and "118". The others make
     * toPanelCode return its unknown text.
     */
    public static final int BZS_OTA_START = 301;
    public static final int BZS_OTA_FILE_READY = 302;
    public static final int BZS_OTA_FILE_FAIL = 303;
    public static final int BZS_OTA_UPGRADE_FAIL = 304;
    public static final int BZS_OTA_UPGRADE_SUCCESS = 305;
    public static final int BZS_OTA_UPGRADE_PERCENT = 306;
    public static final int BZS_OTA_TIMEOUT = 307;


    /**
     * wifi
     */

    public static final int WIFI_PARAM_ERROR = 400;
    /**
     * 403 and 405 are separate codes, and 404 is not defined in this group. Only 400, 402 and 406
     * have panel codes: "119", "107" and "108".
     */
    public static final int WIFI_CONFIG_INFO_SENDER_SUCCESS = 401;
    public static final int WIFI_CONFIG_INFO_SENDER_FAIL = 402;
    public static final int WIFI_CONFIG_CHECK_RESULT = 403;
    public static final int WIFI_CONFIG_CHECK_RESULT_SUCCESS = 405;
    public static final int WIFI_CONFIG_CHECK_TOKEN_EXPIRE = 406;
    public static final int WIFI_CONFIG_CONNECT_SUCCESS = 407;


    /**
     * These codes, with 413 declared further down, are cases only in toPanelCode, where 409
     * through 414 map in order to "1" through "6".
     */
    public static final int CODE_409 = 409;
    public static final int CODE_410 = 410;
    public static final int CODE_411 = 411;
    public static final int CODE_414 = 414;
    public static final int CODE_412 = 412;

    /**
     * panel
     */
    private static final String ID_1 = "1";
    private static final String ID_2 = "2";
    private static final String ID_4 = "4";

    private static final String ID_3 = "3";

    private static final String ID_5 = "5";
    private static final String ID_6 = "6";

    public static final int CODE_413 = 413;

    /**
     * Several of these strings share text with status numbers, e.g. "104" is returned for status
     * 101, so a panel code cannot be read back as a status.
     */
    private static final String ID_112 = "112";
    private static final String ID_104 = "104";
    private static final String ID_101 = "101";
    private static final String ID_100 = "100";
    private static final String ID_102 = "102";
    private static final String ID_103 = "103";
    private static final String ID_106 = "106";
    private static final String ID_105 = "105";
    private static final String ID_107 = "107";
    private static final String ID_108 = "108";
    private static final String ID_110 = "110";
    private static final String ID_109 = "109";
    private static final String ID_111 = "111";
    private static final String ID_117 = "117";
    private static final String ID_114 = "114";
    private static final String ID_113 = "113";
    private static final String ID_115 = "115";
    private static final String ID_116 = "116";
    private static final String ID_119 = "119";
    private static final String ID_118 = "118";
    private static final String ID_120 = "120";

    /**
     * Returns the constant's name for each code it lists. Any other code, including 409-414, gives
     * "unknown " plus the number, e.g. "unknown 409".
     */
    public static String getStatusName(int status) {
        switch (status) {
            case DESTROY:
                return "DESTROY_CALLED";
            case CONFIG_DEVICE_INFO_GET_SUCCESS:
                return "CONFIG_DEVICE_INFO_GET_SUCCESS";
            case CONFIG_DEVICE_INFO_GET_ERROR:
                return "CONFIG_DEVICE_INFO_GET_ERROR";
            case CONFIG_SERVER_REGISTER_ERROR:
                return "CONFIG_SERVER_REGISTER_ERROR";
            case CONFIG_SERVER_REGISTER_SUCCESS:
                return "CONFIG_SERVER_REGISTER_SUCCESS";
            case CONFIG_SERVER_ACTIVE_ERROR:
                return "CONFIG_SERVER_ACTIVE_ERROR";
            case CONFIG_SERVER_ACTIVE_SUCCESS:
                return "CONFIG_SERVER_ACTIVE_SUCCESS";
            case CONFIG_DEVICE_PAIR_ERROR:
                return "CONFIG_DEVICE_PAIR_ERROR";
            case CONFIG_DEVICE_PAIR_SUCCESS:
                return "CONFIG_DEVICE_PAIR_SUCCESS";
            case CONFIG_ERROR_AUTH_KEY:
                return "CONFIG_ERROR_AUTH_KEY";
            case CONFIG_TIME_OUT:
                return "CONFIG_TIME_OUT";
            case CONFIG_UNBIND_SUCCESS:
                return "CONFIG_UNBIND_SUCCESS";
            case CONFIG_READY_FOR_PAIR:
                return "CONFIG_READY_FOR_PAIR";
            case CONFIG_CANCEL:
                return "CONFIG_CANCEL";
            case CONFIG_SERVER_ALREADY_BIND:
                return "CONFIG_SERVER_ALREADY_BIND";
            case CONFIG_DEVICE_RESET_PWD_ERROR:
                return "CONFIG_DEVICE_RESET_PWD_ERROR";
            case CONFIG_SERVER_DEVICE_DETAIL_ERROR:
                return "CONFIG_SERVER_DEVICE_DETAIL_ERROR";

            case CONFIG_DEVICE_INFO_TIMEOUT:
                return "CONFIG_DEVICE_INFO_TIMEOUT";
            case CONFIG_DEVICE_NOT_FOUND:
                return "CONFIG_DEVICE_NOT_FOUND";

            case CONNECT_AUTO_DISCONNECT:
                return "CONNECT_AUTO_DISCONNECT";
            case CONNECT_TAKE_DISCONNECT:
                return "CONNECT_TAKE_DISCONNECT";
            case CONNECT_ERROR_STAT:
                return "CONNECT_ERROR_STAT";
            case CONNECT_ERROR_DISCOVER_SERVICE:
                return "CONNECT_ERROR_DISCOVER_SERVICE";
            case CONNECT_ERROR_NOTIFY:
                return "CONNECT_ERROR_NOTIFY";
            case CONNECT_DIRECTLY_ERROR:
                return "CONNECT_DIRECTLY_ERROR";
            case CONNECT_DISCOVER_SERVICE:
                return "CONNECT_DISCOVER_SERVICE";
            case CONNECT_NOTIFY_ONE:
                return "CONNECT_NOTIFY_ONE";
            case CONNECT_NOTIFY_TWO:
                return "CONNECT_NOTIFY_TWO";

            case CONNECT_PAIR_NO_CONNECT_ERROR:
                return "CONNECT_PAIR_NO_CONNECT_ERROR";

            case BZS_DPS_UPDATE:
                return "BZS_DPS_UPDATE";
            case BZS_OTA_START:
                return "BZS_OTA_START";
            case BZS_OTA_FILE_READY:
                return "BZS_OTA_FILE_READY";
            case BZS_OTA_FILE_FAIL:
                return "BZS_OTA_FILE_FAIL";
            case BZS_OTA_UPGRADE_FAIL:
                return "BZS_OTA_UPGRADE_FAIL";
            case BZS_OTA_UPGRADE_SUCCESS:
                return "BZS_OTA_UPGRADE_SUCCESS";
            case BZS_OTA_UPGRADE_PERCENT:
                return "BZS_OTA_UPGRADE_PERCENT";
            case BZS_OTA_TIMEOUT:
                return "BZS_OTA_TIMEOUT";
            case WIFI_PARAM_ERROR:
                return "WIFI_PARAM_ERROR";
            case WIFI_CONFIG_INFO_SENDER_SUCCESS:
                return "WIFI_CONFIG_INFO_SENDER_SUCCESS";
            case WIFI_CONFIG_INFO_SENDER_FAIL:
                return "WIFI_CONFIG_INFO_SENDER_FAIL";
            case WIFI_CONFIG_CHECK_RESULT:
                return "WIFI_CONFIG_CHECK_RESULT";
            case WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                return "WIFI_CONFIG_CHECK_RESULT_SUCCESS";
            case WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                return "WIFI_CONFIG_CHECK_TOKEN_EXPIRE";
            case WIFI_CONFIG_CONNECT_SUCCESS:
                return "WIFI_CONFIG_CONNECT_SUCCESS";
            default:
                return "unknown " + status;
        }
    }

    /**
     * Delegates to getStatusName and only appends fixed text for 120 and 208, so the result always
     * starts with the name or the unknown text.
     */
    public static String getStatusDescription(int status) {
        switch (status) {
            case CONFIG_DEVICE_NOT_FOUND:
                return getStatusName(status) + " you need request scan before config,or uuid is wrong";
            case CONNECT_AUTO_DISCONNECT:
                // Passing the constant gives the same result as passing status, since this case
                // only matches 208.
                return getStatusName(CONNECT_AUTO_DISCONNECT) + " auto disconnect";
            default:
                return getStatusName(status);
        }
    }

    /**
     * Maps failure codes to panel strings. Success and progress codes such as 102, 104 or 306 are
     * not listed and fall to the default. Some codes share a result: 1 and 103 both give "111",
     * 107 and 115 both give "105", and 200 and 208 both give "101".
     */
    public static String toPanelCode(int status) {
        switch (status) {
            case DESTROY:
            case CONFIG_SERVER_REGISTER_ERROR:
                return ID_111;
            case CONFIG_DEVICE_INFO_GET_ERROR:
                return ID_104;
            case CONFIG_SERVER_ACTIVE_ERROR:
                return ID_112;
            case CONFIG_DEVICE_PAIR_ERROR:
            case CONFIG_DEVICE_RESET_PWD_ERROR:
                return ID_105;
            case CONFIG_ERROR_AUTH_KEY:
                return ID_109;
            case CONFIG_TIME_OUT:
                return ID_106;
            case CONFIG_CANCEL:
                return ID_100;
            case CONFIG_SERVER_ALREADY_BIND:
                return ID_113;
            case CONFIG_SERVER_DEVICE_DETAIL_ERROR:
                return ID_115;
            case CONFIG_DEVICE_NOT_FOUND:
                return ID_110;
            case CONFIG_DEVICE_INFO_TIMEOUT:
                return ID_120;
            case CONNECT_ERROR_STAT:
                return ID_101;
            case CONNECT_ERROR_DISCOVER_SERVICE:
                return ID_102;
            case CONNECT_ERROR_NOTIFY:
                return ID_103;
            case CONNECT_TAKE_DISCONNECT:
                return ID_114;
            case CONNECT_AUTO_DISCONNECT:
                return ID_101;
            case BZS_OTA_UPGRADE_FAIL:
                return ID_117;
            case BZS_OTA_TIMEOUT:
                return ID_118;
            case WIFI_PARAM_ERROR:
                return ID_119;
            case WIFI_CONFIG_INFO_SENDER_FAIL:
                return ID_107;
            case WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                return ID_108;
            case CODE_409:
                return ID_1;
            case CODE_410:
                return ID_2;
            case CODE_411:
                return ID_3;
            case CODE_412:
                return ID_4;
            case CODE_413:
                return ID_5;
            case CODE_414:
                return ID_6;
            default:
                // The default uses brackets, as in "unknown[999]", unlike getStatusName's "unknown
                // 999", so the two unknown strings differ in form.
                return "unknown[" + status + "]";
        }
    }

}
