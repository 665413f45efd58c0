/*
 * Normalizes MAC address text. universeMacFormat turns hyphen-separated or bare 12-character
 * addresses into colon-separated upper case, and matchMACs compares two addresses through it.
 * formatMacToServerMode strips the separators instead.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class MacUtil {

    /**
     * @return true if mac1 equals mac2, false if mac1 not equals mac2
     */
    public static boolean matchMACs(String mac1, String mac2) {
        // Empty or null on either side never matches, even when both are empty.
        if (TextUtils.isEmpty(mac1) || TextUtils.isEmpty(mac2)) {
            return false;
        }

        return universeMacFormat(mac1).equals(universeMacFormat(mac2));
    }

    public static boolean checkMacFormat(String mac) {
        return Pattern.compile("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}").matcher(mac).matches();
    }

    /**
     * Text that already has a colon, or has no hyphen and is not 12 characters long, is only
     * upper-cased. For example, "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF".
     */
    public static String universeMacFormat(String mac) {
        if (!mac.contains(":")) {
            if (mac.contains("-")) {
                mac = mac.replaceAll("\\-", ":");
            } else if (mac.length() == 12) {
                String[] macStr = separateMacWithoutSeparation(mac);
                StringBuffer sBuff = new StringBuffer();

                for (int i = 0; i < macStr.length; ++i) {
                    sBuff.append(macStr[i]);
                    sBuff.append(":");
                }

                // Drops the colon appended after the last pair.
                sBuff.deleteCharAt(sBuff.length() - 1);
                mac = sBuff.toString();
            }
        }

        return mac.toUpperCase();
    }

    /**
     * @return away from ':' and '-' char
     */
    public static String formatMacToServerMode(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }

        // 12:34:56:78:9A:BC == 17 or 123456789ABC
        if (mac.length() == 17) {
            if (mac.contains(":")) {
                mac = mac.replace(":", "");
            }

            if (mac.contains("-")) {
                mac = mac.replace("-", "");
            }
        } else if (mac.length() == 12) {// 123456789ABC
        } else {
            // Any length other than 17 or 12 throws.
            throw new IllegalArgumentException("Illegal mac address!");
        }

        return mac;
    }

    /**
     * @param mac like "ABCDEF123456"
     * @return like {"AB","CD","EF","12","34","56"}
     */
    public static String[] separateMacWithoutSeparation(String mac) {
        return separateStringWithFixedCount(mac, 2);
    }

    public static String[] separateStringWithFixedCount(String str, int count) {
        // As called with count 2, the array holds one entry per pair and an odd final character is
        // dropped.
        String[] strArr = new String[str.length() / 2];
        int i = 0;

        while (i < strArr.length) {
            strArr[i] = str.substring(i * count, count * i + 2);
            ++i;
        }

        return strArr;
    }

}
