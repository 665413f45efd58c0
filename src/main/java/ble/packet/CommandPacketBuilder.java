package ble.packet;

import com.lepu.blepro.utils.CrcUtil;
import com.lepu.blepro.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import scale.data.UserProfile;

public class CommandPacketBuilder {
    private static int sequence = 0;

    private static void advanceSequence() {
        sequence++;
        if (sequence >= 255) {
            sequence = 0;
        }
    }

    /**
     * 通用查询命令（无额外数据）
     *
     * @param cmdType 命令字
     * @return 固定20字节的查询命令帧
     */
    public static byte[] buildRequest(int cmdType) {
        byte[] frame20 = new byte[20];
        frame20[0] = (byte) sequence;  // 序号
        frame20[1] = (byte) 20;        // 总长度
        frame20[2] = 0;
        frame20[3] = (byte) 0xB0;      // 命令类型
        frame20[4] = (byte) cmdType;   // 命令字
        frame20[5] = 0;
        frame20[19] = (byte) CrcUtil.calF5ScaleCHK(frame20); // CHK
        advanceSequence();
        return frame20;
    }

    /**
     * 时间与时区同步。
     *
     * 时区偏移以 15 分钟为一档，实际偏移量 = (档位值 * 15) 分钟。
     * 例如东八区为 32，则 32*15=480 分钟 = 8 小时。
     *
     * @param armVerH      写入第 10 字节
     * @param armVerL      写入第 11 字节
     * @param bleVer       写入第 12~13 字节（大端序）
     * @param backVerH     写入第 14 字节的低 7 位
     * @param touchSupport 为 1 时置第 14 字节的最高位
     * @return 20字节的时间同步命令帧
     */
    public static byte[] buildTimeSync(int armVerH, int armVerL, int bleVer, int backVerH, int touchSupport) {
        // 系统时区当前的偏移（含夏令时），单位分钟，例如东八区为 480
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        boolean isNegative = offsetMinutes < 0;
        // 计算总分钟偏移，按每15分钟一档换算
        int timeZoneByte = Math.abs(offsetMinutes) / 15;

        // 取当前UTC时间戳
        Date date = new Date();
        int utcTimestamp = DateUtil.getSecondTimestamp(date);

        byte[] frame20 = new byte[20];
        frame20[0] = (byte) sequence;           // 序列号
        frame20[1] = (byte) 20;                 // 总长度
        frame20[2] = 0;
        frame20[3] = (byte) 0xB1;               // 命令类型：时间同步

        // UTC 时间戳（4字节，大端序）
        frame20[4] = (byte) ((utcTimestamp >> 24) & 0xFF);
        frame20[5] = (byte) ((utcTimestamp >> 16) & 0xFF);
        frame20[6] = (byte) ((utcTimestamp >> 8) & 0xFF);
        frame20[7] = (byte) (utcTimestamp & 0xFF);

        // 时区字节：最高位=负号标志(1表示负)，其余为偏移档位值
        frame20[8] = (byte) ((isNegative ? (1 << 7) : 0) | ((timeZoneByte >> 8) & 0xFF));
        frame20[9] = (byte) (timeZoneByte & 0xFF);

        frame20[10] = (byte) armVerH;
        frame20[11] = (byte) armVerL;
        frame20[12] = (byte) ((bleVer >> 8) & 0xFF); // 高8位
        frame20[13] = (byte) (bleVer & 0xFF);        // 低8位

        frame20[14] = (byte) (((touchSupport == 1 ? 1 : 0) << 7) | backVerH); // 最高位为标志
        frame20[15] = 7;
        frame20[19] = (byte) CrcUtil.calF5ScaleCHK(frame20); // CHK
        advanceSequence();
        return frame20;
    }

    /**
     * 设置用户信息列表（身高/体重/年龄/性别）
     *
     * @param userList 用户信息列表
     * @return 用户信息同步命令帧
     */
    public static byte[] buildDataList(List<UserProfile> userList) {
        int userCount = userList.size();
        int dataLen = 2 + 4 * userCount;  // 数据长度计算
        int totalLen = dataLen + 4;       // 帧总长度
        byte[] frame = new byte[totalLen];
        frame[0] = (byte) sequence;       // 序号
        frame[1] = (byte) totalLen;       // 总长度
        frame[2] = 0;
        frame[3] = (byte) 0xB2;           // 命令类型：用户信息同步
        frame[4] = (byte) (userCount & 0xFF); // 用户数量

        // 填充每个用户的 身高/体重/年龄/性别
        for (int i = 0; i < userCount; i++) {
            int offset = i * 4;
            frame[5 + offset] = (byte) (userList.get(i).height.intValue() & 0xFF);   // 身高
            frame[6 + offset] = (byte) ((int) (userList.get(i).weight * 100.0) >> 8 & 0xFF); // 体重×100 高字节
            frame[7 + offset] = (byte) ((int) (userList.get(i).weight * 100.0) & 0xFF);      // 体重×100 低字节
            // 性别值为1时置最高位，低位为年龄
            frame[8 + offset] = (byte) (((userList.get(i).sex.getValue() == 1 ? 1 : 0) << 7) | userList.get(i).age.intValue());
        }
        frame[totalLen - 1] = (byte) CrcUtil.calF5ScaleCHK(frame); // CHK
        advanceSequence();
        return frame;
    }
}
