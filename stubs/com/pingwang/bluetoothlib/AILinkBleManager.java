// Replacement for the AILink BLE SDK's manager (served by no registry): called members only. Scans
// with Android's BluetoothLeScanner (optionally for a service), connects over GATT, turns on the
// AILink notify characteristic and keeps a BleDevice for each connected address; every callback runs
// on the main thread.
package com.pingwang.bluetoothlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import com.pingwang.bluetoothlib.bean.BleValueBean;
import com.pingwang.bluetoothlib.config.BleConfig;
import com.pingwang.bluetoothlib.device.BleDevice;
import com.pingwang.bluetoothlib.listener.OnCallbackBle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance scans, connects and tracks GATT links. init must run first, because every
 * scan and connection uses the context and adapter it sets, and a different application closes and
 * forgets all links. Scan and GATT events are posted to the main thread before they reach the
 * listener. A positive time-out stops the scan and reports onScanTimeOut. connect keeps one GATT
 * per address until that link closes. Once connected, a BleDevice is stored and the AILink notify
 * characteristic is enabled. onServicesDiscovered fires after the descriptor write, or at once
 * when the service, characteristic or descriptor is missing.
 */
public class AILinkBleManager {

    public interface onInitListener {
        void onInitSuccess();

        void onInitFailure();
    }

    private static final AILinkBleManager INSTANCE = new AILinkBleManager();
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, BleDevice> devices = new ConcurrentHashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private OnCallbackBle callback;
    private ScanCallback scanCallback;
    private final Runnable scanTimeout = () -> {
        stopScan();
        if (callback != null) callback.onScanTimeOut();
    };

    public static AILinkBleManager getInstance() {
        return INSTANCE;
    }

    /** Binds the manager to the application; connections of an earlier application are dropped. */
    public void init(Context context, onInitListener listener) {
        if (this.context != context.getApplicationContext()) {
            for (BluetoothGatt gatt : gatts.values()) gatt.close();
            gatts.clear();
            devices.clear();
        }
        this.context = context.getApplicationContext();
        BluetoothManager manager = this.context.getSystemService(BluetoothManager.class);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null) listener.onInitSuccess();
        else listener.onInitFailure();
    }

    public boolean isInitOk() {
        return adapter != null;
    }

    public void setOnCallbackBle(OnCallbackBle callback) {
        this.callback = callback;
    }

    /** Scans until stopped or, with a time-out above 0, for that many milliseconds. */
    public void startScan(long timeOutMs, UUID... serviceUuids) {
        stopScan();
        if (adapter == null || adapter.getBluetoothLeScanner() == null) {
            if (callback != null) callback.onScanErr(ScanCallback.SCAN_FAILED_INTERNAL_ERROR, timeOutMs);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : serviceUuids) filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                        ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
                BleValueBean bean = new BleValueBean(result.getDevice(), name, result.getRssi());
                main.post(() -> {
                    if (callback != null) callback.onScanning(bean);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> {
                    if (callback != null) callback.onScanErr(errorCode, timeOutMs);
                });
            }
        };
        if (callback != null) callback.onStartScan();
        // No service given: no filter, so every advertising device is reported.
        adapter.getBluetoothLeScanner().startScan(filters.isEmpty() ? null : filters, new ScanSettings.Builder().build(), scanCallback);
        if (timeOutMs > 0) main.postDelayed(scanTimeout, timeOutMs);
    }

    public void stopScan() {
        main.removeCallbacks(scanTimeout);
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
    }

    public void connectDevice(String mac) {
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)) connect(adapter.getRemoteDevice(mac));
    }

    public void connectDevice(BleValueBean bean) {
        connect(bean.getDevice());
    }

    private void connect(BluetoothDevice device) {
        String mac = device.getAddress();
        if (gatts.containsKey(mac)) return;
        if (callback != null) callback.onConnecting(mac);
        gatts.put(mac, device.connectGatt(context, false, new GattCallback(mac)));
    }

    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.get(mac);
        if (gatt != null) gatt.disconnect();
    }

    public void disconnectAll() {
        for (BluetoothGatt gatt : gatts.values()) gatt.disconnect();
    }

    public BleDevice getBleDevice(String mac) {
        return devices.get(mac);
    }

    private class GattCallback extends BluetoothGattCallback {
        private final String mac;

        GattCallback(String mac) {
            this.mac = mac;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    devices.put(mac, new BleDevice(gatt));
                    if (callback != null) callback.onConnectionSuccess(mac);
                    gatt.discoverServices();
                } else {
                    gatt.close();
                    gatts.remove(mac);
                    BleDevice device = devices.remove(mac);
                    if (device != null) device.onDisConnected();
                    if (callback != null) callback.onDisConnected(mac, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> {
                BluetoothGattService service = gatt.getService(BleConfig.UUID_SERVER_AILINK);
                BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleConfig.UUID_NOTIFY_AILINK);
                BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD);
                if (notify != null) gatt.setCharacteristicNotification(notify, true);
                if (cccd != null) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(cccd);
                } else if (callback != null) {
                    callback.onServicesDiscovered(mac);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (callback != null) callback.onServicesDiscovered(mac);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> {
                BleDevice device = devices.get(mac);
                if (device != null) device.onWritten();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] copy = value.clone();
            main.post(() -> {
                BleDevice device = devices.get(mac);
                if (device != null) device.onNotify(copy);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }
    }
}
