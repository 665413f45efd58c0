/*
 * Wraps android.util.Log with tag constants and a switchable debug level, and mirrors messages to
 * an optional ExtendsLogInterface set through setExtendsLog. Debug output appears only while
 * isDebugModel is true, and info output always appears; both skip a null tag or message. Error
 * output goes to Log.d, and the extension receives it as "e" whatever the tag or message. The
 * short names d, i and e delegate to debug, inform and error, while eLong and logForLong split
 * long text into pieces.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.util.Log;

public class LogUtil {

    public static final String LBle = "LBle";

    public static final String LBle_Base_Receive = "LBle_BP_Receive";
    public static final String LBle_Base_Write = "LBle_BP_Write";

    public static final String LBle_BP = "LBle_BP";

    public static final String LBle_BP_State = "LBle_BP_State";

    public static final String LBle_CP = "LBle_CP";
    public static final String LBle_CP_SetTime = "LBle_CP_SetTime";

    public static final String LBle_CP_TimeAndId = "LBle_CP_TimeAndId";

    public static final String LBle_CP_HisDataSumNum = "LBle_CP_HisDataSumNum";

    public static final String LBle_CP_HisDataValue = "LBle_CP_HisDataValue";
    public static final String LBle_CP_HisData = "LBle_CP_Data_His";
    public static final String LBle_CP_HisDataSuccess = "LBle_CP_HisDataSuccess";
    public static final String LBle_CP_Data_NoHis = "LBle_CP_Data_NoHis";

    public static final String LBle_CP_Data_All = "LBle_CP_Data_All";

    public static final String LBle_CP_Data_His_Receive = "LBle_CP_Data_His_Receive";
    public static final String LBle_CP_Data_NoHis_Receive = "LBle_CP_Data_NoHis_Receive";
    public static final String LBle_CP_Data_All_Receive = "LBle_CP_Data_All_Receive";
    public static final String LBle_CP_Data_Handle = "LBle_CP_Data_Handle";
    public static String DEVICE_STATE = "device_state";
    public static String FLOAT_DATA = "float_data";

    public static  String DO_START = "do_start";

    public static  String GET_BATTERY = "get_battery";
    /**
     * This field is static and shared by every caller. It stays null until setExtendsLog is
     * called, and until then only logcat receives output.
     */
    private static ExtendsLogInterface extendsLog;

    /**
     * The field is public and mutable, so any caller can turn debug output on or off at runtime.
     */
    public static boolean isDebugModel = false;

    public static void setExtendsLog(ExtendsLogInterface extendsLog) {
        LogUtil.extendsLog = extendsLog;
    }

    public LogUtil() {
    }

    public static void debug(String TAG, String msg) {
        if (isDebugModel) {
            if (TAG != null && msg != null) {
                Log.d(TAG, msg);
                if (extendsLog != null) {
                    extendsLog.writeLogFile("d", TAG, msg);
                }
            }
        }


    }

    public static void d(String TAG, String msg) {
        debug(TAG, msg);
    }

    public static void inform(String TAG, String msg) {
        if (TAG != null && msg != null) {
            Log.i(TAG, msg);

            if (extendsLog != null) {
                extendsLog.writeLogFile("i", TAG, msg);
            }
        }

    }

    public static void i(String TAG, String msg) {
        inform(TAG, msg);
    }

    public static void error(String TAG, String msg) {
        if (TAG != null && msg != null) {
            Log.d(TAG, msg);
        }
        if (extendsLog != null) {
            extendsLog.writeLogFile("e", TAG, msg);
        }

    }

    public static void e(String TAG, String msg) {
        error(TAG, msg);
    }

    /**
     * Splits output into 4000-character chunks. The last chunk holds the remainder, so for
     * 9000 chars the chunks 0-4000, 4000-8000 and 8000-9000 are logged.
     */
    public static void eLong(String TAG, String msg) {
        if (msg.length() > 4000) {

            // The bound is the ceiling of length / 4000: 9000 chars give (9000 + 3999) / 4000 = 3
            // chunks, each tagged with its 1-based index, as in TAG_1.
            for(int i = 1; i <= (msg.length() + 3999)/4000; ++i) {
                int maxIndex = 4000*i;
                if(maxIndex < msg.length()){
                    error(TAG + "_" + i, msg.substring(4000*(i-1), maxIndex));
                }else{
                    error(TAG + "_" + i, msg.substring(4000*(i-1), msg.length()));
                }
            }

        } else {
            error(TAG, msg);
        }
    }
    /**
     * Writes msg in chunks of 2001 minus the tag length, so with a 4-character tag each Log.d line
     * holds at most 1997 characters, and the remainder goes out last. It writes to logcat only,
     * never to the extension.
     */
    public static void logForLong(String TAG, String msg) {
        if (isDebugModel || TAG != null || msg != null) {
            int log_length = 2001 - TAG.length();
            while (msg.length() > log_length) {
                Log.d(TAG, msg.substring(0, log_length));
                msg = msg.substring(log_length);
            }
            Log.d(TAG, msg);
        }
    }
}
