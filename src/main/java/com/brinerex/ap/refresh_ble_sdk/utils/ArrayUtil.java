/*
 * Static helpers with no shared state that check byte arrays, lists and object arrays for
 * emptiness, render byte and string arrays as text, copy a map's values into a list, and read an
 * asset file into one string through the supplied Context.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ArrayUtil {

    /**
     * Bytes print as signed decimals between brackets, separated by ';': {1, -2} gives "[1;-2]",
     * while an empty array gives "" with no brackets.
     */
    public static String toString(byte[] buffer){
        String log = "";
        int index = 0;
        for(byte b: buffer){
            if(index == 0){
                log+="[";
            }
            if(index == buffer.length - 1){
                log+=b+"]";
            }else{
                log+=b+";";
            }
            index++;
        }

        return log;
    }

    public static boolean isEmpty(byte[] array) {
        // Only the length is read, so the array must be non-null, unlike the other overloads.
        return array.length == 0;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static <K, V> List<V> transToList(Map<K,V> map) {
        if(map == null){
            return null;
        }
        // Values are copied in the map's iteration order; a null map yields null, not an empty
        // list.
        Collection<V> valueCollection = map.values();
        List<V> valueList = new ArrayList<>();

        for(V value: valueCollection){
            valueList.add(value);
        }

        return valueList;
    }

    public static String toStringWithComma(String[] array) {
        if (isEmpty(array)) {
            return "";
        }

        String str = "";
        int len = array.length;
        // The separator goes before every element but the first: {"a", "b"} gives "a,b".
        for(int i=0; i<len; ++i){
            if(i!=0){
                str += ",";
            }

            str += array[i];
        }

        LogUtil.d("toStringComma", " -> " + str);
        return str;
    }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // Lines are appended without separators, so line breaks are dropped; on an IOException
            // the text read so far, possibly empty, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
