/*
 * Mutable holder for one sample: a time, a float value and a channel number, plus optional timeTag
 * and bearing strings that the constructor leaves null. Each setter returns this, so calls can be
 * chained.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class SampleDataUnit {

    private long time;

    private float value;

    private int channel;

    private String timeTag;

    private String bearing;

    public SampleDataUnit (long time, float value, int channel) {
        this.time = time;
        this.value = value;
        this.channel = channel;
    }

    public long getTime() {
        return time;
    }


    /**
     * Chaining example: new SampleDataUnit(t, v, 1).setTimeTag(tag).setBearing(b) fills all five
     * fields in one expression.
     */
    public SampleDataUnit setTime(long time) {
        this.time = time;
        return this;
    }

    public float getValue() {
        return value;
    }

    public SampleDataUnit setValue(float value) {
        this.value = value;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public SampleDataUnit setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public SampleDataUnit setTimeTag(String timeTag) {
        this.timeTag = timeTag;
        return this;
    }

    public String getBearing() {
        return bearing;
    }

    public SampleDataUnit setBearing(String bearing) {
        this.bearing = bearing;
        return this;
    }
}
