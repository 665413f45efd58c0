/*
 * Keeps one shared registry of BLE links, keyed by MAC: the GATT clients opened through the
 * platform, the instruments a connection was started for, and the instruments treated as
 * connected. A connect call closes any earlier GATT for the same address (or every GATT in
 * single-device mode), opens a new one with the shared callback from BluetoothGattCallbackHandler,
 * and records it. onBLEProtocolJustConnected later copies the matching connecting instrument into
 * the connected map. Writes look up the device type's service and characteristic UUIDs, split the
 * payload into packets and write them in turn on the matching GATT, while scan and connection
 * events are forwarded to RegisteredCallbackManager.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.brinerex.ap.refresh_ble_sdk.utils.ArrayUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.BLE_CMD_Util;
import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ContextUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects to BLE devices and sends data to them by mac.
 *
 * @see DeviceManager
 */
public class BluetoothDeviceManager implements OnLocalBLEDevicesCallback{
    private final static String TAG = BluetoothDeviceManager.class.getSimpleName();
    private static BluetoothDeviceManager sInstance;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private OnDeviceBLEConnectStateChangeCallback mDevicesConnectStateChangedCallback;
    /**
     * GATT clients keyed by the address that getDevice().getAddress() reports. Lookups compare
     * keys ignoring case, so a caller's MAC in either case finds the entry.
     */
    private ConcurrentHashMap<String, BluetoothGatt> mSysBtDeviceObjectMap = new ConcurrentHashMap();
    /**
     * Holds at most one entry per address regardless of case, because addBLE_ToConnectedList drops
     * any case variant of the key before inserting.
     */
    private ConcurrentHashMap<String, BLEInstrument> mConnectedBLEMap = new ConcurrentHashMap<>();
    /**
     * Filled by connectBy_MAC1; none of this class's own methods remove entries, so an instrument
     * stays here after it is copied to the connected map.
     */
    private ConcurrentHashMap<String, BLEInstrument> mConnectingBLEMap = new ConcurrentHashMap<>();
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * When true, both connect methods close every open GATT first, so at most one link exists at a
     * time.
     */
    private boolean isJustOneDevice = false;

    /**
     * Reads the system service through ContextUtil's context, so that context must be set before
     * the first getInstance call.
     */
    private BluetoothDeviceManager() {
        mBluetoothManager = (BluetoothManager) ContextUtil.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static BluetoothDeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothDeviceManager();
                }
            }
        }
        return sInstance;
    }

    public BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    public void setBluetoothManager(BluetoothManager bluetoothManager) {
        this.mBluetoothManager = bluetoothManager;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * The connect methods use this adapter for isEnabled and getRemoteDevice, so replacing it
     * changes where later connections come from.
     */
    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.mBluetoothAdapter = bluetoothAdapter;
    }

    public void setDevicesConnectStateChangedCallback(OnDeviceBLEConnectStateChangeCallback callback) {
        mDevicesConnectStateChangedCallback = callback;
    }

    /**
     * Creates a DefaultDevicesConnectStateChangeCallback on first use. The connect methods read
     * the field directly, so they skip onDeviceStartConnecting while nothing has been set and this
     * getter was never called.
     */
    public OnDeviceBLEConnectStateChangeCallback getDevicesConnectStateChangedCallback() {
        if (mDevicesConnectStateChangedCallback == null) {
            mDevicesConnectStateChangedCallback = new DefaultDevicesConnectStateChangeCallback();
        }
        return mDevicesConnectStateChangedCallback;
    }

    /**
     * Replaces by address ignoring case: with key "aa:bb:cc:dd:ee:ff" present, adding an
     * instrument whose MAC is "AA:BB:CC:DD:EE:FF" removes the old key and stores the new one.
     * Removing while iterating is allowed on a ConcurrentHashMap.
     */
    public void addBLE_ToConnectedList(BLEInstrument BLEInstrument) {
        Set<Map.Entry<String, BLEInstrument>> entries = mConnectedBLEMap.entrySet();
        for (Map.Entry<String, BLEInstrument> entry : entries) {
            if (BLEInstrument.getMac().equalsIgnoreCase(entry.getKey())) {
                //Exist
                mConnectedBLEMap.remove(entry.getKey());
            }
        }
        mConnectedBLEMap.put(BLEInstrument.getMac(), BLEInstrument);
    }

    /**
     * Returns the live map, so callers' changes affect this manager's state directly.
     */
    public ConcurrentHashMap<String, BLEInstrument> getConnectedDeviceList() {
        return mConnectedBLEMap;
    }

    public ConcurrentHashMap<String, BLEInstrument> getConnectingBLEList() {
        return mConnectingBLEMap;
    }

    /**
     * A ConcurrentHashMap does not keep insertion order, so with several entries the one returned
     * is whichever iteration yields first. Returns null when the map is empty.
     */
    public BLEInstrument getFirstConnectedDevice() {
        LogUtil.d(TAG, "Device count -> " + mConnectedBLEMap.size());
        if (mConnectedBLEMap.size() > 0) {
            for (BLEInstrument instrument : mConnectedBLEMap.values()) {
                return instrument;
            }
        }
        return null;
    }

    public ConcurrentHashMap<String, BluetoothGatt> getSysBtDeviceObjectList() {
        return mSysBtDeviceObjectMap;
    }

    /**
     * Moves the connecting instrument with the same mac to the connected list
     * and notifies the instrument that the protocol is connected.
     *
     * @param BLEInstrument Initial by connectBy_MAC1
     */
    public void onBLEProtocolJustConnected(BLEInstrument BLEInstrument) {
        // The stored connecting instrument is copied into the connected map, but the protocol
        // notification goes to the argument instance. When no connecting entry matches, nothing
        // happens.
        String mac = BLEInstrument.getMac();
        LogUtil.d(TAG, " instruments -> " + mConnectingBLEMap);
        Set<Map.Entry<String, BLEInstrument>> entries = mConnectingBLEMap.entrySet();
        for (Map.Entry<String, BLEInstrument> entry : entries) {
            if (mac.equalsIgnoreCase(entry.getKey())) {
                //Exist
                addBLE_ToConnectedList(entry.getValue());
                BLEInstrument.onBLEProtocolConnect();
            }
        }
    }

    /**
     * @param mac Ble mac
     * @see #connectBy_MAC1(String, BLEInstrument, boolean)
     */
    public synchronized boolean connectBy_MAC(String mac, BLEInstrument BLEInstrument, boolean disconnectDuplicated) {
        // The instrument keeps a MAC it already has; the given MAC only fills an empty one.
        if (TextUtils.isEmpty(BLEInstrument.getMac())) {
            BLEInstrument.setMac(mac);
        }
        if (isJustOneDevice) {
            //Just has one device ever
            for (Map.Entry<String, BluetoothGatt> entry : mSysBtDeviceObjectMap.entrySet()) {
                BluetoothGatt gatt = entry.getValue();
                mSysBtDeviceObjectMap.remove(entry.getKey());
                gatt.disconnect();
                // Disconnect is issued first, and close follows after a 100 ms pause.
                ThreadUtil.sleep(100);
                gatt.close();
            }
        }
        if (disconnectDuplicated) {
            BluetoothGatt duplicated = checkDuplicatedGATT(mac);
            if (duplicated != null) {
                // Removing through values() drops whichever entry holds this exact GATT object,
                // whatever its key's case.
                mSysBtDeviceObjectMap.values().remove(duplicated);
                duplicated.disconnect();
                ThreadUtil.sleep(100);
                duplicated.close();
            }
        }

        // Get new target by mac.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            return false;
        }
        if (mDevicesConnectStateChangedCallback != null) {
            mDevicesConnectStateChangedCallback.onDeviceStartConnecting(mac);
        }
        try {
            LogUtil.debug("BLE_PY_pRO_TEST", "start conn " + bluetoothDevice.hashCode());
        }
        catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }

        // autoConnect is false, so this is a direct connect. Every GATT shares one public
        // callback, which must tell devices apart by the GATT it receives.
        BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(ContextUtil.getContext(), false, BluetoothGattCallbackHandler.getInstance().getPublicCallback());
        try {
            // If connectGatt returned null, this log throws and the exception is caught, so the
            // null check below still runs.
            LogUtil.debug("BLE_PY_pRO_TEST", "end conn " + bluetoothGatt.hashCode());
        }
        catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }

        if (bluetoothGatt == null) {
            return false;
        }
        mSysBtDeviceObjectMap.put(bluetoothGatt.getDevice().getAddress(), bluetoothGatt);
        // Unlike connectBy_MAC1, the instrument goes straight into the connected map as soon as
        // connectGatt returns, before any connection state callback.
        addBLE_ToConnectedList(BLEInstrument);
        LogUtil.d("BLE_PY_pRO_TEST", "ble connected " + mSysBtDeviceObjectMap.size());
        return true;
    }

    /**
     * Shows a toast and returns false for an empty MAC or a disabled adapter. Otherwise it
     * registers the instrument as connecting and leaves the move to connected to
     * onBLEProtocolJustConnected.
     */
    public synchronized boolean connectBy_MAC1(String mac, BLEInstrument bleInstrumentNew, boolean disconnectDuplicated) {
        if (TextUtils.isEmpty(mac)) {

            ToastUtil.makeShortToast("MAC  is invalid -->" + mac);
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtil.makeShortToast("Bluetooth is closed!");
            return false;
        }
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if (bleInstrumentNew != null && TextUtils.isEmpty(bleInstrumentNew.getMac())) {
            bleInstrumentNew.setMac(mac);
        }
        //Disconnect duplicate gatt
        Set<Map.Entry<String, BluetoothGatt>> entries = mSysBtDeviceObjectMap.entrySet();
        for (Map.Entry<String, BluetoothGatt> entry : entries) {
            BluetoothGatt gatt = entry.getValue();
            // In normal mode only the GATT whose key matches this MAC is closed; in single-device
            // mode every GATT is.
            if (!isJustOneDevice) {
                if (!mac.equalsIgnoreCase(entry.getKey())) {
                    gatt = null;
                }
            }
            LogUtil.d("connectBy_MAC", " -> find same : " + mac + ", " + (gatt == null));
            if (gatt != null) {
                mSysBtDeviceObjectMap.remove(entry.getKey());
                gatt.disconnect();
                // The pause here is 200 ms, against 100 ms in connectBy_MAC.
                ThreadUtil.sleep(200);
                gatt.close();
            }
        }

        // Get new target by mac.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            return false;
        }
        //Start connecting
        if (mDevicesConnectStateChangedCallback != null) {
            mDevicesConnectStateChangedCallback.onDeviceStartConnecting(mac);
        }

        //Get BLEInstrument in map by mac
        if (bleInstrumentNew == null) {
            // Falls back to the DeviceManager lookup, then to the connected and connecting maps,
            // via getBLEInstrumentByMac.
            bleInstrumentNew = getBLEInstrumentByMac(mac);
        }

        if (bleInstrumentNew == null) {
            LogUtil.d(TAG, " connByMAC1 -> " + bleInstrumentNew);
            ToastUtil.makeShortToast("None ble instrument found");
            // A blank instrument lets the connection go ahead even when none is known for this
            // MAC.
            bleInstrumentNew = new BLEInstrument();
        }
        // Overwrites the MAC unconditionally, so the earlier empty-only fill has no lasting
        // effect.
        bleInstrumentNew.setMac(mac);
        bleInstrumentNew.setBluetoothDevice(bluetoothDevice);
        // Counts every attempt: an instrument holding 0 goes to 1 on the first call and to 2 on a
        // retry.
        bleInstrumentNew.setReconnectTimes(bleInstrumentNew.getReconnectTimes() + 1);
        mConnectingBLEMap.put(bleInstrumentNew.getMac(), bleInstrumentNew);
        //Callback connecting
        bleInstrumentNew.onDeviceConnecting(bleInstrumentNew.getBaseDevice());

        BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(ContextUtil.getContext(), false, BluetoothGattCallbackHandler.getInstance().getPublicCallback());
        // Recorded so later writes and removeDevice can find this GATT by address.
        mSysBtDeviceObjectMap.put(bluetoothGatt.getDevice().getAddress(), bluetoothGatt);
        return true;
    }

    /**
     * Returns the first GATT whose key equals the MAC ignoring case, or null when none does.
     */
    public BluetoothGatt checkDuplicatedGATT(String mac) {
        Set<Map.Entry<String, BluetoothGatt>> entries = mSysBtDeviceObjectMap.entrySet();
        for (Map.Entry<String, BluetoothGatt> entry : entries) {
            if (mac.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Calls onDeviceDisconnected on each connected instrument with this MAC before closing its
     * GATT. Returns true whether or not anything matched.
     */
    public synchronized boolean removeDevice(String mac) {
        for (Map.Entry<String, BLEInstrument> entry : mConnectedBLEMap.entrySet()) {
            BLEInstrument temp = entry.getValue();
            if (temp != null && temp.getMac().equalsIgnoreCase(mac)) {
                //Found
                mConnectedBLEMap.remove(entry.getKey());
                LogUtil.d(TAG, "removeDevice() callback");
                temp.onDeviceDisconnected(temp.getBaseDevice());
            }
        }
        LogUtil.debug(TAG, "removeDevice() " + mac + ", result -> " + true);
        BluetoothGatt duplicatedGATT = checkDuplicatedGATT(mac);
        if (duplicatedGATT != null) {
            duplicatedGATT.disconnect();
            ThreadUtil.sleep(100);
            duplicatedGATT.close();
            mSysBtDeviceObjectMap.remove(mac);
        }
        LogUtil.debug(TAG, "mSysBtDeviceObjectMap :" + mSysBtDeviceObjectMap.toString());
        return true;
    }

    /**
     * Closes each GATT without a pause between disconnect and close, and empties the connected map
     * but not the connecting map. Always returns true.
     */
    public boolean removeAllDevice() {
        for (Map.Entry<String, BluetoothGatt> entry : mSysBtDeviceObjectMap.entrySet()) {
            BluetoothGatt temp = entry.getValue();
            temp.disconnect();
            temp.close();
            mSysBtDeviceObjectMap.remove(entry.getKey());
        }
        mConnectedBLEMap.clear();
        return true;
    }

    /**
     * Logs the payload and the number of open GATTs, then delegates with a null extra argument.
     */
    public synchronized boolean writeBytesBy_Mac(String mac, byte[] bytes) {
        LogUtil.debug(TAG, "sending -> " + Arrays.toString(bytes) + "size() -> " + mSysBtDeviceObjectMap.size());
        return writeBytesBy_Mac(mac, bytes, null);
    }

    /**
     * Returns true only when every packet of the bytes was written to the device's write
     * characteristic; false for no device, empty bytes, an unknown type, no matching GATT or a
     * failed write.
     */
    public synchronized boolean writeBytesBy_Mac(String mac, byte[] bytes, Object obj) {
        boolean result = false;
        // With no BaseDevice for the MAC there is no device type and so no UUIDs, and the method
        // returns false.
        BaseDevice deviceInAllWithBLE_Pattern = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(mac, true);
        if (deviceInAllWithBLE_Pattern == null) {
            LogUtil.debug(TAG, "BaseDevice not found. Maybe is disconnected." + mac);
            return false;
        }
        String typeName = deviceInAllWithBLE_Pattern.getDeviceType().getTypeName();
        // From the use below, the first UUID names the service and the second names the write
        // characteristic.
        UUID[] uuids = UUID_Config.getUUIDs(typeName);
        if (ArrayUtil.isEmpty(bytes) || uuids == null) {
            ToastUtil.makeShortToast("No UUID found." + typeName);
            LogUtil.debug(TAG, "writeBytesBy_Mac() -> " + typeName + ", " + mac + " " + (bytes == null) + " " + ArrayUtil.isEmpty(bytes) + " " + (uuids == null));
            return result;
        }
        Set<Map.Entry<String, BluetoothGatt>> entries = mSysBtDeviceObjectMap.entrySet();
        for (Map.Entry<String, BluetoothGatt> entry : entries) {
            BluetoothGatt gatt = entry.getValue();
            LogUtil.debug(TAG, "sending gatt -> " + gatt.getDevice().getAddress() + " target -> " + mac);
            if (gatt.getDevice().getAddress().equalsIgnoreCase(mac)) {
                Object[] array = gatt.getServices().toArray();
                for (Object service : array) {
                    BluetoothGattService gattService = (BluetoothGattService) service;
                    if (gattService.getUuid().toString().equalsIgnoreCase(uuids[0].toString())) {
                        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                            if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(uuids[1].toString())) {
                                // BLE_CMD_Util splits the payload into the packets that are
                                // actually written.
                                byte[][] realBytes = BLE_CMD_Util.separateBytesAndGenCommands(bytes);
                                result = true;
                                for (byte[] realByte : realBytes) {
                                    LogUtil.debug(TAG, "sending last -> " + BytesUtil.toHexString(realByte) + " -> " + uuids[1]);
                                    gattCharacteristic.setValue(realByte);
                                    // The result is ANDed per packet: with three packets where the
                                    // second write fails, the method returns false even though the
                                    // third is still sent.
                                    result &= gatt.writeCharacteristic(gattCharacteristic);
                                    if (realBytes.length > 1) {
                                        // A 50 ms gap separates packets only when there is more
                                        // than one, so a single-packet write returns without
                                        // waiting.
                                        ThreadUtil.sleep(50);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The payload is passed through unchanged to the MAC-based write.
     */
    public boolean writeBytesBy_Mac(BLEInstrument BLEInstrument, byte[] thermometerTowards) {
        return writeBytesBy_Mac(BLEInstrument.getMac(), thermometerTowards);
    }

    /**
     * Prefers the instrument attached to the DeviceManager's BaseDevice. When that is missing or
     * not a BLEInstrument, it searches the connected map and then the connecting map.
     */
    public BLEInstrument getBLEInstrumentByMac(String mac) {
        BaseDevice baseDevice = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(mac);
        BLEInstrument BLEInstrument = baseDevice != null ? (baseDevice.getInstrument() instanceof BLEInstrument ? (BLEInstrument) baseDevice.getInstrument() : null) : null;
        if (BLEInstrument == null) {
            BLEInstrument = getBLEInstrumentByMac(mac, false);
        }
        return BLEInstrument;
    }

    /**
     * Scans all of the connected map, so if several match the last one iterated wins. The
     * connecting map is searched only when nothing matched and connectedOnly is false, and there
     * the first match is returned.
     */
    public BLEInstrument getBLEInstrumentByMac(String mac, boolean connectedOnly) {
        BLEInstrument temp = null;
        for (BLEInstrument instrument : mConnectedBLEMap.values()) {
            if (instrument != null && instrument.getMac().equalsIgnoreCase(mac)) {
                temp = instrument;
            }
        }
        if (temp == null && !connectedOnly) {
            for (BLEInstrument instrument : mConnectingBLEMap.values()) {
                if (instrument != null && mac.equalsIgnoreCase(instrument.getMac())) {
                    return instrument;
                }
            }
        }
        return temp;
    }

    @Override
    public void onScanDevice() {
        // Scan start and finish both trigger the same no-argument notification of registered
        // callbacks.
        RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList();
    }

    @Override
    public void onScanFinish() {
        RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList();
    }

    @Override
    public void onDeviceFound(BaseDevice device) {
        RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList(device);
    }

    @Override
    public void onDeviceConnected(BaseDevice device) {
        RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList(device);
    }

    @Override
    public void onDeviceDisconnected(BaseDevice device, String status) {
        // Only the device is forwarded; the disconnect status is dropped.
        RegisteredCallbackManager.getInstance().callInOnLocalBLEDevicesCallbackList(device);
    }
}
