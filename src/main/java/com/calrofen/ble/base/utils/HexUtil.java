package com.calrofen.ble.base.utils;

/**
 * Hex text of the EG frames: upper-case digit pairs, optionally space-separated.
 */
public class HexUtil {

    public static String formatHexString(byte[] data, boolean addSpace) {
        // A null array gives "" rather than throwing.
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) sb.append(' ');
            // The & 0xFF keeps a negative byte at two digits, so (byte) 0xEB prints "EB" and not
            // "FFFFFFEB".
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Spaces are removed first, so spaced and unspaced text both parse. A lone trailing digit
        // is dropped, and a pair that isn't hex throws NumberFormatException.
        String clean = hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The characters whose codes the hex pairs give, e.g. "4547" is "EG". */
    public static String fromHex(String hex) {
        // ISO-8859-1 maps each byte to the char with the same code, so no byte is lost or
        // replaced.
        return new String(hexStringToBytes(hex), java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
