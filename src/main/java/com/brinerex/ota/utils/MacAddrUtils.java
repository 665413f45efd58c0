/*
 * Converts MAC address strings between the colon-separated form and the bare 12-hex-digit form.
 */
package com.brinerex.ota.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MacAddrUtils {
    /**
     * Only checks for a non-empty string that contains a colon, e.g. "a:b" passes and
     * "AABBCCDDEEFF" fails.
     */
    public static boolean isValidMac(String mac) {
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(mac) && mac.contains(":")) {
            return true;
        }else {
            return false;
        }
    }

    public static String macAddrRemoveDelimiter(String mac) {

        // Removes every colon, e.g. "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF"; null throws
        // NullPointerException.
        return mac.replaceAll(":","");
    }

    public static String macAddrAddDelimiter(String mac) {

        // A string that already contains a colon is returned unchanged. Otherwise it must be
        // exactly 12 hex digits, or IllegalArgumentException is thrown.
        if (TextUtils.isEmpty(mac) || !mac.contains(":")) {
            String regex = "[0-9a-fA-F]{12}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mac);
            boolean matches = matcher.matches();
            if (matches) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 12; i++) {
                    char ch = mac.charAt(i);
                    builder.append(ch);
                    // Adds a colon after odd indexes up to 9, so one follows every pair but the
                    // last, e.g. "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
                    if ((i & 1) == 1 && i <= 9) {
                        builder.append(":");
                    }
                }
                return builder.toString();
            } else {
                throw new IllegalArgumentException("mac format is error");
            }
        }
        return mac;
    }
}
