/*
 * Holds five user-slot entries, each keyed by a slot index and a device type and carrying a
 * display name; getUserName returns the name for a given slot on a given device type.
 */
package com.calrofen.ble.bz.constant;

public enum UserNickName {
    U1(0x01,"alex",5),
    U2(0x02,"alex",5),
    U3(0x03,"alex",5),
    U4(0x04,"alex",5),
    U5(0x05,"alex",5);
    private int nameIndex;
    private String name;
    private int devicetype;
    private UserNickName(int index,String name,int devicetype){
        this.nameIndex = index;
        this.name = name;
        this.devicetype = devicetype;
    }
    public static String getUserName(int nameIndex,int devicetype){
        UserNickName[] names = values();
        for (int i = 0; i < 5; i++) {
            UserNickName name = names[i];
            // Both keys must match: with every entry at device type 5, getUserName(3, 5) returns
            // the third entry's name, while getUserName(3, 4) matches nothing and returns an empty
            // string rather than null.
            if (name.getNameIndex()==nameIndex && name.getDevicetype()==devicetype){
                return name.getName();
            }
        }
        return "";
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getName() {
        return name;
    }

    public int getNameIndex() {
        return nameIndex;
    }

    public void setDevicetype(int device) {
        this.devicetype = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameIndex(int nameIndex) {
        this.nameIndex = nameIndex;
    }
}
