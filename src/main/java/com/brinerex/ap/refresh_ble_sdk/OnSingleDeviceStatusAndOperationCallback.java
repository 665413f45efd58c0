/*
 * Single-device counterpart of OnDeviceStatusAndOperationCallback. Most methods drop the
 * BaseDevice argument because the listener is bound to one device: connDevice registers it on that
 * device's BaseDevice.
 */
package com.brinerex.ap.refresh_ble_sdk;

import org.json.JSONObject;

public interface OnSingleDeviceStatusAndOperationCallback {

    void onRecvData(byte [] bytes_data);

    void onDeviceConnFailed();
    void onDeviceConnected();
    void onDeviceDisconnected();

    void onConnectionStateChange(int status, int newState);

    void onCommandSend(byte [] cmd2Send);

    <t extends Number> void onChannelDataRefreshed(int channel_num, long timeTag, t data);

    void onConnectStateChanged(String states);

    void onDeviceReconnecting();

    void onDeviceReconnected();

    void onDeviceConnecting();

    void onSamplingStarted();

    void onSamplingStopped();

    /**
     * Unlike most methods here, onSetTime and onOTAOrder still take a BaseDevice.
     */
    void onSetTime(BaseDevice baseDevice, byte[] hisData);

    void onTimeAndId(byte [] timeAndID);

    public void onOTAOrder(BaseDevice baseDevice, byte[] otaData);

    default void onDeviceRemoved() {};

    void onRemoteRssi(int rssi);


    default void onBatteryRemaining(int Percentage) {
    }

    void onRecvHisData(JSONObject hisData);

    void onRecvHisDataSumNum(int sumNum);

}
