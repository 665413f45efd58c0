/*
 * Tells whether a context holds a permission by comparing ContextCompat.checkSelfPermission's
 * result with PackageManager.PERMISSION_GRANTED.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionCheckUtil {

    /**
     * 驗證是否擁有權限
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
