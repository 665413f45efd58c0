/*
 * Converts between byte arrays and text, MAC addresses, integers and a six-byte clock value, with
 * no shared state. parseBytesToInt reads big-endian, while parseTwoBytesToIntLen, bytesToInt and
 * the trans*ToBytes writers use little-endian, so readers and writers must be paired by byte
 * order.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class BytesUtil {

    public static String toHexString(byte[] buf){
        StringBuffer str = new StringBuffer();
        str.setLength(0);
        for(int i=0; i<buf.length; ++i){
            // Each byte becomes two lowercase hex digits plus a space, including after the last:
            // {0x0A, -1} gives "0a ff ".
            str.append(String.format("%02x", buf[i])+" ");
        }

        return str.toString();
    }

    public static byte[] transMAC_ToBytes(String macStr) {
		byte[] bytes = new byte[6];
		
		if(TextUtils.isEmpty(macStr)){
			return bytes;
		}

		String splitStr = "-";

		// A dash anywhere in the text selects '-' as separator; otherwise ':' is assumed.
		if(!macStr.contains("-")){
			splitStr = ":";
		}


		String[] strArray = null;
        // Twelve characters means no separators, so splitting is left to MacUtil.
        if(macStr.length() == 12){
            strArray = MacUtil.separateMacWithoutSeparation(macStr);
        }else {
            strArray = macStr.split(splitStr);
        }
		if(strArray == null || strArray.length != 6){
			throw new IllegalArgumentException("The server ip is illegal."+strArray.length+" - "+ Arrays.toString(strArray) +" -> "+macStr);
		}
		
		int len = 6;
		for(int i=0; i<len; ++i){
			// Each part is read as hex and narrowed to a byte, so "01:23:45:67:89:AB" gives {1,
			// 35, 69, 103, -119, -85}; a non-hex part throws NumberFormatException.
			bytes[i] =(byte)Integer.parseInt(strArray[i], 16);
		}
		
		return bytes;
	}

    public static byte[] transCurrentTimeToBytes(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        byte[] bytes = new byte[6];

        // Two-digit year, 1-based month (Calendar months start at 0), then day, 24-hour hour,
        // minute and second, all in GMT+08:00.
        bytes[0] = (byte)(((calendar.get(Calendar.YEAR))%100)&0xFF);
        bytes[1] = (byte)((calendar.get(Calendar.MONTH)+1)&0xFF);
        bytes[2] = (byte)((calendar.get(Calendar.DAY_OF_MONTH))&0xFF);
        bytes[3] = (byte)((calendar.get(Calendar.HOUR_OF_DAY))&0xFF);

        bytes[4] = (byte)((calendar.get(Calendar.MINUTE))&0xFF);
        bytes[5] = (byte)((calendar.get(Calendar.SECOND))&0xFF);

        return bytes;
    }

    public static byte[] mergeBytes(byte[]... bytes) {
        int len = bytes.length;
        int totalLen = 0;
        // The first pass sizes the result exactly; the second copies each array in argument order.
        // No arguments give an empty array.
        for(int i=0; i<len; ++i){
            totalLen += bytes[i].length;
        }

        byte[] all = new byte[totalLen];
        int position = 0;
        for(int j=0; j<len; ++j){
            System.arraycopy(bytes[j], 0, all, position, bytes[j].length);
            position+=bytes[j].length;
        }

        return all;
    }

    public static int parseBytesToInt(byte[] bytes){
        return parseBytesToInt(bytes, 0);
    }
    /**
     * Big-endian read of four bytes from offset; the lower three bytes are masked, so none of
     * them sign-extends into the higher bits.
     */
    public static int parseBytesToInt(byte[] bytes, int offset){
        // The top byte is not masked, so it carries the sign: {0, 0, 1, 2} gives 258 and {0x80, 0,
        // 0, 0} gives Integer.MIN_VALUE. Four bytes from offset must exist.
        return (bytes[offset] << 24)
                + (0 << 16)
                + ((bytes[offset + 1] & 0xFF) << 16)
                + ((bytes[offset + 2] & 0xFF) << 8)
                + (bytes[offset + 3] & 0xFF);
    }

    public static String parseBytesToMac(byte[] bytes) {
        return parseBytesToMac(bytes, 0);
    }
    public static String parseBytesToMac(byte[] bytes, int offset) {
        if(bytes == null){
            return null;
        }

        StringBuffer sb = new StringBuffer();
        // Six bytes from offset become uppercase hex joined by ':': {0x01, 0x23, 0x45, 0x67, 0x89,
        // 0xAB} gives "01:23:45:67:89:AB".
        for(int j=0; j<6; ++j){
            sb.append(String.format("%02x", bytes[offset+j]).toUpperCase());
            sb.append(":");
        }

        //去除最后一个 ":"
        if(String.valueOf(sb.charAt(sb.length()-1)).equalsIgnoreCase(":")){
            sb.deleteCharAt(sb.length()-1);
        }

        return sb.toString();
    }

	public byte transTwoCharToByte(String twoChar){
		return 0;
	}

    /**
     * Little-endian two-byte value, read unsigned in the range 0 to 0xFFFF.
     */
    public static int parseTwoBytesToIntLen(byte[] bytes, int offset) {
        // Example: {0x34, 0x12} gives 0x1234, which is 4660.
        return (bytes[offset] & 0xFF) + ((bytes[offset+1] & 0xFF) << 8);
    }

    public static byte[] interceptByteArray(byte[] bytes, int len) {
        return interceptByteArray(bytes, 0, len);
    }
    public static byte[] interceptByteArray(byte[] bytes, int where, int len) {
        byte[] newBytes = new byte[len];
        // System.arraycopy throws if where + len runs past the source, unlike getSubArray.
        System.arraycopy(bytes, where, newBytes, 0, len);
        return newBytes;
    }

    public static String arrayToString(byte[] bytes) {
        if(bytes == null){
            return "[]";
        }

        boolean isFirst = true;
        String str = "[";
        for(byte b: bytes){
            if(isFirst){
                str += b;
                isFirst = false;
            }else{
                // Signed decimals are joined by ':': {1, -2} gives "[1:-2]", and an empty array
                // gives "[]".
                str += ":"+b*1;
            }
        }

        return str+"]";
    }

    public static byte[] getSubArray(byte[] Bytes,int pos,int len)   {
        // copyOfRange pads with zeros when pos + len exceeds the source length, and throws only if
        // pos is out of range.
        return Arrays.copyOfRange(Bytes, pos, pos+len);
    }

    /**
     * 将byte[]转为int (little-endian)
     */
    public static int bytesToInt(byte[] res) {
        int targets = 0;
        for (int i = 0; i < res.length; ++i) {
            // Byte i fills bits 8i to 8i+7; past four bytes Java reduces the shift modulo 32, so
            // later bytes OR onto earlier ones.
            targets |= (res[i] & 0xff) << i * 8;
        }
        return targets;
    }

    public static byte[] transIntToBytes(int addr){
        byte[] buffer = new byte[4];
        // Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, the layout bytesToInt reads
        // back.
        buffer[3] = (byte) ((addr >> 24) & 0xFF);
        buffer[2] = (byte) ((addr >> 16) & 0xFF);
        buffer[1] = (byte) ((addr >> 8) & 0xFF);
        buffer[0] = (byte) (addr & 0xFF);
        return buffer;
    }

    public static byte[] transLongToBytes(long addr){
        byte[] buffer = new byte[8];
        // The same little-endian layout over eight bytes, least significant first.
        buffer[7] = (byte) ((addr >> 56) & 0xFF);
        buffer[6] = (byte) ((addr >> 48) & 0xFF);
        buffer[5] = (byte) ((addr >> 40) & 0xFF);
        buffer[4] = (byte) ((addr >> 32) & 0xFF);
        buffer[3] = (byte) ((addr >> 24) & 0xFF);
        buffer[2] = (byte) ((addr >> 16) & 0xFF);
        buffer[1] = (byte) ((addr >> 8) & 0xFF);
        buffer[0] = (byte) (addr & 0xFF);
        return buffer;
    }

    public static byte[] transLongToIntBytes(long addr){
        byte[] buffer = new byte[4];
        // Only the low 32 bits are written; higher bits of the long are dropped.
        buffer[3] = (byte) ((addr >> 24) & 0xFF);
        buffer[2] = (byte) ((addr >> 16) & 0xFF);
        buffer[1] = (byte) ((addr >> 8) & 0xFF);
        buffer[0] = (byte) (addr & 0xFF);
        return buffer;
    }
}
