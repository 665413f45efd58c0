/*
 * Keeps the samples reported for one device: the latest sample overall, the latest sample of each
 * channel, and a rolling history of up to 300 samples per channel. Both per-channel maps use the
 * channel number written as a decimal string as their key. Samples enter through setChannelData,
 * which updates the latest-per-channel map and the history together and advances a per-channel
 * counter. The getters read these structures directly, and clearData empties all of them.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceSampleData<T extends Number> implements Describable {
    /**
     * Cap on each channel's history list. Once a list holds this many samples, the oldest is
     * dropped before the new one is appended.
     */
    private static final int NUM_MAX_RESERVED_DATA = 300;
    protected BaseDevice baseDevice;
    /**
     * 0-通道数据
     */
    protected SampleDataUnit singleData = new SampleDataUnit(0L, 0.0F, 0);
    /**
     * 通道当前数据集
     */
    protected Hashtable<String, SampleDataUnit> multiChannelsLatestData = new Hashtable<>();
    /**
     * 通道历史数据集
     */
    protected Map<String, List<SampleDataUnit>> mHistoryDataList = new HashMap<>();
    /**
     * 用户数据记录位置
     */
    protected int[] mUploadDataLoc = new int[8];
    private static final String TAG = DeviceSampleData.class.getSimpleName();

    public DeviceSampleData(BaseDevice baseDevice) {
        super();
        this.baseDevice = baseDevice;
    }

    @Override
    public synchronized String getDescription() {
        LogUtil.d(TAG, "getDescription -> 1. ");
        LogUtil.d(TAG, "getDescription -> 2. ");
        Set<Map.Entry<String, SampleDataUnit>> entrySet = multiChannelsLatestData.entrySet();
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, SampleDataUnit> tempLatestDataValue : entrySet) {
            // 通道号放在Key值
            int channelIndex = Integer.parseInt(tempLatestDataValue.getKey());
        }
        return buffer.toString();
    }

    public void setDevice(BaseDevice baseDevice) {
        this.baseDevice = baseDevice;
    }

    public SampleDataUnit getSingleData() {
        return singleData;
    }

    public void setSingleData(SampleDataUnit singleData) {
        this.singleData = singleData;
    }

    public void setData(T data) {

    }

    /**
     * 获得单组数据, 如果没有底层的填充, 则返回为默认值0<br/>
     *
     * @return
     */
    public SampleDataUnit getData() {
        return this.singleData;
    }

    /**
     * 设置单组数据, 同时记录到对应通道<br>
     *
     * @param channel
     * @param time
     * @param value
     */
    public void setChannelData(int channel, long time, float value) {
        // Builds the unit and makes it the value getData returns, then records it per channel
        // through the synchronized overload.
        setChannelData(singleData = new SampleDataUnit(time, value, channel));
    }

    public synchronized void setChannelData(SampleDataUnit dataUnit) {
        // 通道号作为Hashtable的key值
        String channel = dataUnit.getChannel() + "";
        LogUtil.debug(TAG, "setChannelData()0 " + channel + ", value -> " + dataUnit.getValue());
        /**
         * 当前数据
         */
        multiChannelsLatestData.put(dataUnit.getChannel() + "", dataUnit);

        /**
         * 历史数据
         */
        List<SampleDataUnit> sampleList = mHistoryDataList.get(channel);

        // The first sample of a channel creates its history list, and later calls reuse that same
        // list.
        if (sampleList == null) {
            sampleList = new ArrayList<SampleDataUnit>();
            mHistoryDataList.put(channel, sampleList);
        }

        // Keeps each list at most 300 long by removing index 0, the oldest entry. For example, the
        // 301st sample evicts the 1st, leaving samples 2 to 301.
        if (sampleList.size() >= NUM_MAX_RESERVED_DATA) {
            sampleList.remove(0);
        }
        sampleList.add(dataUnit);

        /** 数据单元计数 */
        int unitCount = 10;
        // mUploadDataLoc has eight slots, so the channel must be 0 to 7 or this index throws. Over
        // ten calls the counter climbs to 10. On the eleventh call it is reset to 0 and then
        // incremented to 1, and this repeats every ten samples.
        if (mUploadDataLoc[dataUnit.getChannel()] >= unitCount) {
            sampleList = mHistoryDataList.get(dataUnit.getChannel() + "");
            int size = sampleList.size();
            List<SampleDataUnit> leastSize = sampleList.subList(size - unitCount, size);

            mUploadDataLoc[dataUnit.getChannel()] = 0;
        }
        // 自增
        mUploadDataLoc[dataUnit.getChannel()]++;
    }

    /**
     * 和 {@link #multiChannelsLatestData } 结合使用
     *
     * @param channelNumber
     */
    public SampleDataUnit getChanneledCurrentData(int channelNumber) {
        // Returns null for a channel never set, or after clearData. For example, channel 3 is
        // looked up under "3".
        return multiChannelsLatestData.get(channelNumber + "");
    }

    /**
     * 和 {@link #mHistoryDataList } 结合使用
     *
     * @param channelNumber
     */
    public List<SampleDataUnit> getChanneledHistoryData(int channelNumber) {
        if (mHistoryDataList != null) {
            // Returns the list held here, not a copy, or null when the channel has no samples yet.
            return mHistoryDataList.get(channelNumber + "");
        }
        return null;
    }

    /**
     * After this, getData() and getSingleData() return null until a sample is set again, and the
     * upload counters start again from zero.
     */
    public synchronized void clearData() {
        singleData = null;
        multiChannelsLatestData.clear();
        mHistoryDataList.clear();
        mUploadDataLoc = new int[mUploadDataLoc.length];
    }

}
