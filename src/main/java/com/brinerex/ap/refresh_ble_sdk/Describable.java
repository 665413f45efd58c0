package com.brinerex.ap.refresh_ble_sdk;

/**
 * Implemented by types that can describe themselves as a single String.
 */
public interface Describable {
    /**
     * get a description String
     */
    String getDescription();
}
