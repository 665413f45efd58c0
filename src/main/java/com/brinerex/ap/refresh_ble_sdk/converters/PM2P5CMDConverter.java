/*
 * Passes the device to CommonCMDConverter and overrides nothing, so pm2.5 devices get the base
 * handling.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

/**
 * Description：pm2.5
 */
public class PM2P5CMDConverter extends CommonCMDConverter {

    public PM2P5CMDConverter(BaseDevice device) {
        super(device);
    }

}
