/*
 * Handles one payload received from a device. It looks up the sender by MAC in the
 * connected-device map and drops the bytes if no matching instrument is found. Otherwise it routes
 * the bytes by characteristic UUID: the history notify UUID goes to the per-MAC
 * DeviceHistoricalDataManager, and every other UUID goes to the instrument's own receive handler.
 * A history manager is created and stored in DeviceManager on first use, so later payloads for the
 * same MAC reuse it.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.manager.DeviceHistoricalDataManager;
import com.brinerex.ap.refresh_ble_sdk.utils.ArrayUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.NumberUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One queued unit of work per received payload, built by SingleThreadForHandleRecvBytes.addTask
 * with the source MAC, the bytes and the UUID they arrived on.
 */
class InnerTask implements Runnable {

    private String mac;
    private String uuid;

    private byte[] data;

    private boolean isToDevice;

    public InnerTask(String mac, byte[] data, boolean isToDevice, String uuid) {
        this.mac = mac;
        this.data = data;
        this.isToDevice = isToDevice;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        // The map is read when the task runs, not when it was queued, so a MAC that has left the
        // map by then has its payload dropped.
        ConcurrentHashMap<String, BLEInstrument> mConnectedDeviceList = BluetoothDeviceManager.getInstance().getConnectedDeviceList();
        LogUtil.d(mac, mac + "recvByte-> " + NumberUtil.toHexString(data));
        LogUtil.d("recvByte", "device No -> " + mConnectedDeviceList.size());
        if (mConnectedDeviceList == null || mConnectedDeviceList.size() == 0) {
            return;
        }
        BLEInstrument bleCore = mConnectedDeviceList.get(mac);
        if (bleCore == null) {
            return;
        }
        LogUtil.i("recvByte", "bleCore -> " + bleCore);

        LogUtil.i("LBle_CP_Data_All_Receive","mac:"+mac+";data:"+BytesUtil.arrayToString(data));

        // The instrument's own MAC must also match, ignoring case; if it does not, the payload is
        // dropped without a log line.
        if (bleCore.getMac().equalsIgnoreCase(mac)) {
            // The UUID is compared ignoring case, and a null uuid never matches, so it takes the
            // non-history branch.
            if (UUID_Config.UUID_NOTIFY_HIS.toString().equalsIgnoreCase(uuid)) {
                LogUtil.i("LBle_CP_Data_His_Receive","mac:"+mac+";data:"+BytesUtil.arrayToString(data));
                DeviceHistoricalDataManager deviceHistoricalDataManager = DeviceManager
                        .getInstance().getDeviceHisDataManager(mac);
                if (deviceHistoricalDataManager != null) {
                    deviceHistoricalDataManager.handleHistoryData(data);
                } else {
                    // First history payload for this MAC: a manager is created and stored, then
                    // read back from DeviceManager so that the stored instance handles the data.
                    DeviceHistoricalDataManager deviceHis = new DeviceHistoricalDataManager(
                            mac);
                    DeviceManager.getInstance().putDeviceHisDataManager(mac,
                            deviceHis);
                    DeviceManager.getInstance().getDeviceHisDataManager(mac)
                            .handleHistoryData(data);
                }
            } else {
                if (BaseManager.isIsLog_UUID_NOTIFY_HIS_on()) {
                    LogUtil.i("SingleThreadForHandleRecvBytes",
                            "Log_UUID_NOTIFY_HIS_no:" + ArrayUtil.toString(data));
                }
                LogUtil.i("LBle_CP_Data_NoHis_Receive","mac:"+mac+";data:"+BytesUtil.arrayToString(data));
                bleCore.onRecvData(null, bleCore.getBaseDevice(), data);
            }
        }
    }

}
