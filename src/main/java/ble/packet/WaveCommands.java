/*
 * Builds AA 55 frames for a subset of the commands that ModeCommands builds, using the same
 * layout: command, length byte, code, optional content, and a CRC-8 from CrcUtil.calCRC8Pc. The
 * class holds no state, and each call returns a new array.
 */
package ble.packet;

import com.lepu.blepro.utils.CrcUtil;

import java.util.Date;
import data.TimeData;

public class WaveCommands {

    // f0 83
    public static byte[] frameCode131() {
        int cmd = 0xf0;
        int code = 0x83;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // 0f 91
    public static byte[] frameWithValue145(int value) {
        int cmd = 0x0f;
        int code = 0x91;
        byte[] content = {(byte) value};
        return frame(cmd, code, content);
    }

    // 0f 92
    public static byte[] frameWithPair146(int first, int second) {
        int cmd = 0x0f;
        int code = 0x92;
        byte[] content = {(byte) first, (byte) second};
        return frame(cmd, code, content);
    }

    /**
     * The frame size is the content length plus 6. frameWithPair146 gives 8 bytes: AA 55 0F 04 92,
     * the two values and the CRC. The CRC is computed while the last byte is still 0.
     */
    private static byte[] frame(int cmd, int code, byte[] content) {
        int dataLen = content.length;
        byte[] data = new byte[dataLen + 6];
        data[0] = (byte) 0xAA;
        data[1] = 0x55;
        data[2] = (byte) cmd;
        data[3] = (byte) (dataLen + 2);
        data[4] = (byte) code;
        System.arraycopy(content, 0, data, 5, content.length);
        data[data.length - 1] = CrcUtil.calCRC8Pc(data);
        return data;
    }

    /**
     * Only modes 0 and 1 are handled here. Any other value keeps the default 0f 84, as mode 0
     * does, and the content is always empty.
     */
    public static byte[] modeFrame(int mode, boolean filter) {

        int cmd = 0x0f;
        int code = 0x84;
        switch (mode) {
            case 0:
                cmd = 0x0f;
                code = 0x84;
                break;
            case 1:
                cmd = 0x0f;
                code = 0x85;
                break;
        }
        byte[] content;
        content = new byte[]{};
        return frame(cmd, code, content);
    }


    // f0 81
    public static byte[] frameCode129() {
        int cmd = 0xf0;
        int code = 0x81;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // f0 82
    public static byte[] frameCode130() {
        int cmd = 0xf0;
        int code = 0x82;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // 0f 87
    public static byte[] timeFrame135() {
        int cmd = 0x0f;
        int code = 0x87;
        // The content length, and so the length byte, follows what TimeData.toBytes returns for
        // the current time.
        TimeData timeData = new TimeData(new Date());
        byte[] content = timeData.toBytes();
        return frame(cmd, code, content);
    }
}
