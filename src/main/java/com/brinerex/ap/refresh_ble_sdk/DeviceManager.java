/*
 * Keeps one process-wide registry of BaseDevice objects in two bounded queues: bleDevices, filled
 * by addOrUpdateDevice, and bleFoundDevices, filled by addBleFoundDevice. It also keeps a map from
 * MAC string to DeviceHistoricalDataManager. genRawDeviceByName only builds a device; the lookups
 * scan only the queues, so they find it only after it is added. Only addOrUpdateDevice and
 * genRawDeviceByName take a lock, and each takes a different one.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.text.TextUtils;
import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.manager.DeviceHistoricalDataManager;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.MacUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DeviceManager {
    private static final int MAX_QUEUE = 100;
    private static final String TAG = "DeviceManager";
    /**
     * A static lock used only by genRawDeviceByName, separate from the instance lock taken by
     * addOrUpdateDevice.
     */
    private static Object GEN_OBJ_LOCK = new Object();

    private BlockingQueue<BaseDevice> bleDevices = new ArrayBlockingQueue<BaseDevice>(100);
    private BlockingQueue<BaseDevice> bleFoundDevices = new ArrayBlockingQueue<BaseDevice>(100);
    /**
     * Keyed by the exact MAC string, so unlike the queue lookups, keys that differ only in letter
     * case are separate entries.
     */
    private HashMap<String, DeviceHistoricalDataManager> deviceHisDataManagerMap = new HashMap<>();

    public BlockingQueue<BaseDevice> getBleFoundDevices() {
        return bleFoundDevices;
    }

    public BlockingQueue<BaseDevice> getBleDevices() {
        return bleDevices;
    }

    /**
     * put DeviceHistoricalDataManager in map.
     *
     * @param mac                   the device mac
     * @param historicalDataManager a DeviceHistoricalDataManager
     * @see DeviceHistoricalDataManager
     */
    public void putDeviceHisDataManager(String mac, DeviceHistoricalDataManager historicalDataManager) {
        if (deviceHisDataManagerMap == null) deviceHisDataManagerMap = new HashMap<>();
        deviceHisDataManagerMap.put(mac, historicalDataManager);
    }

    /**
     * get DeviceHistoricalDataManager in map
     *
     * @param mac the mac
     */
    public DeviceHistoricalDataManager getDeviceHisDataManager(String mac) {
        if (deviceHisDataManagerMap == null) deviceHisDataManagerMap = new HashMap<>();
        return deviceHisDataManagerMap.containsKey(mac) ? deviceHisDataManagerMap.get(mac) : null;
    }


    /**
     * remove DeviceHistoricalDataManager in map
     *
     * @param mac the mac
     */
    public DeviceHistoricalDataManager removeDeviceHisDataManager(String mac) {
        if (deviceHisDataManagerMap == null) deviceHisDataManagerMap = new HashMap<>();
        return deviceHisDataManagerMap.containsKey(mac) ? deviceHisDataManagerMap.remove(mac) : null;
    }

    /**
     * Created eagerly when the class is initialized; the private constructor makes getInstance the
     * only way to reach the shared queues.
     */
    private static DeviceManager sInstance = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return sInstance;
    }


    /**
     * Searches only bleDevices; devices in bleFoundDevices need the overload with includeFound set
     * to true.
     */
    public BaseDevice getDeviceByMac(String mac) {

        return getDeviceInAllWithBLE_Pattern(mac);
    }


    public BaseDevice getDeviceInAllWithBLE_Pattern(String mac) {

        return getDeviceInAllWithBLE_Pattern(mac, false);
    }

    /**
     * @param mac          the mac to match
     * @param includeFound include found queue
     * @return result
     */
    public BaseDevice getDeviceInAllWithBLE_Pattern(String mac, boolean includeFound) {
        // Checks bleDevices first and returns the first match, so a device present in both queues
        // comes from bleDevices. bleFoundDevices is scanned only when includeFound is true, and
        // the method returns null when neither queue matches.
        Iterator<BaseDevice> iterator = bleDevices.iterator();
        BaseDevice temp = null;
        LogUtil.debug(TAG, " --- -- -> size " + bleDevices.size());
        while (iterator.hasNext()) {
            temp = iterator.next();
            LogUtil.debug(TAG, "conn --- -- -> " + temp.getMac());
            if (MacUtil.matchMACs(mac, temp.getMac())) {
                return temp;
            }
        }
        if (includeFound) {
            Iterator<BaseDevice> iterator2 = bleFoundDevices.iterator();
            while (iterator2.hasNext()) {
                temp = iterator2.next();
                LogUtil.debug(TAG, "found --- -- -> " + temp.getMac());
                if (MacUtil.matchMACs(mac, temp.getMac())) {
                    return temp;
                }
            }
        }
        return null;
    }

    public boolean disconnectRemove(String mac) {
        // Removes every matching entry from both queues, not just the first, and returns false in
        // all cases. ArrayBlockingQueue iterators are weakly consistent, so removing from the
        // queue during iteration does not throw ConcurrentModificationException.
        Iterator<BaseDevice> iterator = bleDevices.iterator();
        BaseDevice temp = null;
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (MacUtil.matchMACs(mac, temp.getMac())) {
                LogUtil.debug(TAG, "disconnect found --- -- -> " + temp.getMac());
                bleDevices.remove(temp);
            }
        }

        Iterator<BaseDevice> iterator2 = bleFoundDevices.iterator();
        while (iterator2.hasNext()) {
            temp = iterator2.next();
            if (MacUtil.matchMACs(mac, temp.getMac())) {
                LogUtil.debug(TAG, "disconnect found --- -- -> " + temp.getMac());
                bleFoundDevices.remove(temp);
            }
        }
        return false;
    }

    public boolean isDeviceInBleFoundQueue(String mac) {
        Iterator<BaseDevice> iterator = bleFoundDevices.iterator();
        while (iterator.hasNext()) {
            BaseDevice node = iterator.next();
            LogUtil.debug(TAG, "bleInFoundQueue -> " + node.getMac());
            // Compares with equalsIgnoreCase rather than MacUtil.matchMACs, so MACs that differ
            // only in letter case match here.
            if (node.getMac().equalsIgnoreCase(mac)) return true;
        }
        return false;
    }

    public List<BaseDevice> getAllDevices() {
        // Copies bleDevices into a new list in queue order. bleFoundDevices is not included, and
        // changing the returned list does not change the queue.
        List<BaseDevice> deviceList = new ArrayList<>();
        Iterator<BaseDevice> its = bleDevices.iterator();

        while (its.hasNext()) {
            deviceList.add(its.next());
        }
        return deviceList;
    }

    public BaseDevice genRawDeviceByName(String name, String mac, boolean isReconnectAuthorized) {
        LogUtil.d(TAG, name + " genRawDeviceByName \t " + mac + " \t " + isReconnectAuthorized);
        synchronized (GEN_OBJ_LOCK) {
            // A null or empty name is replaced by a fixed default type name before the affiliation
            // check.
            if (TextUtils.isEmpty(name)) {
                name = "R-TMP04_P04W";
            }
            // Returns null for names that DeviceTypeManager does not report as affiliated, so
            // nothing is built for those types.
            if (TextUtils.isEmpty(name) || !DeviceTypeManager.getInstance().isAffiliatedDevice(name)) {
                Log.d(TAG, "De device name matched. " + name);
                return null;
            }
            // The instrument and device are linked both ways. The device must exist before
            // CMDConverterFactory is called, because the converter is built with it.
            Instrument instrument = new BLEInstrument();

            BaseDevice device = new BaseDevice(instrument);
            DeviceConfigs configs = DeviceTypeManager.getInstance().getDeviceConfigByName(name);
            DeviceType type = new DeviceType();
            type.setTypeName(name);
            CMDConverter cmdConverter = CMDConverterFactory.getCMDConverter(name, device, false);
            device.setCMDConverter(cmdConverter);
            instrument.setBaseDevice(device);
            device.setMac(mac);
            device.setDeviceType(type);
            device.setInstrument(instrument);
            device.setDeviceConfigs(configs);
            device.setCMDConverter(cmdConverter);

            // The device is returned unregistered: it is in neither queue until it is passed to
            // addOrUpdateDevice or addBleFoundDevice.
            return device;
        }
    }

    public synchronized boolean addOrUpdateDevice(BaseDevice newDevice) {
        if (newDevice == null) {
            return false;
        }
        // Removes every entry whose MAC equals the new one ignoring case, so an update moves the
        // device to the tail: with [A, B, C] and a new B, the queue becomes [A, C, B]. The method
        // returns false whether or not the device was stored.
        Iterator<BaseDevice> its = bleDevices.iterator();
        while (its.hasNext()) {
            BaseDevice node = its.next();
            if (node.getMac().equalsIgnoreCase(newDevice.getMac())) {
                bleDevices.remove(node);
            }
        }

        // Capacity is checked against the connected queue; the new device is dropped only when
        // that queue is full.
        if (bleDevices.size() < MAX_QUEUE)
            bleDevices.offer(newDevice);
        return false;
    }


    public void addBleFoundDevice(BaseDevice newDevice) {
        if(newDevice==null) return;
        // An existing entry with the same MAC is kept and the new object is ignored, the opposite
        // of addOrUpdateDevice, which replaces it.
        Iterator<BaseDevice> its = bleFoundDevices.iterator();
        boolean contained = false;
        while (its.hasNext()) {
            BaseDevice node = its.next();
            if (node.getMac().equalsIgnoreCase(newDevice.getMac())) {
                LogUtil.debug(TAG, "Sub ble fount -> " + node.getMac());
                contained = true;
                break;
            }
        }

        if (!contained) {
            // The +1 caps the queue at 99 entries: at size 98 the test is 99 < 100 and the device
            // is added, while at size 99 the test is 100 < 100 and the device is dropped without
            // notice.
            if ((bleFoundDevices.size() + 1) < MAX_QUEUE) {
                LogUtil.debug(TAG, bleFoundDevices.size() + 1 + " add Sub ble  -> " + newDevice.getMac());
                bleFoundDevices.add(newDevice);
            }
        }
    }
}
