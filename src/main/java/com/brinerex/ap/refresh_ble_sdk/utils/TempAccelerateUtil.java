/*
 * Maps a measured temperature onto an adjusted curve. Values under 30 pass through unchanged, four
 * linear segments between 30 and 36.5 are stretched, and the result is rounded to two decimals.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import java.math.BigDecimal;

public class TempAccelerateUtil {
    /**
     * Example: 31 falls in the second segment, giving 30 + 1 × 2.25 = 32.25. Values of 36.5 or
     * more match no branch and are only rounded.
     */
    public static float tempAccelerateAlgorithm(float tmp) {
        float adjustTmp = tmp;
        if (tmp < 30f) {
            // below 30 the value is kept as is
        } else if (tmp < 32f) {
            adjustTmp = 30 + (tmp - 30) * 2.25f;
        } else if (tmp < 33f) {
            adjustTmp = 34.5f + (tmp - 32) * 1.2999992f;
        } else if (tmp < 34.5f) {
            adjustTmp = 35.8f + (tmp - 33) * 0.33333334f;
        } else if (tmp < 36.5f) {
            adjustTmp = 36.3f + (tmp - 34.5f) * 0.10000038f;
        } else if (!(tmp >= 36.5f)) {
            // only reached for NaN
            adjustTmp = 0;
        }
        return round(adjustTmp, 2);
    }

    /**
     * Rounds half-up to scale decimals through BigDecimal, e.g. 36.4500006 becomes 36.45. A
     * negative scale is rejected.
     */
    private static float round(float value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("精确度不能小于0！");
        }
        BigDecimal bd = new BigDecimal(Double.toString(value));
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
