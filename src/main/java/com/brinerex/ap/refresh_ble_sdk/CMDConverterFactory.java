/*
 * Picks a device's command converter by testing its type string against prefixes in a fixed order.
 * Any unmatched type gets the thermometer converter, and the isBluetooth flag plays no part in the
 * choice.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.converters.AlcoholCMDConverter;
import com.brinerex.ap.refresh_ble_sdk.converters.BIOSYSCMDConverter;
import com.brinerex.ap.refresh_ble_sdk.converters.PM2P5CMDConverter;
import com.brinerex.ap.refresh_ble_sdk.converters.SweatDetectorCMDConverter;
import com.brinerex.ap.refresh_ble_sdk.converters.ThermometerCMDConverter;

public class CMDConverterFactory {

    /**
     * deviceType must be non-null, and matching is case-sensitive, e.g. "re-pm2p5" misses the
     * first prefix and falls through to a thermometer converter.
     */
    public static CMDConverter getCMDConverter(String deviceType, BaseDevice device, boolean isBluetooth) {
        if (deviceType.startsWith("RE-PM2P5")) {
            return new PM2P5CMDConverter(device);
        } else if (deviceType.startsWith("R-TMP04")
                || deviceType.startsWith("R-TMP02")
                || deviceType.startsWith("RE-TMP22")
                || deviceType.startsWith("RE-TMP20")
        ) {
            return new ThermometerCMDConverter(device);
        } else if (deviceType.startsWith("RE-ALCOH")) {
            return new AlcoholCMDConverter(device);
        } else if (deviceType.startsWith("R-SWT01")) {
            return new SweatDetectorCMDConverter(device);
        } else if (deviceType.startsWith("R-BIOSYS")
                || deviceType.startsWith("RE-BIOSYS")
        ) {
            return new BIOSYSCMDConverter(device);
        }
        return new ThermometerCMDConverter(device);
    }

}
