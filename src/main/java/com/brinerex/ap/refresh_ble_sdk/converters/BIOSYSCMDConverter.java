/*
 * Hands the device to CommonCMDConverter and overrides none of its behaviour.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

public class BIOSYSCMDConverter extends CommonCMDConverter {
    public BIOSYSCMDConverter(BaseDevice device) {
        super(device);
    }
}
