/*
 * Checks that the device has a Bluetooth adapter and that it is enabled, looking the adapter up
 * through the Context held by ContextUtil, which must be set before any check runs. The
 * toast-showing variant tells the user why a check failed. checkBluetoothAvailableAndPop stays
 * silent and also requires GPS to be on via DeviceUtil, and the scan check defers to the
 * toast-showing check.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothUtils {

    public static final int CODE_REQUEST_BLE_SWITCH_OPEN = 0x6002;
    public static final int CODE_REQUEST_GPS_SWITCH_OPEN = 0x6003;


    /**
     * just check on bluetooth is ON
     */
    public static boolean checkBluetoothAvailable(){
        return checkBluetoothAvailable(true);//default to show a toast
    }


    /**
     * @param showToast wether show a toast of the result of checking.
     */
    public static boolean checkBluetoothAvailable(boolean showToast){
        // A null adapter means the device has no Bluetooth hardware; this is tested before the
        // enabled state.
        final BluetoothManager bluetoothManager = (BluetoothManager) ContextUtil.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            if(showToast) {
                ToastUtil.makeLongToast("this device doesn't support BLE.");
            }
            return false;
        }

        if (! mBluetoothAdapter.isEnabled()) {
            if(showToast) {
                ToastUtil.makeLongToast("the BT on this device doesn't open.");
            }
            return false;
        }

        return true;
    }

    /**
     * checks that bluetooth is supported and enabled and that GPS is on
     */
    public static boolean checkBluetoothAvailableAndPop(Activity act, boolean showToast){
        final BluetoothManager bluetoothManager = (BluetoothManager) ContextUtil.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            return false;
        }

        if (! mBluetoothAdapter.isEnabled()) {
            return false;
        }

        // GPS is only consulted once both Bluetooth checks have passed.
        if(!DeviceUtil.isGPSOpen()){
            return false;
        }

        return true;
    }


    public static boolean checkBluetoothScanAvailable() {
        // Scan availability is the same test with toasts enabled.
        if(!checkBluetoothAvailable()) {
            return false;
        }

        return true;

    }
}
