/*
 * Builds outgoing byte commands for a Bluetooth thermometer and parses its replies, both keyed by
 * a family byte and a subtype byte. genCommand dispatches on the family (0x01 firmware, 0x02
 * settings, 0x03 state query, 0x09 connection, 0x0a data transfer) to builders that mostly pass a
 * header template and a payload through the inherited genCMD, then wraps the bytes with the bound
 * device in a CommandBean. parseCommandAct reads the family at index 2 and the subtype at index 3
 * of each incoming packet and pushes the decoded values into mDevice setters and callbacks. The
 * isHistoryDataTransfer flag is set by a history head packet and sends every later packet to the
 * history-body handler until a short packet ends the transfer. A successful connection reply
 * triggers firmware, battery and history requests back to the device.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.AppUser;
import com.brinerex.ap.refresh_ble_sdk.BaseDevice;
import com.brinerex.ap.refresh_ble_sdk.BaseManager;
import com.brinerex.ap.refresh_ble_sdk.CMDConverter;
import com.brinerex.ap.refresh_ble_sdk.CommandBean;
import com.brinerex.ap.refresh_ble_sdk.CurrentDeviceSampleParams;
import com.brinerex.ap.refresh_ble_sdk.DeviceChannelConfigVo;
import com.brinerex.ap.refresh_ble_sdk.DeviceUser;
import com.brinerex.ap.refresh_ble_sdk.ThermometerBLE_CMD_Config;
import com.brinerex.ap.refresh_ble_sdk.UserManager;
import com.brinerex.ap.refresh_ble_sdk.configs.FakeConfig;
import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.DateUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 温度计的信息CMD转换类, 用于数据指令解析
 */
public class CommonCMDConverter extends CMDConverter {

    /**
     * Sets the inherited offsets to 5 and 4, and the checksum count to 0. Every header template
     * below is six bytes long and has zeros at indices 4 and 5.
     */
    protected CommonCMDConverter(BaseDevice device) {
        super(device);
        LOC_CMD_BEARING_LENGTH_HIGH = 5;
        LOC_CMD_BEARING_LENGTH_LOW = 4;
        BYTE_CHECK_SUM_NUM = 0;
    }

    /**
     * Returns an empty array for any key not listed. Key 0x08 needs three extra arguments, boxed
     * as Long, Long and Integer. Key 0x20 needs a Long and an Integer. A wrong boxed type throws
     * ClassCastException, and too few arguments throw ArrayIndexOutOfBoundsException. Keys 0x02
     * and 0x03 return ready-made command arrays from the config class and do not go through
     * genCMD.
     */
    private byte[] genDeviceSettingBytes(int key, Object... objs) {
        byte[] data = new byte[0];
        switch (key) {
            case 0x01: // 设置时间
                data = genSampleStartTimeBytes();
                break;
            case 0x02: // 开始采集
                data = genSampleStartBytes();
                break;
            case 0x03: // 停止采集
                data = genSampleStopBytes();
                break;
            case 0x04: // 通道启用
                data = genSampleChannelsEnableBytes();
                break;
            case 0x06: // 通道采集间隔
                data = genSampleChannelsIntervalsBytes();
                break;
            case 0x08: // 设置采集 ID
                data = genSampleSettingIDsBytes((long) objs[0], (long) objs[1], (int) objs[2]);
                break;
            case 0x20: // 整合的启动采集命令
                data = genIntegratedSampleStartBytes((long) objs[0], (int) objs[1]);
                break;

        }
        return data;
    }

    /**
     * The payload is laid out in this order: the current time, eight channel-enable flags, eight
     * channel interval levels, the test ID bytes, and one connection-status byte. Only the low 8
     * bits of connSts survive the byte cast.
     */
    private byte[] genIntegratedSampleStartBytes(long testID, int connSts) {
        byte[] newData = BytesUtil.mergeBytes(getCurrentTimeFormatBytes(), // 时间
                getCurrentDeviceChannelsSwitchBytes(),       // 启用状态
                getCurrentDeviceChannelsSampleIntervalBytes(),// 间隔
                BytesUtil.transLongToIntBytes(testID), // 测量ID
                new byte[]{(byte) connSts});  // 设备状态
        // The total length passed to genCMD is payload plus header plus one checksum byte. For
        // example, with the 6-byte header and a 30-byte payload, genCMD receives 37.
        byte[] newCommand = genCMD(newData.length + CMD_HEADER_DEVICE_INTEGRATED_PARAMS_SET_AND_START.length + 1, // 加一是预留了位置给校验位 checksum
                CMD_HEADER_DEVICE_INTEGRATED_PARAMS_SET_AND_START, newData);
        return newCommand;
    }

    /**
     * @param key
     * @return
     */
    private byte[] genDeviceDeviceQueryBytes(int key) {
        byte[] data = new byte[0];
        switch (key) {
            case 0x01: // 电池电量
                data = genDeviceBatteryQueryBytes();
                break;
            case 0x03: // 工作状态
                data = genDeviceWorkingStateQueryBytes();
                break;
        }
        return data;
    }

    /**
     * The query carries no payload, so the length passed is the header length plus one byte for
     * the checksum.
     */
    private byte[] genDeviceWorkingStateQueryBytes() {
        byte[] contents = new byte[0];
        byte[] newData = contents;

        byte[] newCommand = genCMD(newData.length + ThermometerBLE_CMD_Config.CMD_QUERY_WORKING_STATE_HEADER.length + 1, // 加一是预留了位置给校验位 checksum
                ThermometerBLE_CMD_Config.CMD_QUERY_WORKING_STATE_HEADER, newData);
        return newCommand;
    }

    private byte[] genDeviceBatteryQueryBytes() {
        byte[] contents = new byte[0];
        byte[] newData = contents;

        byte[] newCommand = genCMD(newData.length + ThermometerBLE_CMD_Config.CMD_QUERY_BATTERY_REMAINING_HEADER.length + 1, // 加一是预留了位置给校验位 checksum
                ThermometerBLE_CMD_Config.CMD_QUERY_BATTERY_REMAINING_HEADER, newData);
        return newCommand;
    }

    /**
     * @param key
     * @return
     */
    private byte[] genDeviceBLE_ConnectBytes(int key, Object... objs) {
        // Only key 0x01 is handled. Any other key yields an empty array.
        byte[] data = new byte[0];
        switch (key) {
            case 0x01: // 申请连接
                data = genActuallyConnectStart();
                break;
        }
        return data;
    }

    /**
     * Returns null when there is no current app user, so the CommandBean built by genCommand then
     * carries a null command. Otherwise the payload is four fixed bytes, then the user-type byte
     * 0x5F, then the app user ID converted by transLongToIntBytes.
     */
    private byte[] genActuallyConnectStart() {
        AppUser appUser = UserManager.getInstance().getCurrentAppUser();
        if (appUser == null) {
            return null;
        } else {
            byte userType = 0x5F;
            byte userTypeBytes[] = new byte[]{userType};
            byte[] userIDBytes = BytesUtil.transLongToIntBytes(appUser.getUserId());
            byte[] contents = BytesUtil.mergeBytes(new byte[]{0x01, 0x01, 0x01, 0x08}, userTypeBytes, userIDBytes);
            byte[] newData = contents;
            byte[] newCommand = genCMD(newData.length + ThermometerBLE_CMD_Config.CMD_APPLY_CONNECT_START_HEADER.length + 1, // 加一是预留了位置给校验位 checksum
                    ThermometerBLE_CMD_Config.CMD_APPLY_CONNECT_START_HEADER, newData);
            return newCommand;
        }
    }

    /**
     * query history data all number
     *
     * @return
     */
    private byte[] genQueryHistoryDataAllNum() {
        // Returns the bare six-byte header template from this class, with zeros at indices 4 and
        // 5. It is not passed through genCMD, so no checksum byte is added.
        byte[] data = CMD_HEADER_SAMPLE_REQUEST_HISTORY_DATA_BLOCK_NUMBER;
        return data;
    }

    /**
     * query history data
     *
     * @return
     */
    private byte[] genQueryHistoryData() {
        byte[] data = ThermometerBLE_CMD_Config.CMD_QUERY_HISTORY_DATA;
        return data;
    }

    /**
     * history data recv success
     *
     * @return
     */
    private byte[] genHistoryDataRecvSuccess() {
        byte[] data = ThermometerBLE_CMD_Config.CMD_HISTORY_DATA_RECV_SUCCESS;
        return data;
    }

    /**
     * @param key
     * @return
     */
    private byte[] genDeviceDataTransferBytes(int key) {
        // Covers three of the data-transfer keys: 0x02 requests history, 0x04 acknowledges
        // received history, and 0x08 asks for the history packet count. Any other key yields an
        // empty array.
        byte[] data = new byte[0];
        switch (key) {
            case 0x02: // 请求历史数据
                data = genQueryHistoryData();
                break;
            case 0x04: // 历史数据接收成功
                data = genHistoryDataRecvSuccess();
                break;
            case 0x08: // 查询历史数据包数
                data = genQueryHistoryDataAllNum();
                LogUtil.i("genQueryHistoryDataAllNum", "result:" + data);
                break;
        }
        return data;
    }

    /**
     * @return
     */
    private byte[] getCurrentDeviceChannelsSwitchBytes() {
        // Produces eight flags indexed by channel number, defaulting to 0 and set to 1 for each
        // enabled channel. Channel numbers must lie between 0 and 7, or the array index throws.
        // Example: with channels 0 and 3 enabled the result is {1,0,0,1,0,0,0,0}.
        byte[] result = new byte[8];
        int channelNum;
        for (DeviceChannelConfigVo cfg : mDevice.getDeviceConfigs().getDeviceChannelConfigVo()) {
            channelNum = cfg.getChannelNum();
            if (cfg.getChannelEnable() == 1) {
                result[channelNum] = 0x01;
            }
        }
        return result;
    }

    /**
     * @return
     */
    private byte[] getCurrentDeviceChannelsSampleIntervalBytes() {
        // Each of the eight channels defaults to level 1. A configured channel overwrites its slot
        // with its sample level cast to a byte, so only the low 8 bits are kept. Channel numbers
        // must lie between 0 and 7.
        byte[] result = new byte[]{0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01,};
        int index;
        byte level;
        for (DeviceChannelConfigVo cfg : mDevice.getDeviceConfigs().getDeviceChannelConfigVo()) {
            index = cfg.getChannelNum();
            level = (byte) cfg.getChannelSampleLevel();
            result[index] = level;
        }
        return result;
    }

    private byte[] getCurrentTimeFormatBytes() {
        return BytesUtil.transCurrentTimeToBytes();
    }

    /**
     * The time payload comes from DateUtil's six-byte form. The integrated start command instead
     * takes its time from BytesUtil.transCurrentTimeToBytes.
     */
    private byte[] genSampleStartTimeBytes() {
        byte[] result = DateUtil.getCurrentTimeSixBytesLong();
        return genCMD(result.length + ThermometerBLE_CMD_Config.CMD_SETTING_TIME_HEADER.length + 1,
                ThermometerBLE_CMD_Config.CMD_SETTING_TIME_HEADER, result);
    }

    private byte[] genSampleChannelsEnableBytes() {
        byte[] types = FakeConfig.DEVICE_CHL_SET;
        byte[] results = getCurrentDeviceChannelsSwitchBytes();
        return genCMD(results.length + CMD_HEADER_DEVICE_SET_SAMPLE_CHANNELS.length + 1,
                CMD_HEADER_DEVICE_SET_SAMPLE_CHANNELS, results);
    }

    private byte[] genSampleChannelsIntervalsBytes() {
        byte[] results = getCurrentDeviceChannelsSampleIntervalBytes();
        return genCMD(results.length + CMD_HEADER_DEVICE_SET_SAMPLE_INTERVALS.length + 1,
                CMD_HEADER_DEVICE_SET_SAMPLE_INTERVALS, results);
    }

    private byte[] genSampleStartBytes() {
        return ThermometerBLE_CMD_Config.CMD_SETTING_SAMPLE_START;
    }

    protected byte[] genSampleStopBytes() {
        return ThermometerBLE_CMD_Config.CMD_SETTING_SAMPLE_STOP;
    }

    /**
     * The app user ID is read from UserManager rather than passed in. The payload order is test
     * ID, app user ID, device user ID, and then one channel byte holding the low 8 bits of
     * channel.
     */
    private byte[] genSampleSettingIDsBytes(long testID, long deviceUserID, int channel) {
        byte[] testIDbytes = BytesUtil.transLongToIntBytes(testID);
        byte[] appUserIDbytes = BytesUtil.transLongToIntBytes(UserManager.getInstance().getCurrentAppUserId());
        byte[] deviceUserIDbytes = BytesUtil.transLongToIntBytes(deviceUserID);
        byte[] channeLBytes = new byte[]{(byte) channel};

        byte[] results = BytesUtil.mergeBytes(testIDbytes, appUserIDbytes, deviceUserIDbytes, channeLBytes);
        return genCMD(results.length + ThermometerBLE_CMD_Config.CMD_SETTING_SAMPLE_IDS_HEADER.length + 1,
                ThermometerBLE_CMD_Config.CMD_SETTING_SAMPLE_IDS_HEADER, results);
    }

    /**
     * 固件版本查询指令, 与子类型无关
     */
    private byte[] genDeviceHardwareUpdateBytes(int key) {
        // Always returns the same fixed seven bytes, whatever the key, without calling genCMD.
        return new byte[]{0x55, 0x00, 0x01, 0x03, 0x00, 0x00, 0x00};
    }

    public void startDeviceConnAction() {

    }

    protected void justOnConnectSuccess() {

    }


    //============================================================================================================
    // PART 1: 标识位（用于解析源数据） PART 2 : 指令前缀 （用于command前缀指令生成）

    private static final int LOC_THERMO_COMMAND_KEY = 3;
    /**
     * parseCommandAct switches on byte 2 of an incoming packet. Each template below has its family
     * at index 2 and its subtype at index 3, matching the type and key pairs used by genCommand.
     */
    private static final int LOC_THERMO_PROTOCOL_FAMILY = 2;

    // 单指令
    private static final byte[] CMD_HEADER_DEVICE_QUERY_FIRMWARE_VERSION = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x01, (byte) 0x03, (byte) 0x00, (byte) 0x00};

    /**
     * Settings family (0x02) headers. Index 3 matches the setting keys handled in
     * genDeviceSettingBytes and parseDeviceSettingBytes.
     */
    private static final byte[] CMD_HEADER_DEVICE_START_SAMPLE = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x02, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_PAUSE_SAMPLE = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x05, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_RESUME_SAMPLE = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x0a, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_STOP_SAMPLE = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x03, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_SHUTDOWN_DEVICE = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x07, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_SET_SAMPLE_TIME = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x01, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_SET_SAMPLE_ID = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x08, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_SET_SAMPLE_CHANNELS = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x04, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_SET_SAMPLE_INTERVALS = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x06, (byte) 0x00, (byte) 0x00};

    // 整合的启动采集命令
    private static final byte[] CMD_HEADER_DEVICE_INTEGRATED_PARAMS_SET_AND_START = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x02, (byte) 0x20, (byte) 0x00, (byte) 0x00};

    private static final byte[] CMD_HEADER_DEVICE_READ_BATTERY_REMAINING = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x03, (byte) 0x01, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_READ_WORKING_STATE = null;
    private static final byte[] CMD_HEADER_DEVICE_READ_SAMPLE_INTERVAL = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x03, (byte) 0x04, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_READ_SAMPLE_START_TIME = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x03, (byte) 0x07, (byte) 0x00, (byte) 0x00};

    /**
     * Connection family (0x09) headers. Their subtypes match the cases in
     * parseDeviceBLE_ConnectBytes.
     */
    private static final byte[] CMD_HEADER_DEVICE_REQUEST_CONN = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x01, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_REJECT_TOKEN_ERROR = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x02, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_BUILD_IDLY = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x03, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_BUILD_UID_MATCHED = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x04, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_NEED_ID_LIST = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x05, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_ID_LIST_MATCH = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x07, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_DEVICE_ANSWER_CONN_REJECT_ID_LIST_UNMATCHED = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x08, (byte) 0x00, (byte) 0x00};
    // 发送device的userlist
    private static final byte[] CMD_HEADER_DEVICE_CONN_SEND_ID_LIST = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x09, (byte) 0x06, (byte) 0x00, (byte) 0x00};

    /**
     * Data-transfer family (0x0a) headers. Subtypes 0x01, 0x06 and 0x08 match the cases in
     * parseDeviceDataTransferBytes.
     */
    private static final byte[] CMD_HEADER_SAMPLE_DATA_REAL_TIME = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x0a, (byte) 0x01, (byte) 0x00, (byte) 0x00};

    private static final byte[] CMD_HEADER_SAMPLE_REQUEST_HISTORY_DATA_BLOCK_NUMBER = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x0a, (byte) 0x08, (byte) 0x00, (byte) 0x00};

    private static final byte[] CMD_HEADER_SAMPLE_DATA_TRANSFER_HISTORY_DATA = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x0a, (byte) 0x02, (byte) 0x00, (byte) 0x00};

    private static final byte[] CMD_HEADER_SAMPLE_DATA_TRANSFER_HISTORY_DATA_BLOCK_RESEND = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x0a, (byte) 0x05, (byte) 0x00, (byte) 0x00};
    private static final byte[] CMD_HEADER_SAMPLE_DATA_TRANSFER_HISTORY_DATA_BLOCK_CONFIRM = new byte[]{
            (byte) 0x55, (byte) 0x00, (byte) 0x0a, (byte) 0x06, (byte) 0x00, (byte) 0x00};

    //============================================================================================================
    private boolean isHistoryDataTransfer = false;

    /**
     * 指令封装方法
     *
     * @param type  大类型  [eg:0x01:硬件更新, 0x02:设备配置信息, 0x03:设备状态查询]
     * @param key   子类型
     * @param extra 额外的参数
     * @return
     */
    @Override
    public CommandBean genCommand(int type, int key, Object... extra) {
        // An unknown type leaves cmd null. A null or empty result is still logged and wrapped in a
        // CommandBean, so callers receive a bean in every case.
        byte[] cmd = null;
        switch (type) {
            case 0x01:// 设备固件信息指令
                cmd = genDeviceHardwareUpdateBytes(key);
                break;
            case 0x02:// 设备设置指令
                cmd = genDeviceSettingBytes(key, extra);
                break;
            case 0x03:// 设备状态查询指令
                cmd = genDeviceDeviceQueryBytes(key);
                break;
            case 0x09:// 设备连接认证
                cmd = genDeviceBLE_ConnectBytes(key, extra);
                break;
            case 0x0a:// 设备数据发送
                cmd = genDeviceDataTransferBytes(key);
                break;
        }
        LogUtil.debug(TAG, mDevice.getMac() + " genCommand() -> " + BytesUtil.toHexString(cmd));
        return genCommandBean(cmd);
    }

    /**
     * 解析实时数据,  并保存
     *
     * @param value
     */
    private void parseRealTimeData(byte[] value) {
        // The packet needs at least 18 bytes. Byte 12 is the channel, bytes 6 to 11 give year,
        // month, day, hour, minute and second, and bytes 14 to 17 hold the float value.
        if (value.length < 18) return;
        int chnl = Integer.valueOf(value[12]);  // 当前的测量通道
        // Assembles a little-endian IEEE float. The masks strip the sign extension that Java
        // applies when a byte is shifted. Example: bytes 14 to 17 of 00 00 80 3F give 0x3F800000,
        // which is 1.0f.
        float v = Float.intBitsToFloat(
                value[17] << 24 & 0xff000000 |
                        value[16] << 16 & 0x00ff0000 |
                        value[15] << 8 & 0x0000ff00 |
                        value[14] & 0x000000ff);
        // A channel outside 0 to 7 is logged and forced to 0. This keeps the getDataInterval
        // lookup and setValue within range.
        if (!(chnl >= 0 && chnl <= 7)) {
            LogUtil.i(TAG, mDevice.getMac() + " has  exception value:" + v + " from -> data: " + BytesUtil.toHexString(value));
            chnl = 0;
        }
        LogUtil.i(TAG, mDevice.getMac() + " -> " + "chnl: " + chnl + ",interval: " + mDevice.getDataInterval()[chnl] + ", value -> " + v + " by " + BytesUtil.toHexString(value));
        // The year is built as text by prefixing "20" to the signed byte. Example: byte 24 gives
        // "2024", while byte 5 gives "205", that is 205, which falls into the below-2020 branch.
        String dtStr = "20" + value[6];
        int Y = Integer.valueOf(dtStr);
        int M = Integer.valueOf(value[7]);
        int D = Integer.valueOf(value[8]);
        int h = Integer.valueOf(value[9]);
        int m = Integer.valueOf(value[10]);
        int s = Integer.valueOf(value[11]);
        Calendar c = Calendar.getInstance();
        if (Y < 2020) {  // 小于2020年都是认为异常数据, 因此主动记录开始的时间
            mDevice.WriteStartTimeByte();
            // The calendar still holds the current time. Under Calendar's default lenient
            // handling, a second of -1 resolves to one second before the current minute starts.
            c.set(Calendar.SECOND, -1);   // 异常数据没有时间, 秒写为负一
        } else {
            c.set(Y, M - 1, D, h, m, s);
            c.set(Calendar.MILLISECOND, 0);
        }
        long seaSat = c.getTimeInMillis();
        String dateStr = Y + "/" + M + "/" + D + " " + h + ":" + m + ":" + s + " " + "000";
        LogUtil.debug(TAG, mDevice.getMac() + " -> " + "Date Time: " + dateStr + "\t" + seaSat);
        // The timestamp is in epoch milliseconds, and the value is stored against the channel cast
        // to a byte.
        mDevice.setValue((byte) chnl,seaSat, v);
    }

    /**
     * 解析历史数据, 保存
     *
     * @param value
     */
    private void parseHistoryDataBody(byte[] value) {
        // A packet shorter than 20 bytes marks the end of the transfer. It clears the flag and,
        // when auto-fetch is enabled, sends the 0x0a/0x04 received-success command. Packets of 20
        // bytes or more are not otherwise handled in this class.
        if (isHistoryDataTransfer && value.length < 20) {// 低于20个字节的数据包视为最后一包数据
            isHistoryDataTransfer = false;
            if (BaseManager.isAutoGetNextHisData()) {
                mDevice.sendCommand(genCommand(0x0a, 0x04).getCommand());
            }
        }
    }

    /**
     * 历史数据第一包, 开始历史数据传输
     *
     * @param value
     */
    private void parseHistoryDataHead(byte[] value) {

        // From here on, parseCommandAct sends each incoming packet to parseHistoryDataBody,
        // whatever its family byte.
        this.isHistoryDataTransfer = true;
    }


    /**
     * 所有指令在此方法进行解析
     *
     * @param value
     * @return
     */
    @Override
    public Object parseCommandAct(byte[] value) {
        LogUtil.debug(TAG, mDevice.getMac() + " recv command - " + BytesUtil.toHexString(value));
        // Packets that are null or shorter than 3 bytes return null before the family byte is
        // read.
        if (value == null || value.length < 3) return null;
        byte key = value[LOC_THERMO_PROTOCOL_FAMILY];
        // While a history transfer is active, every packet goes to the body handler and null is
        // returned. This means connection or status replies are not dispatched until the transfer
        // ends.
        if (isHistoryDataTransfer) {
            LogUtil.debug(TAG, mDevice.getMac() + " recv command - isHistoryDataTransfer");
            parseHistoryDataBody(value);
            return null;
        }
        // At least 4 bytes are needed because each family parser reads the subtype at index 3.
        if (value.length < 4) return null;
        switch (key) {  // 0x01 -> 设备升级更新 检测指令， 0x02 -> 设备配置信息部分， 0x03 -> 设备状态查询部分，
            case 0x01:
                parseDeviceHardwareUpdateBytes(value);
                break;
            case 0x02:
                parseDeviceSettingBytes(value);
                break;
            case 0x03:
                parseDeviceStateQueryBytes(value);
                break;
            case 0x09:
                parseDeviceBLE_ConnectBytes(value);
                break;
            case 0x0a:
                parseDeviceDataTransferBytes(value);
                break;
        }
        // Returns TAG for every packet of 4 bytes or more that is outside a history transfer, even
        // when its family is unknown.
        return TAG;
    }

    /**
     * 解析校验码错误
     */
    private void connectVerifyCodeError() {
        LogUtil.d(TAG, "Conn Verify. Verify code error, connect reject.");

    }

    /**
     * 空闲设备
     */
    private void connectSuccessDeviceIdly() {
        LogUtil.d(TAG, "Conn Verify. Connect success, for device idle.");
        connectSuccess();
    }

    /**
     * 通过 app用户id 匹配
     */
    private void connectSuccessAUID_Match() {
        LogUtil.d(TAG, "Conn Verify. Connect success, for app user match.");
        connectSuccess();
    }

    /**
     * 请求 device user 的id的项目
     */
    private void connectNeedDUID_List() {
        // The reply uses the send-ID-list header. The ID payload is currently empty, so genCMD
        // receives the header length plus one checksum byte.
        byte[] cmd = CMD_HEADER_DEVICE_CONN_SEND_ID_LIST;
        LogUtil.d(TAG, "Conn Verify. Connect pending, for device user list need.");
        byte[] ids = getDeviceUserListID_Bytes();
        byte[] result = genCMD(cmd.length + ids.length + 1, cmd, ids);

        mDevice.sendCommand(result);
    }

    /**
     * 获取 device user id 列表的byte码, 当前为空
     *
     * @return
     */
    private byte[] getDeviceUserListID_Bytes() {
        return new byte[0];
    }


    /**
     * 存在匹配的 device user id
     */
    private void connectSuccessUID_Match() {
        LogUtil.d(TAG, "Conn Verify. Connect success, for app user match.");
    }

    /**
     * 连接成功 -> 查询固件版本、电量, 请求历史数据, 并通知设备已连接
     */
    private void connectSuccess() {
        // The order is: the subclass hook first, then the firmware query, battery query and
        // history request, and finally the connected callback. The history request leads the
        // device to send a head packet that starts the history transfer mode.
        LogUtil.d(TAG, "DEVICE connectSuccess");
        justOnConnectSuccess();
        mDevice.sendCommand(genCommand(0x01, 0x03).getCommand());// 获取固件版本
        mDevice.sendCommand(genCommand(0x03, 0x01).getCommand());// 获取电池电量
        mDevice.sendCommand(genCommand(0x0a, 0x02).getCommand());// 主动同步历史数据
        mDevice.onDeviceConnected(mDevice);
    }

    /**
     * 连接被拒
     */
    protected void connectReject() {
        LogUtil.d(TAG, "Conn Verify. Connect reject, for device user mismatch.");
        // Reports rejection with reason code 1 and the message "Author error".
        mDevice.onDeviceConnRejected(mDevice, 1, "Author error");
    }

    /**
     * 设备 设备配置 数据
     *
     * @param value
     */
    private void parseDeviceSettingBytes(byte[] value) {
        // Only keys 0x01, 0x02 and 0x03 raise callbacks. Other setting replies are ignored.
        byte key = value[3];
        switch (key) {
            case 0x01: // 设置时间
                mDevice.onSetTime(mDevice,value);
                break;
            case 0x02: // 开始采集
                mDevice.onSamplingStarted(mDevice);
                break;
            case 0x03: // 停止采集
                mDevice.onSamplingStopped(mDevice);
                break;
        }
    }

    /**
     * 查询设备当前信息 数据
     *
     * @param value
     */
    protected void parseDeviceCurrentMeasureState(byte[] value) {
        // The packet needs at least 19 bytes. It carries three little-endian 32-bit IDs at bytes 6
        // to 9, 10 to 13 and 14 to 17, followed by a status byte at 18. Example: bytes 14 to 17 of
        // 05 00 00 00 give device user ID 5.
        if (value == null || value.length < 19) return;
        int dummyID = (value[6] & 0xFF) + ((value[7] & 0xFF) << 8) + ((value[8] & 0xFF) << 16) + ((value[9] & 0xFF) << 24);// 虚拟的测试id
        int userID = (value[10] & 0xFF) + ((value[11] & 0xFF) << 8) + ((value[12] & 0xFF) << 16) + ((value[13] & 0xFF) << 24);
        int deviceUserID = (value[14] & 0xFF) + ((value[15] & 0xFF) << 8) + ((value[16] & 0xFF) << 16) + ((value[17] & 0xFF) << 24);
        // The high nibble of byte 18 is the wear part and the low nibble is the work state.
        // Example: 0x21 gives wear part 2 and state 1, so isSampling becomes true.
        int wearPart = ((value[18] >> 4) & 0xF);
        int testWorkState = (value[18] & 0x0F);// 1 为采集状态
        mDevice.setSampleDummyId(dummyID);
        mDevice.setDeviceUserId(deviceUserID);
        mDevice.setAppUserId(userID);
        mDevice.testID = dummyID;// 这里的dummy id 即 test id

        CurrentDeviceSampleParams cur = new CurrentDeviceSampleParams();
        cur.appUserID = userID;
        cur.deviceUserID = deviceUserID;
        cur.wearPartId = wearPart;
        cur.dummyId = dummyID;
        if (testWorkState == 0x01) {
            cur.isSampling = true;
        } else {
            cur.isSampling = false;
        }
        DeviceUser du;
        // An ID of zero or below falls back to the first default device user. A set top bit in
        // byte 17 makes the ID negative, so such a packet also takes the fallback. get(0) requires
        // that default list to be non-empty.
        if (deviceUserID > 0) {
            du = UserManager.getInstance().getUserByID(deviceUserID,
                    true);

            mDevice.setDeviceUser(du);
        } else {
            du = UserManager.getInstance().getDefaultDeviceUsers().get(0);
            mDevice.setDeviceUser(du);
        }
        LogUtil.debug(TAG, "Thermo deviceUser  -> " + du);
        mDevice.curSampleParams = cur;// 设备当前
        LogUtil.debug(TAG, "dummyID -> " + dummyID + ", testID -> " + dummyID + ", userID -> " + userID + ", "
                + "deviceUserID -> " + deviceUserID + ", wearPartID -> " + wearPart + ", testWorkState -> " + testWorkState);
        LogUtil.debug(TAG, "getWorkingState -> " + mDevice.getWorkingStateByCode(testWorkState));
        // The working state is converted from the same low-nibble code that set isSampling.
        mDevice.setWorkingState(mDevice.getWorkingStateByCode(testWorkState));

    }


    /**
     * 解析设备状态查询的数据内容 0x01 -> 获取电池电量, 0x03 -> 获取当前工作状态,  0x11 -> 获取测试的时间 和 id
     *
     * @param value
     */
    private void parseDeviceStateQueryBytes(byte[] value) {

        byte key = value[3];
        switch (key) {
            case 0x01:
                parseDeviceBatteryRemaining(value);
                break;
            case 0x03:
                parseDeviceCurrentMeasureState(value);
                break;
            case 0x11:
                parseTimeAndId(value);
                break;
        }
    }

    protected void parseTimeAndId(byte[] value) {
        mDevice.onTimeAndId(mDevice,value);
    }

    /**
     * 解析获取得到的设备电量属性
     *
     * @param value
     */
    private void parseDeviceBatteryRemaining(byte[] value) {
        // The packet needs at least 7 bytes. Byte 6 is passed on as a signed byte, so raw values
        // above 127 arrive negative.
        if (value.length < 7) return;
        byte remaining = value[6];
        mDevice.setBatteryRemaining(remaining);
        LogUtil.debug(TAG, "device battery remaining -> " + remaining);

    }

    /**
     * 设备连接 状态 Key 值， 这里是连接消息
     *
     * @param value
     */
    private void parseDeviceBLE_ConnectBytes(byte[] value) {
        // Subtypes 0x03 and 0x04 lead to connectSuccess, 0x05 replies with the ID list, and 0x08
        // rejects the connection. Subtype 0x02 only logs, and unlisted subtypes are ignored.
        byte key = value[3];
        switch (key) {
            case 0x02: // 校验码错误
                connectVerifyCodeError();
                break;
            case 0x03: // 设备空闲
                connectSuccessDeviceIdly();
                break;
            case 0x04: // app 用户匹配
                connectSuccessAUID_Match();
                break;
            case 0x05: // 需要 device user 列表
                connectNeedDUID_List();
                break;
            case 0x07: // device user 匹配
                connectSuccessUID_Match();
                break;
            case 0x08: // 连接被拒
                connectReject();
                break;
        }
    }

    /**
     * 设备数据传输
     *
     * @param value
     */
    private void parseDeviceDataTransferBytes(byte[] value) {
        byte key = value[3];
        // The packet is dropped only when byte 0 is not 0x55 and byte 1 is 0x00 or 0x01. Every
        // other combination goes on to the switch.
        if (value[0] != (byte) 0x55 && (value[1] == 0x00 || value[1] == 0x01)) {
            LogUtil.d(TAG, "Device sample data parsing, format illegal.");
            return;
        }
        LogUtil.i(TAG + "20230609", "parseDeviceDataTransferBytes key = " + key);
        switch (key) {
            case 0x06:
                //   历史数据第一包
                parseHistoryDataHead(value);
                break;
            case 0x01:

                //    实时数据
                parseRealTimeData(value);
                break;
            case 0x08:
                //    历史数据包数
                LogUtil.i("onRecvHisDataSumNum", "onRecvHisDataSumNum");
                parseHisDataSumNum(value);
                break;
        }
    }

    private void parseHisDataSumNum(byte[] value) {
        //处理历史数据包数的数据
        LogUtil.i("onRecvHisDataSumNum", BytesUtil.toHexString(value));
        // The packet needs at least 7 bytes. Byte 6 is the packet count and is passed on as a
        // signed byte.
        if (value.length < 7) return;
        mDevice.onRecvHisDataSumNum(getDevice(), value[6]);
    }

    /**
     * 解析固件版本
     *
     * @param data
     */
    private void analyseFirmwareVersion(byte[] data) {
        if (data.length < 15) return;
        // Combines the unsigned bytes 11, 12 and 13 as decimal digit pairs. Example: 1, 2 and 3
        // give 10203. Of the values read here, only this code is stored on the device.
        int code = (data[11] & 0xFF) * 10000 + ((data[12] & 0xFF) * 100) + (data[13] & 0xFF);
        int major = data[7];
        int minor = data[8];
        int build1 = data[9];
        int build2 = data[10];
        int oem = data[14];
        mDevice.setFirmwareCode(code);
    }

    /**
     * 硬件更新相关数据解析
     *
     * @param value
     */
    private void parseDeviceHardwareUpdateBytes(byte[] value) {
        byte key = value[3];
        switch (key) {
            case 0x03: // 固件版本
                analyseFirmwareVersion(value);
                break;
            case 0x02: // OTA
                analyseOTAOrder(value);
                break;
            case 0x07: // 设备 SN
                analyseDeviceSN(value);
                break;
        }
    }

    private void analyseDeviceSN(byte[] data) {
        String SN = "A00000000T";
        // Only a packet of exactly 17 bytes is decoded, taking its ten bytes from index 6 as
        // UTF-8. Any other length, or an encoding failure, leaves the fallback serial in place.
        if (data != null && data.length == 17) {
            try {
                SN =
                        new String(data, 6, 10, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        mDevice.setSn(SN);
    }

    private void analyseOTAOrder(byte[] data) {
        mDevice.onOTAOrder(mDevice, data);
    }

    /**
     * Binds the command bytes to this converter's device. The command may be null or empty when a
     * builder had nothing to return.
     */
    public CommandBean genCommandBean(byte[] command) {
        CommandBean bean = new CommandBean();
        bean.setDevice(mDevice);
        bean.setCommand(command);
        return bean;
    }


}
