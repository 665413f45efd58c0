package ble.packet;

import com.lepu.blepro.utils.CrcUtil;

public class ShortCommandBuilder {
    /**
     * 开始命令
     * @return 6字节帧 [0xAA, 0x55, 0xFF, 0x02, 0x10, CRC8]
     */
    public static byte[] buildStartCommand() {
        byte[] frame = new byte[6];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) 0xFF;      // 开始
        frame[3] = (byte) 0x02;
        frame[4] = (byte) 0x10;
        frame[5] = CrcUtil.calCRC8Pc(frame);
        return frame;
    }

    /**
     * 设置命令
     * @param param 参数字节
     * @return 6字节帧 [0xAA, 0x55, 0x40, 0x02, param, CRC8]
     */
    public static byte[] buildSetCommand(int param) {
        byte[] frame = new byte[6];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) 0x40;      // 设置
        frame[3] = (byte) 0x02;
        frame[4] = (byte) param;     // 参数
        frame[5] = CrcUtil.calCRC8Pc(frame);
        return frame;
    }

    /**
     * 停止命令
     * @return 6字节帧 [0xAA, 0x55, 0x51, 0x02, 0x01, CRC8]
     */
    public static byte[] buildStopCommand() {
        byte[] frame = new byte[6];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) 0x51;      // 停止
        frame[3] = (byte) 0x02;
        frame[4] = (byte) 0x01;
        frame[5] = CrcUtil.calCRC8Pc(frame);
        return frame;
    }

    /**
     * 复位命令
     * @return 6字节帧 [0xAA, 0x55, 0xFF, 0x02, 0x01, CRC8]
     */
    public static byte[] buildResetCommand() {
        byte[] frame = new byte[6];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) 0xFF;      // 复位
        frame[3] = (byte) 0x02;
        frame[4] = (byte) 0x01;
        frame[5] = CrcUtil.calCRC8Pc(frame);
        return frame;
    }
}
