/*
 * Sends commands to a scooter's meter and controller over BLE and handles their replies. Each
 * public command builds a frame of 0x5A, a scope byte, the same command byte at positions 2 and 3,
 * a payload length and the payload. sendCmdData then appends a CRC-16 and writes the frame to the
 * AILink or the vendor characteristic, chosen at construction. Replies from onNotifyData or
 * onNotifyOtherData go to dataCheck, which consumes firmware-upgrade acknowledgements and passes
 * other packets to the onNotifyData callback. An upgrade starts in setUpdateData: it loads a
 * ScooterCM02OtaManager, announces the block size and sends the first block, after which device
 * acks, a 200 ms main-thread resend timer and getUpdateStatus carry it to success or failure on
 * the OTA listener.
 */
package cn.net.zalvotia.modulelibrary.module.scooter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pingwang.bluetoothlib.config.BleConfig;
import com.pingwang.bluetoothlib.device.BaseBleDeviceData;
import com.pingwang.bluetoothlib.device.BleDevice;
import com.pingwang.bluetoothlib.device.SendDataBean;
import com.pingwang.bluetoothlib.listener.OnBleOtherDataListener;
import com.pingwang.bluetoothlib.listener.OnBleVersionListener;
import com.pingwang.bluetoothlib.utils.BleLog;
import com.pingwang.bluetoothlib.utils.BleStrUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 滑板车 CM02
 */
public class SkateboardCM02Device extends BaseBleDeviceData implements OnBleOtherDataListener {

    private String TAG =SkateboardCM02Device .class.getName();
    /**
     * Static singleton slots: getInstance compares the requested device with mBleDevice, which
     * every constructor call overwrites, so the cached wrapper belongs to the most recently
     * constructed device.
     */
    private static SkateboardCM02Device sMSkateboardDevice;
    private static BleDevice mBleDevice;
    /**
     * Key words consumed by deCrypt; each round reads index key % 4 and (key + 2) % 4 of a copy of
     * this array, so it needs at least four entries when deCrypt runs.
     */
    private static byte[] mKey = new byte[]{};
    /**
     * Receives packets that dataCheck does not treat as upgrade replies, plus a copy of every
     * frame written through sendCmdData; cleared by clear().
     */
    private onNotifyData mOnNotifyData;
    private OnScooterBleOTAListener mOnBleOTAListener;
    private ScooterCM02OtaManager mScooterOtaManager;
    /**
     * Message code posted by sendUpdateData; removed at the start of each sendUpdateData call and
     * on disconnect.
     */
    private static final int OTA_SEND_TIMEOUT = 0x01;
    /**
     * Counts consecutive resend timeouts; dataCheck resets it to 1 on every upgrade data ack, and
     * the handler raises it each time the timer fires.
     */
    private int mOtaSendErr = 1;
    /**
     * 升级发送超时
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OTA_SEND_TIMEOUT) {
                mOtaSendErr++;
                // Starting from 1, the first 98 timeouts raise the counter to 2..99, and each one
                // resends the manager's getKey() block through the retransmission path; the 99th
                // timeout (counter 100) asks for the upgrade status instead, and because that
                // request goes through sendCmdData no new timer is armed.
                if (mOtaSendErr < 100) {
                    sendUpdateData(0x01, mScooterOtaManager.getKey());
                } else {
                    //数据被反复拒绝接收,超出上限,开始重新请求升级状态
                    getUpdateStatus();
                }
            }
        }
    };
    /**
     * 设备类型ota类型
     */
    private int mOtaType = -1;

    /**
     * OTA范围
     */
    private int mOTAScope = 0x23;
    /**
     * 本地文件数据块编号
     */
    private int mBeanOldNumber = 0;

    /**
     * 算法加强版 协议
     */
    private boolean mAILinkBle;

    /**
     * Main-looper handler used only by runOnMainThread to post work.
     */
    private Handler threadHandler = new Handler(Looper.getMainLooper());

    private SkateboardCM02Device(BleDevice bleDevice) {
        super(bleDevice);
        BleLog.i(TAG, "");

        mBleDevice = bleDevice;
        // Presence of the AILink service decides, for the life of this instance, which write
        // characteristic sendCmdData and sendCmdDataOta use.
        mAILinkBle = bleDevice.containsServiceUuid(BleConfig.UUID_SERVER_AILINK);
        if (mAILinkBle) {
        } else {
            //非AILink协议:关闭握手并设置通知通道
            bleDevice.setHandshake(false);
            bleDevice.setNotify(SkateboardBleConfig.UUID_BROADCAST, SkateboardBleConfig.UUID_NOTIFY);
        }
        // Applied for both protocols, after the branch.
        bleDevice.setA7Encryption(false);
        // Registering this instance routes extra data into onNotifyOtherData, which feeds the same
        // dataCheck as onNotifyData.
        mBleDevice.setOnBleOtherDataListener(this);
    }

    public static SkateboardCM02Device getInstance(BleDevice bleDevice) {
        synchronized (BleDevice.class) {
            // Reuses the cached wrapper only when the same BleDevice object is passed again and a
            // wrapper exists; the first call or a different device builds a new wrapper, whose
            // constructor replaces mBleDevice.
            if (mBleDevice == bleDevice) {
                if (sMSkateboardDevice == null) {
                    sMSkateboardDevice = new SkateboardCM02Device(bleDevice);
                }
            } else {
                sMSkateboardDevice = new SkateboardCM02Device(bleDevice);
            }
        }
        return sMSkateboardDevice;
    }

    /**
     * 销毁实例
     */
    public void clear() {
        // Drops only the singleton slot and the data callback; mBleDevice, the OTA listener and
        // any upgrade state stay, and the next getInstance with the same device builds a fresh
        // wrapper because the slot is now null.
        if (sMSkateboardDevice != null) {
            mOnNotifyData = null;
            sMSkateboardDevice = null;
        }
    }

    /**
     * 从连接已连接断开蓝牙
     */
    public void disconnect() {
        if (mBleDevice != null) {
            mBleDevice.disconnect();
        }
    }

    /**
     * 获取蓝牙的版本号
     */
    public void getBleVersion() {
        sendData(new SendDataBean(null, UUID.fromString(""), 1,UUID.fromString("")));
    }


    public void getHeartbeat() {
        byte[] sign = new byte[]{};
        sendCmdData(sign);

    }

    public void setCloseLight() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setOpenLight() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setZeroStart() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setNoZeroStart() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setBoost() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setNoBoost() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setUnitKm() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setUnitMi() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setConstantSpeed() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setNoConstantSpeed() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setReset() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setClearMileage() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setClearCyclingTime() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    public void setClearAll() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 设置档位和速度
     *
     * @param gear 档位 0-7
     * @param kph  速度 1-254
     */
    public void setGearSpeed(int gear, int kph) {
        // Out-of-range values are clamped, not rejected: setGearSpeed(9, 0) sends gear 7 and speed
        // 1, giving the frame 5A 23 05 05 02 07 01 followed by the CRC.
        if (kph <= 0) {
            kph = 1;
        } else if (kph > 254) {
            kph = 254;
        }

        if (gear < 0) {
            gear = 0;
        } else if (gear > 7) {
            gear = 7;
        }

        byte[] sign = new byte[]{0x5A, 0x23, 0x05, 0x05, 0x02, (byte) gear, (byte) kph};
        sendCmdData(sign);
    }

    /**
     * 设置自动关机时间
     *
     * @param time 时间（单位分钟）
     */
    public void setAutoShutdownTime(int time) {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 读取自动关机时间
     */
    public void readAutoShutdownTime() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 设置控制器时间
     *
     * @param timeCalibration 时间校准1-20
     * @param timeEnergy      能耗校准1-20
     */
    public void setControllerTime(int timeCalibration, int timeEnergy) {
        // No range check; each byte cast keeps only the low eight bits, so 300 would be sent as
        // 0x2C.
        byte[] sign = new byte[]{0x5A, 0x23, 0x07, 0x07, 0x02, (byte) timeCalibration, (byte) timeEnergy};
        sendCmdData(sign);

    }

    /**
     * 读取控制器时间
     */
    public void readControllerTime() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读一次里程
     */
    public void readControllerSingleMileage() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读所有里程
     */
    public void readControllerAllMileage() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读控制器温度
     */
    public void readControllerTemp() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取电机驱动电流
     */
    public void readControllerDrivingCurrent() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取总电压
     */
    public void readControllerVoltage() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取总功率
     */
    public void readAllPower() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取上次功率
     */
    public void readLastPower() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 获取电池放电次数
     */
    public void readBatteryDischargeNumber() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取电池设备码
     */
    public void readBatteryCode() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取公司备份版本
     */
    public void readCompanyVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 控制器软件版本
     */
    public void readControllerVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取电机脉冲数
     */
    public void readMotorPulse() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读电机脉冲间隔
     */
    public void readMotorPulseInterval() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读电机参数
     */
    public void readMotorParameter() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);


    }

    /**
     * 车轮尺寸回馈
     */
    public void readWheelSize() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读ota flash里信息，一般为ota版本号
     */
    public void readFlashDataVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 读取bootloader版本
     */
    public void readBootloaderVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }

    /**
     * 调整meter背光板亮度
     *
     * @param brightness 亮度 0-15
     */
    public void setMeterBackLight(int brightness) {
        // Payload is three bytes, a zero byte and then the brightness twice, matching the length
        // byte 0x03; brightness is not clamped.
        byte[] sign = new byte[]{0x5A, 0x23, 0x18, 0x18, 0x03, 0x00, (byte) brightness, (byte) brightness};
        sendCmdData(sign);
    }

    /**
     * 读meter背光板亮度
     */
    public void readMeterBackLight() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 设置自动夜灯模式
     *
     * @param pwm     控制器里的pwm值
     * @param on      开启时间 半小时为单位 0.5 小时到24小时
     * @param off     关闭时间 半小时为单位 0.5 小时到24小时
     * @param time_on 提前开启的时间 0-30分钟
     * @param time_e  提前关闭的时间 0-20分钟
     */
    public void setAutoNightMode(int pwm, int on, int off, int time_on, int time_e) {
        // Five payload bytes in argument order, each truncated to its low byte without range
        // checks.
        byte[] sign = new byte[]{0x5A, 0x23, 0x19, 0x19, 0x05, (byte) pwm, (byte) on, (byte) off, (byte) time_on, (byte) time_e};
        sendCmdData(sign);
    }

    /**
     * 读取夜灯模式
     */
    public void readNightMode() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 设置拨打电话
     *
     * @param phone 来电号码
     */
    public void setCallPhone(String phone) {

        // Payload is a 0x01 marker followed by the UTF-8 number, so the length byte counts one
        // extra: "123" gives a 9-byte frame with length byte 4. A null phone throws
        // NullPointerException.
        byte[] data = phone.getBytes(StandardCharsets.UTF_8);

        byte[] sign = new byte[5 + 1 + data.length];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = (byte) 0xA0;
        sign[3] = (byte) 0xA0;
        sign[4] = (byte) (data.length + 1);
        sign[5] = 0x01;
        System.arraycopy(data, 0, sign, 6, data.length);
        sendCmdData(sign);

    }


    /**
     * 短信内容
     * 消息过长时不发送,需分段
     *
     * @param message 短信内容
     */
    public void setSMSData(String message) {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);

        // The length counts the two zero bytes ahead of the text. Frames over 130 are dropped with
        // only a log, which limits text to 128 UTF-8 bytes, or 42 characters of three-byte text
        // such as Chinese.
        int length = data.length + 2;
        if (length > 130) {
            //短信内容过长 需要分段传输
            BleLog.i("短信内容过长,需分段传输");
            return;
        }
        // 7 is the five header bytes plus the two zero bytes.
        byte[] sign = new byte[7 + data.length];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = (byte) 0xA1;
        sign[3] = (byte) 0xA1;
        sign[4] = (byte) length;
        sign[5] = 0x00;
        sign[6] = 0x00;
        System.arraycopy(data, 0, sign, 7, data.length);
        sendCmdData(sign);
    }

    /**
     * 软件版本回馈
     *
     * @param major    主版本号
     * @param profuser 次版本号
     */
    public void setSoftwareData(int major, int profuser) {
        // Major then minor version, each truncated to a byte.
        byte[] sign = new byte[]{0x5A, 0x23, (byte)0xA2, (byte)0xA2, 0x02, (byte)major, (byte)profuser};
        sendCmdData(sign);
    }

    /**
     * 设置时间
     *
     * @param timeOffset 加到当前分钟上的偏移
     */
    public void setTime(int timeOffset) {
        int[] timeArr = getTimeArr();
        // The year is sent as an offset from 2000, and getMonth already turns Calendar's
        // zero-based month into 1..12. The offset is added to the minute without carrying into the
        // hour, so minute 58 with offset 5 is sent as 63.
        byte[] sign = new byte[]{0x5A, 0x23, (byte)0xA3, (byte)0xA3, 0x06, (byte)(getYear()-2000), (byte)getMonth(), (byte)getDay(), (byte)timeArr[0], (byte)(timeArr[1]+timeOffset), (byte)timeArr[2]};
        sendCmdData(sign);
    }



    /**
     * 读取蓝牙交互秘钥
     */
    public void readBlePassword() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }





    /**
     * 导航数据
     *
     * @param f 单位cm
     */
    public void setNavigationMessage(boolean left, int speedKm, int kmss, long f) {
        byte[] sign = new byte[]{};
        sendCmdData(sign);
    }




    /**
     * 语音播报重置语音
     */
    public void setResetCmd() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    /**
     * 上锁/开锁
     *
     * @param lockValue         上锁
     * @param authorizationCode 密码
     */
    public void setLockCar(boolean lockValue, String authorizationCode) {
        byte valueBit = 0x00;
        if (lockValue) {
            // Bit 7 of the flag byte marks locking; unlocking sends zero.
            valueBit = (byte) 0x80;
        }
        byte[] data = authorizationCode.getBytes(StandardCharsets.UTF_8);
        // Fixed 12-byte frame: five header bytes, the flag and a six-byte code slot, which the
        // length byte 7 counts together with the flag. Codes shorter than six UTF-8 bytes are
        // zero-padded; longer ones make arraycopy throw ArrayIndexOutOfBoundsException.
        byte[] sign = new byte[6 + 6];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = (byte) 0xA7;
        sign[3] = (byte) 0xA7;
        sign[4] = (byte) (6 + 1);
        sign[5] = valueBit;
        System.arraycopy(data, 0, sign, 6, data.length);
        sendCmdData(sign);
    }

    /**
     * 设置锁车密码
     *
     * @param oldPwd 老密码
     * @param newPwd 新密码
     */
    public void setLockCarPassword(String oldPwd, String newPwd) {
        byte[] oldData = oldPwd.getBytes(StandardCharsets.UTF_8);
        byte[] newData = newPwd.getBytes(StandardCharsets.UTF_8);
        // After a leading zero byte the old and new passwords are joined with no separator, and
        // the length byte is both lengths plus one.
        byte[] sign = new byte[5 + oldData.length + newData.length + 1];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = (byte) 0xA8;
        sign[3] = (byte) 0xA8;
        sign[4] = (byte) (oldData.length + newData.length + 1);
        sign[5] = 0x00;
        System.arraycopy(oldData, 0, sign, 6, oldData.length);
        System.arraycopy(newData, 0, sign, 6 + oldData.length, newData.length);
        sendCmdData(sign);
    }

    /**
     * 读取服务密码
     */
    public void readServicePassword() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 设置天气
     *
     * @param lists 天气 最多5天
     */
    public void setWeather(List<BleWeatherBean> lists) {

        // Each day takes eight bytes after the five-byte header; the loop encodes at most the
        // first five entries.
        byte[] sign = new byte[5 + 8 * lists.size()];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = (byte) 0xAA;
        sign[3] = (byte) 0xAA;
        sign[4] = (byte) (8 * lists.size());
        for (int i = 0; i < lists.size() && i < 5; i++) {
            BleWeatherBean bleWeatherBean = lists.get(i);
            byte[] bleWeatherByte = getBleWeatherByte(bleWeatherBean);
            System.arraycopy(bleWeatherByte, 0, sign, 5 + i * 8, bleWeatherByte.length);
        }
        sendCmdData(sign);
    }

    /**
     * Packs one day into eight bytes: weather code, two zero bytes, humidity, a wind byte, an
     * AQI/UV byte, then maximum and minimum temperature.
     */
    private byte[] getBleWeatherByte(BleWeatherBean bleWeatherBean) {
        byte[] bleWeatherByte = new byte[8];
        bleWeatherByte[0] = (byte) bleWeatherBean.getCode();

        bleWeatherByte[1] = 0x00;

        bleWeatherByte[2] = 0x00;

        bleWeatherByte[3] = (byte) bleWeatherBean.getHumidity();

        int windSpeed = bleWeatherBean.getWindSpeed();
        int windDirection = bleWeatherBean.getWindDirection();
        // Direction fills bits 5-7 and speed bits 0-4, so direction 3 and speed 10 give 0x6A. The
        // two stay apart only while speed is within 0..31 and direction within 0..7.
        bleWeatherByte[4] = (byte) (windDirection << 5 | windSpeed);

        //空气质量和UV指数
        int AQI = bleWeatherBean.getAirQualityIndex();
        int UV = bleWeatherBean.getUVIntensity();
        // UV in the high nibble and AQI in the low nibble: UV 2 with AQI 5 gives 0x25; each fits
        // only in 0..15.
        bleWeatherByte[5] = (byte) (UV << 4 | AQI);

        int max = bleWeatherBean.getMaxTemperature();
        int min = bleWeatherBean.getMinTemperature();
        // A negative temperature is stored as 128 plus the value: max 30 and min -5 become 0x1E
        // and 0x7B.
        if (min < 0) {
            min = 128 + min;
        }
        if (max < 0) {
            max = 128 + max;
        }
        bleWeatherByte[6] = (byte) max;
        bleWeatherByte[7] = (byte) min;

        return bleWeatherByte;

    }

    public void getUpdateReadyState(int statusError) {
        // Defaults the scope byte to 0x03.
        getUpdateReadyState(statusError, 0x03);
    }

    /**
     * 获得 升级准备状态
     *
     * @param statusError 0：ok,1：电量不足 ,2：设备已锁定 ,3 :参数错误
     */
    public void getUpdateReadyState(int statusError, int scope) {
        int value = 0x00;
        // Maps the readiness result to a reply command: 0, 1 and 2 choose 0xD0, 0xE0 and 0xF0. Any
        // other value drops the upgrade manager, reports failure and sends nothing.
        switch (statusError) {
            case 0x00:
                value = 0xD0;
                break;
            case 0x01:
                value = 0xE0;
                break;
            case 0x02:
                value = 0xF0;
                break;
            default:
                mScooterOtaManager = null;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaFailure(0, "");
                }
                return;
        }

        // The reply frame carries no payload, so its length byte is 0.
        byte[] sign = new byte[]{0x5A, (byte) scope, (byte) value, (byte) value, 0x00};
        sendCmdData( sign);
    }

    /**
     * 给设备发送升级文件
     *
     * @param path    升级文件地址
     * @param otaType -升级bin文件类型 0 代表DNF01升级，1代表ASR升级，2代表NRF升级
     */
    public void setUpdateData(String path, int otaType) {
        // Defaults the scope to 0x23, which the doc comment below names as the Meter.
        setUpdateData(path, otaType, 0x23);
    }

    /**
     * @param path
     * @param otaType 升级bin文件类型 0 代表DNF01升级，1代表ASR升级，2代表NRF升级
     * @param scope   升级类型 0x23为Meter,0x32为控制器
     */
    public void setUpdateData(String path, int otaType, int scope) {
        try {
            // If an upgrade is already in progress, nothing is reloaded: block 1 is fetched again
            // through the retransmission path, which also counts toward the ten-retry limit.
            if (mScooterOtaManager != null) {
                sendUpdateData(0x01, 0x01);
                return;
            } else {
                mScooterOtaManager = new ScooterCM02OtaManager();
            }
            // initOtaManager may throw; the catch drops the half-built manager and reports
            // failure, so a later call starts from scratch.
            mScooterOtaManager.initOtaManager(path);
            // The block size is announced before the first block, and type and scope are stored
            // before sendUpdateData, which reads both when it builds the frame.
            setOTASize(mScooterOtaManager.getBlockSize());
            mOtaType = otaType;
            this.mOTAScope = scope;
            sendUpdateData(0x00, 0x01);
        } catch (Exception e) {
            mScooterOtaManager = null;
            e.printStackTrace();
            if (mOnBleOTAListener != null) {
                mOnBleOTAListener.onOtaFailure(0, "");
            }
        }
    }

    /**
     * Same flow as the path overload, with the firmware supplied as bytes.
     */
    public void setUpdateData(byte[] bytes, int otaType, int scope) {
        try {
            if (mScooterOtaManager != null) {
                sendUpdateData(0x01, 0x01);
                return;
            } else {
                mScooterOtaManager = new ScooterCM02OtaManager();
            }
            mScooterOtaManager.initOtaManager(bytes);
            setOTASize(mScooterOtaManager.getBlockSize());
            mOtaType = otaType;
            this.mOTAScope = scope;
            sendUpdateData(0x00, 0x01);
        } catch (Exception e) {
            mScooterOtaManager = null;
            e.printStackTrace();
            if (mOnBleOTAListener != null) {
                mOnBleOTAListener.onOtaFailure(0, "");
            }
        }
    }

    /**
     * 给设备发送升级文件
     *
     * @param bytes   升级文件数据
     * @param otaType 升级bin文件类型 0 代表DNF01升级，1代表ASR升级，2代表NRF升级
     */
    public void setUpdateData(byte[] bytes, int otaType) {
        // Unlike the three-argument overloads, this leaves mOTAScope unchanged, so frames use the
        // scope from the previous upgrade or the initial 0x23.
        try {
            if (mScooterOtaManager != null) {
                sendUpdateData(0x01, 0x01);
                return;
            } else {
                mScooterOtaManager = new ScooterCM02OtaManager();
            }
            mScooterOtaManager.initOtaManager(bytes);
            setOTASize(mScooterOtaManager.getBlockSize());
            mOtaType = otaType;
            sendUpdateData(0x00, 0x01);
        } catch (Exception e) {
            mScooterOtaManager = null;
            e.printStackTrace();
            if (mOnBleOTAListener != null) {
                mOnBleOTAListener.onOtaFailure(0, "");
            }
        }
    }

    /**
     * 发送升级包
     *
     * @param statusError 00 正常 01 数据校验错误 02 数据重传要求 03 升级完成
     * @param index       当前数据包的编号
     */
    public synchronized void sendUpdateData(int statusError, int index) {
        // Every call first cancels the pending timeout, so the timer only ever covers the most
        // recent block.
        mHandler.removeMessages(OTA_SEND_TIMEOUT);
        if (mScooterOtaManager == null) {
            BleLog.i("当前不在升级状态" + "status:" + statusError + "" + index);
            return;
        }

        BleRtkOtaBean bleRtkOtaBean = null;
        // Status 0 is a clean ack: the retransmission streak resets and the next block is taken.
        if (statusError == 0x00) {
            mBeanOldNumber = 0;
            bleRtkOtaBean = mScooterOtaManager.nextBleScooterOtaBean();
        } else if (statusError == 0x01) {
            bleRtkOtaBean = mScooterOtaManager.getBleScooterOtaBeanOld(index);

            mBeanOldNumber++;
            // Status 1 asks for block index again, and the eleventh request in a row abandons the
            // upgrade. With no listener the method carries on, but mOtaType is then -1, so nothing
            // is sent.
            if (mBeanOldNumber > 10) {
                //连续十次获取旧指令 1.文件生成失败 2.请求升级状态又失败的情况下 恢复默认
                mScooterOtaManager = null;
                mOtaType = -1;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaFailure(0, "");
                    return;
                }
            }
        }
        // Progress is reported before the block is sent, on every call that still has a manager,
        // with fixed 1 and 1 as the last two arguments.
        if (mOnBleOTAListener != null && mScooterOtaManager != null) {
            BleLog.i(TAG, mScooterOtaManager.getProgress() + "");
            mOnBleOTAListener.onOtaProgress(mScooterOtaManager.getProgress(), 1, 1);
        }
        // Any other status, such as 0x03, or a manager with no block to give, moves on to the
        // closing status request.
        if (bleRtkOtaBean == null) {
            getUpdateStatus();
            return;
        }
        int typeBit = 0x00;
        // otaType 0, 1 and 2 select data command 0xD1, 0xE1 and 0xF1, the same values dataCheck
        // recognises in acks.
        switch (mOtaType) {
            case 0:
                typeBit = 0xD1;
                break;
            case 1:
                typeBit = 0xE1;
                break;
            case 2:
                typeBit = 0xF1;
                break;
            default:
                mScooterOtaManager = null;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaFailure(0, "");
                }
                return;
        }
        byte[] dataAll = bleRtkOtaBean.getDataAll();

        byte[] bytes = new byte[5 + dataAll.length];
        bytes[0] = 0x5A;
        bytes[1] = (byte) mOTAScope;
        bytes[2] = (byte) typeBit;
        bytes[3] = (byte) typeBit;
        // The length byte keeps only the low eight bits of the block length.
        bytes[4] = (byte) dataAll.length;
        System.arraycopy(dataAll, 0, bytes, 5, dataAll.length);
        // Sent through sendCmdDataOta, so upgrade blocks are not echoed to onWriteData.
        sendCmdDataOta(bytes);
        // Arms the 200 ms timeout that the handler turns into a resend or a status request.
        mHandler.sendEmptyMessageDelayed(OTA_SEND_TIMEOUT, 200);
    }

    /**
     * OTA完成后获取升级状态
     */
    public void getUpdateStatus() {
        // Needs a live upgrade and a file CRC32 from the manager; otherwise nothing is sent.
        if (mScooterOtaManager == null) {
            return;
        }
        byte[] crc32 = mScooterOtaManager.getFileCrc32();
        if (crc32 == null) {
            BleLog.e("");
            return;
        }
        // otaType 0 keeps the default 0xD2, 1 and 2 select 0xE2 and 0xF2, and any other type
        // abandons the upgrade.
        int i = 0xD2;
        switch (mOtaType) {
            case 0:
                break;
            case 1:
                i = 0xE2;
                break;
            case 2:
                i = 0xF2;
                break;
            default:
                mScooterOtaManager = null;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaFailure(0, "");
                }
                return;
        }
        byte[] bytes = new byte[5 + crc32.length];
        bytes[0] = 0x5A;
        bytes[1] = (byte) mOTAScope;
        bytes[2] = (byte) i;
        bytes[3] = (byte) i;
        bytes[4] = (byte) crc32.length;
        System.arraycopy(crc32, 0, bytes, 5, crc32.length);
        // Sent through sendCmdData, so no timeout is armed; the reply is handled by the second
        // branch of dataCheck.
        sendCmdData( bytes);
    }


    /**
     * 设置仪表-设备语言
     *
     * @param language
     */
    public void setDeviceLanguage(int language) {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    /**
     * 获取仪表图库与字库版本号
     */
    public void getDeviceImageFontVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    /**
     * 产机测试
     *
     * @param value
     */
    public void setProductionTest(int value) {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }

    /**
     * 读取产机测试状态
     */
    public void readProductionTest() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    /**
     * 升级块的大小
     *
     * @param size
     */
    public void setOTASize(int size) {
        // The scope byte is fixed at 0x23 rather than mOTAScope, and the length byte 4 matches the
        // four big-endian size bytes.
        byte[] intToByte = getIntToByte(size);
        byte[] bytes = new byte[5 + intToByte.length];
        bytes[0] = 0x5A;
        bytes[1] = 0x23;
        bytes[2] = 0x35;
        bytes[3] = 0x35;
        bytes[4] = 0x04;
        System.arraycopy(intToByte, 0, bytes, 5, intToByte.length);
        sendCmdData( bytes);
    }

    /**
     * 读取TP版本
     */
    public void readTpVersion() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);

    }


    /**
     * 设置配对
     */
    public void setPair() {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    public void checkPwd(String pwd) {
        byte[] pwdData = pwd.getBytes(StandardCharsets.UTF_8);
        // The password slot is six bytes right after the header; shorter UTF-8 passwords are
        // zero-padded, and longer ones make arraycopy throw.
        byte[] sign = new byte[5 + 6];
        sign[0] = 0x5A;
        sign[1] = 0x23;
        sign[2] = 0x37;
        sign[3] = 0x37;
        sign[4] = 0x06;
        System.arraycopy(pwdData, 0, sign, 5, pwdData.length);
        sendCmdData( sign);
    }

    /**
     * 设置ota 分包大小
     */
    public void setOtaStepSize(int stepSize) {
        byte[] sign = new byte[]{};
        sendCmdData( sign);
    }


    //------------crc16校验----------
    private void sendCmdData(byte[] data) {
        // The CRC covers the whole frame, header included, and is appended high byte first; a
        // frame of the single byte 0x01 would get 10 21.
        int crc16Calc = crc16Calc(data, data.length);
        byte[] crc = getCrc(crc16Calc);
        byte[] newData = new byte[data.length + 2];
        System.arraycopy(data, 0, newData, 0, data.length);
        System.arraycopy(crc, 0, newData, data.length, crc.length);
        // The write characteristic follows the protocol detected in the constructor.
        if (mAILinkBle) {
            sendData(new SendDataBean(newData, BleConfig.UUID_WRITE_AILINK, 2, BleConfig.UUID_SERVER_AILINK));
        } else {
            sendData(new SendDataBean(newData, SkateboardBleConfig.UUID_WRITE, 2, SkateboardBleConfig.UUID_BROADCAST));

        }
        // The callback sees the bytes exactly as sent, CRC included.
        if (mOnNotifyData != null) {
            mOnNotifyData.onWriteData(newData);
        }
    }

    /**
     * 升级发送
     */
    private synchronized void sendCmdDataOta(byte[] data) {

        // Same framing as sendCmdData, but the bean goes to sendDataOta and the hex is logged
        // instead of being passed to onWriteData.
        int crc16Calc = crc16Calc(data, data.length);
        byte[] crc = getCrc(crc16Calc);
        byte[] newData = new byte[data.length + 2];
        System.arraycopy(data, 0, newData, 0, data.length);
        System.arraycopy(crc, 0, newData, data.length, crc.length);
        SendDataBean bean;
        if (mAILinkBle) {
            bean = new SendDataBean(newData, BleConfig.UUID_WRITE_AILINK, 2, BleConfig.UUID_SERVER_AILINK);
        } else {
            bean = new SendDataBean(newData, SkateboardBleConfig.UUID_WRITE, 2, SkateboardBleConfig.UUID_BROADCAST);
        }

        BleLog.i(TAG, BleStrUtils.byte2HexStr(newData));
        sendDataOta(bean);
    }

    /**
     * 接收到 Notify 返回的数据
     *
     * @param notifyBytes
     * @param broadcastType
     */
    @Override
    public void onNotifyData(byte[] notifyBytes, int broadcastType) {
        if (notifyBytes == null) {
            BleLog.i(TAG, "接收到的数据:null");
            return;
        }
        String s = BleStrUtils.byte2HexStr(notifyBytes);
        // Packets whose hex text starts with "01 " are dropped before parsing.
        if (s.startsWith("01 ")){
            return;
        }
        BleLog.i(TAG, "接收到的数据:" + s);
        dataCheck(notifyBytes);
    }

    @Override
    public void onNotifyOtherData(byte[] data) {
        // Mirrors onNotifyData for data delivered through the OnBleOtherDataListener registered in
        // the constructor.
        if (data == null) {
            BleLog.i(TAG, "接收到的数据:null");
            return;
        }
        String s = BleStrUtils.byte2HexStr(data);
        if (s.startsWith("01 ")){
            return;
        }
        BleLog.i(TAG, "接收到的数据:" + s);
        dataCheck(data);
    }


    private void dataCheck(byte[] content) {
        // Packets shorter than six bytes are ignored, because byte 5 is read as the status.
        if (content == null
                || content.length < 6) {
            return;
        }
        // Bytes 2 and 3 identify the reply, and byte 5 carries its status.
        int dataType = 0x00FF & content[2];
        int dataType2 = 0x00FF & content[3];
        int data = 0x00FF & content[5];
        // Data ack: command 0xD1, 0xE1 or 0xF1 with a zero second byte. When at least eight bytes
        // arrive, bytes 6 and 7 give the block index big-endian (01 2C is block 300); shorter acks
        // use index 1.
        if (dataType == 0x00E1 && dataType2 == 0x00
                || dataType == 0x00F1 && dataType2 == 0x00
                || dataType == 0x00D1 && dataType2 == 0x00) {

            int index = 1;
            if (content.length > 7) {
                index = (0x00FF & content[6]) << 8;
                index |= (0x00FF & content[7]);
            }
            sendUpdateData(data, index);
            // Reset after sendUpdateData has already armed the next timer, so each ack restarts
            // the count of unanswered sends.
            mOtaSendErr = 1;

        } else if (dataType == 0x00E2 && dataType2 == 0x00
                || dataType == 0x00F2 && dataType2 == 0x00
                || dataType == 0x00D2 && dataType2 == 0x00) {

            if (mScooterOtaManager == null) {
                BleLog.i("升级结束应答:不在升级状态");
                return;
            }

            // Status 0 ends the upgrade with success and 1 with failure; any other status keeps
            // the manager and waits.
            if (data == 0x00) {
                mScooterOtaManager = null;
                mOtaType = -1;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaSuccess();
                }
            } else if (data == 0x01) {
                mScooterOtaManager = null;
                mOtaType = -1;
                if (mOnBleOTAListener != null) {
                    mOnBleOTAListener.onOtaFailure(0, "");
                }
            }
        } else {
            // Every other packet goes to the data callback, including upgrade replies whose second
            // command byte is not zero.
            if (mOnNotifyData != null) {
                mOnNotifyData.onData(content);
            }
        }
    }


    @Override
    public void onDisConnected() {
        super.onDisConnected();
        // Cancels the resend timer and drops the upgrade without calling the OTA listener.
        mHandler.removeMessages(OTA_SEND_TIMEOUT);
        mScooterOtaManager = null;
        mOtaType = -1;
    }

    /**
     * crc16校验
     *
     * @param data
     * @param length
     * @return
     */
    private int crc16Calc(byte[] data, int length) {

        // Byte-wise CRC-16 with polynomial 0x1021, starting from 0: swap the bytes, xor in the
        // data byte, then three xor-shift folds. Empty input gives 0, and the single byte 0x01
        // gives 0x1021.
        int s = 0;
        for (int j = 0; j < length; j++) {
            int i = data[j] & 0x00FF;
            // getUint16 after each step trims the bits that Java's 32-bit shifts push above bit
            // 15.
            s = getUint16(s);
            //高低字节互换
            s = getUint16(getUint16(s) << 8 | getUint16(s) >> 8);
            s = getUint16(s ^ i);
            s = getUint16(s ^ getUint16(getUint16(s & 0x00FF) >> 4));
            // << 8 << 4 is a 12-bit shift, so after the mask only the low nibble survives, moved
            // to the top.
            s = getUint16(s ^ getUint16(getUint16(s) << 8 << 4));
            // << 4 << 1 is a 5-bit shift of the low byte.
            s = getUint16(s ^ getUint16(getUint16((s & 0x00FF)) << 4 << 1));

        }
        return getUint16(s);

    }



    /**
     * 解密
     *
     * @param mac
     * @param arr_temp
     */
    public static void deCrypt(byte[] mac, byte[] arr_temp) {
        // Works on copies, with the key words widened to long and the first six bytes of mac; both
        // mac and arr_temp must hold at least six bytes.
        long[] ID = new long[mKey.length];
        byte[] decode = new byte[6];
        byte[] decode2 = new byte[6];
        int i;
        for (i = 0; i < ID.length; i++) {
            ID[i] = mKey[i];
        }
        for (i = 0; i < 6; i++) {
            decode[i] = mac[i];
        }
        byte key;
        // 32 rounds over the six bytes. The compound assignments narrow each step back to a byte,
        // so all arithmetic wraps mod 256, and shift amounts stay within 0..23.
        for (key = 0; key < 32; key++) {
            for (i = 0; i < 6; i++) {
                decode[i] -= ID[(key + 2) % 4] >> (key + 5) % 24;
                decode[i] ^= ID[key % 4] >> key % 24;
                decode[i] -= i;
                decode[i] ^= key;
            }
        }
        // The second pass chains the bytes: each output is the running key xor the input byte,
        // then that output is added to the key, which starts at 0x5A.
        key = (byte) 0x5A;
        for (i = 0; i < 6; i++) {
            decode2[i] = (byte) (key ^ decode[i]);
            key += decode2[i];
        }
        // The result is written into arr_temp in reverse order.
        for (i = 0; i < 6; i++) {
            arr_temp[i] = decode2[5 - i];
        }
    }




    /**
     * 获取当前时间的时分秒
     *
     * @return
     */
    private int[] getTimeArr() {

        int[] times = new int[3];
        Calendar calendar = Calendar.getInstance();
        // Hour in 24-hour form, 0..23.
        int hour = calendar.get(Calendar.HOUR_OF_DAY); //时
        int minute = calendar.get(Calendar.MINUTE); //分
        int second = calendar.get(Calendar.SECOND);//秒
        times[0] = hour;
        times[1] = minute;
        times[2] = second;
        return times;
    }

    /**
     * 获取当前年份
     */
    private int getYear() {
        int year;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前月份
     */
    private int getMonth() {

        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so January becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前天
     */
    private int getDay() {
        Calendar calendar = Calendar.getInstance();
        // Day of the month, 1..31.
        return calendar.get(Calendar.DATE);
    }

    public void setOnNotifyData(onNotifyData onNotifyData) {
        // Takes effect for the next packet; passing null stops data delivery.
        mOnNotifyData = onNotifyData;
    }

    public void setOnBleOTAListener(OnScooterBleOTAListener onBleOTAListener) {
        mOnBleOTAListener = onBleOTAListener;
    }

    /**
     * 设置监听蓝牙版本号变化
     *
     * @param onBleVersionListener
     */
    public void setOnBleVersionListener(OnBleVersionListener onBleVersionListener) {
        // Forwards to the static device of the latest wrapper, and does nothing before one is
        // constructed.
        if (mBleDevice != null) {
            mBleDevice.setOnBleVersionListener(onBleVersionListener);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, otherwise posts to threadHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            threadHandler.post(runnable);
        }
    }

    /**
     * int为两个字节,
     */
    private byte[] getCrc(int crc) {
        byte[] bytes = new byte[2];

        // High byte first: 0x1021 becomes {0x10, 0x21}.
        bytes[0] = (byte) ((crc >> 8) & 0xFF);//高8位
        bytes[1] = (byte) (crc & 0xFF);//低8位
        return bytes;
    }

    /**
     * 把int转化为byte数组，高位在前.
     */
    public static byte[] getIntToByte(int num) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (num & 0xff);//低8位
        bytes[2] = (byte) ((num >> 8) & 0xff);//次低8位
        bytes[1] = (byte) ((num >> 16) & 0xff);//次高8位
        // Big-endian: 300 gives 00 00 01 2C.
        bytes[0] = (byte) ((num >> 24) & 0xff);//高8位
        return bytes;
    }

    public static int getUint16(int intValue) {
        // Keeps the low 16 bits, so 0x11021 becomes 0x1021.
        return intValue & 0x00FFFF;
    }



    /**
     * Both methods have empty defaults, so a listener overrides only what it needs: onData gets
     * packets dataCheck does not treat as upgrade replies, and onWriteData gets every frame sent
     * by sendCmdData.
     */
    public interface onNotifyData {
        /**
         * 接收到的数据
         *
         * @param bytes
         */
        default void onData(byte[] bytes) {
        }

        /**
         * 写入的数据
         *
         * @param bytes
         */
        default void onWriteData(byte[] bytes) {
        }


    }

}
