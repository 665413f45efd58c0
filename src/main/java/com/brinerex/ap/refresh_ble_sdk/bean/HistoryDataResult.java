/*
 * Holds what one decoded history transfer yields: four ids and a list of MeasuringRecord entries.
 * HistoryDataHandleBean builds it and sets the list through setDataList. It sets the ids through
 * setIDs only for type 2 data, so the ids stay 0 otherwise.
 */
package com.brinerex.ap.refresh_ble_sdk.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class HistoryDataResult {
    private int appUserId;
    private int deviceUserId;
    private int testId;
    private int wearPartId;
    private List<MeasuringRecord> historyRecordList;

    /**
     * The order is app user, device user, test, wear part, which differs from the order in which
     * the ids appear in the data.
     */
    public void setIDs(int au, int du, int ti, int wp) {
        this.appUserId = au;
        this.deviceUserId = du;
        this.testId = ti;
        this.wearPartId = wp;
    }

    private int parseInt(String str) {
        return Integer.parseInt(str);
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public int getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(int deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getWearPartId() {
        return wearPartId;
    }

    public void setWearPartId(int wearPartId) {
        this.wearPartId = wearPartId;
    }

    /**
     * A null list is ignored and the old one is kept; a non-null list is kept by reference, not
     * copied.
     */
    public void setDataList(List<MeasuringRecord> datas) {
        if (datas != null) {
            this.historyRecordList = datas;
        }
    }

    public void addData(MeasuringRecord data) {
        if(historyRecordList == null){
            historyRecordList = new ArrayList<>();
        }
        historyRecordList.add(data);
    }

    /**
     * Never returns null: a missing list is created on first call, and the live list is returned.
     */
    public List<MeasuringRecord> getHistoryDataList() {
        if(historyRecordList == null){
            historyRecordList = new ArrayList<>();
        }
        return historyRecordList;
    }
}
