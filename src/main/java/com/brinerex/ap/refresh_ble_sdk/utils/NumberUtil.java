/*
 * Groups named numeric constants and renders byte arrays as spaced hex text.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

public class NumberUtil {

    public static final int MINUS_ONE = -1;

    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
    public static final int DOZEN = 12;
    public static final int HUNDRED = 100;
    public static final int THOUSAND = 1000;
    public static final int MILLION = 1000000;

    public static final float ONE_FLOAT = 1.0f;
    public static final float HALF_FLOAT = 0.5f;

    public static final int CIRCLE = 360;
    public static final int HALF_CIRC = 180;

    public static final int DECIMAL = 10;
    public static final int OCT = 8;
    public static final int HEX = 16;

    public static final int DOUBLE_HEX = 32;

    public static final int DOUBLE_DOZEN = 24;
    public static final int TRIPLE_DOZEN = 36;

    public static final int ONE_K = 1024;


    public static final long ONE_LONG = 1L;


    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int, which it fits, then widened to long.
     */
    public static final long MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

    /**
     * Each byte becomes two lowercase hex digits and a space, with negative bytes shown unsigned.
     * So {0x0A, (byte) 0xFF} gives "0a ff ", with a trailing space.
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b) + " ");
        }

        return sb.toString();
    }

}
