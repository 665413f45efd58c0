/*
 * Builds fixed 20-byte frames starting AC 27, whose last byte is CrcUtil.calF5ScaleCHK over the
 * frame. buildCommonFrame carries the shared count and ends with marker D1, then advances the
 * count. buildTimeSyncFrame ends with D0 and neither reads nor advances the count.
 */
package ble.packet;

import com.lepu.blepro.utils.CrcUtil;
import com.lepu.blepro.utils.DateUtil;

import java.util.Date;
import java.util.TimeZone;

public class TimeSyncCommands {
    private static int count = 0;

    private static void increaseCount() {
        count++;
        if (count >= 255) {
            count = 0;
        }
    }

    public static byte[] buildCommonFrame(int cmd, int f1, int f2, int f3, int f4) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xAC;
        data[1] = 0x27;
        data[2] = (byte) 0x01;
        data[3] = (byte) count;
        data[4] = (byte) (cmd & 0xFF);
        data[5] = (byte) (f1 & 0xFF);
        // f2 is split into two bytes, high byte first. Bytes 10 to 17 stay 0.
        data[6] = (byte) ((f2 >> 8) & 0xFF);
        data[7] = (byte) (f2 & 0xFF);
        data[8] = (byte) (f3 & 0xFF);
        data[9] = (byte) (f4 & 0xFF);
        data[18] = (byte) 0xD1;
        data[data.length -1] = (byte) CrcUtil.calF5ScaleCHK(data);
        increaseCount();
        return data;
    }

    public static byte[] buildTimeSyncFrame(int year, int month, int day, int hour, int minute, int second) {
        TimeZone tz = TimeZone.getDefault();
        // the zone's offset now, daylight saving included, in minutes
        int offsetMinutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        boolean isNegative = offsetMinutes < 0;

        // The offset is counted in quarter hours, with the sign in bit 7 of byte 6. UTC+8 gives
        // 480 / 15 = 32, which is 0x20. UTC-5 gives 20 with bit 7 set, which is 0x94.
        int timeZoneDec = Math.abs(offsetMinutes) / 15;

        // The seconds come from the current clock, not from the year-to-second arguments, and are
        // written most significant byte first.
        int dataTime = DateUtil.getSecondTimestamp(new Date());

        byte[] data = new byte[20];
        data[0] = (byte) 0xAC;
        data[1] = 0x27;
        data[2] = (byte) ((dataTime >> 24) & 0xFF);
        data[3] = (byte) ((dataTime >> 16) & 0xFF);
        data[4] = (byte) ((dataTime >> 8) & 0xFF);
        data[5] = (byte) ((dataTime) & 0xFF);
        data[6] = (byte) (((isNegative ? 1 : 0 ) << 7) | timeZoneDec);
        data[7] = (byte) ((year >> 8) & 0xFF);
        data[8] = (byte) (year & 0xFF);
        data[9] = (byte) (month & 0xFF);
        data[10] = (byte) (day & 0xFF);
        data[11] = (byte) (hour & 0xFF);
        data[12] = (byte) (minute & 0xFF);
        data[13] = (byte) (second & 0xFF);
        data[18] = (byte) 0xD0;
        data[19] = (byte) CrcUtil.calF5ScaleCHK(data);
        return data;
    }
}
