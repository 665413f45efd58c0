/*
 * Reuses CommonCMDConverter, but after the base constructor sets the length high and low positions
 * to 5 and 4 and the checksum count to zero.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

public class ThermometerCMDConverter extends CommonCMDConverter {
    public ThermometerCMDConverter(BaseDevice device) {
        super(device);
        LOC_CMD_BEARING_LENGTH_HIGH = 5;
        LOC_CMD_BEARING_LENGTH_LOW = 4;
        BYTE_CHECK_SUM_NUM = 0;
    }
}
