package com.calrofen.ble.base.exception;

/**
 * Why a BLE operation failed: a code and a description. A plain value, so it serialises to JSON.
 */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    /**
     * Both fields are final, so an exception's code and description are fixed once it is made.
     */
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        // The description is quoted, so a null description shows as 'null'.
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
