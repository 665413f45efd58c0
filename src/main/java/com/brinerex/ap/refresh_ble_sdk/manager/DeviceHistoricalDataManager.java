package com.brinerex.ap.refresh_ble_sdk.manager;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;
import com.brinerex.ap.refresh_ble_sdk.DeviceManager;
import com.brinerex.ap.refresh_ble_sdk.bean.HistoryDataHandleBean;
import com.brinerex.ap.refresh_ble_sdk.bean.HistoryDataResult;
import com.brinerex.ap.refresh_ble_sdk.bean.MeasuringRecord;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gathers the history packets of one device (HistoryDataHandleBean's layout) and, once they make up
 * the declared length, hands their records to the device as JSON:
 * {testId, appUserId, deviceUserId, wearPartId, records: [{time, value}]}.
 */
public class DeviceHistoricalDataManager {
    private final String mac;
    /**
     * Every packet since the last complete history, in arrival order.
     */
    private final List<byte[]> packets = new ArrayList<>();

    public DeviceHistoricalDataManager(String mac) {
        this.mac = mac;
    }

    /** True when the packets so far made up a whole history, which was handed on. */
    public synchronized boolean handleHistoryData(byte[] data) {
        // Copied, so later changes to the caller's array cannot alter a stored packet.
        // synchronized keeps two threads from adding while the history is rebuilt.
        packets.add(data.clone());
        HistoryDataHandleBean bean = new HistoryDataHandleBean();
        // The bean is rebuilt from every stored packet on each call; a result appears only once
        // they make up the declared length.
        for (byte[] packet : packets) bean.addData(packet);
        bean.handleTheData();
        HistoryDataResult result = bean.getResult();
        // Not complete yet: the packets are kept for the next call.
        if (result == null) return false;
        // Cleared before the JSON is built, so an exception below drops this history rather than
        // keeping it for a retry.
        packets.clear();
        try {
            JSONArray records = new JSONArray();
            for (MeasuringRecord record : result.getHistoryDataList()) {
                records.put(new JSONObject().put("time", record.getTime()).put("value", (double) record.getValue()));
            }
            JSONObject json = new JSONObject()
                    .put("testId", result.getTestId())
                    .put("appUserId", result.getAppUserId())
                    .put("deviceUserId", result.getDeviceUserId())
                    .put("wearPartId", result.getWearPartId())
                    .put("records", records);
            BaseDevice device = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(mac);
            // With no device known for this mac, the history is still consumed and true is
            // returned.
            if (device != null) device.onRecvHisData(device, json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
