/*
 * Static helpers that turn data into display strings. formatJSON re-indents a JSONObject's compact
 * text with one tab per nesting level. Three formatters round a numeric string to a fixed pattern,
 * and two more check letters-and-digits input and split an advertised device name. deviceStatus
 * builds and logs the DEVICE_INFO status object for one device. No method keeps state between
 * calls.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.util.Log;

import com.brinerex.ap.refresh_ble_sdk.BaseDevice;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
    public static final String TAG = StringUtils.class.getSimpleName();

    /**
     * 空格或Tab作为json格式的占位符
     */

    private static String getSpaceOrTab(int tabNum) {
        // Builds a string of tabNum tab characters; zero or a negative count gives an empty string
        // because the loop never runs.
        StringBuffer sbTab = new StringBuffer();
        int i = 0;
        while (i < tabNum) {
            sbTab.append('\t');
            ++i;
        }
        return sbTab.toString();
    }

    /**
     * 将json对象格式化成字符串
     */
    public static String formatJSON(JSONObject json) {
        char last = '\0';
        char current = '\0';
        int indentation = 0;
        String retVal = null;
        StringBuffer result = new StringBuffer();
        // Walks the compact text from json.toString() one character at a time. indentation counts
        // the braces and brackets still open, so each inserted newline is followed by that many
        // tabs.
        retVal = json.toString();
        int length = retVal.length();
        for (int i = 0; i < length; ++i) {
            last = current;
            current = retVal.charAt(i);
            switch (current) {
                case '{':
                    // Example: {"a":1} becomes "{", a newline and one tab, then "a": 1, then a
                    // newline and "}" at indentation zero.
                    result.append(current + "\n");
                    result.append(getSpaceOrTab(++indentation));
                    break;
                case '}':
                    result.append("\n");
                    result.append(getSpaceOrTab(--indentation));
                    result.append(current);
                    break;
                case ',':
                    result.append(current + "\n");
                    result.append(getSpaceOrTab(indentation));
                    break;
                case ':':
                    result.append(current + " ");
                    break;
                case '[':
                    ++indentation;
                    // Looks one character ahead so that an empty array "[]" stays on one line
                    // instead of being split.
                    char next = retVal.charAt(i + 1);
                    if (next == ']') {
                        result.append(current);
                    } else {
                        result.append(current + "\n");
                        result.append(getSpaceOrTab(indentation));
                    }
                    break;
                case ']':
                    --indentation;
                    // last holds the previous character, so the bracket closing an empty array is
                    // appended right after its "[". Both branches still decrement, which balances
                    // the increment made at "[".
                    if (last == '[') {
                        result.append(current);
                    } else {
                        result.append("\n" + getSpaceOrTab(indentation) + current);
                    }
                    break;
                default:
                    result.append(current);
                    break;
            }
        }

        return result.toString();
    }

    /**
     * Parses arg as a float and formats it with exactly two decimals and at least one integer
     * digit, e.g. "3.14159" gives "3.14" and ".5" gives "0.50". Null or empty input returns
     * "0.00", and non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    public static String formatFloat(String arg) {
        String str = "0.00";

        if (arg == null || arg.isEmpty()) {
            return str;
        }

        float arg_f = Float.parseFloat(arg.toString());
        DecimalFormat fnum = new DecimalFormat("##0.00");
        str = fnum.format(arg_f);
        return str;
    }

    /**
     * Formats with no decimals and with grouping separators (pattern #,##0), e.g. "12345.6" gives
     * "12,346". Null or empty input still returns the two-decimal "0.00".
     */
    public static String formatFloatToLong(String arg) {
        String str = "0.00";

        if (arg == null || arg.isEmpty()) {
            return str;
        }

        float arg_f = Float.parseFloat(arg.toString());
        DecimalFormat fnum = new DecimalFormat("#,##0");
        str = fnum.format(arg_f);
        return str;
    }

    /**
     * Works like formatFloat but with five decimals, e.g. "1.5" gives "1.50000".
     */
    public static String formatFloatDecimalFive(String arg) {
        String str = "0.00000";

        if (arg == null || arg.isEmpty()) {
            return str;
        }

        float arg_f = Float.parseFloat(arg.toString());
        DecimalFormat fnum = new DecimalFormat("##0.00000");
        str = fnum.format(arg_f);
        return str;
    }

    /**
     * True only when the whole string is one or more ASCII letters or digits. An empty string
     * gives false, and null throws NullPointerException.
     */
    public static boolean isLetterDigit(String str) {
        String regex = "^[a-z0-9A-Z]+$";
        return str.matches(regex);
    }

    /**
     * The two enum values are stored as objects, so their names appear when the JSON is printed. A
     * JSONException is only printed, and the object, possibly partial, is still logged and
     * returned.
     */
    public static JSONObject deviceStatus(String mac, BaseDevice.ConnectState connectState, BaseDevice.WorkingState workingState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
            jsonObject.put("opType", "DEVICE_INFO");
            jsonObject.put("connectState", connectState);
            jsonObject.put("workingState", workingState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, jsonObject.toString());
        return jsonObject;
    }

    /**
     * Splits the name four characters after its first underscore, e.g. "AB_1234XYZ" gives
     * "AB_1234" and "XYZ". With no underscore, or fewer than four characters after it, result[0]
     * is the whole name and result[1] is empty. A null name returns both entries as null.
     */
    public static String[] analysisBleName(String name) {
        String[] result = new String[2];
        if (name == null) {
            return result;
        }
        int index = name.indexOf("_");
        if (index > -1 && name.length() > index + 4) {
            result[0] = name.substring(0, index + 5);
            result[1] = name.substring(index + 5);
        } else {
            result[0] = name;
            result[1] = "";
        }
        return result;
    }
}
