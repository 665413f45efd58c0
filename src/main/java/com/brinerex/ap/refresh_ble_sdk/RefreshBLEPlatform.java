/*
 * Public entry point of the SDK: a lazily created singleton that stores the application context
 * and loads device parameters from a bundled JSON file when it is first created. It exposes
 * scanning, connecting, iBeacon mode and registration. Scanning is delegated to BLE_Scanner,
 * connecting goes through DeviceManager and BluetoothDeviceManager, and register sets a validity
 * deadline. The Context-taking getInstance must be called first, because the no-argument form
 * returns null until then.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinerex.ap.refresh_ble_sdk.net.BaseResponse;
import com.brinerex.ap.refresh_ble_sdk.service.IBeaconThermometer;
import com.brinerex.ap.refresh_ble_sdk.utils.ArrayUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ContextUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LocalSPUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.MacUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.TempAccelerateUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class RefreshBLEPlatform {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RefreshBLEPlatform sPlatform;
    /**
     * Epoch milliseconds up to which registration is valid; it stays 0 until register completes
     * its check.
     */
    private long validitySDK = 0;
    private boolean isIBeaconMode = false;

    private RefreshBLEPlatform(Context context) {
        ContextUtil.setContext(context);
    }

     /**
      * Only the first call's context and file name are used; later calls return the existing
      * instance and ignore their arguments.
      */
     public static RefreshBLEPlatform getInstance(Context applicationContext, String deviceParamsFileNM) {
        if (sPlatform == null) {
            synchronized (RefreshBLEPlatform.class) {
                if (sPlatform == null) {
                    sPlatform = new RefreshBLEPlatform(applicationContext);
                    String paramsFileNM;
                    // A null file name selects the default bundled parameter file.
                    if (null == deviceParamsFileNM) {
                        paramsFileNM = "ReFreshDeviceParams.min.json";
                    } else {
                        paramsFileNM = deviceParamsFileNM;
                    }
                    sPlatform.initDeviceParams(applicationContext, paramsFileNM);
                }
            }
        }
        return sPlatform;
     }

    /**
     * Returns null until the two-argument getInstance has run.
     */
    public static RefreshBLEPlatform getInstance() {
        return sPlatform;
    }




    public static float tempAccelerateAlgorithm(float value) {
        return TempAccelerateUtil.tempAccelerateAlgorithm(value);
    }

    public void setShowRFToast(boolean showToastOnInterface) {
        ToastUtil.setShowRFToast(showToastOnInterface);
    }

    /**
     * The interval is passed to BLE_Scanner whatever the value of state.
     */
    public void setBLEIBeaconMode(boolean state, long time) {
        isIBeaconMode = state;
        BLE_Scanner.getInstance().setIBeaconSamplingInterval(time);
    }

    public boolean getBLEIBeaconMode() {
        return isIBeaconMode;
    }

    public JSONObject analysisThermometerData(BLEScanResultBean bleScanResultBean) {
        return IBeaconThermometer.getInstance().getThermometerValue(bleScanResultBean);
    }


    /**
     * Reads the file through ArrayUtil.getJson and parses it with Gson into a BaseResponse
     * wrapping DevicesConfigsDesc. When data is present, it gives the result list to
     * DeviceTypeManager and caches the raw JSON and its version in LocalSPUtil. It always returns
     * 0.
     */
    private int initDeviceParams(Context applicationContext, String localFileNM) {
        String result = ArrayUtil.getJson(applicationContext, localFileNM);
        LogUtil.logForLong("Local data", "Local data -> " + result);

        Gson gson = new Gson();
        Type typeOfT = new TypeToken<BaseResponse<DevicesConfigsDesc>>() {
        }.getType();
        BaseResponse<DevicesConfigsDesc> bleDeviceParam = gson.fromJson(result, typeOfT);
        LogUtil.d("params", " -> " + (bleDeviceParam.getData() != null ? bleDeviceParam.getData().getVersion() : null));
        if (bleDeviceParam.getData() != null) {
            DeviceTypeManager.getInstance().setDeviceConfigsList
                    (bleDeviceParam.getData().getResult());
            LocalSPUtil.setLocalDeviceParams(result);
            LocalSPUtil.setLocalDeviceParamsVersion(bleDeviceParam.getData().getVersion());
        }

        return 0;
    }

    /**
     * Same as the two-argument form with isWaitConnnectState_Normal set to false.
     */
    public int scanBleDevices(OnLocalBLEScanCallback onLocalBLEScanCallback) {
        return scanBleDevices(onLocalBLEScanCallback, false);
    }


    public void setBleScanCallback(OnLocalBLEScanCallback onLocalBLEScanCallback) {
        BLE_Scanner.getInstance().setOnBleScanCallback(onLocalBLEScanCallback);
    }

    /**
     * Replaces the scanner's callback before starting; the first argument to startBLEScan is
     * always false here.
     */
    public int scanBleDevices(OnLocalBLEScanCallback onLocalBLEScanCallback, boolean isWaitConnnectState_Normal) {
        BLE_Scanner.getInstance().setOnBleScanCallback(onLocalBLEScanCallback);
        return BLE_Scanner.getInstance().startBLEScan(false, isWaitConnnectState_Normal);
    }

    public int scanBleDevices(OnLocalBLEScanCallback onLocalBLEScanCallback, boolean isWaitConnnectState_Normal, long timeFlowed) {
        BLE_Scanner.getInstance().setOnBleScanCallback(onLocalBLEScanCallback);
        return BLE_Scanner.getInstance().startBLEScan(false, isWaitConnnectState_Normal, timeFlowed);
    }


    /**
     * Checks run in this order: 97 for a malformed MAC, 99 for a null callback, 98 if the MAC is
     * not in DeviceManager's BLE-found queue, so a scan must have found the device first.
     * Otherwise it returns 0 straight after the connect call, whose result is not checked.
     */
    public int connDevice(String macNM, OnSingleDeviceStatusAndOperationCallback onDeviceStatusAndOperationCallback) {
        if (!MacUtil.checkMacFormat(macNM)) {
            return 97;
        }
        if (null == onDeviceStatusAndOperationCallback) {
            return 99;
        }
        if (!DeviceManager.getInstance().isDeviceInBleFoundQueue(macNM)) {
            return 98;
        }

        // The device is added or updated in DeviceManager and bound to the callback before
        // connecting, with its instrument cast to BLEInstrument.
        BaseDevice baseDevice = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(macNM, true);
        DeviceManager.getInstance().addOrUpdateDevice(baseDevice);
        baseDevice.registerCurrentDeviceStateCallback(onDeviceStatusAndOperationCallback);
        BluetoothDeviceManager.getInstance().connectBy_MAC1(macNM, (BLEInstrument) baseDevice.getInstrument(), true);
        return 0;
    }


    /**
     * Runs CheckSDKValidityTask on a new thread, but futureTask.get() blocks the calling thread
     * until the check finishes.
     */
    public int register(final String appId, final String appKey) {
        // Stays 153 if get() throws, so that value is returned when the check fails to give a
        // result.
        int authenticationState = 153;

        CheckSDKValidityTask checkSDKValidityTask = new CheckSDKValidityTask(appId, appKey);
        FutureTask<Integer> futureTask = new FutureTask<>(checkSDKValidityTask);
        new Thread(futureTask).start();
        try {
            authenticationState = futureTask.get();
            if (authenticationState == 0) {
                // Success sets the deadline to now plus 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms,
                // which is seven days; the 60L keeps the product in long arithmetic.
                this.validitySDK = System.currentTimeMillis() + 1000 * 60L * 60 * 24 * 7;
            } else {
                // Any non-zero state gives now plus 1000 * 60 * 10 = 600,000 ms, ten minutes; if
                // get() throws, validitySDK is left unchanged.
                this.validitySDK = System.currentTimeMillis() + 1000 * 60L * 10 ;
            }
        } catch (Exception e) {
            ToastUtil.makeShortToast("Please check the network status.");
        } finally {
            return authenticationState;
        }


    }

    public long getValiditySDK() {
        return validitySDK;
    }

    /**
     * Fixed version string returned as is.
     */
    public String getSDKVersionName() {
        return "V1.6.2";
    }


}
