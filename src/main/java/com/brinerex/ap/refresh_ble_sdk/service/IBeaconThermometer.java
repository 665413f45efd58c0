/*
 * Turns BLE advertisement records from several thermometer models into JSON readings.
 * getThermometerValue filters by advertised name, and formatScanData finds the payload inside the
 * raw record. Then buildP25WData, buildP04WData or buildNewP22WData unpacks a MAC, a timestamp, a
 * channel, a sampling interval and a float value, XOR-decoding first for some models. When a
 * broadcast carries an unset or different date, initDeviceDateTime connects to that MAC once per
 * process. InnerBleCallback then writes the start time on the first received data and disconnects.
 * The static per-MAC map is the only state shared between these paths.
 */
package com.brinerex.ap.refresh_ble_sdk.service;

import android.os.Handler;

import com.brinerex.ap.refresh_ble_sdk.BLEScanResultBean;
import com.brinerex.ap.refresh_ble_sdk.BaseDevice;
import com.brinerex.ap.refresh_ble_sdk.DeviceManager;
import com.brinerex.ap.refresh_ble_sdk.OnSingleDeviceStatusAndOperationCallback;
import com.brinerex.ap.refresh_ble_sdk.RefreshBLEPlatform;
import com.brinerex.ap.refresh_ble_sdk.bean.DeviceIBeaconInfo;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.NumberUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IBeaconThermometer {
    private static final String TAG = "IBeaconThermometer";

    private static IBeaconThermometer sInstance = null;
    /**
     * Per-MAC flag for whether a time-sync connection has been scheduled. Entries are only ever
     * added, so each MAC is handled at most once while the class stays loaded.
     */
    private static HashMap<String, Boolean> hasDeviceInit = new HashMap<String, Boolean>();

    private IBeaconThermometer() {
    }

    /**
     * Lazily creates the single shared instance, using a null check both outside and inside the
     * class lock so only the first callers pay for synchronization.
     */
    public static IBeaconThermometer getInstance() {
        if (sInstance == null) {
            synchronized (IBeaconThermometer.class) {
                if (sInstance == null) {
                    sInstance = new IBeaconThermometer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns an empty JSONObject for unlisted names and for any parse exception, so callers
     * cannot tell a non-thermometer from a malformed record.
     */
    public JSONObject getThermometerValue(BLEScanResultBean scanResult) {
        JSONObject data = new JSONObject();
        // Matching is by substring, so a name such as a model string followed by a serial still
        // passes.
        if (scanResult.getName().indexOf("RE-TMP25_P25W") > -1 || scanResult.getName().indexOf("R-TMP04_P04W") > -1 || scanResult.getName().indexOf("RE-TMP22_P22W") > -1 || scanResult.getName().indexOf("RE-TMP20") > -1) {
            try {
                data = formatScanData(scanResult, scanResult.getScanRecord());
                LogUtil.d(TAG, scanResult.getName() + " \t " + scanResult.getMac() + " : " + NumberUtil.toHexString(scanResult.getScanRecord()));
                LogUtil.d(TAG, scanResult.getMac() + " : " + data.toString());
            } catch (Exception e) {
                LogUtil.d("IBeaconThermometer", e.toString());
            }
        }
        return data;
    }

    private void initDeviceDateTime(final String deviceMac) {
        // A reference comparison with Boolean.TRUE works because put(deviceMac, true) autoboxes to
        // the cached Boolean.TRUE; an absent key gives null and falls through.
        if (Boolean.TRUE == hasDeviceInit.get(deviceMac)) {
            return;
        }
        // The flag is set before the delayed work runs, so a second broadcast arriving within the
        // 500 ms delay does not schedule a second connection.
        hasDeviceInit.put(deviceMac, true);

        // The no-argument Handler binds to the calling thread's Looper, so this must be reached on
        // a thread that has one, as Android requires.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    BaseDevice device = DeviceManager.getInstance().
                            getDeviceInAllWithBLE_Pattern(deviceMac);
                    if (device != null) {
                        // An already known device only gets the callback attached; otherwise a
                        // connection is opened with the same callback, which does the time write
                        // in onRecvData.
                        device.registerCurrentDeviceStateCallback(new InnerBleCallback(deviceMac));
                    } else {
                        int connRetCode = RefreshBLEPlatform.getInstance().
                                connDevice(deviceMac, new InnerBleCallback(deviceMac));
                        if (0 == connRetCode) {
                            device = DeviceManager.getInstance().
                                    getDeviceInAllWithBLE_Pattern(deviceMac);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * Reads the byte at index 7 as a length field covering one type byte plus the name, so the
     * name starts at 9. For example, 5 gives a 4-byte name at 9..12, and the payload length byte
     * sits at 13.
     */
    private JSONObject formatScanData(BLEScanResultBean scanResultBean, byte[] scanData) {
        JSONObject value = new JSONObject();

        if (scanData.length < 5) {
            return value;
        }
        // Index 7 is read after only a length-5 check, so records of length 5 to 7 throw here, and
        // getThermometerValue's catch turns that into an empty result.
        byte flags = scanData[7];

        if (scanData.length < 6 + flags + 1) {
            return value;
        }
        if (flags == 0x00) {
            return value;
        }

        // The length byte is signed, so values of 0x80 and above are negative; the zero check and
        // the negative check below both end parsing with an empty object.
        int equipmentNameLength = flags - 1;

        if (equipmentNameLength < 0) {
            return value;
        }

        byte[] equipmentNameData = new byte[equipmentNameLength];
        System.arraycopy(scanData, 7 + 2, equipmentNameData, 0, equipmentNameLength);
        String equipmentName = new String(equipmentNameData);
        LogUtil.d(TAG, "equipmentName:" + NumberUtil.toHexString(equipmentNameData) + " \t " + equipmentName);

        // 7 + name length + 2 is the byte right after the name, e.g. 13 for a 4-byte name.
        int dataLengthPosition = 7 + equipmentNameLength + 2;
        if (dataLengthPosition >= scanData.length) {
            return value;
        }
        byte dataLength = scanData[dataLengthPosition];

        //RE-TMP22_P22W
        if (scanResultBean.getName().indexOf("RE-TMP22_P22W") > -1) {
            try {
                LogUtil.d(TAG, "dataLength:" + "22");
                byte[] dataBytes = new byte[22];

                if (scanData.length < 22) {
                    return value;
                }
                // The 22-byte payload begins three bytes after whichever 0xFF marker is found
                // first at 19, 23 or 29. If none matches, dataBytes stays zero-filled, and
                // buildNewP22WData then returns an empty object because the MAC reads as all
                // zeros.
                if (scanData[19] == (byte) 0xFF) {
                    System.arraycopy(scanData, 22, dataBytes, 0, 22);
                } else if (scanData[23] == (byte) 0xFF) {
                    System.arraycopy(scanData, 26, dataBytes, 0, 22);
                } else if (scanData[29] == (byte) 0xFF) {
                    System.arraycopy(scanData, 32, dataBytes, 0, 22);
                }
                // The outer branch already matched this name, so only the first arm runs here.
                if (scanResultBean.getName().indexOf("RE-TMP22_P22W") > -1) {
                    value = buildNewP22WData(scanResultBean, dataBytes);
                } else if (equipmentName.indexOf("R-TMP04_P04W") > -1) {
                    // P04 W
                    value = buildP04WData(dataBytes);
                } else if (equipmentName.indexOf("RE-TMP25_P25W") > -1) {
                    // P25W
                    value = buildP25WData(scanResultBean, dataBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returning from finally discards any exception thrown in the try, so a decode
                // failure yields the value as it was before the failing call.
                return value;
            }
        } else if (scanResultBean.getName().indexOf("RE-TMP20") > -1) {
            try {
                LogUtil.d(TAG, "dataLength:" + "22");
                byte[] dataBytes = new byte[22];

                if (scanData.length < 22) {
                    return value;
                }
                // RE-TMP20 uses the same 22-byte layout as the new P22W, with the marker one byte
                // earlier at 18 and the data at 21. Without the marker, the empty object is
                // returned.
                if (scanData[18] == (byte) 0xFF) {
                    System.arraycopy(scanData, 21, dataBytes, 0, 22);
                    value = buildNewP22WData(scanResultBean, dataBytes);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return value;
            }
        }

        // Check data length for decoding the rest of the data
        if (dataLength == 0) {
            return value;
        }

        // Payload starts 4 bytes after the length byte: 7 + name length + 2 + 4, e.g. index 17 for
        // a 4-byte name. A length beyond the record makes arraycopy throw, which ends in an empty
        // result.
        try {
            LogUtil.d(TAG, "dataLength:" + dataLength);
            byte[] dataBytes = new byte[dataLength];
            System.arraycopy(scanData, 7 + equipmentNameLength + 2 + 4, dataBytes, 0, dataLength);

            LogUtil.d(TAG, "dataBytes:" + NumberUtil.toHexString(dataBytes) + " \t " + equipmentName);
            // Model selection here uses the name embedded in the payload, except P22W, which also
            // matches on the scan result name; unknown names return the empty object.
            if (scanResultBean.getName().indexOf("RE-TMP22_P22W") > -1 || equipmentName.indexOf("RE-TMP22_P22W") > -1) {
                value = buildNewP22WData(scanResultBean, dataBytes);
            } else if (equipmentName.indexOf("R-TMP04_P04W") > -1) {
                value = buildP04WData(dataBytes);
            } else if (equipmentName.indexOf("RE-TMP25_P25W") > -1) {
                value = buildP25WData(scanResultBean, dataBytes);
            } else {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * Payload layout after decoding: MAC 0..5, year 6, month to second 7..11, channel 12, interval
     * 13, float 14..17, recording 18, status 19, firmware version 20..21 little-endian. At least
     * 22 bytes are needed.
     */
    private JSONObject buildP25WData(BLEScanResultBean scanResultBean, byte[] dataBytes) {
        // 解密
        decryptBroadcast(dataBytes);

        byte[] macBytes = new byte[6];
        System.arraycopy(dataBytes, 0, macBytes, 0, 6);
        // Hex bytes are assumed to be space-separated by toHexString, and the spaces become
        // colons, e.g. "aa bb" becomes "AA:BB".
        String deviceMac = NumberUtil.toHexString(macBytes).trim().replaceAll(" ", ":").toUpperCase();
        LogUtil.d(TAG, "deviceMac:" + deviceMac);

        // year
        byte year = dataBytes[6];
        String yearStr = "1970";
        // The two-digit year is appended to "20", so 24 becomes "2024"; zero or negative bytes
        // keep 1970.
        if (year > 0) {
            yearStr = "20" + year;
        }
        // month
        byte month = dataBytes[7];
        // day
        byte day = dataBytes[8];
        // hour
        byte hour = dataBytes[9];
        // minute
        byte minute = dataBytes[10];
        // second
        byte second = dataBytes[11];

        // If the device date differs from today's date, a time sync is requested and the reading
        // keeps the phone's current time. Only an exact date match uses the device's own clock.
        Calendar ca = Calendar.getInstance();
        // 只要年月日不对就手动设定时间
        if (ca.get(Calendar.YEAR) != Integer.valueOf(yearStr)
                || ca.get(Calendar.MONTH) != month - 1
                || ca.get(Calendar.DAY_OF_MONTH) != day) {
            initDeviceDateTime(deviceMac);
        } else {
            ca.set(Integer.valueOf(yearStr), month - 1, day, hour, minute, second);
        }
        long millis = ca.getTimeInMillis();
        LogUtil.d(TAG, deviceMac + " -> Date Time: " + yearStr + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second + " 000" + "\t" + millis);

        // channel
        byte chnl = dataBytes[12];
        // sampling Interval
        byte samplingInterval = dataBytes[13];
        // value
        int value = (dataBytes[14] & 0x000000FF) | ((dataBytes[15] << 8) & 0x0000FFFF) |
                ((dataBytes[16] << 16) & 0x00FFFFFF) |
                ((dataBytes[17] << 24) & 0xFFFFFFFF);
        // Bytes 14..17 form a little-endian IEEE float, e.g. 00 00 C8 41 gives 0x41C80000 = 25.0.
        // The pattern forces at least two integer digits and two decimals, so 5.5 prints as
        // "05.50".
        NumberFormat fmt = new DecimalFormat("##00.00");
        String valueStr = fmt.format(Float.intBitsToFloat(value));
        LogUtil.d(TAG, deviceMac + " -> chnl: " + chnl + " samplingInterval: " + samplingInterval + " value:" + valueStr + "  * " + Float.intBitsToFloat(value));
        // The masks read recording and status as 0..255; a status past the last WorkingState
        // constant throws, and the caller's catch returns an empty object.
        int isRecording = 0xFF & dataBytes[18];
        int status = 0xFF & dataBytes[19];

        int version = ((dataBytes[21] << 8) & 0x0000FFFF) | (dataBytes[20] & 0x000000FF);
        LogUtil.d(TAG, deviceMac + " -> version: " + version);
        DeviceIBeaconInfo tmpInfo = new DeviceIBeaconInfo(deviceMac, chnl, samplingInterval, valueStr, millis,
                isRecording, BaseDevice.WorkingState.values()[status]);
        tmpInfo.setFirmwareCode(version);
        // analysisBleName's result is used as name at index 0 and serial number at index 1.
        String[] nameRet = StringUtils.analysisBleName(scanResultBean.getName());
        tmpInfo.setName(nameRet[0]);
        tmpInfo.setSn(nameRet[1]);
        tmpInfo.setRssi(scanResultBean.getRssi());
        return tmpInfo.toJSONObject();
    }

    /**
     * P04W payloads are not XOR-decoded. Layout: MAC 0..5, year 10, month to second 11..15,
     * channel 16, interval 17, float 18..21.
     */
    private JSONObject buildP04WData(byte[] dataBytes) {
        byte[] macBytes = new byte[6];
        System.arraycopy(dataBytes, 0, macBytes, 0, 6);
        String deviceMac = NumberUtil.toHexString(macBytes).trim().replaceAll(" ", ":").toUpperCase();
        LogUtil.d(TAG, "deviceMac:" + deviceMac);

        // year
        byte year = dataBytes[10];
        String yearStr = "1970";
        if (year > 0) {
            yearStr = "20" + year;
        }

        // Year 0 marks an unset device clock: a time sync is requested, and the reading is stamped
        // in 1970 with the broadcast's month, day and time.
        if (year == 0) {
            initDeviceDateTime(deviceMac);
        }

        // month
        byte month = dataBytes[11];
        // day
        byte day = dataBytes[12];
        // hour
        byte hour = dataBytes[13];
        // minute
        byte minute = dataBytes[14];
        // second
        byte second = dataBytes[15];

        Calendar ca = Calendar.getInstance();
        // Calendar.set takes a zero-based month, hence month - 1; Calendar is lenient by default,
        // so out-of-range fields roll over instead of throwing.
        ca.set(Integer.valueOf(yearStr), month - 1, day, hour, minute, second);
        long millis = ca.getTimeInMillis();
        LogUtil.d(TAG, deviceMac + " -> Date Time: " + yearStr + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second + " \t" + millis);

        // channel
        byte chnl = dataBytes[16];
        // sampling Interval
        byte samplingInterval = dataBytes[17];
        // value
        int value = (dataBytes[18] & 0x000000FF) | ((dataBytes[19] << 8) & 0x0000FFFF) |
                ((dataBytes[20] << 16) & 0x00FFFFFF) |
                ((dataBytes[21] << 24) & 0xFFFFFFFF);
        NumberFormat fmt = new DecimalFormat("##00.00");
        String valueStr = fmt.format(Float.intBitsToFloat(value));
        LogUtil.d(TAG, deviceMac + " -> chnl: " + chnl + " samplingInterval: " + samplingInterval + " value:" + valueStr);
        return (new DeviceIBeaconInfo(deviceMac, chnl, samplingInterval, valueStr, millis)).toJSONObject();
    }

    private JSONObject buildP22WData(byte[] dataBytes) {
        return new DeviceIBeaconInfo().toJSONObject();
    }

    /**
     * The decoded 22-byte layout: year 0, month to second 1..5, channel 6, interval 7, float
     * 8..11, recording 12, status 13, version 14..15, MAC 16..21.
     */
    private JSONObject buildNewP22WData(BLEScanResultBean scanResultBean, byte[] dataBytes) {
        byte[] newDataBytes = decryptBroadcastNewP22(dataBytes, scanResultBean.getMac());
        byte year = newDataBytes[0];
        String yearStr = "1970";
        if (year > 0) {
            yearStr = "20" + year;
        }
        // month
        byte month = newDataBytes[1];
        // day
        byte day = newDataBytes[2];
        // hour
        byte hour = newDataBytes[3];
        // minute
        byte minute = newDataBytes[4];
        // second
        byte second = newDataBytes[5];

        // The deprecated Date constructor takes the year minus 1900 and a zero-based month and
        // interprets the fields in the default time zone, e.g. year 24 gives 2024 - 1900 = 124.
        Date date = new Date(Integer.valueOf(yearStr) - 1900, month - 1, day, hour, minute, second);

        // channel
        byte chnl = newDataBytes[6];
        // sampling Interval
        byte samplingInterval = newDataBytes[7];
        // value
        int value = (newDataBytes[8] & 0x000000FF) | ((newDataBytes[9] << 8) & 0x0000FFFF) |
                ((newDataBytes[10] << 16) & 0x00FFFFFF) |
                ((newDataBytes[11] << 24) & 0xFFFFFFFF);
        NumberFormat fmt = new DecimalFormat("##00.00");
        String valueStr = fmt.format(Float.intBitsToFloat(value));
        int isRecording = 0xFF & newDataBytes[12];
        int status = 0xFF & newDataBytes[13];

        int version = ((newDataBytes[15] << 8) & 0x0000FFFF) | (newDataBytes[14] & 0x000000FF);

        byte[] macBytes = new byte[6];
        System.arraycopy(newDataBytes, 16, macBytes, 0, 6);
        String deviceMac = NumberUtil.toHexString(macBytes).trim().replaceAll(" ", ":").toUpperCase();
        LogUtil.d(TAG, "deviceMac:" + deviceMac);

        // An all-zero MAC, such as the zero-filled buffer formatScanData passes when no marker
        // matched, is reported as an empty object rather than a reading.
        if ("00:00:00:00:00:00".equals(deviceMac)) {
            return new JSONObject();
        }

        long millis = date.getTime();
        DeviceIBeaconInfo tmpInfo = new DeviceIBeaconInfo(deviceMac, chnl, samplingInterval, valueStr, millis,
                isRecording, BaseDevice.WorkingState.values()[status]);
        tmpInfo.setFirmwareCode(version);
        String[] nameRet = StringUtils.analysisBleName(scanResultBean.getName());
        tmpInfo.setName(nameRet[0]);
        tmpInfo.setSn(nameRet[1]);
        tmpInfo.setRssi(scanResultBean.getRssi());
        return tmpInfo.toJSONObject();
    }

    /**
     * XORs the payload in place with its own first six bytes and returns the same array. Bytes
     * 0..6 and the last seven bytes are left unchanged; for 22 bytes only indices 7..14 change,
     * e.g. index 7 uses key byte 1.
     */
    private byte[] decryptBroadcast(byte[] dataBytes) {
        // 解密
        LogUtil.d(TAG, "解密前：" + NumberUtil.toHexString(dataBytes));
        byte[] name = new byte[6];
        System.arraycopy(dataBytes, 0, name, 0, 6);
        for (int i = 7; i < dataBytes.length - 7; i++) {
            dataBytes[i] ^= name[i % 6];
        }
        LogUtil.d(TAG, "解密后：" + NumberUtil.toHexString(dataBytes));
        return dataBytes;
    }

    /**
     * The key is the six MAC bytes at 16..21, and the deviceMac argument is not used. The loop
     * stops ten bytes before the end, so for 22 bytes only indices 1..11 change; the year at 0 and
     * bytes 12..21 stay as sent.
     */
    private byte[] decryptBroadcastNewP22(byte[] dataBytes, String deviceMac) {
        // 解密
        LogUtil.d(TAG, "解密前：" + NumberUtil.toHexString(dataBytes));
        byte[] name = new byte[6];
        System.arraycopy(dataBytes, 16, name, 0, 6);
        for (int i = 1; i < dataBytes.length - 10; i++) {
            dataBytes[i] ^= name[i % 6];
        }
        LogUtil.d(TAG, "解密后：" + NumberUtil.toHexString(dataBytes));
        return dataBytes;
    }

    /**
     * Attached to each time-sync connection. Of all its callbacks, only onRecvData acts: it writes
     * the start time once, then disconnects.
     */
    private class InnerBleCallback implements OnSingleDeviceStatusAndOperationCallback {
        private String deviceMac;
        /**
         * Counts handled receipts; only its zero value matters, so the time write happens once per
         * callback instance.
         */
        private int valueCount = 0;

        public InnerBleCallback(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onConnectionStateChange(int status, int newState) {

        }

        @Override
        public void onDeviceConnFailed() {

        }

        @Override
        public void onDeviceConnecting() {

        }

        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onDeviceReconnecting() {

        }

        @Override
        public void onDeviceReconnected() {

        }
        @Override
        public void onSamplingStopped() {

        }

        @Override
        public void onSamplingStarted() {

        }
        @Override
        public void onSetTime(BaseDevice dev, byte[] data) {

        }
        @Override
        public void onTimeAndId(byte[] data) {

        }
        @Override
        public void onConnectStateChanged(String state) {

        }

        @Override
        public void onOTAOrder(BaseDevice dev, byte[] data) {

        }


        @Override
        public void onRecvHisDataSumNum(int num) {

        }

        @Override
        public <T extends Number> void onChannelDataRefreshed(int chnl, long timestamp, T value) {

        }


        @Override
        public void onRemoteRssi(int rssi) {

        }


        @Override
        public void onCommandSend(byte[] data) {

        }

        @Override
        public void onRecvData(byte[] data) {
            // The device is looked up again by MAC because the instance was not kept when the
            // connection was opened.
            if (this.valueCount == 0) {
                BaseDevice device = DeviceManager.getInstance().
                        getDeviceInAllWithBLE_Pattern(deviceMac);
                if (device != null) {
                    try {
                        device.WriteStartTimeByte();
                        // The 200 ms sleep blocks whichever thread delivers this callback; it
                        // gives the write time to go out before disconnect.
                        TimeUnit.MILLISECONDS.sleep(200);
                        device.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Incremented even when no device was found, so later data never retries the time
                // write.
                this.valueCount++;
            }
        }

        @Override
        public void onRecvHisData(JSONObject result) {

        }
    }
}
