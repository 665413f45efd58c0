/*
 * Joins chunks of history data into one fixed 4096-byte buffer per key, storing the filled length
 * in two extra trailing bytes. On first use of a key, handleHistoryData clones the zero-filled
 * template, so the new buffer starts with length 0. It then appends the chunk if the chunk fits,
 * and clearHistoryData drops a key's buffer.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.text.TextUtils;

import java.util.Hashtable;

/**
 * 历史数据拼接<br>
 */

public class HistoryDataHandler {

    private static int NUM_4K = 4096;
    /**
     * 最后两位记录长度
     */
    byte[] mHistoryDataTemplate = new byte[NUM_4K + 2];
    /**
     * Key是Mac地址
     */
    public Hashtable<String, byte[]> mDeviceHistoryMap = new Hashtable<>();

    /**
     * 拼接数据<br>
     * 插入完数据后, 记录长度
     */
    public boolean handleHistoryData(String dataId, byte[] data) {
        byte[] historyByteArray = mDeviceHistoryMap.get(dataId);
        if (historyByteArray == null) {
            historyByteArray = mHistoryDataTemplate.clone();
            mDeviceHistoryMap.put(dataId, historyByteArray);
        }
        int curDataLength = getDataLength(historyByteArray);
        if (curDataLength == NUM_4K) {
            // 满了, 直接返回
            return false;
        }
        mergeData(curDataLength, historyByteArray, data);
        return false;
    }

    private void mergeData(int curDataLength, byte[] allData, byte[] data) {
        int allLength = curDataLength + data.length;
        // A chunk that would go past 4096 bytes is dropped whole, not cut short, and the stored
        // length stays unchanged.
        if (allLength > NUM_4K) {
            return;
        }
        System.arraycopy(data, 0, allData, curDataLength, data.length);
        // 记录 总长度
        /** 先保存小值, 后保存大值 */
        allData[NUM_4K] = (byte) (allLength & 255);
        allData[NUM_4K + 1] = (byte) ((allLength >> 8) & 255);
    }

    private int getDataLength(byte[] allData) {
        int dataLength = 0;
        dataLength |= allData[NUM_4K] & 255;
        dataLength += ((allData[NUM_4K + 1] & 255) << 8);
        return dataLength;
    }

    /** 清除掉设备的历史数据 */
    public void clearHistoryData(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        mDeviceHistoryMap.remove(mac);
    }

}
