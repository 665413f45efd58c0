/*
 * Builds 0xAA-framed commands: a command byte and its complement, bytes 3–4 for the frame index, a
 * little-endian payload length in bytes 5–6, payload from byte 7 and an XOR checksum from
 * FrameBuilder last. The static frameCounter links the calls: buildTextPacket and buildResetPacket
 * set it to zero, and each buildIndexPacket sends the current value and then adds one.
 * buildTimePacket puts the phone time string under "SetTIME" in a JSON object and frames it
 * through the private JSON builder.
 */
package ble.packet;

import com.lepu.blepro.utils.StringUtilsKt;

import org.json.JSONException;
import org.json.JSONObject;

public class TextCommandBuilder {
    // 各类指令的命令字
    public static int textCommandId = 0x03;
    public static int indexCommandId = 0x04;
    public static int resetCommandId = 0x05;
    public static int mainCommandId = 0x14;
    public static int jsonCommandId = 0x16;

    /**
     * Shared by all callers and never wrapped, so index frames carry its low 16 bits; 256 is sent
     * as 00 01.
     */
    private static int frameCounter = 0;

    /**
     * 生成主命令包 (0x14)
     * @return 8字节固定长度的命令帧
     */
    public static byte[] buildMainPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) mainCommandId;
        // The checksum covers bytes 1–6, where command and complement cancel to 0xFF, so this
        // frame's checksum is 0xFF.
        frame[2] = (byte) (~mainCommandId);
        frame[7] = FrameBuilder.xorChecksum(frame);
        return frame;
    }

    /**
     * 生成文本命令包 (0x03)
     * @param text 文本内容
     * @return 变长命令帧 [0xAA, 0x03, ~0x03, ...]
     */
    public static byte[] buildTextPacket(String text) {
        char[] chars = text.toCharArray();
        int textLength = chars.length + 1;  // 文本长度（含结尾零）
        // 7 header bytes, the chars, a zero terminator left from array creation, and the checksum;
        // "Hi" gives length 3 and an 11-byte frame.
        int frameSize = chars.length + 9;
        byte[] frame = new byte[frameSize];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) textCommandId;
        frame[2] = (byte) (~textCommandId);
        frame[5] = (byte) textLength;
        frame[6] = (byte) (textLength >> 8);
        // 文本内容
        for (int i = 0; i < textLength - 1; i++) {
            // Each char is cast to its low 8 bits.
            frame[i + 7] = (byte) chars[i];
        }
        frame[frameSize - 1] = FrameBuilder.xorChecksum(frame);
        frameCounter = 0;  // 重置帧计数器
        return frame;
    }

    /**
     * 生成JSON命令包 (0x16)，将JSON对象转为字节流
     * @param json JSON对象
     * @return 变长命令帧 [0xAA, 0x16, ~0x16, ...]
     */
    private static byte[] buildJsonPacket(JSONObject json) {
        char[] chars = json.toString().toCharArray();
        // No terminator here: the length field equals the char count and the frame is 7 + count +
        // 1 bytes.
        int jsonSize = chars.length + 8;
        byte[] frame = new byte[jsonSize];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) jsonCommandId;
        frame[2] = (byte) (~jsonCommandId);
        // 长度字段（小端序）
        frame[5] = (byte) chars.length;
        frame[6] = (byte) (chars.length >> 8);
        // JSON字符串内容
        for (int i = 0; i < chars.length; i++) {
            frame[i + 7] = (byte) chars[i];
        }
        frame[jsonSize - 1] = FrameBuilder.xorChecksum(frame);
        return frame;
    }

    /**
     * 生成帧索引命令 (0x04)，携带当前帧序号
     * @return 8字节固定格式的命令帧
     */
    public static byte[] buildIndexPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) indexCommandId;
        frame[2] = (byte) (~indexCommandId);
        frame[3] = (byte) frameCounter;          // 帧序号低字节
        frame[4] = (byte) (frameCounter >> 8);   // 帧序号高字节
        frame[7] = FrameBuilder.xorChecksum(frame);
        // Incremented after the frame is built, so the first index after a reset sends 0.
        frameCounter++;  // 递增帧序号
        return frame;
    }

    /**
     * 生成重置命令包 (0x05)
     * @return 8字节固定格式的命令帧
     */
    public static byte[] buildResetPacket() {
        byte[] frame = new byte[8];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) resetCommandId;
        frame[2] = (byte) (~resetCommandId);
        frame[7] = FrameBuilder.xorChecksum(frame);
        frameCounter = 0;  // 重置计数器
        return frame;
    }

    /**
     * 构造时间同步命令包，将当前手机时间设置到设备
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
