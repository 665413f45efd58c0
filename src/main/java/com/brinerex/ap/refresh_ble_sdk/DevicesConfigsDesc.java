/*
 * Holds a list of device configurations together with a version number. toString reports only the
 * list's size, or null when no list is set.
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.List;

/**
 * 设备类型描述配置
 */

public class DevicesConfigsDesc {

  private List<DeviceConfigs> result;
  private int version;

  public void setResult(List<DeviceConfigs> result) {
    this.result = result;
  }

  public List<DeviceConfigs> getResult() {
    return result;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public int getVersion() {
    return version;
  }


  @Override
  public String toString() {
    return "DevicesConfigsDesc{" + "deviceConfigsSize="
        + (result == null ? null : result.size())
        + ", version=" + version
        + '}';
  }
}
