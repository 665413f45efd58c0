/*
 * Builds 0xA5-prefixed command frames, each with a fixed command byte, its complement written as a
 * literal, a zero byte, a rolling sequence number, a little-endian payload length and an XOR
 * checksum from FrameBuilder in the last byte. Every builder writes the shared sequence into byte
 * 4 and then calls nextSequence, so consecutive frames of any kind count 0 to 254 and start again
 * at 0. Payloads are a 32-bit value, settings bytes plus a value, one mode byte, or the TimeData
 * bytes; the other builders send an empty payload. Most builders also log the frame as hex before
 * returning it.
 */
package ble.packet;

import com.lepu.blepro.utils.ByteArrayKt;
import com.lepu.blepro.utils.LepuBleLog;

import java.util.Date;

import scale.data.TimeData;

/**
 * 扩展命令构造器
 *
 * 帧格式：[0xA5, 命令ID, ~命令ID, 0x00, 序列号, 长度低字节, 长度高字节, 数据..., 校验和]
 */
public class ExtendedCommandBuilder {

    /**
     * One counter for all builders in this class, holding values 0 to 254.
     */
    private static int sequence = 0;

    /**
     * 递增序列号
     */
    private static void nextSequence() {
        // The wrap is checked at 255, so 254 is followed by 0 and 255 is never sent.
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    // ==================== 数据传输命令 ====================

    /**
     * 发送数值 (0xF3)
     * @param value 32位数值
     * @return 数据包
     */
    public static byte[] buildValuePacket(int value) {
        // Laid out as 7 header bytes, the 4 value bytes at 7–10 and the checksum at byte 11.
        int packetLength = 12; // 8字节命令包 + 4字节数值数据
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xF3;                    // 命令ID
        // The complement is a literal equal to ~0xF3 in a byte; the two bytes must change
        // together.
        packet[2] = (byte) 0x0C;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x04;                    // 数据长度低字节（4字节数值）
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 数值数据（小端序）
        packet[7] = (byte) value;                   // 字节0（最低字节）
        // For value 0x12345678 bytes 7–10 are 78 56 34 12; each cast keeps only the low 8 bits of
        // the shifted value.
        packet[8] = (byte) (value >> 8);            // 字节1
        packet[9] = (byte) (value >> 16);           // 字节2
        packet[10] = (byte) (value >> 24);          // 字节3（最高字节）

        // 校验和（最后一字节）
        packet[11] = FrameBuilder.xorChecksum(packet);

        // The sequence advances only after it has been written and covered by the checksum, so the
        // next frame gets the next number.
        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    // ==================== 设置命令 ====================

    /**
     * 设置数据 (0xF2)
     * @param settingsData 设置数据（最多取16字节）
     * @param value 32位数值参数
     * @return 数据包
     */
    public static byte[] buildSettingsDataPacket(byte[] settingsData, int value) {
        // Settings occupy bytes 7–22, the value 23–26 and the checksum 27, so the payload length
        // is 16 + 4 = 20. Only the first 16 bytes of settingsData are copied; a shorter array
        // leaves the rest of bytes 7–22 at zero.
        int packetLength = 28; // 8字节命令包 + 16字节设置数据 + 4字节数值
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xF2;                    // 命令ID
        // 0x0D is ~0xF2 in a byte.
        packet[2] = (byte) 0x0D;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x14;                    // 数据长度低字节（20字节）
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 16字节设置数据
        System.arraycopy(settingsData, 0, packet, 7, Math.min(settingsData.length, 16));

        // 32位数值数据（小端序）
        packet[23] = (byte) value;                  // 字节0（最低字节）
        // Same little-endian order as in buildValuePacket, one byte per shift of 8.
        packet[24] = (byte) (value >> 8);           // 字节1
        packet[25] = (byte) (value >> 16);          // 字节2
        packet[26] = (byte) (value >> 24);          // 字节3（最高字节）

        // 校验和（最后一字节）
        packet[27] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 状态命令 (0xE3)
     * @return 数据包
     */
    public static byte[] buildStatePacket() {
        // With an empty payload the command and complement XOR to 0xFF and bytes 3, 5 and 6 are
        // zero, so the checksum is 0xFF ^ sequence; sequence 3 gives 0xFC.
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xE3;                    // 命令ID
        // 0x1C is ~0xE3 in a byte.
        packet[2] = (byte) 0x1C;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 设置模式 (0x04)
     * @param mode 模式值
     * @return 数据包
     */
    public static byte[] buildModePacket(int mode) {
        // mode is cast to a byte, so only its low 8 bits are sent; mode 0x104 sends 0x04.
        int packetLength = 9; // 8字节命令包 + 1字节模式数据
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0x04;                    // 命令ID
        // 0xFB is ~0x04 in a byte.
        packet[2] = (byte) 0xFB;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x01;                    // 数据长度低字节（1字节）
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 模式数据
        packet[7] = (byte) mode;

        // 校验和
        packet[8] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    // ==================== 信息查询命令 ====================

    /**
     * 请求版本信息 (0xEE)
     * @return 数据包
     */
    public static byte[] buildVersionPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xEE;                    // 命令ID
        // 0x11 is ~0xEE in a byte.
        packet[2] = (byte) 0x11;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 应答 (0x00)
     * @return 数据包
     */
    public static byte[] buildAckPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0x00;                    // 命令ID
        packet[2] = (byte) 0xFF;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        // With sequence 0 this frame is A5 00 FF 00 00 00 00 and checksum 0xFF.
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    // ==================== 控制命令 ====================

    /**
     * 暂停 (0xF1)
     * @return 数据包
     */
    public static byte[] buildPausePacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xF1;                    // 命令ID
        // 0x0E is ~0xF1 in a byte.
        packet[2] = (byte) 0x0E;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 恢复 (0xE1)
     * @return 数据包
     */
    public static byte[] buildResumePacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xE1;                    // 命令ID
        // 0x1E is ~0xE1 in a byte.
        packet[2] = (byte) 0x1E;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        // Like the end, cancel, time sync and close builders, this one advances the sequence but
        // writes no log line.
        nextSequence();
        return packet;
    }

    /**
     * 结束 (0x03)
     * @return 数据包
     */
    public static byte[] buildEndPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0x03;                    // 命令ID
        // 0xFC is ~0x03 in a byte.
        packet[2] = (byte) 0xFC;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        return packet;
    }

    /**
     * 日志 (0xF4)
     * @return 数据包
     */
    public static byte[] buildLogPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xF4;                    // 命令ID
        // 0x0B is ~0xF4 in a byte.
        packet[2] = (byte) 0x0B;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 取消 (0x08)
     * @return 数据包
     */
    public static byte[] buildCancelPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0x08;                    // 命令ID
        // 0xF7 is ~0x08 in a byte.
        packet[2] = (byte) 0xF7;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        return packet;
    }

    /**
     * 请求设备信息 (0xE2)
     * @return 数据包
     */
    public static byte[] buildDeviceInfoPacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xE2;                    // 命令ID
        // 0x1D is ~0xE2 in a byte.
        packet[2] = (byte) 0x1D;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        LepuBleLog.d(ByteArrayKt.bytesToHex(packet));
        return packet;
    }

    /**
     * 设置时间 (0xEC)
     * 用于同步设备时间到当前系统时间
     * @return 数据包
     */
    public static byte[] buildTimeSyncPacket() {
        // The time is taken when the method runs, so a frame built earlier and sent later carries
        // the earlier time.
        TimeData timeData = new TimeData(new Date());
        byte[] timeDataBytes = timeData.convert2Data();

        // The frame size follows whatever convert2Data returns: n time bytes give 7 header bytes,
        // n payload bytes and the checksum, 8 + n in all.
        int packetLength = 8 + timeDataBytes.length; // 8字节命令包 + 时间数据
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0xEC;                    // 命令ID
        packet[2] = (byte) 0x13;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) (timeDataBytes.length & 0xFF); // 数据长度低字节
        // The high byte is nonzero only when the time data reaches 256 bytes or more.
        packet[6] = (byte) ((timeDataBytes.length >> 8) & 0xFF); // 数据长度高字节

        // 时间数据
        for (int i = 0; i < timeDataBytes.length; i++) {
            // Time bytes start at byte 7, right after the length, and end just before the checksum
            // byte.
            packet[7 + i] = timeDataBytes[i];
        }

        // 校验和
        packet[packetLength - 1] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        return packet;
    }

    /**
     * 关闭 (0x07)
     * @return 数据包
     */
    public static byte[] buildClosePacket() {
        int packetLength = 8; // 8字节命令包
        byte[] packet = new byte[packetLength];

        // 命令包头部
        packet[0] = (byte) 0xA5;                    // 前缀标识
        packet[1] = (byte) 0x07;                    // 命令ID
        // 0xF8 is ~0x07 in a byte.
        packet[2] = (byte) 0xF8;                    // 命令ID反码
        packet[3] = (byte) 0x00;
        packet[4] = (byte) sequence;                // 序列号
        packet[5] = (byte) 0x00;                    // 数据长度低字节
        packet[6] = (byte) 0x00;                    // 数据长度高字节

        // 校验和
        packet[7] = FrameBuilder.xorChecksum(packet);

        nextSequence();
        return packet;
    }
}
