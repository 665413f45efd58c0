package com.calrofen.ble.bz.support;

/**
 * The EG frames' checksum: the 16-bit sum of the bytes before it.
 */
public class CmdSupport {

    /** The checksum of hex text without spaces, as four upper-case hex digits. */
    public static String makeChecksum(String hex) {
        int sum = 0;
        // Digits are read in pairs, and a lone trailing digit is ignored. The sum wraps at 16
        // bits. For example, "EB90" gives 0xEB + 0x90 = 0x17B, returned as "017B".
        for (int i = 0; i + 1 < hex.length(); i += 2) sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        return String.format("%04X", sum & 0xFFFF);
    }
}
