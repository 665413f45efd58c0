package ble.packet;

import java.util.Date;

import scale.data.TimeData;

public class FrameBuilder {
    /**
     * 计算XOR校验和，跳过帧头和最后一个字节
     * @param frame 完整帧字节数组
     * @return XOR校验字节
     */
    public static byte xorChecksum(byte[] frame) {
        byte checksum = frame[1];
        for (int i = 2; i < frame.length - 1; i++) {
            checksum = (byte) ((checksum ^ frame[i]) & 0xFF);
        }
        return checksum;
    }

    /**
     * 构造信息请求帧 (0xD4)
     * @return 完整的信息请求帧
     */
    public static byte[] buildInfoRequest() {
        return buildFrame(0xD4, new byte[0]);
    }

    /**
     * 帧构造核心函数
     * @param cmd 命令字节
     * @param data 数据载荷
     * @return 完整帧 [0xAA, 0x01, cmd, len, data..., CHK]
     */
    private static byte[] buildFrame(int cmd, byte[] data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x01;
        frame[2] = (byte) cmd;
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        frame[frame.length - 1] = xorChecksum(frame);
        return frame;
    }

    /**
     * 构造同步请求帧 (0xD5)
     * @return 完整的同步请求帧
     */
    public static byte[] buildSyncRequest() {
        return buildFrame(0xD5, new byte[0]);
    }

    /**
     * 构造查询请求帧 (0xD3)
     * @return 完整的查询请求帧
     */
    public static byte[] buildQueryRequest() {
        return buildFrame(0xD3, new byte[0]);
    }

    /**
     * 构造列表请求帧 (0xD1)
     * @return 完整的列表请求帧
     */
    public static byte[] buildListRequest() {
        return buildFrame(0xD1, new byte[]{});
    }

    /**
     * 构造时间同步命令帧 (0xD2)，载荷为当前时间（TimeData 的 7 字节）
     * @return 完整的时间同步命令帧
     */
    public static byte[] buildTimeRequest() {
        TimeData timeData = new TimeData(new Date());
        return buildFrame(0xD2, timeData.toBytes());
    }
}
