/*
 * Gathers shared constants: text values, URL path prefixes, gender codes, MAC formatting rules,
 * network-connection tags, a time-zone ID and a default device name. All of them are compile-time
 * constants, so callers compile the values in, and changing one means recompiling its users.
 */
package com.brinerex.ap.refresh_ble_sdk.configs;

/**
 * Description 符号、标签、状态等通用配置
 */
public class SymbolConfig {
    /**
     * 空串
     */
    public static final String TXT_EMPTY = "";
    public static final String TXT_UTF8 = "UTF-8";
    public static final String TXT_HTTP_PREFIX = "/refresh/index/";
    public static final String TXT_IMAGE_UPLOAD_PREFIX = "/global/imgUpload/";
    public static final String TXT_UPDATE_QUERY_PREFIX = "OTA_";

    public static final int VALUE_GENDER_DESC_MALE = 0;
    public static final int VALUE_GENDER_DESC_FEMALE = 1;

    /**
     * 分隔MAC地址的符号
     */
    public static final String SYMBOL_SEPARATE_MAC = ":";

    public static final boolean MAC_CHARACTERISTIC_UPPERCASE = true;

    /**
     * Uses the same separator as SYMBOL_SEPARATE_MAC, with every pair zero.
     */
    public static final String SYMBOL_EMPTY_MAC = "00:00:00:00:00:00";

    public static final boolean haveTempAccelerateUtil = true;

    /**
     * 默认Webview baseUrl
     */
    public static final String TXT_BASE_URL =
    "https://app.example/";

    /**
     * 标记Ap后台连接为后台
     */
    public static final String TXT_NET_CONN_WIFI = "CONN_WIFI";

    public static final String TXT_NET_CONN_WAP = "CONN_WAP";

    /**
     * GMT+8:00时区描述
     */
    public static final String SYMBOL_TIME_ZONE_GMT8 = "GMT+08:00";

    /**
     * 默认设备别名（其实是默认使用ble蓝牙名称）
     */
    public static final String TAG_DEFAULT_DEVICE_NAME = "R-TMP04_P04W";
}
