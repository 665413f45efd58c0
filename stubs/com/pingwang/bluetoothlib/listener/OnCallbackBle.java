// Replacement for the AILink BLE SDK (served by no registry): scan and connection callbacks, all on
// the main thread.
package com.pingwang.bluetoothlib.listener;

import com.pingwang.bluetoothlib.bean.BleValueBean;

public interface OnCallbackBle {
    default void onStartScan() {
    }

    default void onScanErr(int type, long time) {
    }

    default void onScanTimeOut() {
    }

    void onScanning(BleValueBean data);

    void onConnecting(String mac);

    void onConnectionSuccess(String mac);

    void onServicesDiscovered(String mac);

    void onDisConnected(String mac, int code);
}
