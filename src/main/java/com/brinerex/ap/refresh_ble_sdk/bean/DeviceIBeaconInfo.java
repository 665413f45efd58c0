package com.brinerex.ap.refresh_ble_sdk.bean;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an iBeacon thermometer broadcasts: its MAC, channel, sampling interval, the value and its time,
 * and, where the broadcast carries them, recording flag, working state, firmware, name, serial and
 * signal.
 */
public class DeviceIBeaconInfo {
    private String mac;
    private int channel;
    private int interval;
    private String value;
    private long time;
    /**
     * Boxed so that null means the broadcast did not carry the value; toJSONObject then leaves it
     * out.
     */
    private Integer isRecording;
    private BaseDevice.WorkingState workingState;
    private Integer firmwareCode;
    private String name;
    private String sn;
    private Integer rssi;

    public DeviceIBeaconInfo() {
    }

    public DeviceIBeaconInfo(String mac, int channel, int interval, String value, long time) {
        this.mac = mac;
        this.channel = channel;
        this.interval = interval;
        this.value = value;
        this.time = time;
    }

    /**
     * This constructor always sets isRecording, because the int is boxed here.
     */
    public DeviceIBeaconInfo(String mac, int channel, int interval, String value, long time, int isRecording, BaseDevice.WorkingState workingState) {
        this(mac, channel, interval, value, time);
        this.isRecording = isRecording;
        this.workingState = workingState;
    }

    public void setFirmwareCode(int firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** The fields set, by name; an empty object for an empty broadcast. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // A null mac, as the no-argument constructor leaves it, gives {}.
        if (mac == null) return json;
        try {
            // put with a null value removes the key, so a null value string is left out as well.
            // putOpt skips nulls, and workingState goes out as its enum name.
            json.put("mac", mac).put("channel", channel).put("interval", interval).put("value", value).put("time", time)
                    .putOpt("isRecording", isRecording).putOpt("workingState", workingState == null ? null : workingState.name())
                    .putOpt("firmwareCode", firmwareCode).putOpt("name", name).putOpt("sn", sn).putOpt("rssi", rssi);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
