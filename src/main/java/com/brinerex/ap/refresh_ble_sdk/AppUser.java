package com.brinerex.ap.refresh_ble_sdk;

/**
 * The app's signed-in user, whose id the device matches its users against when connecting.
 */
public class AppUser {
    /**
     * 0 until setUserId is called.
     */
    private long userId;

    public AppUser() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
