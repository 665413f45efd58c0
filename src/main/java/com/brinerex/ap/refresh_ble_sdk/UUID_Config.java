/*
 * Maps device type names to the GATT UUID sets used to reach them. Each set is ordered service,
 * write, notify, and the getters read by that position. getUUIDs matches the ET11 prefix and falls
 * back to the thermo set, while getUUID and its helpers need an exact key and give null for any
 * other name.
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.Hashtable;
import java.util.UUID;

public class UUID_Config {

    // Thermo config filed[s]
    public static final UUID UUID_NOTIFY_HIS = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca00");

    public static final UUID UUID_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca00");

    public static final UUID UUID_NOTIFY_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca00");

    public static final UUID UUID_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca00");

    public static final UUID[] UUID_AP = new UUID[] {
            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb"), // write UUID
            UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")  // notify uuid
    };

    /**
     * The first three entries equal UUID_SERVICE, UUID_NOTIFY_WRITE and UUID_NOTIFY, and the three
     * named helpers read only indexes 0 to 2.
     */
    public static final UUID[] UUID_THERMO = new UUID[] {
            UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca00"),
            UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca00"),
            UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca00"),
            UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca00")
    };

    public static Hashtable<String, UUID[]> UUIDS = new Hashtable<>();

    static {
        UUIDS.put("ET11", UUID_AP);
        UUIDS.put("R-TMP04", UUID_THERMO);
        UUIDS.put("R-SWT01", UUID_THERMO);
        UUIDS.put("RE-PM2P5", UUID_THERMO);
        UUIDS.put("RE-FMADY", UUID_THERMO);
    }

    /**
     * An unknown type gets the thermo set; a null type throws NullPointerException from
     * startsWith.
     */
    public static UUID[] getUUIDs(String deviceType){
        UUID[] uuids = UUIDS.get(deviceType);
        if(deviceType.startsWith("ET11")){
            return UUIDS.get("ET11");
        }
        else{
            return UUIDS.get("R-TMP04");
        }
    }

    /**
     * An index past the array end throws ArrayIndexOutOfBoundsException.
     */
    public static UUID getUUID(String deviceType, int index) {
        UUID[] uuids = UUIDS.get(deviceType);
        return uuids == null ? null : uuids[index];
    }

    public static UUID getServiceUUID(String deviceType) {
        return getUUID(deviceType, 0);
    }

    public static UUID getWritableUUID(String deviceType) {
        return getUUID(deviceType, 1);
    }

    public static UUID getNotifyUUID(String deviceType) {
        return getUUID(deviceType, 2);
    }
}
