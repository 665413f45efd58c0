/*
 * Provides a null-safe list emptiness check and an element-by-element byte copy between arrays.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import java.util.List;

public class ArrayUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
    /**
     * 一个数组拷贝到另一个数组中
     */
    public static void addTo(byte[] src, int srcPos, int length, byte[] dest, int destPos) {
        // Only the destination end is checked; a bad source range or negative index fails on array
        // access instead.
        if (destPos+length > dest.length) {
            throw new IndexOutOfBoundsException("Destination array is insufficient to contain the elements");
        }

        for (int i=0; i<length; ++i) {
            dest[destPos+i] = src[srcPos+i];
        }
    }
}
