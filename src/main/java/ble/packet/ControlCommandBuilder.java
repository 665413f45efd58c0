/*
 * Builds command frames that start with 0xAA, then a command byte and its complement, with an XOR
 * checksum from FrameBuilder in the last byte. Text and JSON frames carry a little-endian payload
 * length in bytes 5–6 and one byte per char from byte 7. The static frameCounter links the calls:
 * a text or stop frame sets it to zero, and each index frame sends the current value and then adds
 * one, so index frames after a text frame carry 0, 1, 2 and so on.
 */
package ble.packet;

import com.lepu.blepro.utils.StringUtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCommandBuilder {
    // 各类指令的命令字定义
    public static int infoCommandId = 0x14;      // 信息
    public static int jsonCommandId = 0x16;       // JSON数据
    public static int textCommandId = 0x03;        // 文本
    public static int indexCommandId = 0x04;       // 帧索引
    public static int stopCommandId = 0x05;        // 停止
    public static int dataCommandId = 0x20;        // 数据

    /**
     * Shared by every caller; it is never wrapped, so the index frame sends only its low 16 bits.
     */
    private static int frameCounter = 0;           // 帧计数器

    /**
     * 生成信息命令包 (0x14)
     * @return 8字节固定长度的命令帧
     */
    public static byte[] buildInfoPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) infoCommandId;
        // The checksum XORs from byte 1 on, so command and complement cancel to 0xFF; with bytes
        // 3–6 zero, this frame's checksum is 0xFF.
        frame[2] = (byte) (~infoCommandId);
        frame[7] = FrameBuilder.xorChecksum(frame);
        return frame;
    }

    /**
     * 生成数据命令包 (0x20)
     * @return 8字节固定长度的命令帧
     */
    public static byte[] buildDataPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) dataCommandId;
        frame[2] = (byte) (~dataCommandId);
        frame[7] = FrameBuilder.xorChecksum(frame);
        return frame;
    }

    /**
     * 生成文本命令包 (0x03)，将字符串转为字节流
     * @param text 文本内容
     * @return 变长命令帧
     */
    public static byte[] buildTextPacket(String text) {
        char[] chars = text.toCharArray();
        int dataLength = chars.length + 1;  // 包含结尾零
        // 7 header bytes, the chars, a zero terminator and the checksum; "AB" gives length 3 and
        // an 11-byte frame, with byte 9 left zero from array creation.
        int frameSize = chars.length + 9;
        byte[] frame = new byte[frameSize];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) textCommandId;
        frame[2] = (byte) (~textCommandId);
        frame[5] = (byte) dataLength;
        frame[6] = (byte) (dataLength >> 8);
        // 填入文本内容
        for (int i = 0; i < dataLength - 1; i++) {
            // The cast keeps only the low 8 bits of each char.
            frame[i + 7] = (byte) chars[i];
        }
        frame[frameSize - 1] = FrameBuilder.xorChecksum(frame);
        frameCounter = 0;  // 重置帧计数器
        return frame;
    }

    /**
     * 生成JSON命令包 (0x16)，将JSON对象转为字节流
     * @param json JSON对象
     * @return 变长命令帧
     */
    private static byte[] buildJsonPacket(JSONObject json) {
        char[] chars = json.toString().toCharArray();
        int contentLength = chars.length;
        // No terminator here: 7 header bytes, the JSON chars, then the checksum.
        int frameSize = contentLength + 8;
        byte[] frame = new byte[frameSize];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) jsonCommandId;
        frame[2] = (byte) (~jsonCommandId);
        frame[5] = (byte) contentLength;
        frame[6] = (byte) (contentLength >> 8);
        // 填入JSON内容
        for (int i = 0; i < contentLength; i++) {
            frame[i + 7] = (byte) chars[i];
        }
        frame[frameSize - 1] = FrameBuilder.xorChecksum(frame);
        return frame;
    }

    /**
     * 生成帧索引命令包 (0x04)，携带当前帧序号
     * @return 8字节固定长度的命令帧
     */
    public static byte[] buildIndexPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) indexCommandId;
        frame[2] = (byte) (~indexCommandId);
        // With counter 1 the bytes are 01 00 and the checksum is 0xFF ^ 0x01 = 0xFE.
        frame[3] = (byte) frameCounter;             // 帧序号低字节
        frame[4] = (byte) (frameCounter >> 8);      // 帧序号高字节
        frame[7] = FrameBuilder.xorChecksum(frame);
        frameCounter++;  // 递增帧序号
        return frame;
    }

    /**
     * 生成停止命令包 (0x05)
     * @return 8字节固定长度的命令帧
     */
    public static byte[] buildStopPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) stopCommandId;
        frame[2] = (byte) (~stopCommandId);
        frame[7] = FrameBuilder.xorChecksum(frame);
        frameCounter = 0;  // 重置计数器
        return frame;
    }

    /**
     * 构造时间设置命令，将当前手机时间发送给设备
     * @return 时间JSON命令帧
     */
    public static byte[] buildTimePacket() {
        JSONObject json = new JSONObject();
        try {
            json.put("SetTIME", StringUtilsKt.makeTimeStr());
        } catch (JSONException e) {
            // On failure the exception is only printed and the frame is built from the object as
            // it stands.
            e.printStackTrace();
        }
        return buildJsonPacket(json);
    }
}
