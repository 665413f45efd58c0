/*
 * Turns Android GATT events from every connected device into SDK actions through one shared
 * callback, which the lazily created singleton hands out through getPublicCallback. On a
 * connection change, the handler looks up the device's instrument by address and reports the new
 * state to it. It then either starts service discovery or closes the GATT; on a non-success status
 * it also asks the device manager to reconnect. After discovery, notifications are enabled in
 * stages counted per address: the main notify characteristic first, then the history
 * characteristic after a successful descriptor write. Incoming notification bytes are copied and
 * queued to a single worker together with the address.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙设备回调处理
 */

public class BluetoothGattCallbackHandler {
    private static final String TAG = BluetoothGattCallbackHandler.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared by all devices.
     */
    private static BluetoothGattCallbackHandler sInstance;
    private BluetoothGattCallback mBLE_Callback;
    public ArrayList<BluetoothGatt> connectionQueue = new ArrayList();
    /**
     * Receives the history bytes passed in by handleHistoryData.
     */
    private HistoryDataHandler mHistoryHandler = new HistoryDataHandler();

    /**
     * Builds the one callback object that every device's GATT reports to; the field it sets is
     * declared further down, which Java allows.
     */
    private BluetoothGattCallbackHandler() {
        mBT_GATT_Callback = new LocalBluetoothGattCallback();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static BluetoothGattCallbackHandler getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothGattCallbackHandler.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothGattCallbackHandler();
                }
            }
        }
        return sInstance;
    }

    private LocalBluetoothGattCallback mBT_GATT_Callback;

    /**
     * Returns the shared callback to pass when connecting any device, so all devices' events
     * arrive at the same object and are told apart by device address.
     */
    public BluetoothGattCallback getPublicCallback() {
        return mBT_GATT_Callback;
    }

    /**
     * A single callback instance serves all devices, so the descriptor stage is kept per device
     * address.
     */
    private class LocalBluetoothGattCallback extends BluetoothGattCallback {

        /**
         * Counts successful descriptor writes per device address since that device's last service
         * discovery; 0 selects the main notify characteristic, 1 the history characteristic.
         */
        private final Map<String, Integer> descriptorCounts = new ConcurrentHashMap<>();

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only successful writes advance the stage. After discovery the count is 0, the first
            // success moves it to 1 and enables the history characteristic, and a second success
            // moves it to 2, where findServices only logs. A failed write leaves the stage where
            // it was, and nothing further is enabled for that device.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, descriptor.getCharacteristic().getUuid() + "\t:Enable notification listening succeeded.");
                String key = gatt.getDevice().getAddress();
                Integer count = descriptorCounts.get(key);
                // A missing entry counts as 0, so a write reported before any discovery reset
                // gives 1.
                int next = (count == null ? 0 : count) + 1;
                descriptorCounts.put(key, next);
                findServices(gatt, status, next);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int oldStatus, int NewStates) {

            // oldStatus carries the event's GATT status, compared below with success and 133, and
            // NewStates the new profile state.
            String mac = gatt.getDevice().getAddress();
            Log.i("20220518", mac + ": oldStatus=" + oldStatus + " NewStates=" + NewStates);

            // Null when the address is unknown to the device manager; the instrument calls below
            // are then skipped, but discovery, closing and logging still run.
            BLEInstrument currentInstrument = BluetoothDeviceManager.getInstance().getBLEInstrumentByMac(mac);

            if (NewStates == BluetoothProfile.STATE_CONNECTED && currentInstrument != null) {
                currentInstrument.mBaseDevice.getDeviceState();
            }

            if (gatt != null && currentInstrument != null) {
                currentInstrument.onConnectionStateChange(oldStatus, NewStates);  //设备连接状态改变监听
            }
            LogUtil.debug(TAG, mac + ": oldStatus=" + oldStatus + " NewStates=" + NewStates);

            // The instrument hears of the connection before the optional requests, and with
            // auto-send on, getDeviceState goes out a second time on this connect.
            if (NewStates == BluetoothProfile.STATE_CONNECTED && gatt != null && currentInstrument != null) {
                currentInstrument.onDeviceConnected(currentInstrument.getBaseDevice());

                if (BaseManager.isIsAutoSendGetElectricityOrder()) {
                    currentInstrument.mBaseDevice.getBattery();//获取电池电量
                    currentInstrument.mBaseDevice.getDeviceState();
                }
            }

            if (NewStates == BluetoothProfile.STATE_DISCONNECTED && gatt != null && currentInstrument != null) {
                currentInstrument.onDeviceDisconnected(currentInstrument.getBaseDevice());
            }

            // A success status with connected starts discovery, whose result arrives in
            // onServicesDiscovered; success with disconnected only releases the GATT. Any other
            // status closes the GATT whatever the state and requests reconnection with the
            // upper-cased address, e.g. status 133 with state 0.
            if (oldStatus == BluetoothGatt.GATT_SUCCESS) {
                if (NewStates == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices(); //搜索蓝牙服务
                } else if (NewStates == BluetoothProfile.STATE_DISCONNECTED) {
                    close(gatt);
                }
            } else {
                close(gatt);

                if (currentInstrument != null) {
                    BluetoothDeviceManager.getInstance().connectBy_MAC(
                            currentInstrument.getMac().toUpperCase(), currentInstrument, true); //设备异常断开连接，进行重连
                }
            }

            // This block runs after the block above on the same event; the gatt has already been
            // closed and the disconnect reported there.
            if (oldStatus == BluetoothGatt.GATT_SUCCESS) {
                if (NewStates == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.debug(TAG, "Connect oldStatus=" + oldStatus + " NewStates=" + NewStates);
                    // Only entries whose key matches the event address, ignoring case, have their
                    // device refreshed in the DeviceManager.
                    Map<String, BLEInstrument> deviceList = BluetoothDeviceManager.getInstance().getConnectedDeviceList();
                    for (Map.Entry<String, BLEInstrument> entry : deviceList.entrySet()) {
                        if (mac.equalsIgnoreCase(entry.getKey())) {
                            BaseDevice target = entry.getValue().getBaseDevice();
                            DeviceManager.getInstance().addOrUpdateDevice(target);//进行设备类的信息更新
                        }
                    }

                } else if (NewStates == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.debug(TAG, "disconnect oldStatus=" + oldStatus + " NewStates=" + NewStates);

                    if (currentInstrument != null) {
                        // On a normal disconnect the instrument's device is written back to the
                        // DeviceManager so its stored record reflects the new state.
                        DeviceManager.getInstance().addOrUpdateDevice(currentInstrument.getBaseDevice());
                    }
                }
            } else {
                // The unexpected-drop log only runs when at least one device is still listed as
                // connected.
                if (NewStates == BluetoothProfile.STATE_DISCONNECTED && BluetoothDeviceManager.getInstance().getConnectedDeviceList().size() > 0) {
                    LogUtil.i(TAG, "Accidental disconnection  oldStatus=" + oldStatus + " NewStates=" + NewStates + " " + mac);

                    // Status 133 with state 0 also reports a connect failure; the reconnect in the
                    // block above has already been issued.
                    if (oldStatus == 133 && NewStates == BluetoothProfile.STATE_DISCONNECTED) {  //非主动操作断开连接并且连不上
                        if (currentInstrument != null && currentInstrument.getBaseDevice() != null) {
                            currentInstrument.getBaseDevice().onBLE_ConnectFailed();
                        }
                        return;
                    }
                }
            }
        }

        /**
         * Disconnects, waits 100 ms on the calling thread, then closes, so the disconnect is
         * issued before the GATT object is released; a null GATT is ignored.
         */
        private void close(BluetoothGatt gatt) {
            if (gatt == null) {
                return;
            }
            gatt.disconnect();
            ThreadUtil.sleep(100);
            gatt.close();
        }

        /**
         * Stores the reading on this address's instrument and forwards it to the instrument; the
         * status is logged but not checked.
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogUtil.d("onReadRemoteRssi", "0 --> RSSI: " + rssi + ", status:" + status);
            String mac = gatt.getDevice().getAddress();
            BLEInstrument currentInstrument = BluetoothDeviceManager.getInstance().getBLEInstrumentByMac(mac);
            currentInstrument.setRssi(rssi);
            currentInstrument.onRemoteRssi(rssi);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.d("BLE_PY_pRO_TEST", "onServicesDiscovered(");
            LogUtil.d(TAG, " -> call back onServicesDiscovered " + status);
            // Resetting the stage to 0 makes every discovery, including one after a reconnect,
            // start again from the main notify characteristic.
            descriptorCounts.put(gatt.getDevice().getAddress(), 0);
            findServices(gatt, status, 0);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.d("BLE_PY_pRO_TEST", "onCharacteristicRead(");
            // Only logs on success; the read value is not passed on.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.d(TAG, "Read successful -> " + characteristic.getValue());
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Only logs the negotiated MTU and status; nothing here stores the MTU.
            LogUtil.debug("BLE_PY_pRO_TEST", "mtu  -> " + mtu + " - " + status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.d("BLE_PY_pRO_TEST", "onCharacteristicWrite(");
            // On success the written bytes are logged as space-separated two-digit hex, e.g. 0x0A
            // and 0xFF give "0a ff ".
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                String temp = "";
                for (int i = 0; i < data.length; i++) {
                    temp += String.format("%02x", data[i]) + " ";
                }
                LogUtil.debug(TAG, "Write instruction -> " + temp + ", -> " + gatt.getDevice().getAddress() + " - " + characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogUtil.d("BLE_PY_pRO_TEST", "onCharacteristicChanged(");
            LogUtil.debug(TAG, "Return instruction MAC：" + gatt.getDevice().getAddress());
            LogUtil.debug(TAG, "Return instruction 1：" + BytesUtil.toHexString(characteristic.getValue()) + " - " + characteristic.getUuid());
            String mac = gatt.getDevice().getAddress();
            // The queued array is a copy rather than the characteristic's own array; it goes to
            // the worker with the address, a false flag and the characteristic UUID.
            byte[] value = characteristic.getValue().clone();
            LogUtil.i("LBle_BP_Receive", "mac:" + mac + ";value:" + BytesUtil.arrayToString(value));
            SingleThreadForHandleRecvBytes.getInstance().addTask(mac, value, false, characteristic.getUuid().toString());
        }
    }

    /**
     * notifyType is the device's stage from descriptorCounts: 0 enables UUID_NOTIFY, 1 enables
     * UUID_NOTIFY_HIS, and any other value only logs.
     */
    private void findServices(BluetoothGatt gatt, int status, int notifyType) {
        // Nothing happens unless status is success; calls from onDescriptorWrite always pass
        // success.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }

        String mac = gatt.getDevice().getAddress();
        DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(mac, true).getDeviceType().getTypeName();

        // Only the service matching UUID_SERVICE is handled, and its discovery is reported to the
        // connect-state callback before its characteristics are scanned.
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(UUID_Config.UUID_SERVICE.toString())) {
                BluetoothDeviceManager.getInstance().getDevicesConnectStateChangedCallback().onDeviceServiceFound(gatt.getDevice().getAddress(), service);
                LogUtil.d(TAG, "Target service found");
                List<BluetoothGattCharacteristic> characteristics = service
                        .getCharacteristics();

                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    // Stage 0: notifications are switched on locally, then every descriptor of the
                    // characteristic is written with the enable value; each successful write
                    // returns through onDescriptorWrite and advances the stage.
                    if (characteristic.getUuid().toString().equalsIgnoreCase(UUID_Config.UUID_NOTIFY.toString()) && notifyType == 0) {
                        LogUtil.debug(TAG, "BLEInstrument NOTIFICATION Charst found " + UUID_Config.UUID_NOTIFY.toString());
                        if (gatt.setCharacteristicNotification(characteristic, true)) {
                            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                            for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                boolean writeDescriptor = gatt.writeDescriptor(bluetoothGattDescriptor);
                                LogUtil.debug(TAG, "BLEInstrument NOTIFICATION Charst notified 1 " + writeDescriptor + " " + bluetoothGattDescriptor.getUuid());
                            }
                            LogUtil.d(TAG, "BLEInstrument NOTIFICATION Charst notified 2");
                        }
                    } else if (characteristic.getUuid().toString().equalsIgnoreCase(UUID_Config.UUID_NOTIFY_HIS.toString()) && notifyType == 1) {
                        LogUtil.d(TAG, "BLE NOTIFICATION His Charst found");
                        if (gatt.setCharacteristicNotification(characteristic, true)) {
                            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                            for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                boolean writeDescriptor = gatt.writeDescriptor(bluetoothGattDescriptor);
                                LogUtil.d(TAG, "BLE NOTIFICATION His Charst notified 1 " + writeDescriptor);
                            }
                            LogUtil.d(TAG, "BLE NOTIFICATION His Charst notified 2");
                        }
                    } else if (characteristic.getUuid().toString().equalsIgnoreCase(UUID_Config.UUID_NOTIFY_WRITE.toString())) {
                        LogUtil.debug(TAG, "BLEInstrument NOTIFICATION_WRITE Charst found" + characteristic.getUuid());
                    }
                }
            }
        }

        LogUtil.d(TAG, "UUID -> found, end for notification:" + notifyType);
        // Stage 1 ends setup whether or not the history characteristic was found. 500 ms later, on
        // the main thread, the instrument is reported as just connected, its connect time is
        // stamped, its reconnect count is set to 0 and its first-connection flag is cleared. The
        // instrument is looked up now, and the runnable skips a null result.
        if (notifyType == 1) {
            BLEInstrument finalCurrentInstrument = BluetoothDeviceManager.getInstance().getBLEInstrumentByMac(gatt.getDevice().getAddress());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, " -->>  " + (finalCurrentInstrument == null));
                    if (finalCurrentInstrument != null) {
                        BluetoothDeviceManager.getInstance().onBLEProtocolJustConnected(finalCurrentInstrument);
                        finalCurrentInstrument.setCurrentConnectedTime(System.currentTimeMillis());
                        finalCurrentInstrument.setReconnectTimes(0);
                        finalCurrentInstrument.setIsFirstConn(false);
                    }
                }
            }, 500);
        }
    }

    /**
     * 开启蓝牙用于接收通知的描述
     */
    protected final boolean enableNotifications(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) { // 开启蓝牙用于接收通知
        // Returns false without touching the GATT for null arguments or a characteristic lacking
        // the notify property.
        if (gatt == null || characteristic == null) {
            return false;
        }
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }

        LogUtil.debug("BLE", "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", true)");
        // The local result is ignored; the return value only tells whether the descriptor write
        // was started.
        gatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor clientConfig = characteristic
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")); // 标准的客户端特征配置描述符UUID

        // Without that descriptor nothing is written to the device, and false is returned.
        if (clientConfig != null) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            LogUtil.debug("BLE", "Enabling notifications for " + characteristic.getUuid());
            LogUtil.debug("BLE",
                    "gatt.writeDescriptor(" + UUID_Config.UUID_NOTIFY + ", value=0x01-00)");

            return gatt.writeDescriptor(clientConfig);
        } else {
            LogUtil.d("BLE", "Enabling notifications NULL");
        }
        return false;
    }

    /**
     * Hands the bytes to the history handler and returns false in every case.
     */
    private boolean handleHistoryData(String mac, byte[] value) {
        mHistoryHandler.handleHistoryData(mac, value);
        return false;
    }
}
