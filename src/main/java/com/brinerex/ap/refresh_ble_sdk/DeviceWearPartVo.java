/*
 * Holds the wear positions of one device code: a record id, a default position, five named
 * positions, and a list of position names. setWearPartList turns that list into WearPart objects.
 * The WearPart list is built only by that setter, and each WearPart receives the deviceCode value
 * held at the time of the call, so deviceCode must be set first for the entries to carry it.
 * toString prints every field, including both lists.
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.ArrayList;
import java.util.List;

public class DeviceWearPartVo {

  /**
   * wear_part_id : 13
   * device_code : R-TMP04
   * part_default : 默认
   * part3 :
   * part4 :
   * part5 :
   * part1 :
   * part2 :
   */

  private Long wearPartId;
  private String deviceCode;
  private String wearPartDefault;
  private String wearPart1;
  private String wearPart2;
  private String wearPart3;
  private String wearPart4;
  private String wearPart5;
  private List<String> wearPartList;
  private List<WearPart> wearPartBeanList;


  /**
   * Leaves wearPartList and wearPartBeanList null; only setWearPartList fills them.
   */
  public DeviceWearPartVo(Long wearPartId, String deviceCode, String wearPartDefault, String wearPart1, String wearPart2, String wearPart3, String wearPart4, String wearPart5) {
    this.wearPartId = wearPartId;
    this.deviceCode = deviceCode;
    this.wearPartDefault = wearPartDefault;
    this.wearPart1 = wearPart1;
    this.wearPart2 = wearPart2;
    this.wearPart3 = wearPart3;
    this.wearPart4 = wearPart4;
    this.wearPart5 = wearPart5;
  }

  public DeviceWearPartVo() {
  }

  public String getDeviceCode() {
    return deviceCode;
  }

  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public String getWearPartDefault() {
    return wearPartDefault;
  }

  public void setWearPartDefault(String wearPartDefault) {
    this.wearPartDefault = wearPartDefault;
  }

  public String getWearPart1() {
    return wearPart1;
  }

  public void setWearPart1(String wearPart1) {
    this.wearPart1 = wearPart1;
  }

  public String getWearPart2() {
    return wearPart2;
  }

  public void setWearPart2(String wearPart2) {
    this.wearPart2 = wearPart2;
  }

  public String getWearPart3() {
    return wearPart3;
  }

  public void setWearPart3(String wearPart3) {
    this.wearPart3 = wearPart3;
  }

  public String getWearPart4() {
    return wearPart4;
  }

  public void setWearPart4(String wearPart4) {
    this.wearPart4 = wearPart4;
  }

  public String getWearPart5() {
    return wearPart5;
  }

  public void setWearPart5(String wearPart5) {
    this.wearPart5 = wearPart5;
  }

  public List<String> getWearPartList() {
    return wearPartList;
  }

  /**
   * Stores wearPartList and rebuilds wearPartBeanList with one WearPart per entry of the list.
   */
  public DeviceWearPartVo setWearPartList(List<String> wearPartList) {
    this.wearPartList = wearPartList;
    // A null argument is stored as null but still yields an empty, non-null wearPartBeanList.
    List<String> partList = wearPartList != null ? wearPartList : new ArrayList<String>();
    wearPartBeanList = new ArrayList<>();
    int size = partList.size();
    for (int i = 0; i < size; i ++) {
      // The list index becomes the WearPart's first argument, so ["Wrist", "Arm"] gives entries 0
      // and 1. Each entry is passed the current deviceCode string.
      WearPart wearPart = new WearPart(i, partList.get(i), deviceCode);
      wearPartBeanList.add(wearPart);
    }
    return this;
  }

  /**
   * Null until setWearPartList has been called at least once.
   */
  public List<WearPart> getWearPartBeanList() {
    return wearPartBeanList;
  }

  public Long getWearPartId() {
    return wearPartId;
  }

  public void setWearPartId(Long wearPartId) {
    this.wearPartId = wearPartId;
  }

  @Override
  public String toString() {
    return "DeviceWearPartVo{" + "wearPartId=" + wearPartId
        + ", deviceCode='" + deviceCode + '\''
        + ", wearPartDefault='" + wearPartDefault + '\''
        + ", wearPart1='" + wearPart1 + '\''
        + ", wearPart2='" + wearPart2 + '\''
        + ", wearPart3='" + wearPart3 + '\''
        + ", wearPart4='" + wearPart4 + '\''
        + ", wearPart5='" + wearPart5 + '\''
        + ", wearPartList=" + wearPartList
        + ", wearPartBeanList=" + wearPartBeanList + '}';
  }
}
