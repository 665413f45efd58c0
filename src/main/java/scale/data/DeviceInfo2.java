/*
 * Decodes a fixed-layout device byte record into readable fields, all inside the constructor. Each
 * field comes from a fixed offset range of the array, and bytes 17-19 and 33-36 are never read. No
 * field changes after construction. Some fields have getters, and all of them, including
 * deviceType, currentTime and protocolDataMaxLen, appear in toString.
 */
package scale.data;

import java.util.Arrays;

public class DeviceInfo2 {

    private String deviceName;
    private String deviceMacAddress;

    /**
     * This is the caller's own array, not a copy, so later writes to it show up in toString.
     */
    private byte[] rawData;
    //hardware version
    private String hwVersion;

    private String fwVersion;
    private String blVersion;
    private String branchCode;
    private int deviceType;
    private String protocolVersion;
    private DeviceTime currentTime;
    private int protocolDataMaxLen;
    private byte snLength;
    private String serialNum;


    /**
     * The array needs at least 38 bytes because data[37] is read directly, and shorter input
     * throws ArrayIndexOutOfBoundsException.
     */
    public DeviceInfo2(String deviceName, String deviceMacAddress, byte[] data) {
        this.deviceName = deviceName;
        this.deviceMacAddress = deviceMacAddress;
        this.rawData = data;
        // data[0]
        hwVersion = String.valueOf((char)rawData[0]);
        //data[1] - data[4]
        fwVersion = "".concat(String.valueOf(rawData[4])).concat(".").concat(String.valueOf(rawData[3])).
                concat(".").concat(String.valueOf(rawData[2])).concat(".").concat(String.valueOf(rawData[1]));
        //data[5] - data[8]
        blVersion = "".concat(String.valueOf(rawData[8])).concat(".").concat(String.valueOf(rawData[7])).
                concat(".").concat(String.valueOf(rawData[6])).concat(".").concat(String.valueOf(rawData[5]));
        //data[9] - data[16]
        byte[] bytes = Arrays.copyOfRange(rawData,9,17);
        // Decoded with the platform default charset and not trimmed, so any zero padding stays in
        // the string.
        branchCode = new String(bytes);
        //data[20] - data[21]
        deviceType = (rawData[20] & 0xff) + ((rawData[21] & 0xff) << 8);
        //data[22] - data[23]
        protocolVersion = "".concat(String.valueOf(rawData[23])).concat(".").concat(String.valueOf(rawData[22]));
        //data[24] - data[30]
        currentTime = new DeviceTime();
        // The two-byte fields beside this step are unsigned little-endian: data[20]=0x34 and
        // data[21]=0x12 give deviceType 0x1234 = 4660.
        currentTime.parse(Arrays.copyOfRange(rawData,24,31));
        //data[31] - data[32]
        protocolDataMaxLen = (rawData[31] & 0xff) + ((rawData[32] & 0xff) << 8);
        //data[37]
        snLength = rawData[37];
        // The serial number always comes from the fixed window data[38..55], and snLength is
        // stored but not used here. An array shorter than 56 bytes is padded with zero bytes by
        // copyOfRange.
        byte[] sn = Arrays.copyOfRange(rawData,38,56);
        // trim strips leading and trailing characters up to the space character, which removes
        // that zero padding.
        serialNum = new String(sn).trim();

    }

    public String getBlVersion() {
        return blVersion;
    }
    public String getBranchCode() {
        return branchCode;
    }
    public String getFwVersion() {
        return fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }
    public String getSerialNum() {
        return serialNum;
    }

    public byte getSnLength() {
        return snLength;
    }

    @Override
    public String toString() {
        return "Er2DeviceInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceMacAddress='" + deviceMacAddress + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                ", blVersion='" + blVersion + '\'' +
                ", branchCode='" + branchCode + '\'' +
                ", deviceType=" + deviceType +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", currentTime=" + currentTime +
                ", protocolDataMaxLen=" + protocolDataMaxLen +
                ", snLength=" + snLength +
                ", serialNum='" + serialNum + '\'' +
                ", data=" + Arrays.toString(rawData) +
                '}';
    }
}
