/*
 * Per-device event contract. Each call is tagged with the BaseDevice it concerns and covers
 * received data, connection changes, command sends, sampled channel values, sampling start and
 * stop, time, OTA, RSSI, battery and history events. Instrument implements it, so concrete
 * instrument subclasses must provide every non-default method; the default methods let them ignore
 * those few events.
 */
package com.brinerex.ap.refresh_ble_sdk;

import org.json.JSONObject;

public interface OnDeviceStatusAndOperationCallback {

    void onRecvData(BaseDevice baseDevice, byte [] bytes_data);

    void onDeviceConnFailed(BaseDevice baseDevice);
    void onDeviceConnected(BaseDevice baseDevice);
    /**
     * Empty default, kept apart from onDeviceConnected so that implementers can react to the
     * BLE-level link on its own.
     */
    default void onDeviceBLE_Connected(BaseDevice baseDevice) {
    }
    void onDeviceDisconnected(BaseDevice baseDevice);
    void onDeviceConnRejected(BaseDevice baseDevice, int errorCode, String errMsg);

    void onConnectionStateChange(int status, int newState);

    void onCommandSend(BaseDevice baseDevice, byte [] cmd2Send);

    /**
     * Empty default, so a failed send is ignored unless overridden.
     */
    default void onCommandSendFailed(BaseDevice baseDevice, byte [] cmd2Send) {
    }

    <t extends Number> void onChannelDataRefreshed(BaseDevice baseDevice, int channel_num, long timeTag, t data);

    void onConnectStateChanged(BaseDevice baseDevice, String states);

    void onDeviceReconnecting(BaseDevice baseDevice);

    void onDeviceReconnected(BaseDevice baseDevice);

    void onDeviceConnecting(BaseDevice baseDevice);

    void onSamplingStarted(BaseDevice baseDevice);

    void onSamplingStopped(BaseDevice baseDevice);

    void onSetTime(BaseDevice baseDevice, byte[] hisData);

    void onTimeAndId(BaseDevice baseDevice, byte[] timeAndID);

    public void onOTAOrder(BaseDevice baseDevice, byte[] otaData);

    default void onDeviceRemoved(BaseDevice baseDevice) {};

    void onRemoteRssi(int rssi);


    default void onBatteryRemaining(int Percentage) {

    }

    /**
     * History records arrive as JSONObject; the total count comes separately through
     * onRecvHisDataSumNum.
     */
    void onRecvHisData(BaseDevice baseDevice, JSONObject hisData);

    void onRecvHisDataSumNum(BaseDevice baseDevice, int sumNum);


}
