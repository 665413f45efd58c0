/*
 * Holds hard-coded debugging values: MAC addresses, a serial number, user and test identifiers,
 * and fixed command frames sent byte for byte. Every member is static and, except MACS_TO_CONN,
 * non-final, so any code may overwrite one at runtime and all readers then see the new value. The
 * class is marked deprecated, so each use draws a compiler warning.
 */
package com.brinerex.ap.refresh_ble_sdk.configs;

/**
 * Description 用于调试的配置
 */
@Deprecated
public class FakeConfig {

    /**
     * MAC strings are written as colon-separated upper-case hex pairs.
     */
    public static String TEMP_MAC = "20:30:30:31:30:30";
    public static String TEMP_MAC1 = "20:20:20:21:20:20";

    /**
     * Only the array reference is final; its elements can still be replaced in place.
     */
    public static final String[] MACS_TO_CONN = new String[] {
            "C9:A3:88:E1:EE:44",
            "DF:4C:9F:57:A7:D8",
            "C6:21:BC:A8:BC:AE"
    };

    public static String TEMP_SN = "A100001510";

    /**
     * These ints are not used to build the byte frames below, so changing one leaves every frame
     * unchanged.
     */
    public static int BodyPartId = 1;
    public static int UserId = 30;
    public static int DeviceUserId = 146;
    public static int TestId = 0x05060708;

    /**
     * Each frame is a literal built once when the class loads. Nothing here computes lengths or
     * checksums, so any edited byte goes out exactly as written.
     */
    public static byte[] DEVICE_STATE_QUERY = new byte[]{0x55, 0x00, 0x03, 0x03, 0x00, 0x00, 0x00};
    //手机APP下达连接请求，接收设备的响应，DeviceWorkMode=1。
    public static byte[] DEVICE_CONN_REQUEST = new byte[]{0x55, 0x00, 0x09, 0x01, 0x09, 0x00, 0x01, 0x01, 0x01, 0x08,
            0x5F, 0x1D, 0x00, 0x00, 0x00, 0x00};
    //手机APP下达设定通道默认的响应
    public static byte[] DEVICE_CHL_SET = new byte[]{0x55, 0x00, 0x02, 0x04, 0x08, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00};
    //手机 APP 下达时间同步的响应：RTC 时间从开始计时后一直保持。
    public static byte[] DEVICE_TIME_SET = new byte[]{0x55, 0x00, 0x02, 0x01, 0x06, 0x00, 0x13, 0x01, 0x04, 0x11,
            0x10, 0x16, 0x00};
    //APP向设备发送，设置测试序列号TestId，接收设备响应（需要放在采样开始之前）
    public static byte[] DEVICE_TEST_ID_SET =
            new byte[]{0x55, 0x00, 0x02, 0x08, 0x0D, 0x00, 0x66, 0x24,
                    0x2F, 0x5C, 0x1D, 0x00, 0x00, 0x00, (byte) 0x91, 0x00, 0x00,
                    0x00, 0x02, 0x00};
    //下发采样间隔时间
    public static byte[] DEVICE_SAMPLE_INTERVAL_SET = new byte[] { 0x55, 0x00, 0x02, 0x06, 0x08, 0x00, 0x01, 0x01, 0x01,
            0x01, 0x01, 0x01, 0x01, 0x01, 0x00 };
    //手机 APP 下达设备测量开始的响应（放在采样开始里面）
    public static byte[] DEVICE_SAMPLE_START_SET = new byte[] { 0x55, 0x00, 0x02, 0x02, 0x00, 0x00, 0x00 };
    //手机 APP 下达设备测量结束的响应
    public static byte[] DEVICE_SAMPLE_STOP_SET = new byte[] { 0x55, 0x00, 0x02, 0x03, 0x00, 0x00, 0x00 };
    /**
     * 连接口令确认
     */
    public static byte[] DEVICE_CONN_VERIFY = new byte[]{0x55, 0x00, 0x09, 0x01, 0x09, 0x00, 0x01, 0x01, 0x01, 0x08,
            0x5F, 0x04, 0x03, 0x02, 0x01, 0x00};
    /**
     * 温度采样开始命令
     */
    public static byte[][] TEMP_START_COMMANDS = new byte[0][];
    //汗液温度采样设置
    public static byte[] DEVICE_CHL_SWEAT_SET = new byte[] { 0x55, 0x00, 0x02, 0x04, 0x08, 0x00, 0x01, 0x01, 0x01, 0x01,
            0x01, 0x01, 0x01, 0x01, 0x00 };

    //pm2.5开启采样
    public static byte[] DEVICE_CHL_PM2P5_SET = new byte[] { 0x55, 0x00, 0x02, 0x04, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01, 0x00 };

    //甲醛-五、打开采样体现TechePM0.8(甲醛 Pin13)采集设定
    public static byte[] DEVICE_CHL_FORMALDEHYDE_SET = new byte[] { 0x55, 0x00, 0x02, 0x04, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x01, 0x00, 0x00 };

}
