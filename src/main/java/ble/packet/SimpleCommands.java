/*
 * Builds short frames headed by 5A that carry the current date and time. frame writes 5A, the
 * total frame length, the command and the content, and computeChecksum fills the last byte. The
 * class keeps no state.
 */
package ble.packet;

import java.util.Date;
import data.TimeData;

public class SimpleCommands {


    /**
     * Sums every byte except the last, keeping 8 bits at each step, then adds 2. For example,
     * bytes 01 02 plus an empty trailing slot give 3 + 2 = 05.
     */
    public static byte computeChecksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum = (byte) ((sum + packet[i]) & 0xFF);
        }
        sum += 2;
        return (byte) sum;
    }

    // 3
    public static byte[] dateFrame() {
        int cmd = 0x03;
        TimeData timeData = new TimeData(new Date());
        // The content is year minus 2000, then month, day, hour, minute and second, one byte each.
        // So the frame is 10 bytes: 5A 0A 03, the six values and the checksum.
        byte[] content = {(byte) (timeData.getYear() - 2000), (byte) timeData.getMonth(), (byte) timeData.getDay(), (byte) timeData.getHour(), (byte) timeData.getMinute(), (byte) timeData.getSecond()};
        return frame(cmd, content);
    }

    private static byte[] frame(int cmd, byte[] content) {
        byte[] data = new byte[content.length + 4];
        data[0] = (byte) 0x5a;
        data[1] = (byte) data.length;
        data[2] = (byte) cmd;
        System.arraycopy(content, 0, data, 3, content.length);
        data[data.length - 1] = computeChecksum(data);
        return data;
    }

    // 0
    public static byte[] zeroCodeDateFrame() {
        int cmd = 0x00;
        TimeData timeData = new TimeData(new Date());
        byte[] content = {(byte) (timeData.getYear() - 2000), (byte) timeData.getMonth(), (byte) timeData.getDay(), (byte) timeData.getHour(), (byte) timeData.getMinute(), (byte) timeData.getSecond()};
        return frame(cmd, content);
    }
}
