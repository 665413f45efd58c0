// Replacement for the AILink BLE SDK (served by no registry): bytes to write to a characteristic of a
// service (type 2: a write).
package com.pingwang.bluetoothlib.device;

import java.util.UUID;

public class SendDataBean {
    final byte[] data;
    final UUID characteristic;
    final int type;
    final UUID service;

    public SendDataBean(byte[] data, UUID characteristic, int type, UUID service) {
        this.data = data;
        this.characteristic = characteristic;
        this.type = type;
        this.service = service;
    }
}
