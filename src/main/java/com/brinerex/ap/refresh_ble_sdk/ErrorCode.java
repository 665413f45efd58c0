/*
 * Defines integer codes for requests and for SDK results. The result codes are grouped into
 * general errors, phone Bluetooth and location problems, and MAC-related errors. An English
 * message table maps each of these error codes to text, and getErrorMsg reads from it. The static
 * block fills the table once, when the class loads.
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 公共错误码定义
 * 错误码开头字母为CODE_
 */
public class ErrorCode {
    /**
     * These request codes are separate from the result codes and have no entry in the message
     * table.
     */
    public static final int CODE_REQUEST_VERSION = 9;
    public static final int CODE_REQUEST_OPEN_GPS = 2561;
    public static final int CODE_REQUEST_OPEN_BLE = 2562;
    public static final int CODE_REQUEST_REQUEST_LOC = 2563;

    /** 默认错误码 */
    public static final int CODE_RESULT_DEFAULT = 153;
    /**
     * CODE_RESULT_OK is 0 while CODE_RESULT_DEFAULT is 153, so a default result does not count as
     * success.
     */
    public static final int CODE_RESULT_OK = 0;

    public static final int CODE_ERR_PARAMS_ERROR = 3;
    public static final int CODE_ERR_NO_INTERNET = 1;
    public static final int CODE_ERR_INIT_USER_MISMATCH = 2;

    /** 手机设备 */
    public static final int CODE_ERR_BLE_NOT_SUPPORT = 81;
    public static final int CODE_ERR_BLE_NEED_PERMISSION = 82;
    public static final int CODE_ERR_BLE_NOT_OPEN = 83;
    public static final int CODE_ERR_GPS_NEED_PERMISSION = 84;
    public static final int CODE_ERR_GPS_NOT_OPEN = 85;
    /** 扫描仍在继续. */
    public static final int CODE_ERR_BLE_SCANNING = 86;
    /** 权限拒绝, 但还有可能获得 */
    public static final int CODE_ERROR_LOC_PERMISSION_REJECT = 87;
    /** 权限拒绝, 且再也获得不能的 */
    public static final int CODE_ERROR_LOC_PERMISSION_REJECT_WITHOUT_REQUEST = 88;

    /** MAC - 错误的格式 */
    public static final int CODE_ERR_MAC_FORMAT = 97;
    /** MAC - 根据Mac地址没有找到设备, 或者设备离线 */
    public static final int CODE_ERR_MAC_NO_DEVICE_FOUND = 98;
    /** MAC - 回调未设置, null */
    public static final int CODE_ERR_MAC_BLE_CONN_CALLBACK_NULL = 99;

    public static final int CODE_ERR_UNKNOWN = 255;

    /**
     * Filled only by the static block. The map is private, so getErrorMsg is the only way to read
     * it.
     */
    private static final Map<Integer, String> ErrorCodeMsgMap = new HashMap<>();

    static {
        ErrorCodeMsgMap.put(CODE_RESULT_OK, "OK");
        ErrorCodeMsgMap.put(CODE_ERR_UNKNOWN, "unknown error");

        ErrorCodeMsgMap.put(CODE_ERR_NO_INTERNET, "network error");
        ErrorCodeMsgMap.put(CODE_ERR_INIT_USER_MISMATCH, "User ID mismatch");
        ErrorCodeMsgMap.put(CODE_ERR_PARAMS_ERROR, "Parameter error");

        /** 手机设备 */
        ErrorCodeMsgMap.put(CODE_ERR_BLE_NOT_SUPPORT, "Bluetooth ble is not supported on this device");
        ErrorCodeMsgMap.put(CODE_ERR_BLE_NEED_PERMISSION, "Bluetooth permission required");
        ErrorCodeMsgMap.put(CODE_ERR_BLE_NOT_OPEN, "Bluetooth not on");
        ErrorCodeMsgMap.put(CODE_ERR_GPS_NEED_PERMISSION, "Location permission required");
        ErrorCodeMsgMap.put(CODE_ERR_GPS_NOT_OPEN, "GPS positioning not on");
        ErrorCodeMsgMap.put(CODE_ERR_BLE_SCANNING, "Bluetooth scanning");
        ErrorCodeMsgMap.put(CODE_ERROR_LOC_PERMISSION_REJECT, "Location permission denied");
        ErrorCodeMsgMap.put(CODE_ERROR_LOC_PERMISSION_REJECT_WITHOUT_REQUEST,
                "Location permission denied and no longer prompted");

        /** MAC */
        ErrorCodeMsgMap.put(CODE_ERR_MAC_FORMAT, "Bad MAC format");
        ErrorCodeMsgMap.put(CODE_ERR_MAC_NO_DEVICE_FOUND, "Specified device not found");
        ErrorCodeMsgMap.put(CODE_ERR_MAC_BLE_CONN_CALLBACK_NULL, "Parameter cannot be empty");
    }

    /**
     * Returns null for any code not in the table, including the CODE_REQUEST_ values and
     * CODE_RESULT_DEFAULT.
     */
    public static String getErrorMsg(int code) {
        return ErrorCodeMsgMap.get(code);
    }

}
