/*
 * Builds the commands the app writes to the height/body-fat scale, and the frame and CRC that
 * HeightBodyFatBleData also uses to check incoming frames. Each public command method packs its
 * int arguments one byte each through command. command frames them with frame and wraps the result
 * in a SendDataBean for BleConfig's write characteristic and service. Codes 0x01 to 0x05 are
 * written here; codes 0x81 to 0x98 are read by dispatch.
 */
package cn.net.zalvotia.modulelibrary.module.HeightWeightScale;

import com.pingwang.bluetoothlib.config.BleConfig;
import com.pingwang.bluetoothlib.device.SendDataBean;

/**
 * The height/body-fat scale's commands, and the frame both directions share, as the scooter class
 * beside it frames its AILink writes: 0x5A, scope 0x23, the command twice, the payload length, the
 * payload, then the CRC-16/XMODEM (polynomial 0x1021, initial 0) of all of that, high byte first.
 */
public class HeightBodyFatBleUntils {
    public static final int SCOPE = 0x23;

    public static final int CMD_SET_UNIT = 0x01;
    public static final int CMD_SET_WORK_MODE = 0x02;
    public static final int CMD_SET_USER = 0x03;
    public static final int CMD_SET_VOICE = 0x04;
    public static final int CMD_TEST_FINISH = 0x05;

    public static final int CMD_MCU_RESULT = 0x81;
    public static final int CMD_REQUEST_USER = 0x82;
    public static final int CMD_SUPPORT_UNIT = 0x83;
    public static final int CMD_VOICE = 0x84;
    public static final int CMD_DEVICE_STATUS = 0x85;
    public static final int CMD_VERSION = 0x86;
    public static final int CMD_ERROR = 0x87;
    public static final int CMD_FINISH = 0x88;
    public static final int CMD_ADC = 0x90;
    public static final int CMD_WEIGHT = 0x91;
    public static final int CMD_WEIGHT_BABY = 0x92;
    public static final int CMD_WEIGHT_BODY_FAT = 0x93;
    public static final int CMD_HEART = 0x94;
    public static final int CMD_TEMP = 0x95;
    public static final int CMD_HEIGHT = 0x96;
    public static final int CMD_BODY_FAT_1 = 0x97;
    public static final int CMD_BODY_FAT_2 = 0x98;

    public static SendDataBean setUnit(int hUnit, int wUnit) {
        return command(CMD_SET_UNIT, hUnit, wUnit);
    }

    public static SendDataBean setWorkMode(int workMode) {
        return command(CMD_SET_WORK_MODE, workMode);
    }

    public static SendDataBean setUser(int sex, int age, int height) {
        return command(CMD_SET_USER, sex, age, height);
    }

    public static SendDataBean setVoiceStatus(int voice) {
        return command(CMD_SET_VOICE, voice);
    }

    public static SendDataBean replyTestFinish() {
        return command(CMD_TEST_FINISH);
    }

    private static SendDataBean command(int cmd, int... values) {
        byte[] payload = new byte[values.length];
        // Each value keeps only its low 8 bits: setUser(1, 30, 175) gives the payload 01 1E AF,
        // and a value of 300 would be sent as 0x2C.
        for (int i = 0; i < values.length; i++) payload[i] = (byte) values[i];
        return new SendDataBean(frame(cmd, payload), BleConfig.UUID_WRITE_AILINK, 2, BleConfig.UUID_SERVER_AILINK);
    }

    public static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 7];
        frame[0] = 0x5A;
        frame[1] = SCOPE;
        frame[2] = (byte) cmd;
        frame[3] = (byte) cmd;
        // The payload length must fit in one byte, so payloads stay at 255 bytes or fewer.
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        // Covers every byte but the two CRC slots, the same span that onNotifyData checks.
        int crc = crc16(frame, payload.length + 5);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            // Each byte enters the high half, then eight shifts apply the polynomial wherever bit
            // 15 was set; the ASCII bytes of 123456789 give the standard check value 0x31C3.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Shifts in an int carry bits above bit 15, so the value is cut back to 16 bits after
            // every byte.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
