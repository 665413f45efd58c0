/*
 * Checks at runtime whether the app holds the location permissions and a Bluetooth permission set
 * chosen by Android version. It logs one granted or not-granted line per check through
 * LogInstance.infoLog.
 */
package com.calrofen.hmp.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionUtils {

    // Checks every permission (logging each result) and reports whether all are granted
    fun hasBlePermissions(context: Context): Boolean{

        // Starts true and is cleared by any denied check, so later checks still run and log their
        // result.
        var granted = true

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            LogInstance.infoLog("ACCESS_COARSE_LOCATION 无权限")
            granted = false
        }
        else{
            LogInstance.infoLog("ACCESS_COARSE_LOCATION 已有权限")
        }

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            LogInstance.infoLog("ACCESS_FINE_LOCATION 无权限")
            granted = false
        }
        else{
            LogInstance.infoLog("ACCESS_FINE_LOCATION 已有权限")
        }

        // API 31 split Bluetooth access into the SCAN, CONNECT and ADVERTISE runtime permissions;
        // older versions use BLUETOOTH and BLUETOOTH_ADMIN instead.
        if(Build.VERSION.SDK_INT >= 31){

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED){
                LogInstance.infoLog("BLUETOOTH_SCAN 无权限")
                granted = false
            }
            else{
                LogInstance.infoLog("BLUETOOTH_SCAN 已有权限")
            }

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
                LogInstance.infoLog("BLUETOOTH_CONNECT 无权限")
                granted = false
            }
            else{
                LogInstance.infoLog("BLUETOOTH_CONNECT 已有权限")
            }

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED){
                LogInstance.infoLog("BLUETOOTH_ADVERTISE 无权限")
                // This is the last check on this branch, so returning early yields the same false
                // that clearing granted would. Example: on API 33 with only BLUETOOTH_SCAN denied,
                // granted turns false, ADVERTISE passes, and the final return gives false.
                return false
            }
            LogInstance.infoLog("BLUETOOTH_ADVERTISE 已有权限")
        }
        else{

            // Location was checked above on every version, so on these devices five permissions in
            // all decide the result.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
                LogInstance.infoLog("BLUETOOTH 无权限")
                granted = false
            }
            else{
                LogInstance.infoLog("BLUETOOTH 已有权限")
            }

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED){
                LogInstance.infoLog("BLUETOOTH_ADMIN 无权限")
                // Same early return as for ADVERTISE, since BLUETOOTH_ADMIN is the final check on
                // devices below API 31.
                return false
            }
            LogInstance.infoLog("BLUETOOTH_ADMIN 已有权限")
        }

        return granted
    }

}
