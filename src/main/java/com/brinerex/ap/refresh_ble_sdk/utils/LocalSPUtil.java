/*
 * Persists a device parameter string and its integer version as two keys in one private
 * SharedPreferences file. Reads fall back to "" and 0 when nothing is stored. Writes use commit,
 * so they finish before returning and report whether the write reached storage.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSPUtil {
    private static final String NAME_LOCAL_COM_SP_NAME = "LSPN";

    private static final String NAME_LOCAL_DEVICE_PARAMS_KEY = "LDPS";
    private static final String NAME_LOCAL_DEVICE_PARAMS_VERSION_KEY = "LDPSV";

    public static String getLocalDeviceParams() {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(NAME_LOCAL_COM_SP_NAME, Context.MODE_PRIVATE);

        String params = sp.getString(NAME_LOCAL_DEVICE_PARAMS_KEY, "");

        return params;
    }

    public static boolean setLocalDeviceParams(String params) {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(NAME_LOCAL_COM_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(NAME_LOCAL_DEVICE_PARAMS_KEY, params);

        return edit.commit();
    }

    public static int getLocalDeviceParamsVersion() {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(NAME_LOCAL_COM_SP_NAME, Context.MODE_PRIVATE);

        return sp.getInt(NAME_LOCAL_DEVICE_PARAMS_VERSION_KEY, 0);
    }

    /**
     * The version is stored apart from the params, so callers must write both to keep them in
     * step.
     */
    public static boolean setLocalDeviceParamsVersion(int version) {
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences(NAME_LOCAL_COM_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(NAME_LOCAL_DEVICE_PARAMS_VERSION_KEY, version);

        return edit.commit();
    }

}
