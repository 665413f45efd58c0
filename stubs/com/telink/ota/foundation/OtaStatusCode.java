// Replacement for the Telink OTA library (served by no registry): the states an OTA reports.
package com.telink.ota.foundation;

public class OtaStatusCode {
    public static final int SUCCESS = 0;
    public static final int STARTED = 1;
    public static final int FAIL_PARAMS_ERR = 2;
    public static final int FAIL_CONNECTION_INTERRUPT = 3;
    public static final int FAIL_DEVICE_REJECTED = 4;
    public static final int FAIL_STOPPED = 5;

    /** Every state but STARTED ends the OTA. */
    public static boolean isComplete(int status) {
        return status != STARTED;
    }
}
