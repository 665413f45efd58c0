/*
 * Holds one sample of time and value, plus optional bearing, channel, interval and tag fields that
 * can be set afterwards. timeTag is derived from time once in the constructor, and since time has
 * no setter the two stay in step.
 */
package com.brinerex.ap.refresh_ble_sdk.bean;

import com.brinerex.ap.refresh_ble_sdk.utils.DateUtil;

@SuppressWarnings("ALL")
public class MeasuringRecord {

    private long time;
    private float value;

    /**
     * The time formatted as hours, minutes and seconds.
     */
    private String timeTag;

    private String bearing;
    private int channel;

    /**
     * dataChannel and dataInterval stay 0 unless the four-argument constructor or their setters
     * set them.
     */
    private int dataChannel;

    private int dataInterval;

    private Object tag;

    public MeasuringRecord(long time, float value) {
        this.time = time;
        this.value = value;
        // The formatted time is trimmed of leading and trailing whitespace before it is stored.
        timeTag = DateUtil.formatLongToHourMinutesSeconds(time).trim();
    }

    public MeasuringRecord(long time, float value, int dataChannel, int interval) {
        this.time = time;
        this.value = value;
        this.dataChannel = dataChannel;
        this.dataInterval = interval;
        timeTag = DateUtil.formatLongToHourMinutesSeconds(time).trim();
    }

    public long getTime() {
        return time;
    }
    public String getTimeTag() {
        return timeTag;
    }

    public float getValue() {
        return value;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getDataChannel() {
        return dataChannel;
    }

    public void setDataChannel(int dataChannel) {
        this.dataChannel = dataChannel;
    }

    public int getDataInterval() {
        return dataInterval;
    }

    public void setDataInterval(int dataInterval) {
        this.dataInterval = dataInterval;
    }
}
