/*
 * A placeholder DeviceUser preset with user id 95271 and nickname "Unknown".
 */
package com.brinerex.ap.refresh_ble_sdk;

/**
 * 假用户
 */
public class FakeDeviceUser extends DeviceUser {

  public FakeDeviceUser() {
    this.setUserId(95271);
    this.setNickName("Unknown");
  }
}
