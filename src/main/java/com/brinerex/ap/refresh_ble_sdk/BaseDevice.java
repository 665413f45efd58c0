/*
 * Models one BLE instrument. It keeps the device's connection and working state, builds command
 * frames through a CMDConverter and sends them through the Instrument, and relays device events to
 * the callback registered under the device's MAC. Most event handlers forward through
 * informConvenientLocalCallback, which reads the handler's own name off the stack and reflectively
 * invokes the same-named method on that callback. After the BLE link comes up, onBLE_Connected
 * starts a watchdog thread that reconnects a working device when it is disconnected or has been
 * silent too long. Start and stop commands are throttled by SafetyInterval, and lastReceTime,
 * stamped on every received packet, drives the silence check.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.manager.DeviceHistoricalDataManager;
import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.HttpUtils;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.StringUtils;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadPool;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the status callback itself, so the transport layer reports events to this object,
 * which then passes them on to the registered per-MAC callback.
 */
public class BaseDevice implements OnDeviceStatusAndOperationCallback {
    public final String Tag = "BaseDevice";
    /**
     * Uses the runtime class, so log lines from a subclass carry the subclass's name rather than
     * "BaseDevice".
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * 设备状态信息回调
     */
    private ConcurrentHashMap<String, OnSingleDeviceStatusAndOperationCallback> mConvenientInfoMap = new ConcurrentHashMap<>();


    /**
     * 代表一个物理唯一的仪器
     */
    protected Instrument instrument;
    public long testID;
    protected Object value;
    protected String mac;
    protected String sn = "";
    protected DeviceUser deviceUser;
    /**
     * Interval level per channel, indexed channel minus one, with levels 1 to 6. A zero means the
     * level was never set through changeDeviceDataInterval. The timeout check reads index 1, which
     * is channel 2.
     */
    protected int[] dataInterval = new int[8];
    /**
     * Zero means the firmware code is not yet known. isConnected, doStart, getDeviceState and
     * getBattery all require a value above zero, and onBLE_Connected queries device info while it
     * is still zero.
     */
    protected int firmwareCode = 0;
    /**
     * 指令转换器
     */
    protected CMDConverter mCMDConverter;
    /**
     * Starts as null. The watchdog acts on a device only while this field is WORKING.
     */
    public WorkingState workingState;
    public ConnectState connectState = ConnectState.OTHER;
    public boolean isForceConn = true;
    /**
     * 是否为App模式
     */
    public boolean isAppAuthorMode = true;
    /**
     * Reconnect watchdog. exit is volatile so that the flag set from the main-looper task in
     * disconnect is seen by this loop.
     */
    public class MyThread extends Thread{
        public volatile  boolean exit = false;
        @Override
        public void run() {
            while (!exit) {
                try {
                    // Sleeps before the first pass, so the first check happens 10 s after start
                    // and then every 10 s.
                    Thread.sleep(10 * 1000);
                    LogUtil.debug(TAG, " reconnect  -> " + "size:" + mConvenientInfoMap.size());
                    for (Map.Entry<String, OnSingleDeviceStatusAndOperationCallback> entry : mConvenientInfoMap.entrySet()) {
                        String key = entry.getKey();
                        // State is read from the instance that DeviceManager holds for the key,
                        // not from this object. Keys the manager no longer knows are skipped.
                        BaseDevice bleDevice = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(key);
                        if (bleDevice == null) {
                            continue;
                        }
                        // Asks the GATT for a fresh RSSI reading on every pass, whatever the
                        // device's state.
                        bleDevice.changeDeviceRSSI();
                        boolean isConn = bleDevice.connectState == ConnectState.CONNECTED;
                        LogUtil.debug(TAG, bleDevice.connectState + "*" + bleDevice.workingState + " reconnect  -> " + "isConn:" + isConn);
                        if (WorkingState.WORKING == bleDevice.workingState) {
                            if (!isConn) {
                                // With the adapter off, no connection attempt is made, and the
                                // registered callback is told the connection failed.
                                if (BluetoothDeviceManager.getInstance().getBluetoothAdapter().isEnabled()) {
                                    int res = RefreshBLEPlatform.getInstance().connDevice(key, entry.getValue());
                                    if (res == 0) {
                                        // A zero result pauses the whole loop for 30 more seconds,
                                        // so other entries in the map also wait before they are
                                        // checked.
                                        Thread.sleep(30 * 1000);
                                    }
                                } else {
                                    bleDevice.onDeviceConnFailed();
                                }

                            } else {
                                // A device can report CONNECTED yet stop sending data. In that
                                // case it is reconnected once it has been silent longer than the
                                // limit computed in isDeviceConnectionTimeout.
                                if (isDeviceConnectionTimeout(bleDevice)) {
                                    int res = RefreshBLEPlatform.getInstance().connDevice(key, entry.getValue());
                                    LogUtil.debug(TAG, bleDevice.connectState + " Device connection timeout, no data returned from three sampling intervals :   reconnect  ->" + res);
                                    if (res == 0) {
                                        Thread.sleep(30 * 1000);
                                    }
                                }
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop keeps going. Only the exit flag ends it.
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * One watchdog per device instance. A Thread can be started only once, so a second start
     * throws IllegalThreadStateException, which the catch in onBLE_Connected absorbs.
     */
    public MyThread myThread = new MyThread();


    /**
     * Device-side working states. getWorkingStateByCode maps the numeric codes onto them.
     */
    public enum WorkingState {
        IDLE, WORKING, PAUSED, OTHER
    }
    /**
     * 设备连接状态
     */
    public enum ConnectState {
        /**
         * 连接中
         */
        CONNECTING, /**
         * 已连接
         */
        CONNECTED, /**
         * 断链中
         */
        DISCONNECTING,
        /**
         * 断链
         */
        DISCONNECTED,
        /**
         * 离线
         */
        OFFLINE,
        /**
         * 发现了蓝牙
         */
        BLE_FOUND,
        /**
         * 历史数据提取链接
         */
        HIS_CONN,
        /**
         * 其它状态
         */
        OTHER,
        /**
         * BLE中的已连接
         */
        BLE_CONNECTED,
        /**
         * BLE中的连接失败
         */
        BLE_CONN_FAILED,
        /**
         * 没有权限
         */
        NO_AUTHOR;
    }


    /**
     * Stamped by onRecvData. The watchdog compares it with the current time to detect silence.
     */
    public long getLastReceTime() {
        return lastReceTime;
    }

    public void setLastReceTime(long lastReceTime) {
        this.lastReceTime = lastReceTime;
    }

    /**
     * 最后接受数据的时间
     */
    private long lastReceTime;

    protected DeviceType deviceType;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Links both ways: the instrument is told about this device. The instrument must therefore be
     * non-null.
     */
    public BaseDevice(Instrument instrument) {
        this.instrument = instrument;
        // 当前的过程中设置自身
        instrument.setBaseDevice(this);
        sampleData = new DeviceSampleData(this);
    }

    public void setCMDConverter(CMDConverter cmdConverter) {
        this.mCMDConverter = cmdConverter;
    }

    /**
     * Marks the link as DISCONNECTED before notifying, so the callback sees the new state. The
     * notification calls the callback's no-argument onDeviceConnFailed directly, not through
     * reflection.
     */
    public void onBLE_ConnectFailed() {
        connectState = ConnectState.DISCONNECTED;
        onDeviceConnFailed();
    }

    /**
     * No-argument overload used by onBLE_ConnectFailed and the watchdog. It does nothing when no
     * callback is registered for this MAC.
     */
    private void onDeviceConnFailed() {
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(getMac());
        if (callback != null) callback.onDeviceConnFailed();
    }

    /**
     * 电量
     */
    protected int batteryRemaining;

    /**
     * 设置本地电量
     */
    public void setBatteryRemaining(int batteryRemaining) {
        // The value is forwarded twice: first to onBatteryRemaining, then to the registered
        // callback's onBatteryRemaining.
        LogUtil.debug(TAG, "Battery：" + batteryRemaining);
        onBatteryRemaining(batteryRemaining);
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(mac);
        if (callback != null) callback.onBatteryRemaining(batteryRemaining);
    }


    /**
     * 设备配置参数表
     */
    private DeviceConfigs deviceConfigs;


    public DeviceConfigs getDeviceConfigs() {
        return deviceConfigs;
    }


    public void sendCommand(byte[] cmd) {
        // Every outgoing frame goes through the instrument. This class never writes to the GATT
        // directly.
        instrument.sendCMD(cmd);
    }

    /**
     * 测试过程中，当前的实时工参参数
     */
    public CurrentDeviceSampleParams curSampleParams;

    /**
     * Stores the latest reading and reports it through onChannelDataRefreshed with this object as
     * the device. In debug mode it also shows a toast of the form mac*channel:value.
     */
    public <T extends Number> void setValue(int channel, long testTime, float value) {

        if (LogUtil.isDebugModel) {
            ToastUtil.makeShortToast(getMac() + "*" + channel + ":" + value);
        }
        this.value = value;
        onChannelDataRefreshed(this, channel, testTime, value);
    }

    /**
     * 数采参数配置
     */
    protected DeviceSampleData sampleData = new DeviceSampleData(this);

    public void setDeviceUser(DeviceUser deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setAppUserId(int appUserId) {

    }

    public void setDeviceUserId(int userId) {
    }

    public void setSampleDummyId(int sampleDummyId) {
    }


    /**
     * 生成指令
     */
    public CommandBean genCommand(int parentCmdType, int itemCmdType, Object... params) {
        // mCMDConverter must already be set through setCMDConverter. Every command built in this
        // class goes through here, or through the converter directly.
        CommandBean commandBean = mCMDConverter.genCommand(parentCmdType, itemCmdType, params);
        return commandBean;
    }

    /**
     * Codes 0, 1 and 2 map to IDLE, WORKING and PAUSED. Any other code, for example 3 or -1, maps
     * to OTHER.
     */
    public WorkingState getWorkingStateByCode(int code) {
        switch (code) {
            case 0:
                return WorkingState.IDLE;
            case 1:
                return WorkingState.WORKING;
            case 2:
                return WorkingState.PAUSED;
            default:
                return WorkingState.OTHER;
        }
    }


    /**
     * 设置当前设备的工作状态
     *
     * @param workingState
     */
    public void setWorkingState(WorkingState workingState) {
        LogUtil.debug(TAG, "setTheFuckingWorkingState() " + workingState + ", mac -> " + mac+""+this.hashCode());
        this.workingState = workingState;
    }


    public void setDeviceConfigs(DeviceConfigs deviceConfigs) {
        this.deviceConfigs = deviceConfigs;
    }

    @Override
    public void onDeviceConnecting(BaseDevice device) {
        // The event handlers below forward their arguments, apart from the device, to the callback
        // method with the same name. For example, onDeviceConnRejected passes (rejectCode,
        // reason), so the callback's onDeviceConnRejected must accept an int and a String.
        informConvenientLocalCallback();
    }

    @Override
    public void onDeviceConnRejected(BaseDevice device, int rejectCode, String reason) {
        informConvenientLocalCallback(rejectCode, reason);
    }

    @Override
    public void onDeviceDisconnected(BaseDevice device) {
        connectState = ConnectState.DISCONNECTED;
        informConvenientLocalCallback();
    }

    @Override
    public void onDeviceReconnecting(BaseDevice baseDevice) {
        informConvenientLocalCallback();
    }

    @Override
    public void onDeviceReconnected(BaseDevice device) {
        // When auto-sending is enabled, a reconnect sends the battery query (3,1) and the state
        // query (3,3), then restarts sampling. doStart sends the same two queries again under the
        // same flag.
        connectState = ConnectState.CONNECTED;
        if (BaseManager.isIsAutoSendGetElectricityOrder()) {
            sendCommand(genCommand(3, 1).getCommand());
            sendCommand(genCommand(3, 3).getCommand());
            doStart();
        }
        informConvenientLocalCallback();


    }

    @Override
    public void onDeviceConnFailed(BaseDevice device) {
        informConvenientLocalCallback();

    }

    @Override
    public void onConnectStateChanged(BaseDevice device, String newConnectState) {
        informConvenientLocalCallback(newConnectState);

    }


    @Override
    public void onSamplingStarted(BaseDevice device) {
        // The callback is notified before workingState changes, so during that call it still sees
        // the previous state.
        informConvenientLocalCallback();
        setWorkingState(WorkingState.WORKING);
    }

    @Override
    public void onSamplingStopped(BaseDevice device) {
        informConvenientLocalCallback();
        setWorkingState(WorkingState.IDLE);
    }


    @Override
    public void onRemoteRssi(int rssi) {
        LogUtil.debug(TAG, "onRemoteRssi() ");
        informConvenientLocalCallback(rssi);
    }


    @Override
    public void onRecvHisData(BaseDevice device, JSONObject jsonObject) {

        LogUtil.i("Log_UUID_NOTIFY_HIS", "BaseDevice:onRecvHisData:" + jsonObject.toString());
        LogUtil.debug(TAG, "onRecvHisData() ");
        informConvenientLocalCallback(jsonObject);

    }

    @Override
    public void onRecvHisDataSumNum(BaseDevice device, int sumNum) {
        // Calls the callback directly instead of through reflection. This holds for onTimeAndId,
        // onSetTime and onOTAOrder too.
        LogUtil.i(LogUtil.DEVICE_STATE, "BaseDevice:onRecvHisDataSumNum():" + "sumNum:" + sumNum + ";" + "mac:" + device.mac);
        LogUtil.debug(TAG, "onRecvHisDataSumNum() ");
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(mac);
        if (callback != null) callback.onRecvHisDataSumNum(sumNum);
    }


    @Override
    public void onTimeAndId(BaseDevice device, byte[] bytes) {
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(mac);
        if (callback != null) callback.onTimeAndId(bytes);
    }

    @Override
    public void onSetTime(BaseDevice device, byte[] bytes) {
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(mac);
        if (callback != null) callback.onSetTime(device, bytes);
    }

    @Override
    public void onOTAOrder(BaseDevice device, byte[] bytes) {
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(mac);
        if (callback != null) callback.onOTAOrder(device, bytes);
    }

    @Override
    public void onRecvData(BaseDevice device, byte[] bytes) {
        LogUtil.debug("TAGEE","onRecv Data()");
        // 在收到数据的时候顺便更新下最后接受到数据的时间
        setLastReceTime(System.currentTimeMillis());

        parseData(bytes);
        // 相当于是将底层数据透传到上层
        informConvenientLocalCallback(bytes);
    }

    @Override
    public <T extends Number> void onChannelDataRefreshed(BaseDevice device, int channelNumber, long timeStamp, T data) {

        LogUtil.i(LogUtil.DEVICE_STATE, "BaseDevice:onChannelDataRefreshed():" + "channelNumber:" + channelNumber + ";" + "time:" + timeStamp +
                "" + data);
        informConvenientLocalCallback(channelNumber, timeStamp, data);


    }

    @Override
    public void onConnectionStateChange(int status, int newState) {

        LogUtil.i(LogUtil.DEVICE_STATE, "BaseDevice:onConnectionStateChange():" + "status:" + status + ";" + "newState:" + newState);
        // The raw status and newState integers are passed through unchanged.
        informConvenientLocalCallback(status, newState);
    }

    /**
     * 解析设备返回的数据
     *
     * @param data
     */
    public void parseData(byte[] data) {
        // 解析
        mCMDConverter.parseCommand(data);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public Instrument getInstrument() {
        return this.instrument;
    }

    @Override
    public void onDeviceConnected(BaseDevice device) {
        connectState = ConnectState.CONNECTED;
        LogUtil.d(TAG, this.mac + " -> onDeviceConnected() 自动开启测试 connectState:" + connectState + "\tworkingState :" + workingState);

        ThreadUtil.sleep(600);
        if (workingState == WorkingState.WORKING ) {
            if (BaseManager.isAutoDoStart()) {
                doStart();
            }
        }

        // 连接成功后立即创建对应的DeviceHistoricalDataManager
        DeviceHistoricalDataManager dHDManager = new DeviceHistoricalDataManager(mac);
        DeviceManager.getInstance().putDeviceHisDataManager(mac, dHDManager);
        if (BaseManager.getSdkType() == 2) {
            // For SDK type 2, device info is requested based on the serial number. Otherwise it is
            // requested based on the firmware code.
            if (getSn() == null) {
                queryDeviceInfo();
            }
            ThreadPool.getInstance().addTask(() -> {
                DeviceHistoricalDataManager dataManager = new DeviceHistoricalDataManager(mac);
                DeviceManager.getInstance().putDeviceHisDataManager(mac, dataManager);
            });
        } else {
            if (getFirmwareCode() == 0) {
                queryDeviceInfo();
            }
        }
        if (BaseManager.getSdkType() == 2) {
            ThreadPool.getInstance().addTask(() -> {
                DeviceHistoricalDataManager dataManager = new DeviceHistoricalDataManager(mac);
                DeviceManager.getInstance().putDeviceHisDataManager(mac, dataManager);
            });
        }

        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(getMac());
        if (callback != null) callback.onDeviceConnected();
        informConvenientLocalCallback();
    }


    public void onBLE_Connected() {
        // Sends the start-connect frame only on a change to CONNECTED. A null connectState skips
        // the frame and the state change. It then waits 600 ms, restarts sampling when
        // appropriate, queries info while the firmware code is zero, and starts the watchdog if it
        // is not running.
        LogUtil.d(TAG, this.mac + " -> onBLE_Connected() " + "connectState:" + connectState + "\tworkingState :" + workingState);
        if (connectState != null && connectState != ConnectState.CONNECTED) {
            LogUtil.d(TAG, this.mac + " -> BLE connect build.");
            sendCommandByInstrument(genStartConnectCommand());
            setConnectState(ConnectState.CONNECTED);
        }


        ThreadUtil.sleep(600);
        if (workingState == WorkingState.WORKING && BaseManager.isAutoDoStart()) {
            doStart();
        }
        if (getFirmwareCode() == 0) {
            queryDeviceInfo();
        }
        if (BaseManager.getSdkType() == 2) {
            ThreadPool.getInstance().addTask(() -> {
                DeviceHistoricalDataManager dataManager = new DeviceHistoricalDataManager(mac);
                DeviceManager.getInstance().putDeviceHisDataManager(mac, dataManager);
            });
        }
        if (!myThread.isAlive()) {
            try {
                myThread.start();
            } catch (Exception e) {

            }
        }

    }

    public byte[] genStartConnectCommand() {
        // Built from the same command pair (3,1) as the battery query in
        // getDeviceBatteryRemaining.
        return (mCMDConverter.genCommand(3, 1).getCommand());
    }

    /**
     * 通过instrument发送命令
     *
     */
    public void sendCommandByInstrument(byte []cmd){
        instrument.sendCMD(cmd);
    }

    public void setConnectState(ConnectState connectState) {
        this.connectState = connectState;
    }

    /**
     * Only a null callback is refused. Any other callback replaces whatever was stored for this
     * MAC.
     */
    public synchronized boolean registerCurrentDeviceStateCallback(OnSingleDeviceStatusAndOperationCallback callback) {
        if (callback == null) {
            return false;
        }
        mConvenientInfoMap.put(getMac(), callback);
        return true;
    }

    /**
     * Removes the entry for this MAC whatever callback is passed. The argument is checked only for
     * null.
     */
    public synchronized boolean unregisterCurrentDeviceStateCallback(OnSingleDeviceStatusAndOperationCallback callback) {
        if (callback == null) {
            return false;
        }

        mConvenientInfoMap.remove(getMac());
        return true;
    }

    /* *********************************** inner state notify method. start *********************************** */
    private void informConvenientLocalCallback(Object... args) {
        String methodName = getPreviousMethodName();
        callInCallCommon(mConvenientInfoMap, methodName, (Object[]) args);

    }

    private void callInCallCommon(ConcurrentHashMap<String, OnSingleDeviceStatusAndOperationCallback> monitorSet, String methodName, Object... args) {
        LogUtil.d(TAG, "callInCallCommon -> " + methodName + " \t mConvenientInfoMap:" + mConvenientInfoMap);
        // Dispatch always uses this device's own MAC entry. Without a registered callback the
        // event is dropped.
        OnSingleDeviceStatusAndOperationCallback callback = mConvenientInfoMap.get(getMac());
        if (callback == null) {
            return;
        }
        // 通过反射调用回调中与调用方同名的方法
        Method[] methods = callback.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equalsIgnoreCase(methodName)) {
                try {
                    methods[i].invoke(callback, args);
                } catch (IllegalAccessException e) {
                    LogUtil.d(TAG, methodName + ", reflect invoke error, caused by " + e.getMessage());
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    LogUtil.d(TAG, methodName + ", reflect invoke error, caused by " + e.getMessage());
                    e.printStackTrace();
                }

                return;
            }
        }
    }

    /**
     * Looks up the configured test name for a channel. With no configs or no matching channel, the
     * number itself comes back as text, for example 3 gives "3". A non-null config must supply a
     * non-null channel list.
     */
    public String getChannelNameById(int channelNum) {
        if (deviceConfigs != null) {
            for (DeviceChannelConfigVo channelConfigVo : deviceConfigs.getDeviceChannelConfigVo()) {
                if (channelConfigVo.getChannelNum() == channelNum) {
                    return channelConfigVo.getChannelTestName();
                }
            }
        }
        return channelNum + "";
    }

    /**
     * Same lookup as getChannelNameById, returning the unit, with an empty string when nothing
     * matches.
     */
    public String getChannelSampleUnitById(int channelNum) {
        if (deviceConfigs != null) {
            for (DeviceChannelConfigVo channelConfigVo : deviceConfigs.getDeviceChannelConfigVo()) {
                if (channelConfigVo.getChannelNum() == channelNum) {
                    return channelConfigVo.getChannelTestUnit();
                }
            }
        }
        return "";
    }

    private String getPreviousMethodName() {
        // For a call from onDeviceDisconnected, the frames begin getStackTrace,
        // getPreviousMethodName, informConvenientLocalCallback, onDeviceDisconnected. The loop
        // stops at the third frame, and the next one gives "onDeviceDisconnected". The search
        // always succeeds, because this method is only called from informConvenientLocalCallback.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!stack[i].getMethodName().equals("informConvenientLocalCallback")) i++;
        return stack[i + 1].getMethodName();
    }

    /* *********************************** inner state notify method. end *********************************** */

    /**
     * 更改第2通道的数据采集间隔，取值范围[1,6]
     *
     * @param value
     */
    public void changeDeviceDataInterval(int value) {
        // Sets the level for channel 2, the channel the watchdog uses for its timeout.
        changeDeviceDataInterval(2, value);
    }

    /**
     * 更改指定通道的数据采集间隔，通道范围[1,8]，取值范围[1,6]
     *
     * @param affectedIndex
     * @param value
     */
    public boolean changeDeviceDataInterval(int affectedIndex, int value) {
        // Builds the (2,6) frame first and then validates, so a rejected call has no effect on
        // state and sends nothing. Bytes 6 to 13 carry channels 1 to 8. For example, channel 3 at
        // level 4 stores dataInterval[2] = 4 and writes 4 into bytes[8]. Parsing "1" to "6" as
        // hexadecimal gives the same values as decimal.
        byte[] bytes = genCommand(2, 6).getCommand();

        if (affectedIndex < 1 || affectedIndex > 8) {
            LogUtil.i("changeDeviceDataInterval ", "channel value error,  only in [1,8].");
            return false;
        }
        if (value < 1 || value > 6) {
            LogUtil.i("changeDeviceDataInterval ", "dataInterval value error,  only in [1,6].");
            return false;
        }
        this.dataInterval[affectedIndex - 1] = value;
        // The frame carries every channel: those set before keep their levels, the rest the config's.
        for (int i = 0; i < dataInterval.length; i++) if (dataInterval[i] > 0) bytes[6 + i] = (byte) dataInterval[i];
        bytes[6 + affectedIndex - 1] = Byte.valueOf(String.valueOf(value), 16);
        sendCommand(bytes);
        return true;
    }

    /**
     * 查询设备节点信息
     */

    public void queryDeviceInfo() {
        // Runs on the thread pool, so the caller is not blocked. The 80 ms pauses space the
        // serial-number and firmware requests.
        ThreadPool.getInstance().addTask(() -> {
            ThreadUtil.sleep(80);
            sendDeviceSN();
            ThreadUtil.sleep(80);
            sendDeviceFirmwareVersion();//查询设备固件标号
        });
    }


    /**
     * 获取设备剩余电量
     */

    public void getDeviceBatteryRemaining() {
        // Same command pair (3,1) that doStart and onDeviceReconnected send for battery level.
        sendCommand(genCommand(3, 1).getCommand());
    }

    public void calibration() {
        sendCommand(new byte[]{});
    }


    /**
     * //查询设备固件标号
     */
    private void sendDeviceFirmwareVersion() {
        sendCommand(genCommand(1, 3).getCommand());
    }

    private void sendDeviceSN() {
        sendCommand(new byte[]{});
    }


    public void receiveHisData() {
        // History transfer uses parent command 0x0a. 0x02 requests the data, 0x08 the record count
        // and 0x04 acknowledges success.
        byte[] datas = genCommand(0x0a, 0x02).getCommand();
        LogUtil.i("LBle_CP_HisDataValue", TAG + ":data:" + BytesUtil.arrayToString(datas));
        LogUtil.i("", TAG + ":data:" + BytesUtil.arrayToString(datas));
        sendCommand(datas);
    }

    public void receiveHisDataSumNum() {
        byte[] datas = genCommand(0x0a, 0x08).getCommand();
        LogUtil.i("LBle_CP_HisDataSumNum", TAG + ":data:" + BytesUtil.arrayToString(datas));
        sendCommand(datas);
    }


    public void sendOTAOrder() {

        sendCommand(new byte[]{});

    }

    public void receiveHisDataSuccess() {

        byte[] datas = genCommand(0x0a, 0x04).getCommand();
        LogUtil.i("LBle_CP_HisDataSuccess", TAG + ":data:" + BytesUtil.arrayToString(datas));
        sendCommand(datas);
        // Stamping lastStartTime here means a doStart, getDeviceState or getBattery within
        // SafetyInterval of this acknowledgement is held back.
        setLastStartTime(System.currentTimeMillis());
    }


    //--------------归零相关指令---------------//
    public void zeroSettingDevice() {
        sendCommand(new byte[]{});
        LogUtil.i("zeroSettingDevice", "this.sendCommand(new byte[]{0x55, 0x00, 0x08, 0x0f, 0x00, 0x00, 0x00});" + getMac() + connectState.name());
    }

    //**********************控制命令发送，起始时间，历史数据获取等相关指令************************//
    public void getTimeAndId() {
        byte[] datas = {};
        LogUtil.i("", "BaseDevice:getTimeAndId():" + BytesUtil.arrayToString(datas));
        sendCommand(datas);
    }

    /**
     * 是否已经确定连接上了指定的设备
     */
    public boolean isConnected() {
        // Both a known firmware code and a CONNECTED state are required, the same test used by
        // doStart.
        return (getFirmwareCode() > 0) && (connectState == ConnectState.CONNECTED);
    }

    /**
     * 执行启动操作.
     */
    private long lastStopTime = 0, lastStartTime = 0;
    /**
     * Shared by all devices. The start and stop timestamps it is compared with belong to each
     * instance.
     */
    private static long SafetyInterval = 1000;//操作安全间隔,单位毫秒

    /**
     * Can block the caller for about 600 ms when connected, or for 1 s when throttled or not
     * connected. It returns true whenever connected, even if a throttled call sent nothing. It
     * returns false when not connected or when an exception occurs, and in the not-connected case
     * it reports sampling stopped, which sets IDLE. For example, a start 500 ms after the previous
     * one is throttled.
     */
    public boolean doStart() {
        boolean result = false;
        try {
            if ((getFirmwareCode() > 0) && (connectState == ConnectState.CONNECTED)) {
                //有操作时间间隔限制
                if ((System.currentTimeMillis() - getLastStartTime()) > SafetyInterval) {
                    // The clock frame goes out first, with a 200 ms gap before the start command
                    // (2,2).
                    WriteStartTimeByte();
                    TimeUnit.MILLISECONDS.sleep(200);

                    sendCommand(genCommand(2, 2).getCommand());
                    if (BaseManager.isIsAutoSendGetElectricityOrder()) {
                        TimeUnit.MILLISECONDS.sleep(200);
                        sendCommand(genCommand(3, 1).getCommand());
                        TimeUnit.MILLISECONDS.sleep(200);
                        sendCommand(genCommand(3, 3).getCommand());
                    }
                    setLastStartTime(System.currentTimeMillis());
                    setWorkingState(WorkingState.WORKING);

                } else {//操作过于频繁，等待一段时间
                    TimeUnit.MILLISECONDS.sleep(SafetyInterval);
                    ToastUtil.makeLongToast("Do not operate frequently. Please try again later.");
                }
                return true;

            } else {
                ToastUtil.makeLongToast(getMac() + "正在连接中，请稍后再重新开始测试！");
                TimeUnit.MILLISECONDS.sleep(SafetyInterval);
                onSamplingStopped(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Function : 10、获取设备当前测试状态   参数 ：无
     * [00：idle；01：working；02：pause]
     */
    Handler handler = new Handler();

    /**
     * Sends the state query (3,3) once connected. Until then it retries every 2 s through handler.
     * When connected but within SafetyInterval of the last start, nothing is sent and no retry is
     * scheduled.
     */
    public void getDeviceState() {
        try {
            if ((getFirmwareCode() > 0) && (connectState == ConnectState.CONNECTED)) {
                //有操作时间间隔限制
                if ((System.currentTimeMillis() - getLastStartTime()) > SafetyInterval) {
                    sendCommand(genCommand(3, 3).getCommand());
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceState();
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same retry and throttle rules as getDeviceState, using the battery query (3,1).
     */
    public void getBattery() {
        try {
            if ((getFirmwareCode() > 0) && (connectState == ConnectState.CONNECTED)) {
                //有操作时间间隔限制
                if ((System.currentTimeMillis() - getLastStartTime()) > SafetyInterval) {
                    sendCommand(genCommand(3, 1).getCommand());
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBattery();
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行停止操作.
     */
    public void doStop() {
        try {
            if ((System.currentTimeMillis() - getLastStopTime()) > SafetyInterval) {
                sendCommand(genCommand(2, 3).getCommand());
                setLastStopTime(System.currentTimeMillis());
                setWorkingState(WorkingState.IDLE);
                TimeUnit.MILLISECONDS.sleep(SafetyInterval);
                onSamplingStopped(this);

            } else {//操作过于频繁，等待一段时间
                TimeUnit.MILLISECONDS.sleep(SafetyInterval);
                ToastUtil.makeLongToast("Do not operate frequently. Please try again later.");
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    //**********************获取本地系统时间发送给设备，初始化设备时间************************//
    public void WriteStartTimeByte() {
        LogUtil.i("", TAG + ":" + getMac() + "WriteStartTimeByte()");
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) % 100;
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        byte[] data = genCommand(2, 1).getCommand();
        data[6] = (byte) (year & 0xFF);
        data[7] = (byte) (month & 0xFF);
        data[8] = (byte) (day & 0xFF);
        data[9] = (byte) (hour & 0xFF);
        data[10] = (byte) (minute & 0xFF);
        data[11] = (byte) (second & 0xFF);

        LogUtil.i("", TAG + ":" + getMac() + "writeStartTimeBytebytes:" + BytesUtil.arrayToString(data));

        sendCommand(data);
    }

    public boolean writeCustomByte(byte[] bytes) {
        sendCommand(bytes);
        return true;
    }

    public long getLastStopTime() {
        return lastStopTime;
    }

    public void setLastStopTime(long lastStopTime) {
        this.lastStopTime = lastStopTime;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public String getSn() {
        // Returns "0" instead of the stored value when StringUtils.isLetterDigit rejects it.
        return StringUtils.isLetterDigit(sn) ? sn : "0";
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(int firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public int[] getDataInterval() {
        return dataInterval;
    }

    public void setDataInterval(int[] dataInterval) {
        this.dataInterval = dataInterval;
    }

    @Override
    public String toString() {
        // Note that the mac value is written without quotes, so the text is not necessarily valid
        // JSON.
        return "{" + "\"mac\":" + mac + ",\"deviceType\":" + (deviceType == null ? "" : deviceType.getTypeName()) + ",\" state\":" + workingState + "}";
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);

            jsonObject.put("firmwareCode", getFirmwareCode());
            jsonObject.put("", getSn());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, jsonObject.toString());
        return jsonObject;
    }

    public boolean disconnect() {
        // Set to IDLE first, so the watchdog stops trying to reconnect this device before it is
        // removed from the managers.
        setWorkingState(WorkingState.IDLE);

        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.disconnectRemove(getMac());
        LogUtil.i(TAG, " Device is disconnect for remove from Scan queue. ");
        boolean result = BluetoothDeviceManager.getInstance().removeDevice(getMac());
        LogUtil.i(TAG, " Device is disconnect.");
        // 延迟移除回调并结束重连线程
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mConvenientInfoMap.remove(mac);
                        myThread.exit = true;
                    }
                }, 4000);


        return result;
    }

    /**
     * 判断是否设备已经超时。
     */
    private boolean isDeviceConnectionTimeout(BaseDevice device) {
        if (device == null) {
            return false;
        }
        int dataIntervalVal = device.getDataInterval()[1];
        long diff = 5 * 60 * 1000;
        switch (dataIntervalVal) {
            case 1:
                diff = 5 * 3 * 1000;
                break;
            case 2:
                diff = 25 * 3 * 1000;
                break;
            case 3:
                diff = 50 * 3 * 1000;
                break;
            case 4:
                diff = 150 * 3 * 1000;
                break;
            case 5:
                diff = 300 * 3 * 1000;
                break;
            case 6:
                diff = 600 * 3 * 1000;
                break;
        }
        long nowDiff = System.currentTimeMillis() - device.getLastReceTime();
        //设备已超时，需要重链设备。
        if ((nowDiff - (1 * 30 * 1000)) > diff) {
            LogUtil.debug(TAG, " Device connection timeout, no data returned from three sampling intervals :   reconnect  -> " + ((nowDiff) / (1000)));
            return true;
        }
        return false;
    }

    /**
     * 刷新信号强度
     */
    private void changeDeviceRSSI() {
        // Does nothing when no GATT is held for this MAC.
        BluetoothDeviceManager btManager = BluetoothDeviceManager.getInstance();
        BluetoothGatt gatt = btManager.checkDuplicatedGATT(getMac());
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    /**
     * 格式化sn，为空时返回"0"
     *
     * @return string
     */
    public String formatSN() {
        // Falls back to "0" when getSn returns null.
        String sn = getSn();
        sn = sn == null ? "0" : sn;
        return sn.replaceAll("", "");
    }

    /**
     * 上传通道实时数据
     *
     * @param channel
     * @param timeStamp
     * @param data1
     */
    public String sendTestDataPost(int channel, long timeStamp, float data1) {
        // Posts one reading synchronously and blocks until HttpUtils returns. The interval is read
        // as dataInterval[channel], so channel must lie in 0 to 7.
        Map<String, String> map = new HashMap<String, String>();
        map.put("testListId", formatSN());
        map.put("dataName", getSn());
        map.put("dataChannel", channel + "");
        map.put("dataInterval", dataInterval[channel] + "");
        map.put("dataTime", timeStamp + "");
        map.put("data1", data1 + "");
        String result = null;
        Log.i("strResult", map.toString());
        result = HttpUtils.PostData("https://data.example/api/testDetailsSweat/addTestDetailsSweat/", map, "utf-8");
        Log.i("strResult", result);
        try {
            // A response whose code is "0" yields an empty string. Any other code, or a body that
            // fails to parse, returns the raw response text.
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                result = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public BaseDevice getFatherDevice() {
        // The base device has no parent and returns null.
        return null;
    }

    @Override
    public void onCommandSend(BaseDevice sendDevice, byte[] cmd) {

    }
}
