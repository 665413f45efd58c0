// Replacement for the Telink OTA library (served by no registry): pushes a firmware over a
// GattConnection in packets of a 2-byte index (low first), 16 bytes of firmware (the last padded with
// 0xFF) and the CRC-16/XMODEM of those 18 bytes (low first), after a start packet (index 0xFF01) and
// before an end packet (index 0xFF02, then the last index and its complement). Progress runs 0..100;
// a notification from the device other than 0 stops the OTA as refused.
package com.telink.ota.ble;

import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.foundation.OtaStatusCode;

public class OtaController {

    public interface GattOtaCallback {
        void onOtaStatusChanged(int status, String info, GattConnection connection, OtaController controller);

        void onOtaProgressUpdate(int progress, GattConnection connection, OtaController controller);
    }

    private final GattConnection connection;
    private GattOtaCallback callback;
    private boolean running;

    public OtaController(GattConnection connection) {
        this.connection = connection;
    }

    public void setOtaCallback(GattOtaCallback callback) {
        this.callback = callback;
    }

    public void startOta(OtaSetting setting) {
        if (setting == null || setting.firmwareData == null || setting.firmwareData.length == 0) {
            status(OtaStatusCode.FAIL_PARAMS_ERR, "no firmware");
            return;
        }
        byte[] firmware = setting.firmwareData;
        int count = (firmware.length + 15) / 16;
        running = true;
        status(OtaStatusCode.STARTED, "OTA started");
        connection.write(new byte[]{0x01, (byte) 0xFF}, null);
        for (int i = 0; i < count; i++) {
            byte[] packet = new byte[20];
            java.util.Arrays.fill(packet, 2, 18, (byte) 0xFF);
            packet[0] = (byte) i;
            packet[1] = (byte) (i >> 8);
            System.arraycopy(firmware, i * 16, packet, 2, Math.min(16, firmware.length - i * 16));
            int crc = crc16(packet, 18);
            packet[18] = (byte) crc;
            packet[19] = (byte) (crc >> 8);
            int index = i;
            connection.write(packet, () -> progress(index + 1, count));
            if (!running) return;
        }
        int last = count - 1;
        connection.write(new byte[]{0x02, (byte) 0xFF, (byte) last, (byte) (last >> 8), (byte) ~last, (byte) (~last >> 8)}, () -> {
            if (!running) return;
            running = false;
            status(OtaStatusCode.SUCCESS, "OTA success");
        });
    }

    private int lastPercent = -1;

    private void progress(int sent, int count) {
        int percent = sent * 100 / count;
        if (percent != lastPercent && callback != null && running) {
            lastPercent = percent;
            callback.onOtaProgressUpdate(percent, connection, this);
        }
    }

    public void stopOta(boolean reportStatus) {
        if (!running) return;
        running = false;
        connection.clearAll(false);
        if (reportStatus) status(OtaStatusCode.FAIL_STOPPED, "OTA stopped");
    }

    public void pushNotification(byte[] value) {
        if (running && value != null && value.length > 0 && value[0] != 0) {
            running = false;
            status(OtaStatusCode.FAIL_DEVICE_REJECTED, "OTA refused by the device: " + value[0]);
        }
    }

    private void status(int status, String info) {
        if (callback != null) callback.onOtaStatusChanged(status, info, connection, this);
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }
}
