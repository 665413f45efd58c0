// Replacement for the AILink BLE SDK (served by no registry): the units a scale supports for one kind
// of value, one bit each.
package com.pingwang.bluetoothlib.bean;

public class SupportUnitBean {
    private final int type;
    private final int supportUnit;

    public SupportUnitBean(int type, int supportUnit) {
        this.type = type;
        this.supportUnit = supportUnit;
    }
}
