/*
 * Runs Bluetooth Low Energy scans for the SDK through one process-wide instance and turns each
 * advertisement into a BLEScanResultBean. startBLEScan checks the adapter, the Bluetooth state and
 * the location permission, then hands scanBLE to the thread pool. scanBLE sends onScanStart and
 * calls newBLEScan, which starts the platform scanner with an optional MAC or name filter and arms
 * a timer that stops it after sScanDuration. InnerLeScannerCallback filters results, may re-read
 * device names from the raw advertising data with parseDeviceName, passes them to the weakly held
 * OnLocalBLEScanCallback and registers found devices with DeviceManager. Calls and timer threads
 * share the scan timing state: lastStartScan, lastStopScan and the two timers.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.text.TextUtils;
import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.service.IBeaconThermometer;
import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ContextUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.PermissionCheckUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadPool;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * BLE扫描器
 */
public class BLE_Scanner {

    private static final String TAG = BLE_Scanner.class.getSimpleName();

    /**
     * The single instance, created lazily by getInstance.
     */
    private static BLE_Scanner sInstance;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothScanner;

    /**
     * Optional filter values. When either is non-empty, newBLEScan scans with a filter built from
     * them and skips the restart throttling.
     */
    private String targetDevicesMAC;
    private String targetDeviceName;

    private boolean isScanning = false;
    /**
     * When true, InnerLeScannerCallback drops results whose name or MAC DeviceTypeManager does not
     * recognise. Every startBLEScan call overwrites it.
     */
    private boolean isScanRFOnly = true;

    /**
     * Held weakly, so the listener gets results only while the caller keeps its own strong
     * reference. Every dispatch checks both the reference and its referent for null.
     */
    private WeakReference<OnLocalBLEScanCallback> mBleScanResultCallbackRef;// 扫描结果回调
    // 自定义蓝牙低功耗扫描回调
    private InnerLeScannerCallback mLeScanCallback;
    /**
     * Callback for the legacy BluetoothAdapter.startLeScan path in oldLeScan. It is created once
     * and reused.
     */
    private InnerLeScanCallback mLowVersionLeScanCallback;
    /**
     * Ends the current scan after sScanDuration. newBLEScan cancels any earlier timer first, so
     * only one of its stop tasks is pending.
     */
    private Timer mTimer;
    /**
     * Runs the delayed restart in the stop-and-restart branch of newBLEScan.
     */
    private Timer mStartScanTimer;

    /**
     * Maps device name to MAC for each accepted scan result, so a second device with the same name
     * overwrites the earlier MAC. Hashtable synchronizes each call, which matters because results
     * arrive on a Bluetooth callback thread.
     */
    private Hashtable<String, String> mScanResult = new Hashtable<>();

    /**
     * Wall-clock millisecond times of the last start and the last stop. A lastStartScan of 0 means
     * no unfiltered scan has been started yet.
     */
    private long lastStartScan = 0;
    private long lastStopScan = 0;

    // 扫描时间
    private static long sScanDuration = TimeUnit.MINUTES.toMillis(15);

    private static long samplingInterval;

    private BLE_Scanner() {

    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static BLE_Scanner getInstance() {
        if (sInstance == null) {
            synchronized (BLE_Scanner.class) {
                if (sInstance == null) {
                    sInstance = new BLE_Scanner();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void setOnBleScanCallback(OnLocalBLEScanCallback callback) {
        if (mBleScanResultCallbackRef == null) {
            mBleScanResultCallbackRef = new WeakReference<>(callback);
        } else {
            mBleScanResultCallbackRef.clear();
            mBleScanResultCallbackRef = new WeakReference<>(callback);
        }
    }

    /**
     * Detaches the listener only when the given object is the one currently held, compared by
     * identity. It returns false otherwise, including when the held listener has already been
     * collected.
     */
    public boolean removeCallback(OnLocalBLEScanCallback callback) {
        if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null
                && mBleScanResultCallbackRef.get() == callback) {
            mBleScanResultCallbackRef.clear();
            mBleScanResultCallbackRef = null;
            return true;
        }
        return false;
    }

    /**
     * 检测手机蓝牙状态，并开启不成功，本次操作终止
     */
    private int checkBLEEnvironmental() {
        // Fetches the adapter again on every check, so mBluetoothAdapter reflects the current
        // system state; the stop timers also call this from their own threads. The first failing
        // check decides the result: 81 with no adapter, 83 when Bluetooth is off, 84 without
        // permission, otherwise 0.
        BluetoothManager bluetoothManager = (BluetoothManager) ContextUtil.getContext().getSystemService("bluetooth");
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.makeLongToast("this device doesn't support BLE.");
            return 81;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtil.makeLongToast("the BT on this device doesn't open.");
            return 83;
        }

        // A missing fine-location permission fails without a toast, unlike the two checks above.
        if (!PermissionCheckUtil.checkPermission(ContextUtil.getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            return 84;
        }
        return 0;
    }

    /**
     * 开始蓝牙低功耗设备扫描
     *
     * @param isNeedRealization 是否需要实现扫描结果回调
     */
    public int startBLEScan(boolean isNeedRealization, boolean isScanRFOnly, long timeOut) {
        // timeOut is in seconds, so 30 gives 30000 ms. The static duration also stays in effect
        // for later calls of the two-argument overload.
        sScanDuration = timeOut * 1000;
        return startBLEScan(isNeedRealization, isScanRFOnly);
    }

    /**
     * Returns the environment check code, 86 when isScanning is set, or 0 once the scan is queued.
     * A 0 only means queued: the scan itself runs later on a pool thread.
     */
    public int startBLEScan(boolean isNeedRealization, boolean isScanRFOnly) {
        this.isScanRFOnly = isScanRFOnly;

        // 未通过环境检验，不扫描
        int rt = checkBLEEnvironmental();
        if (rt != 0) {
            return rt;
        }

        // 扫描状态中，不扫描
        if (isScanning) {
            return 86;
        }

        // 在子线程中执行扫描工作
        ThreadPool.getInstance().addTask(() -> {
            // Either mode runs scanBLE. An exception inside it is only printed, so the caller's
            // earlier 0 does not reveal the failure.
            if (RefreshBLEPlatform.getInstance().getBLEIBeaconMode()) {
                try {
                    scanBLE(isNeedRealization);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    scanBLE(isNeedRealization);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }


    /**
     * Static, so one interval is shared across the whole process.
     */
    public void setIBeaconSamplingInterval(long samplingInterval) {
        BLE_Scanner.samplingInterval = samplingInterval;
    }

    public String getTargetDevicesMAC() {
        return targetDevicesMAC;
    }

    public void setTargetDevicesMAC(String targetDevicesMAC) {
        this.targetDevicesMAC = targetDevicesMAC;
    }

    public String getTargetDeviceName() {
        return targetDeviceName;
    }

    public void setTargetDeviceName(String targetDeviceName) {
        this.targetDeviceName = targetDeviceName;
    }

    /**
     * 扫描远程蓝牙低功耗设备
     *
     * @param isNeedRealization 是否需要实现回调
     */
    private void scanBLE(boolean isNeedRealization) {
        // Checked again here because this runs later, on a pool thread.
        if (isScanning) {
            return;
        }

        // 资源回调，通知底层
        if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
            // onScanStart fires before the platform scan starts. It also fires when newBLEScan
            // then returns early under its one-second throttle.
            mBleScanResultCallbackRef.get().onScanStart();
        }

        newBLEScan(isNeedRealization);
    }

    /**
     * Legacy scan path through BluetoothAdapter.startLeScan; its timer stops the scan after
     * sScanDuration and reports onScanEnd. Unlike newBLEScan, it does not cancel an earlier mTimer
     * before replacing it.
     */
    private void oldLeScan(boolean isNeedRealization) {
        if (mLowVersionLeScanCallback == null) {
            mLowVersionLeScanCallback = new InnerLeScanCallback(isNeedRealization);
        }
        mBluetoothAdapter.startLeScan(mLowVersionLeScanCallback);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.d(TAG, "BLE scan end");
                // stopLeScan is called only while the adapter is present, enabled and permitted.
                // isScanning is cleared and onScanEnd is sent in every case.
                if (checkBLEEnvironmental() == 0) {
                    mBluetoothAdapter.stopLeScan(mLowVersionLeScanCallback);
                }
                isScanning = false;
                if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                    mBleScanResultCallbackRef.get().onScanEnd();
                }
            }
        }, sScanDuration);
    }

    // 构建蓝牙扫描参数
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Low-latency mode scans at the highest duty cycle, trading battery for faster discovery.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }

    private void newBLEScan(boolean isNeedRealization) {
        // The first call fixes the callback and its isNeedRealization value; later calls reuse it.
        if (mLeScanCallback == null) {
            mLeScanCallback = new InnerLeScannerCallback(isNeedRealization);
        }
        // Fetched on each call. The timers below read this field, so they act on whichever scanner
        // the latest call stored.
        mBluetoothScanner = mBluetoothAdapter.getBluetoothLeScanner();
        // 根据MAC或名称过滤
        if (!TextUtils.isEmpty(this.targetDevicesMAC) || !TextUtils.isEmpty(this.targetDeviceName)) {
            List<ScanFilter> filters = new ArrayList<>();

            ScanFilter.Builder builder = new ScanFilter.Builder();

            if (!TextUtils.isEmpty(this.targetDevicesMAC)) {
                builder.setDeviceAddress(this.targetDevicesMAC);
            }

            if (!TextUtils.isEmpty(this.targetDeviceName)) {
                builder.setDeviceName(this.targetDeviceName);
            }
            filters.add(builder.build());
            mBluetoothScanner.startScan(filters, buildScanSettings(), mLeScanCallback);
        } else {
            // 距上次启动扫描不足1秒，不重复扫描
            if (this.lastStartScan + 1000 > System.currentTimeMillis()) {
                return;
            }

            //第一次扫描
            if (this.lastStartScan == 0){
                mBluetoothScanner.startScan(Collections.singletonList(new ScanFilter.Builder().build()), buildScanSettings(), mLeScanCallback);
                LogUtil.i("20230111","扫描1");
                this.lastStopScan = System.currentTimeMillis();
            }else if (this.lastStartScan > 0 && (this.lastStopScan + 60 * 1000) < System.currentTimeMillis()) {
                try{
                    this.lastStopScan = System.currentTimeMillis();
                    mBluetoothScanner.stopScan(mLeScanCallback);
                    LogUtil.i("20230111","扫描停止3");
                    // Cancelling the earlier restart timer keeps at most one delayed start
                    // pending.
                    if (mStartScanTimer != null){
                        mStartScanTimer.cancel();
                        mStartScanTimer = null;
                    }
                    //延迟执行重启扫描
                    mStartScanTimer = new Timer();
                    mStartScanTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mBluetoothScanner.startScan(Collections.singletonList(new ScanFilter.Builder().build()), buildScanSettings(), mLeScanCallback);
                            LogUtil.i("20230111","扫描2");
                        }
                    },1500);
                }catch (Exception e){
                    // If stopping or scheduling throws, scanning starts again at once without the
                    // delay.
                    mBluetoothScanner.startScan(Collections.singletonList(new ScanFilter.Builder().build()), buildScanSettings(), mLeScanCallback);
                }

            }else{//搜索
                // Inside the 60-second window, startScan is called again with the same callback
                // while the earlier scan may still be running.
                mBluetoothScanner.startScan(Collections.singletonList(new ScanFilter.Builder().build()), buildScanSettings(), mLeScanCallback);
                LogUtil.i("20230111","扫描3");
            }
            // Recorded for every unfiltered start, including the restart branch, whose actual
            // start comes 1500 ms later.
            this.lastStartScan = System.currentTimeMillis();
        }
        // 扫描时间到后停止扫描
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Both modes stop the scanner only when the environment check passes, then clear
                // isScanning and send onScanEnd. In iBeacon mode an exception from the listener is
                // swallowed; in the other mode it is thrown out of the timer task.
                if (RefreshBLEPlatform.getInstance().getBLEIBeaconMode()){
                    LogUtil.i("20230111","扫描停止");
                    LogUtil.d(TAG, "BLE scan end");

                    if (checkBLEEnvironmental() == 0) {
                        // Updating lastStopScan restarts the 60-second window that newBLEScan
                        // checks before a stop-and-restart.
                        lastStopScan = System.currentTimeMillis();
                        mBluetoothScanner.stopScan(mLeScanCallback);
                    }
                        isScanning = false;
                    if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                        try {
                            mBleScanResultCallbackRef.get().onScanEnd();
                        }catch (Exception e){

                        }
                    }
                }else {
                    LogUtil.i("20230111","扫描停止2");
                    LogUtil.d(TAG, "BLE scan end");

                    if (checkBLEEnvironmental() == 0) {
                        mBluetoothScanner.stopScan(mLeScanCallback);
                        lastStopScan = System.currentTimeMillis();
                    }
                        isScanning = false;
                    if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                        mBleScanResultCallbackRef.get().onScanEnd();
                    }
                }
            }
        }, sScanDuration);
    }

    /**
     * 自定义蓝牙低功耗扫描回调
     */
    private class InnerLeScanCallback implements BluetoothAdapter.LeScanCallback {
        boolean isNeedRealization;

        public InnerLeScanCallback(boolean isNeedRealization) {
            this.isNeedRealization = isNeedRealization;
        }

        /**
         * Passes every legacy result on without name, MAC or isScanRFOnly filtering. In iBeacon
         * mode, only results for which IBeaconThermometer returns a JSON value are delivered, with
         * that value attached.
         */
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            JSONObject result = null;
            String string = BytesUtil.toHexString(scanRecord);
            Log.i("20220620", "" + string);

            BLEScanResultBean scanResultBean = new BLEScanResultBean()
                    .setMac(device.getAddress())
                    .setName(device.getName())
                    .setRssi(rssi)
                    .setScanRecord(scanRecord)
                    .setDevice(device);
            Log.i("20220927", "mac:" + device.getAddress() +";"+device);

            if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                if (RefreshBLEPlatform.getInstance().getBLEIBeaconMode()){
                    result = IBeaconThermometer.getInstance().getThermometerValue(scanResultBean);
                    if (result != null){
                        scanResultBean.setJsonObject(result);
                        mBleScanResultCallbackRef.get().onBLEDeviceFound(scanResultBean);
                    }
                }else {
                    mBleScanResultCallbackRef.get().onBLEDeviceFound(scanResultBean);
                }

            }
        }
    }

    /**
     * 自定义蓝牙低功耗扫描回调
     */
    private class InnerLeScannerCallback extends ScanCallback {
        boolean isNeedRealization;

        public InnerLeScannerCallback(boolean isNeedRealization) {
            this.isNeedRealization = isNeedRealization;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null){
                return;
            }

            // A result missing either a name or a MAC only appears in the size log at the end.
            String name = result.getDevice().getName();
            String mac = result.getDevice().getAddress();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mac)) {
                // 特殊ap设备判断
                if (mac.startsWith("A4:C1:38") && (name.startsWith("RE-TMP") || name.startsWith("Hi-AAA"))){
                    ScanRecord scanRecord = result.getScanRecord();
                    if (scanRecord != null) {
                        byte[] bytes = scanRecord.getBytes();
                        if (bytes != null) {
                            try {
                                String dataDeviceName = parseDeviceName(bytes, name, mac);
                                if (!TextUtils.isEmpty(dataDeviceName)) {
                                    name = dataDeviceName;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(name)){
                    return;
                }

                // 只返回ap设备
                if (isScanRFOnly) {
                    // With isScanRFOnly set, DeviceTypeManager must recognise both the name and
                    // the MAC.
                    if(!DeviceTypeManager.getInstance().isAffiliatedDevice(name)){
                        return;
                    }
                    if (!DeviceTypeManager.getInstance().isAffiliatedMac(mac)){
                        return;
                    }
                }

                JSONObject resultJSON = null;
                // Built with the possibly re-parsed name rather than the system-reported one.
                BLEScanResultBean scanResultBean = BLEScanResultBean.transferScanResult(result, name);
                scanResultBean.setDevice(result.getDevice());

                // 存在扫描结果回调
                if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                    // IBeacon蓝牙模式
                    if (RefreshBLEPlatform.getInstance().getBLEIBeaconMode()) {
                        // In iBeacon mode a result reaches the listener only if IBeaconThermometer
                        // yields a JSON value, which is attached to the bean.
                        resultJSON = IBeaconThermometer.getInstance().getThermometerValue(scanResultBean);
                        if (resultJSON != null) {
                            scanResultBean.setJsonObject(resultJSON);
                            mBleScanResultCallbackRef.get().onBLEDeviceFound(scanResultBean);
                        }
                    } else {
                        mBleScanResultCallbackRef.get().onBLEDeviceFound(scanResultBean);
                    }
                }

                LogUtil.d(TAG, "onScanResult NULL ()  " + (mBleScanResultCallbackRef == null)
                        + "   " + (mBleScanResultCallbackRef == null || mBleScanResultCallbackRef.get() == null));

                // The recording and device registration below run whether or not a listener is set
                // and whether or not the iBeacon check delivered the result.
                mScanResult.put(name, mac);
                LogUtil.debug(TAG, "scan to conn -> 1\t" + mac);
                // 获取设备，mac地址必须正确
                BaseDevice device = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(mac);

                // An unknown MAC gets a device pre-generated from its name and MAC.
                if (device == null) {
                    LogUtil.debug(TAG, "scan to conn -> 2\t" + mac);
                    // 如果没有对象，预生成一个
                    device = DeviceManager.getInstance().genRawDeviceByName(name, mac, false);
                }

                LogUtil.debug(TAG, "scan to conn -> 3\t" + mac);
                // A null here means genRawDeviceByName could not build a device for this name, so
                // the result is dropped.
                if (device == null) {
                    return;
                }
                LogUtil.debug(TAG, "scan to conn -> 4\t" + mac);
                // 扫描到的都是待连接
                device.setConnectState(BaseDevice.ConnectState.BLE_FOUND);
                // 加入扫描到的设备
                DeviceManager.getInstance().addBleFoundDevice(device);

            }
            LogUtil.d(TAG, "onScanResult() " + "size ->" + mScanResult.size());
        }

        /**
         * Batch results are only logged. With the default report delay left by buildScanSettings,
         * results arrive through onScanResult instead.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            LogUtil.d(TAG, "onBatchScanResults()");
        }

        /**
         * Passes the platform error code to the listener with a null second argument; isScanning
         * is left as it is.
         */
        @Override
        public void onScanFailed(int errorCode) {
            LogUtil.d(TAG, "onScanFailed() -> " + errorCode);
            if (mBleScanResultCallbackRef != null && mBleScanResultCallbackRef.get() != null) {
                mBleScanResultCallbackRef.get().onBLEScanFailed(errorCode, null);
            }
        }
    }

    /**
     * 解析BLE广播数据，获取设备原厂名称
     * @param scanRecord    广播包体
     * @param deviceName    暂存的设备名称
     * @param macAddress    当前设备mac地址
     * @return  解析出的设备名称，未找到时为null
     */
    public static String parseDeviceName(byte[] scanRecord, String deviceName, String macAddress) {
        // Walks the advertising data as length-prefixed AD structures. Each length byte counts the
        // type byte plus the data, so after the type is read, the data length is length minus 1.
        // The first Complete (0x09) or Shortened (0x08) Local Name found is returned, and a zero
        // length ends the walk.
        if (scanRecord == null) {
            return null;
        }
        // Little-endian matches the multi-byte AD fields, though the values read here are
        // discarded.
        ByteBuffer buf = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // A length, a type and one data byte need at least three bytes; a shorter tail ends the
        // walk with null.
        while (buf.remaining() > 2) {
            byte length = buf.get();
            if (length == 0x00) break;
            byte type = buf.get();
            length -= 1;
            // Known types consume their data field by field and lower length to match. Whatever is
            // left is skipped after the switch.
            switch (type) {
                // Example: 02 01 06 gives a data length of 1. The flags byte is read and nothing
                // is left to skip.
                case 0x01: // Flags
                    buf.get();
                    length--;
                    break;
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (length >= 2) {
                        buf.getShort();
                        length -= 2;
                    }
                    break;
                case 0x04: // Partial list of 32-bit UUIDs
                case 0x05: // Complete list of 32-bit UUIDs
                    while (length >= 4) {
                        buf.getInt();
                        length -= 4;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (length >= 16) {
                        long lsb = buf.getLong();
                        long msb = buf.getLong();
                        length -= 16;
                    }
                    break;
                // Example: 05 09 41 42 43 44 gives a data length of 4 and returns "ABCD". The
                // bytes are decoded with the platform default charset and trimmed.
                case 0x09:
                    byte[] nameBytes = new byte[length];
                    buf.get(nameBytes, 0, length);
                    return new String(nameBytes).trim();
                case 0x08:
                    byte[] subNameBytes = new byte[length];
                    buf.get(subNameBytes, 0, length);
                    return new String(subNameBytes).trim();
                case 0x14: // List of 16-bit Service Solicitation UUIDs
                    while (length >= 2) {
                        buf.getShort();
                        length -= 2;
                    }
                    break;

                case 0x15: // List of 128-bit Service Solicitation UUIDs
                    while (length >= 16) {
                        long lsb = buf.getLong();
                        long msb = buf.getLong();
                        length -= 16;
                    }
                    break;
                // Manufacturer-specific data: the two-byte company identifier is read, and the
                // rest is skipped below.
                case (byte) 0xFF:
                    buf.getShort();
                    length -= 2;
                    break;
                default:
                    break;
            }
            // Skips the unread rest of this structure so the next byte read is the next length.
            if (length > 0) {
                buf.position(buf.position() + length);
            }
        }
        return null;
    }

}
