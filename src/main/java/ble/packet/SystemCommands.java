/*
 * Builds AA 55 frames containing a command, a length byte, a code, optional content and a CRC-8
 * from CrcUtil.calCRC8Pc, in the same layout ModeCommands uses. Most methods use command FF and
 * change only the code. The class holds no state.
 */
package ble.packet;

import com.lepu.blepro.utils.CrcUtil;

import java.util.Date;
import data.TimeData;

public class SystemCommands {

    // 16
    public static byte[] frameCode16() {
        int cmd = 0xff;
        int code = 0x10;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // 5
    public static byte[] frameWithValue5(int value) {
        // value is narrowed to its low 8 bits before it is framed.
        int cmd = 0x30;
        int code = 0x05;
        byte[] content = {(byte) value};
        return frame(cmd, code, content);
    }

    /**
     * The frame size is the content length plus 6, and byte 3 is the content length plus 2. With
     * six date bytes, dateFrame gives 12 bytes with length byte 08.
     */
    private static byte[] frame(int cmd, int code, byte[] content) {
        int dataLen = content.length;
        byte[] data = new byte[dataLen + 6];
        data[0] = (byte) 0xAA;
        data[1] = 0x55;
        data[2] = (byte) cmd;
        data[3] = (byte) (dataLen + 2);
        data[4] = (byte) code;
        System.arraycopy(content, 0, data, 5, dataLen);
        data[data.length - 1] = CrcUtil.calCRC8Pc(data);
        return data;
    }

    // 2
    public static byte[] frameCode2() {
        int cmd = 0xff;
        int code = 0x02;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // e3
    public static byte[] frameWithValueE3(int value) {
        // Here the caller's value becomes the code byte, narrowed to 8 bits, and the content is a
        // single 00 byte.
        int cmd = 0xe3;
        int code = value;
        byte[] content = {(byte) 0x00};
        return frame(cmd, code, content);
    }

    // 4
    public static byte[] frameCode4() {
        int cmd = 0xff;
        int code = 0x04;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // 1
    public static byte[] frameCode1() {
        int cmd = 0xff;
        int code = 0x01;
        byte[] content = new byte[0];
        return frame(cmd, code, content);
    }

    // 3
    public static byte[] dateFrame() {
        int cmd = 0xFF;
        int code = 0x03;
        TimeData timeData = new TimeData(new Date());
        byte[] content = {(byte) (timeData.getYear() - 2000), (byte) timeData.getMonth(), (byte) timeData.getDay(), (byte) timeData.getHour(), (byte) timeData.getMinute(), (byte) timeData.getSecond()};
        return frame(cmd, code, content);
    }
}
