package com.brinerex.ap.refresh_ble_sdk;

/**
 * A user held on the device: the app user it belongs to, its id on the device, a nickname, and
 * whether it is the app user's own.
 */
public class DeviceUser {
    /**
     * userId is the app user's id; deviceUserId is the id the device holds for this user.
     */
    private long userId;
    private long deviceUserId;
    private String nickName;
    private int isMyself;

    public DeviceUser() {
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(long deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public int getIsMyself() {
        return isMyself;
    }

    @Override
    public String toString() {
        // A null nickname prints as 'null' inside the quotes.
        return "DeviceUser{userId=" + userId + ", deviceUserId=" + deviceUserId + ", nickName='" + nickName + "', isMyself=" + isMyself + "}";
    }
}
