/*
 * Configures the environment converter for an alcohol device by overriding the length byte
 * positions and the checksum count.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

public class AlcoholCMDConverter extends EnvironmentCommonCMDConverter {

    public AlcoholCMDConverter(BaseDevice device) {
        super(device);
        // These are set after super(device) returns, so the base constructor still runs with the
        // inherited values.
        LOC_CMD_BEARING_LENGTH_HIGH = 5;
        LOC_CMD_BEARING_LENGTH_LOW = 4;

        BYTE_CHECK_SUM_NUM = 0;
    }

    private static final int LOC_THERMO_PROTOCOL_FAMILY = 2;
    private static final int LOC_THERMO_COMMAND_KEY = 3;


}
