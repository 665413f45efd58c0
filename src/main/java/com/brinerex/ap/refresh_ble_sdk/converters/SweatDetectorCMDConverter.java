/*
 * Uses CommonCMDConverter unchanged, except that after the base constructor runs, the checksum
 * byte count is set to zero.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

public class SweatDetectorCMDConverter extends CommonCMDConverter {

    public SweatDetectorCMDConverter(BaseDevice device) {
        super(device);
        BYTE_CHECK_SUM_NUM = 0;
    }

    private boolean isHistoryDataTransfer = false;

}
