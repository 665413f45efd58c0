/*
 * Adjusts the common converter for environment devices. When a connection succeeds during an
 * ongoing sample, it sends a command that switches the device to the current app user and then one
 * that restarts periodic data transfer. It also suppresses the sample-stop frame.
 */
package com.brinerex.ap.refresh_ble_sdk.converters;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;
import com.brinerex.ap.refresh_ble_sdk.CurrentDeviceSampleParams;
import com.brinerex.ap.refresh_ble_sdk.UserManager;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

/**
 * Description 环境设备、血氧设备有关的协议转换类
 */
public class EnvironmentCommonCMDConverter extends CommonCMDConverter {

    protected int VALUE_ENVIRONMENT_DEVICE_WEAR_PART = 1;
    private boolean isEnvironmentDeviceCannotBeStop = true;

    protected EnvironmentCommonCMDConverter(BaseDevice device) {
        super(device);
    }

    @Override
    protected void justOnConnectSuccess() {
        CurrentDeviceSampleParams params = mDevice.curSampleParams;
        LogUtil.d(TAG, "justOnConnectSuccess " + (params == null));
        // Both commands are sent only while sampling and only when the params hold no app user (ID
        // 0). Null params or a non-zero user skips them.
        if (params != null && params.isSampling && params.appUserID == 0L) {
            long appUserId = UserManager.getInstance().getCurrentAppUserId();
            //切换设备当前的APP用户
            byte[] cmd = mDevice.genCommand(2, 8, appUserId, appUserId, VALUE_ENVIRONMENT_DEVICE_WEAR_PART).getCommand();
            mDevice.sendCommand(cmd);
            //开启数据周期传输
            cmd = mDevice.genCommand(2, 1).getCommand();
            mDevice.sendCommand(cmd);
            LogUtil.d(TAG, "justOnConnectSuccess" + 1);
        }
    }

    @Override
    protected byte[] genSampleStopBytes() {
        byte[] stopBytes;
        // The flag is private and never reassigned in this class, so this always returns an empty
        // array and the parent's stop frame is never built.
        if (isEnvironmentDeviceCannotBeStop) {
            stopBytes = new byte[0];
        } else {
            stopBytes = super.genSampleStopBytes();
        }
        return stopBytes;
    }

}
