// Replacement for the AILink BLE SDK (served by no registry): called members only.
package com.pingwang.bluetoothlib;

import android.content.Context;

public class AILinkSDK {
    private static final AILinkSDK INSTANCE = new AILinkSDK();
    private boolean initOk;

    public static AILinkSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initOk = context != null;
    }

    public boolean isInitOk() {
        return initOk;
    }
}
