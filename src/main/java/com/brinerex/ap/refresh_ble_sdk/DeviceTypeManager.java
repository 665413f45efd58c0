/*
 * Decides which scanned Bluetooth devices belong to this SDK and looks up each device's
 * configuration. The single instance is built on the first getInstance call. Its constructor fills
 * name prefixes, and for SDK type 4 also MAC prefixes, according to BaseManager.getSdkType().
 * isAffiliatedDevice and isAffiliatedMac then test a name or an address against those prefixes.
 * The SDK type is read only at that moment, so later changes to it have no effect unless
 * setDeviceTypeSet replaces the name set. A DeviceConfigs list must be supplied through
 * setDeviceConfigsList before getDeviceConfigByName is called.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 工具类
 */

public class DeviceTypeManager {
    private static final String TAG = DeviceTypeManager.class.getSimpleName();

    /**
     * 医用体温枪
     */
    public static final String TAG_THERMOMETER = "R-TMP04";

    /**
     * 核酸检测仪
     */
    public static final String TAG_CAPSULE = "R-CAPSULE";

    /**
     * 肌电仪
     */
    public static final String TAG_MYOELECTRICITY = "R-MYOELECTRICITY";

    /**
     * 皮肤湿度
     */
    public static final String TAG_SKIN_HUMIDITY = "R-SKIN_HUMIDITY";

    /**
     * PM2.5
     */
    public static final String TAG_PM_2_5 = "RE-PM2P5";

    /**
     * 泌尿系统
     */
    public static final String TAG_URINARY = "R-URINARY";

    /**
     * 呼吸机
     */
    public static final String TAG_BREATH_DETECTOR = "R-BREATH";

    /** 医用呼吸灵敏度 */
    public static final String TAG_CARBONDIOXIDE = "R-CARBONDIOXIDE";

    /**
     * 心电体征
     */
    public static final String TAG_HEART_SIGN = "R-HEART";

    /**
     * <p/>
     * 汗液检测仪 多通道
     */
    public static final String TAG_SWEAT_DETECTOR = "R-SWT01";

    /**
     * 芳香类检测仪
     */
    public static final String TAG_AROFENE_DETECTOR = "RE-FMADY";

    /**
     * 农残检测仪
     */
    public static final String TAG_OIL_DETECTOR = "R-OIL";

    /**
     * TOC检测仪
     */
    public static final String TAG_TOC_DETECTOR = "R-TOC";

    /**
     * 水质检测仪
     */
    public static final String TAG_WATER_DETECTOR = "R-WATER";

    /**
     * 果蔬农残仪 R-FRUIT
     */
    public static final String TAG_FRUIT_DETECTOR = "R-FRUIT";

    /** 叶菜仪检测仪 R-VEGETABLE */
    public static final String TAG_VEGETABLE_DETECTOR = "R-VEGETABLE";

    /** 无线通讯盒 */
    public static final String TAG_ACCESS_POINT = "ET11";

    /**
     * The shared instance, created on the first getInstance call.
     */
    private static DeviceTypeManager sInstance;
    /**
     * 设备类型名字Tag
     */
    private Set<String> deviceTypeNameSet = new TreeSet<String>();

    /**
     * MAC address prefixes, filled only for SDK type 4. For every other type the set is empty and
     * isAffiliatedMac returns false.
     */
    private Set<String> deviceMacSet = new TreeSet<String>();

    /**
     * Must be set before getDeviceConfigByName is called, because that method calls size() on this
     * list and iterates it.
     */
    private List<DeviceConfigs> deviceConfigsList;

    // 私有化构造函数, 按SDK类型登记可识别的设备名称前缀
    private DeviceTypeManager() {
        // Types 2 and 3 register the same three prefixes. Any type outside 1 to 4 leaves both sets
        // empty, so no name or MAC matches.
        int sdkType = BaseManager.getSdkType();
        if (sdkType == 1) {
            deviceTypeNameSet.add("R-BIOSYS");
            deviceTypeNameSet.add("RE-BIOSYS");
        } else if (sdkType == 2) {
            deviceTypeNameSet.add(TAG_THERMOMETER);
            deviceTypeNameSet.add("R-TMP02");
            deviceTypeNameSet.add("RE-TMP22");
        } else if (sdkType == 3) {
            deviceTypeNameSet.add(TAG_THERMOMETER);
            deviceTypeNameSet.add("R-TMP02");
            deviceTypeNameSet.add("RE-TMP22");
        } else if (sdkType == 4) {
            deviceTypeNameSet.add(TAG_THERMOMETER);
            deviceTypeNameSet.add("RE-TMP25");
            deviceTypeNameSet.add("RE-TMP22");
            deviceTypeNameSet.add("RE-TMP20");
            deviceMacSet.add("00:1B:10");
            deviceMacSet.add("A4:C1:38");
        }
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, made under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static DeviceTypeManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceTypeManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceTypeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the set itself, so any change a caller makes to it affects later isAffiliatedDevice
     * checks.
     */
    public Set<String> getDeviceTypeNameSet() {
        return deviceTypeNameSet;
    }

    public synchronized void setDeviceTypeSet(Set<String> dSet) {
        this.deviceTypeNameSet = dSet;
    }

    public List<DeviceConfigs> getDeviceConfigsList() {
        return deviceConfigsList;
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public DeviceTypeManager setDeviceConfigsList(List<DeviceConfigs> deviceConfigsList) {
        this.deviceConfigsList = deviceConfigsList;
        return this;
    }

    /**
     * Both strings are lower-cased before the prefix test, so an alias "R-TMP" matches "r-tmp04".
     * When several aliases are prefixes of the name, list order decides which config wins.
     */
    public synchronized DeviceConfigs getDeviceConfigByName(String deviceName) {
        LogUtil.debug(TAG, " device config list -> "
                + (deviceConfigsList == null) + ", size -> " + deviceConfigsList.size());
        for (DeviceConfigs deviceConfigs : deviceConfigsList) {
            if (deviceName.toLowerCase().startsWith(
                    deviceConfigs.getDeviceDescriptoinVo().getDeviceNameAlias().toLowerCase())) {
                LogUtil.debug(TAG, " device config list -> found yes " + deviceName);
                return deviceConfigs;
            }
        }
        LogUtil.d(TAG, " device config list -> found no " + deviceName);
        return null;
    }

    /**
     * 是否是所属的设备名称
     *
     * @param deviceName
     * @return
     */
    public boolean isAffiliatedDevice(String deviceName) {
        LogUtil.d(TAG, " deviceName -> " + deviceName);
        // This is a case-sensitive prefix test, unlike getDeviceConfigByName. With SDK type 2, the
        // name "R-TMP04X" matches through the TAG_THERMOMETER prefix.
        for (String deviceNameStart : deviceTypeNameSet) {
            LogUtil.d(TAG, " deviceName List -> " + deviceNameStart);
            if (deviceName.startsWith(deviceNameStart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备是否是认可范围
     *
     * @param mac
     * @return
     */
    public boolean isAffiliatedMac(String mac) {
        // This is a case-sensitive prefix test on the address text. An address written in lower
        // case does not match the upper-case prefixes registered for SDK type 4.
        for (String deviceMacStart : deviceMacSet) {
            LogUtil.d(TAG, " deviceName List -> " + deviceMacStart);
            if (mac.startsWith(deviceMacStart)) {
                return true;
            }
        }
        return false;
    }

}
