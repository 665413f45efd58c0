/*
 * Holds shared numeric constants and decodes 4-byte little-endian values from byte arrays. Both
 * decoders build the same 32-bit pattern from four bytes starting at the given index. The float
 * decoder then reinterprets those bits with Float.intBitsToFloat.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

public class NumUtil {

    public static final float TEMPERATURE_ZERO = 0f;

    public static final int UPDATE_NO_HINT = 1;
    public static final int UPDATE_NORMAL = 2;
    public static final int UPDATE_FORCED = 3;

    public static final float ONE_FLOAT = 1.0f;
    public static final float HALF_FLOAT = 0.5f;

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

    public static final int HALF_CIRC = 180;
    public static final int CIRCLE = 360;


    /**
     * Reads 4 little-endian bytes starting at start as a float.
     */
    public static float convertByteArrayToFloat(byte[] valueBytes, int start) {
        // Each byte widens to int with sign extension, so masking keeps only its own 8 bits. Bytes
        // {0x00, 0x00, 0x80, 0x3F} give 0x3F800000, which is 1.0f.
        float value = (float) Float.intBitsToFloat(
                0xFF000000 & (valueBytes[FOUR - ONE + start] << (8 * (FOUR - ONE))) |
                        0x00FF0000 & (valueBytes[THREE - ONE + start] << (8 * (THREE - ONE))) |
                        0x0000FF00 & (valueBytes[TWO - ONE + start] << (8 * (TWO - ONE))) |
                        0x000000FF & valueBytes[ONE - ONE + start]);

        return value;
    }


    /**
     * @return 開始收集資料的index的4byte的值
     */
    public static int convertByteArrayToInt(byte[] bytes, int arrayStartIndex) {
        // Uses the same layout as convertByteArrayToFloat: bytes {0x01, 0x02, 0x00, 0x00} give
        // 0x0201 = 513, and a top byte of 0x80 or more yields a negative int. It needs four bytes
        // from arrayStartIndex, or it throws ArrayIndexOutOfBoundsException.
        int value = 0xFF000000 & (bytes[FOUR - ONE + arrayStartIndex] << (8 * (FOUR - ONE))) |
                0x00FF0000 & (bytes[THREE - ONE + arrayStartIndex] << (8 * (THREE - ONE))) |
                0x0000FF00 & (bytes[TWO - ONE + arrayStartIndex] << (8 * (TWO - ONE))) |
                0x000000FF & bytes[ONE - ONE + arrayStartIndex];

        return value;
    }



}
