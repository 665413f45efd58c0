/*
 * Byte templates for thermometer BLE commands, each starting with 0x55 and 0x00, followed by two
 * bytes that differ between commands and then zero bytes. The HEADER arrays have six bytes and the
 * others seven. Literals such as 01 and 06 are octal in Java but equal their decimal values; 8 and
 * 9 are written without a leading zero, since 08 and 09 would not compile.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class ThermometerBLE_CMD_Config {

    public static byte [] CMD_QUERY_FIRMWARE_VERSION_HEADER = new byte [] {0x55, 00, 01, 03, 00, 00};

    public static byte [] CMD_SETTING_TIME_HEADER = new byte [] {0x55, 00, 02, 01, 00, 00};

    public static byte [] CMD_SETTING_CHANNELS_HEADER = new byte [] {0x55, 00, 02, 04, 00, 00};


    public static byte [] CMD_SETTING_INTERVAL_HEADER = new byte [] {0x55, 00, 02, 06, 00, 00};


    public static byte [] CMD_SETTING_SAMPLE_IDS_HEADER = new byte [] {0x55, 00, 02, 8, 00, 00};


    public static byte [] CMD_SETTING_SAMPLE_START = new byte [] {0x55, 00, 02, 02, 00, 00, 00};


    public static byte [] CMD_SETTING_SAMPLE_STOP = new byte [] {0x55, 00, 02, 03, 00, 00, 00};


    public static byte [] CMD_QUERY_BATTERY_REMAINING_HEADER = new byte [] {0x55, 00, 03, 01, 00, 00};



    public static byte [] CMD_QUERY_WORKING_STATE_HEADER = new byte [] {0x55, 00, 03, 03, 00, 00};


    public static byte [] CMD_APPLY_CONNECT_START_HEADER = new byte [] {0x55, 00, 9, 1, 00, 00};

    public static byte [] CMD_CONN_VERIFY_USER_LIST_HEADER = new byte [] {0x55, 00, 9, 6, 00, 00};


    /**
     * The history-data commands are written in hex and share 0x0a as their third byte.
     */
    public static byte [] CMD_QUERY_HISTORY_DATA = new byte [] {0x55, 0x00, 0x0a, 0x02, 0x00, 0x00, 0x00};

    public static byte [] CMD_HISTORY_DATA_RECV_SUCCESS = new byte [] {0x55, 0x00, 0x0a, 0x04, 0x00, 0x00, 0x00};

    public static byte [] CMD_QUERY_HISTORY_DATA_ALL_NUM = new byte [] {0x55, 0x00, 0x0a, 0x08, 0x00, 0x00, 0x00};

}
