/*
 * Turns the scale's notified bytes into callback calls. onNotifyData joins each notification to
 * the bytes left over from earlier ones and scans them for frames. It checks each frame's scope,
 * repeated command and CRC with HeightBodyFatBleUntils, passes each good payload to dispatch by
 * command, and keeps the unfinished tail for the next call. dispatch reads the fields with u8 and
 * u16. One instance is held statically: getInstance returns null before init, and each init
 * replaces the instance, pooled bytes included.
 */
package cn.net.zalvotia.modulelibrary.module.HeightWeightScale;

import com.pingwang.bluetoothlib.bean.SupportUnitBean;
import com.pingwang.bluetoothlib.device.BaseBleDeviceData;
import com.pingwang.bluetoothlib.device.BleDevice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The height/body-fat scale bound to its connected device: it cuts the notified bytes into frames
 * (HeightBodyFatBleUntils' layout; a frame with a bad CRC is dropped) and hands each to the callback.
 * Multi-byte values are high byte first.
 */
public class HeightBodyFatBleData extends BaseBleDeviceData {

    public interface OnHeightBodyFatDataCallback {
        void onMcuRequestUser();

        void onSupportUnitList(List<SupportUnitBean> list);

        void onMcuResult(int type, int result);

        void onVoice(int status);

        void onDeviceStatus(int workMode, int battery, int batteryStatus, int weightUnit, int heightUnit, int voice);

        void onVersion(String version);

        void onError(int error);

        void onFinish(int workMode);

        void onAdc(int workMode, int status, int adcType, long adc, int arithmetic);

        void onWeight(int workMode, int weightMode, int weight, int decimals, int unit);

        void onWeightBaby(int workMode, int weightMode, int adultWeight, int adultBabyWeight, int babyWeight, int decimals, int unit);

        void onWeightBodyFat(int workMode, int weightMode, int weight, int decimals, int unit);

        void onHeart(int workMode, int status, int heart);

        void onTEMP(int workMode, int sign, int temp, int decimals, int unit);

        void onHeight(int workMode, int height, int decimals, int unit);

        void onBodyfat1(int workMode, int bfr, int sfr, int vfr, int rom, int bmr, int age);

        void onBodyfat2(int workMode, int bm, int water, int pp, int bmi, int heart, int obesityLevels);
    }

    private static HeightBodyFatBleData instance;
    private OnHeightBodyFatDataCallback callback;
    /**
     * Bytes after the last whole frame of earlier notifications; never null, and empty when
     * nothing is pending.
     */
    private byte[] pool = new byte[0];

    private HeightBodyFatBleData(BleDevice bleDevice) {
        super(bleDevice);
    }

    public static void init(BleDevice bleDevice) {
        instance = new HeightBodyFatBleData(bleDevice);
    }

    public static HeightBodyFatBleData getInstance() {
        return instance;
    }

    public void setOnHeightBodyFatDataCallback(OnHeightBodyFatDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNotifyData(byte[] data, int type) {
        byte[] all = Arrays.copyOf(pool, pool.length + data.length);
        System.arraycopy(data, 0, all, pool.length, data.length);
        int start = 0;
        while (start < all.length) {
            // Bytes before a 0x5A header are discarded.
            if (all[start] != 0x5A) {
                start++;
                continue;
            }
            // Seven bytes is a frame with an empty payload; until that much follows the header,
            // the rest waits in the pool.
            if (all.length - start < 7) break;
            // The fifth byte counts only the payload: 0x06 gives a 13-byte frame of 5 header
            // bytes, 6 payload bytes and 2 CRC bytes.
            int length = (all[start + 4] & 0xFF) + 7;
            if (all.length - start < length) break;
            byte[] frame = Arrays.copyOfRange(all, start, start + length);
            int crc = HeightBodyFatBleUntils.crc16(frame, length - 2);
            // On any mismatch the scan moves one byte on, not a whole frame, so a 0x5A inside a
            // damaged frame can still start the next one.
            if (frame[1] == HeightBodyFatBleUntils.SCOPE && frame[2] == frame[3]
                    && (byte) (crc >> 8) == frame[length - 2] && (byte) crc == frame[length - 1]) {
                dispatch(frame[2] & 0xFF, Arrays.copyOfRange(frame, 5, length - 2));
                start += length;
            } else {
                start++;
            }
        }
        // Keeps everything from the first header whose frame is not yet complete; when the scan
        // reaches the end, the pool becomes empty.
        pool = Arrays.copyOfRange(all, start, all.length);
    }

    private static int u8(byte[] p, int i) {
        return p[i] & 0xFF;
    }

    /**
     * Two bytes, high first: 0x01 0x2C gives 300.
     */
    private static int u16(byte[] p, int i) {
        return (u8(p, i) << 8) | u8(p, i + 1);
    }

    private void dispatch(int cmd, byte[] p) {
        // Frames that arrive while no callback is set are consumed and lost.
        if (callback == null) return;
        switch (cmd) {
            case HeightBodyFatBleUntils.CMD_MCU_RESULT:
                callback.onMcuResult(u8(p, 0), u8(p, 1));
                break;
            case HeightBodyFatBleUntils.CMD_REQUEST_USER:
                callback.onMcuRequestUser();
                break;
            case HeightBodyFatBleUntils.CMD_SUPPORT_UNIT:
                List<SupportUnitBean> units = new ArrayList<>();
                // The payload is read as byte pairs; an odd trailing byte is ignored and an empty
                // payload gives an empty list.
                for (int i = 0; i + 1 < p.length; i += 2) units.add(new SupportUnitBean(u8(p, i), u8(p, i + 1)));
                callback.onSupportUnitList(units);
                break;
            case HeightBodyFatBleUntils.CMD_VOICE:
                callback.onVoice(u8(p, 0));
                break;
            case HeightBodyFatBleUntils.CMD_DEVICE_STATUS:
                callback.onDeviceStatus(u8(p, 0), u8(p, 1), u8(p, 2), u8(p, 3), u8(p, 4), u8(p, 5));
                break;
            case HeightBodyFatBleUntils.CMD_VERSION:
                // Decoded with the platform default charset.
                callback.onVersion(new String(p));
                break;
            case HeightBodyFatBleUntils.CMD_ERROR:
                callback.onError(u8(p, 0));
                break;
            case HeightBodyFatBleUntils.CMD_FINISH:
                callback.onFinish(u8(p, 0));
                break;
            case HeightBodyFatBleUntils.CMD_ADC:
                // Payload bytes 3 to 6 form a 32-bit unsigned value, kept in a long so that it
                // stays positive: 00 01 86 A0 gives 100000.
                callback.onAdc(u8(p, 0), u8(p, 1), u8(p, 2), ((long) u16(p, 3) << 16) | u16(p, 5), u8(p, 7));
                break;
            case HeightBodyFatBleUntils.CMD_WEIGHT:
                callback.onWeight(u8(p, 0), u8(p, 1), u16(p, 2), u8(p, 4), u8(p, 5));
                break;
            case HeightBodyFatBleUntils.CMD_WEIGHT_BABY:
                // Three weights follow the two mode bytes, at bytes 2, 4 and 6, then the decimals
                // and unit at bytes 8 and 9.
                callback.onWeightBaby(u8(p, 0), u8(p, 1), u16(p, 2), u16(p, 4), u16(p, 6), u8(p, 8), u8(p, 9));
                break;
            case HeightBodyFatBleUntils.CMD_WEIGHT_BODY_FAT:
                callback.onWeightBodyFat(u8(p, 0), u8(p, 1), u16(p, 2), u8(p, 4), u8(p, 5));
                break;
            case HeightBodyFatBleUntils.CMD_HEART:
                callback.onHeart(u8(p, 0), u8(p, 1), u8(p, 2));
                break;
            case HeightBodyFatBleUntils.CMD_TEMP:
                callback.onTEMP(u8(p, 0), u8(p, 1), u16(p, 2), u8(p, 4), u8(p, 5));
                break;
            case HeightBodyFatBleUntils.CMD_HEIGHT:
                // Here the work mode is followed directly by the two-byte height at bytes 1 and 2.
                callback.onHeight(u8(p, 0), u16(p, 1), u8(p, 3), u8(p, 4));
                break;
            case HeightBodyFatBleUntils.CMD_BODY_FAT_1:
                // Five two-byte values fill bytes 1 to 10, then the age byte is at 11.
                callback.onBodyfat1(u8(p, 0), u16(p, 1), u16(p, 3), u16(p, 5), u16(p, 7), u16(p, 9), u8(p, 11));
                break;
            case HeightBodyFatBleUntils.CMD_BODY_FAT_2:
                callback.onBodyfat2(u8(p, 0), u16(p, 1), u16(p, 3), u16(p, 5), u16(p, 7), u8(p, 9), u8(p, 10));
                break;
            // Unknown commands are ignored.
            default:
                break;
        }
    }
}
