package com.brinerex.ap.refresh_ble_sdk.utils;

import android.text.TextUtils;

public class CommonUtil {

    private static long sLastDummyIdGenTime = 0;

    /**
     * get current time (in seconds) as the dummy id,
     * waiting if the previous id was generated less than 1s ago
     */
    public synchronized static long getDummyIDLong() {
        // A call within 1s of the last one sleeps a full second, so second-resolution ids do not
        // repeat. Synchronized so that concurrent callers queue up.
        if(System.currentTimeMillis()-sLastDummyIdGenTime < 1000){
            ThreadUtil.sleep(1000);
        }

        sLastDummyIdGenTime = System.currentTimeMillis();
        long id = (sLastDummyIdGenTime)/1000;

        LogUtil.debug("DUMMMY_ID", "gen dummyId "+id);
        return id;
    }


    public static int getDummyIDInt(){
        // The cast keeps only the low 32 bits of the seconds value.
        return (int)getDummyIDLong();
    }

    /**
     * get real device Type.
     * deviceInfo is: like this A2FJ(_0001), the real deviceType = A2FJ
     * @param deviceInfo name containing type and code
     */
    public synchronized static String getDeviceTypeByDeviceName(String deviceInfo){
        if(TextUtils.isEmpty(deviceInfo)){
            return "";
        }

        int firstPos = deviceInfo.lastIndexOf("_");
        if(firstPos > 0){
            return deviceInfo.substring(0,firstPos);
        }

        return deviceInfo;
    }

    /**
     * The part after the last "_": "A2FJ_0001" gives "0001"; with no usable "_" the whole name
     * comes back.
     */
    public static String getDeviceConfigCodeByDeviceName(String deviceInfo){
        if(TextUtils.isEmpty(deviceInfo)){
            return "";
        }


        int firstPos = deviceInfo.lastIndexOf("_");
        if(firstPos > 0){
            return deviceInfo.substring(firstPos+1);
        }

        return deviceInfo;
    }

    public static String getCurrentSystemLang(){
        return "ZH";
    }
}
