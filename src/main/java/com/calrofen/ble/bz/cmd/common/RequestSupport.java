package com.calrofen.ble.bz.cmd.common;

import com.calrofen.ble.base.utils.HexUtil;
import com.calrofen.ble.bz.constant.TestItem;
import com.calrofen.ble.bz.constant.TestModel;
import com.calrofen.ble.bz.support.CmdSupport;
import java.util.Calendar;
import java.util.Date;

/**
 * The requests, in the frame ResponseSupport reads (see BaseSupport) with the code of the reply they
 * ask for: 2 device information (its type: 0 type and model, 1 MAC, 2 hardware version, 3 software
 * version, 4 time, 5 serial number), 6 set the time (year in 2 bytes, month, day, hour, minute,
 * second), and per user number (2 bytes), mode and item: 3 the record count, 8 the cycles, 7 delete
 * the records, 4 one record by id (2 bytes), 5 records from a first to a last id (2 bytes each).
 */
public class RequestSupport {

    /**
     * Builds one whole request frame. The length is the payload size plus 10 (8 header bytes and 2
     * checksum bytes), and the tail is not counted. For example, frame(2, 0) gives EB 90 00 0B 02
     * 60 01 00 00 01 E9 0D 0A.
     */
    private static byte[] frame(int code, int... payload) {
        StringBuilder hex = new StringBuilder();
        // Bytes 60 and 01 and the status 00 are the same in every request.
        hex.append(String.format("EB90%04X%02X600100", payload.length + 10, code));
        // Only each int's low byte goes out, since & 0xFF and %02X keep it within 0 to 255. Wider
        // values must be split by the caller.
        for (int b : payload) hex.append(String.format("%02X", b & 0xFF));
        // The checksum covers every byte written so far, so it must be taken before the tail is
        // added. This text has no spaces, which is the form makeChecksum reads.
        hex.append(CmdSupport.makeChecksum(hex.toString())).append("0D0A");
        return HexUtil.hexStringToBytes(hex.toString());
    }

    /**
     * The payload is the user number (high byte first), then mode and item, then any extra bytes.
     * User 258 goes out as 01 02. Only the low 16 bits of extend are kept.
     */
    private static byte[] itemFrame(int code, int extend, TestModel model, TestItem item, int... more) {
        int[] payload = new int[4 + more.length];
        payload[0] = extend >> 8;
        payload[1] = extend;
        payload[2] = model.getModel();
        payload[3] = item.getItem();
        System.arraycopy(more, 0, payload, 4, more.length);
        return frame(code, payload);
    }

    public static byte[] queryDeviceBaseInfo() {
        return frame(2, 0);
    }

    public static byte[] queryDeviceMacInfo() {
        return frame(2, 1);
    }

    public static byte[] queryDeviceHV() {
        return frame(2, 2);
    }

    public static byte[] queryDeviceSV() {
        return frame(2, 3);
    }

    public static byte[] queryDeviceTime() {
        return frame(2, 4);
    }

    public static byte[] queryDeviceSN() {
        return frame(2, 5);
    }

    public static byte[] setDeviceDateTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts January as 0, hence the +1. HOUR_OF_DAY runs from 0 to 23. The
        // fields come from the default time zone, so the device is set to local time. The year is
        // sent high byte first.
        return frame(6, year >> 8, year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public static byte[] queryDeviceDataTotal(int extend, TestModel model, TestItem item) {
        return itemFrame(3, extend, model, item);
    }

    public static byte[] queryItemCycles(int extend, TestModel model, TestItem item) {
        return itemFrame(8, extend, model, item);
    }

    public static byte[] delItemData(int extend, TestModel model, TestItem item) {
        return itemFrame(7, extend, model, item);
    }

    public static byte[] queryItemDataById(int extend, TestModel model, TestItem item, int id) {
        // The id goes out in 2 bytes, high byte first. An id above 65535 keeps only its low 16
        // bits.
        return itemFrame(4, extend, model, item, id >> 8, id);
    }

    public static byte[] queryItemDataByIdRange(int extend, TestModel model, TestItem item, int startId, int endId) {
        // The first id comes before the last id, each in 2 bytes with the high byte first.
        return itemFrame(5, extend, model, item, startId >> 8, startId, endId >> 8, endId);
    }
}
