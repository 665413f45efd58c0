/*
 * Represents one BLE instrument to the SDK: it records connection facts (address, name, test ID,
 * battery, RSSI, reconnect count and timestamps) and passes device events on to the mBaseDevice it
 * inherits from Instrument. Outgoing commands go the other way, through the BluetoothDeviceManager
 * singleton, which is handed this object. Most event callbacks log a numbered line before
 * forwarding, and a disconnect also stamps lastDisconnectedTime. Whether a first-time connection
 * should keep retrying is decided by isContinueToConn from isFirstConn and reconnectTimes.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import org.json.JSONObject;

public class BLEInstrument extends Instrument {
    private String mac;
    private String name;
    private boolean isStartTest;
    /**
     * 测量ID
     */
    private int testID;
    /***
     * 电量剩余
     */
    private int batteryRemaining;
    /***
     * rssi
     */
    private int rssi;
    private BluetoothDevice bluetoothDevice;
    public static final String TAG = "BLEInstrument";
    /**
     * Running sequence number added to each logged callback; it goes up by one per log line and
     * has no setter or reset, so successive entries can be put in order across events.
     */
    private int count = 0;

    private int lastDisconnectCode;
    private int reconnectTimes;
    /**
     * Read by isContinueToConn; while true, the MAX_INIT_CONNECT_TIMES retry limit applies.
     */
    private boolean isFirstConn;
    /**
     * Changed only through its setter, unlike lastDisconnectedTime, which onDeviceDisconnected
     * also stamps.
     */
    private long currentConnectedTime;//保存本次连接的时间
    private long lastDisconnectedTime;//保存上次断开的时间

    @Override
    public boolean sendCMD(byte[] bytes) {
        // A null payload is rejected with a short toast and false before the manager is asked to
        // write anything.
        if (bytes == null) {
            ToastUtil.makeShortToast("The bytes to send is null");
            return false;
        }
        // The manager receives this instrument itself, not just its address, and its boolean
        // result is returned unchanged.
        return BluetoothDeviceManager.getInstance().writeBytesBy_Mac(this, bytes);
    }

    @Override
    public boolean sendCMD(byte[][] multiBytes) {
        return false;
    }

    @Override
    public void onDeviceConnecting(BaseDevice baseDevice) {
        // Each logged callback below follows the same pattern: log with the next count value, then
        // forward the same arguments to mBaseDevice.
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceConnecting");
        mBaseDevice.onDeviceConnecting(baseDevice);
    }

    @Override
    public void onDeviceBLE_Connected(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceBLE_Connected");
        mBaseDevice.onDeviceBLE_Connected(baseDevice);
    }

    @Override
    public void onDeviceConnected(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceConnected");
        mBaseDevice.onDeviceConnected(baseDevice);
    }

    @Override
    public void onDeviceDisconnected(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceDisconnected");
        // Stamped before forwarding, so by the time mBaseDevice is told of the disconnect,
        // getLastDisconnectedTime already returns the new time.
        lastDisconnectedTime = System.currentTimeMillis();
        mBaseDevice.onDeviceDisconnected(baseDevice);
    }

    @Override
    public void onDeviceReconnecting(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceReconnecting");
        mBaseDevice.onDeviceReconnecting(baseDevice);
    }

    @Override
    public void onDeviceConnRejected(BaseDevice baseDevice, int errCode, String desc) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceConnRejected");
        mBaseDevice.onDeviceConnRejected(baseDevice, errCode, desc);
    }

    @Override
    public void onDeviceReconnected(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceReconnected");
        mBaseDevice.onDeviceReconnected(baseDevice);
    }

    @Override
    public void onDeviceConnFailed(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onDeviceConnFailed");
        mBaseDevice.onDeviceConnFailed(baseDevice);
    }

    @Override
    public void onConnectStateChanged(BaseDevice device, String desc) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onConnectStateChanged");
        mBaseDevice.onConnectStateChanged(device, desc);
    }

    @Override
    public void onCommandSend(BaseDevice baseDevice, byte[] data) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + "onCommandSend");
        mBaseDevice.onCommandSend(baseDevice, data);
    }

    @Override
    public void onSamplingStarted(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onSamplingStarted");
        mBaseDevice.onSamplingStarted(baseDevice);
    }

    @Override
    public void onSamplingStopped(BaseDevice baseDevice) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onSamplingStopped");
        mBaseDevice.onSamplingStopped(baseDevice);
    }

    @Override
    public void onRemoteRssi(int rssi) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onRemoteRssi");
        mBaseDevice.onRemoteRssi(rssi);
    }

    @Override
    public void onRecvHisData(BaseDevice baseDevice, JSONObject jsonObject) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onRecvHisData");
        mBaseDevice.onRecvHisData(baseDevice, jsonObject);
    }

    @Override
    public void onRecvHisDataSumNum(BaseDevice baseDevice, int sumNum) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onRecvHisDataSumNum:sumNum:" + sumNum);
        mBaseDevice.onRecvHisDataSumNum(baseDevice, sumNum);
    }

    @Override
    public void onRecvData(BaseDevice baseDevice, byte[] data) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onRecvData");
        mBaseDevice.onRecvData(baseDevice, data);
    }

    @Override
    public <T extends Number> void onChannelDataRefreshed(BaseDevice baseDevice, int number, long duration, T data) {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onChannelDataRefreshed");
        mBaseDevice.onChannelDataRefreshed(baseDevice, number, duration, data);
    }

    /**
     * This and the three forwards below skip the log line, so they do not advance count.
     */
    @Override
    public void onConnectionStateChange(int status, int newState) {
        mBaseDevice.onConnectionStateChange(status, newState);
    }

    @Override
    public void onTimeAndId(BaseDevice baseDevice, byte[] data) {
        mBaseDevice.onTimeAndId(baseDevice, data);
    }

    @Override
    public void onSetTime(BaseDevice baseDevice, byte[] data) {
        mBaseDevice.onSetTime(baseDevice, data);
    }

    @Override
    public void onOTAOrder(BaseDevice baseDevice, byte[] data) {
        mBaseDevice.onOTAOrder(baseDevice, data);
    }

    /**
     * Not an override; it calls the no-argument onBLE_Connected on mBaseDevice, which is separate
     * from the onDeviceBLE_Connected callback above.
     */
    public void onBLEProtocolConnect() {
        LogUtil.d(TAG, "BLEInstrument " + count++ + " onBLEProtocolConnect");
        mBaseDevice.onBLE_Connected();
    }

    public boolean isFirstConn() {
        return isFirstConn;
    }

    public void setIsFirstConn(boolean isFirstConn) {
        this.isFirstConn = isFirstConn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStartTest() {
        return isStartTest;
    }

    public void setStartTest(boolean startTest) {
        isStartTest = startTest;
    }

    public int getTestID() {
        return testID;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    public void setBatteryRemaining(int batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getLastDisconnectCode() {
        return lastDisconnectCode;
    }

    public void setLastDisconnectCode(int lastDisconnectCode) {
        this.lastDisconnectCode = lastDisconnectCode;
    }

    public int getReconnectTimes() {
        return reconnectTimes;
    }

    public void setReconnectTimes(int reconnectTimes) {
        this.reconnectTimes = reconnectTimes;
    }

    public long getCurrentConnectedTime() {
        return currentConnectedTime;
    }

    public void setCurrentConnectedTime(long currentConnectedTime) {
        this.currentConnectedTime = currentConnectedTime;
    }

    public long getLastDisconnectedTime() {
        return lastDisconnectedTime;
    }

    public void setLastDisconnectedTime(long lastDisconnectedTime) {
        this.lastDisconnectedTime = lastDisconnectedTime;
    }

    @Override
    public void disconnThisDevice() {
        // The address comes from mBaseDevice rather than this object's own mac field, so the entry
        // removed is the one registered under mBaseDevice's address.
        BluetoothDeviceManager.getInstance().removeDevice(mBaseDevice.getMac());
    }

    /**
     * Upper bound on reconnectTimes while the first connection is still being made.
     */
    public static final int MAX_INIT_CONNECT_TIMES = 3;

    /**
     * True for any connection after the first; during the first it stays true up to and including
     * the limit, e.g. reconnectTimes 3 gives true and 4 gives false.
     */
    public boolean isContinueToConn() {
        return !isFirstConn || reconnectTimes <= MAX_INIT_CONNECT_TIMES;
    }

    /**
     * Hands the raw bytes straight to mBaseDevice.parseData for decoding.
     */
    public void handleCmd(byte[] date, Object rec, boolean isDataComplete) {
        Log.d(TAG, "handleCmd()");
        mBaseDevice.parseData(date);
    }

    /**
     * Overload that, unlike onRecvData(BaseDevice, byte[]), first notifies the registered
     * local-BLE callback list with mBaseDevice and only then forwards the data.
     */
    public void onRecvData(Object command, BaseDevice baseDevice, byte[] data) {
        try {
            BluetoothDeviceManager.getInstance().getConnectedDeviceList();
            LogUtil.i(TAG, "Callback device：" + mBaseDevice);
            LogUtil.i(TAG, "Callback device：" + BluetoothDeviceManager.getInstance().getConnectedDeviceList());
            RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList(mBaseDevice);
            mBaseDevice.onRecvData(baseDevice, data);
        } catch (Exception e) {
            // Any exception from the callbacks or the forward is printed and dropped, so the
            // caller never sees a failure from this method.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Only mac and name appear; the other fields are left out of log output.
        return "BLEInstrument{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
