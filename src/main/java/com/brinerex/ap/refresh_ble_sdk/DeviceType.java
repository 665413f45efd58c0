package com.brinerex.ap.refresh_ble_sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 如果具体某个设备如果要包含名称, 则写到 {@link BaseDevice} 中
 */

public class DeviceType extends DeviceConfigs {
    /**
     * 类型名字唯一值
     */
    protected String typeName;


    public String TAG_NAME;

    /** 设备类型的短描述（设备的缩写名称) */
    public String short_desc;
    /**
     * 通道号-通道名字
     */
    protected Map<Integer, String> chnNumberNameMap = new HashMap<>();
    protected Map<Integer, String> chnNameNumberMap = new HashMap<>();

    public DeviceType() {
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns only the channel number as text; chnNumberNameMap is not consulted.
     */
    public String getChannelNameById(int channel) {
        return channel+"";
    }

    /**
     * chnNameNumberMap is keyed by Integer, so the channel id is the key whose name matches;
     * returns null if no channel has this name.
     */
    public String getChannelIdByName(String channelName) {
        for (Map.Entry<Integer, String> entry : chnNameNumberMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(channelName)) {
                return String.valueOf(entry.getKey());
            }
        }
        return null;
    }
}
