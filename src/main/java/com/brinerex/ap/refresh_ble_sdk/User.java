package com.brinerex.ap.refresh_ble_sdk;

/**
 * Holds only an opaque tag that other threads may read.
 */
@SuppressWarnings("ALL")
public class User {
    /**
     * The tmp user tag.
     */
    public volatile Object mTmpUserTag;
}
