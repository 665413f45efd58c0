/*
 * Public mutable fields describing one sampling state, with no methods.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class CurrentDeviceSampleParams {
    public boolean isSampling;
    public long deviceUserID;
    public int wearPartId;
    public long appUserID;
    public long dummyId;

}
