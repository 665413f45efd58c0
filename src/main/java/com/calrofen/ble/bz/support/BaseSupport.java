package com.calrofen.ble.bz.support;

import com.calrofen.ble.base.model.BaseResponse;
import com.calrofen.ble.bz.constant.TestItem;
import com.calrofen.ble.bz.constant.eg01.DataPackage;

/**
 * The frame both ways, as upper-case hex tokens: EB 90, the length (2 bytes, high first: every byte
 * from EB to the checksum), the command code, 60, 01, the status (0 = done), the payload, the
 * checksum (CmdSupport), 0D 0A. The eg01 replies (Dev300Response) share the header, length and tail.
 */
public class BaseSupport {
    /**
     * The header is 8 tokens: EB, 90, two length bytes, the code, 60, 01 and the status.
     */
    private static final int HEADER = 8;

    /** A complete frame with its header, its length, a right checksum and its tail. */
    public static boolean isPackageDataEnd(String hex) {
        // A frame needs at least 12 tokens (header, checksum and tail), so a frame with no payload
        // passes.
        return isFrame(hex, HEADER + 4);
    }

    private static boolean isFrame(String hex, int minTokens) {
        // The text is upper-cased so lower-case hex matches. Tokens must be separated by single
        // spaces. A token that isn't hex makes parseInt throw NumberFormatException instead of
        // returning false.
        String[] t = hex.trim().toUpperCase().split(" ");
        if (t.length < minTokens || !t[0].equals("EB") || !t[1].equals("90")) return false;
        if (!t[t.length - 2].equals("0D") || !t[t.length - 1].equals("0A")) return false;
        // The length counts every token except the tail 0D 0A, so a 13-token frame carries 00 0B.
        if (Integer.parseInt(t[2] + t[3], 16) != t.length - 2) return false;
        StringBuilder body = new StringBuilder();
        // This sums every token before the two checksum tokens, the same span that frame() sums
        // when building a request.
        for (int i = 0; i < t.length - 4; i++) body.append(t[i]);
        return CmdSupport.makeChecksum(body.toString()).equals(t[t.length - 4] + t[t.length - 3]);
    }

    public static boolean verifyCmdCode(String[] tokens, int code) {
        // The code is token 4. The length test keeps a short array from throwing.
        return tokens.length > 4 && Integer.parseInt(tokens[4], 16) == code;
    }

    /** Sets the reply's status from the header and returns the same object. */
    public static BaseResponse resoleCommonResponse(String[] tokens, BaseResponse target) {
        // The status is token 7, so tokens needs at least 8 entries.
        target.setMsg(Integer.parseInt(tokens[7], 16));
        return target;
    }

    public static String getBzItem(int item) {
        TestItem testItem = TestItem.getTestItem(item);
        // An item unknown to TestItem gives "".
        return testItem == null ? "" : testItem.getBzItem();
    }

    /** The flags a result carries: bit 0 above the range (HI), bit 1 below it (LO). */
    public static String getItemBzOther(int item, int other) {
        // Bit 0 is tested first, so a value with both bits set gives "HI".
        if ((other & 0x01) != 0) return "HI";
        if ((other & 0x02) != 0) return "LO";
        return "";
    }

    /** An eg01 reply: complete when it is a whole frame of at least 11 tokens. */
    public static DataPackage isPackageDataFinish(String hex) {
        // The text is trimmed and upper-cased whether or not the frame is complete. The 11-token
        // minimum accepts a frame one token shorter than isPackageDataEnd does.
        return new DataPackage(isFrame(hex, 11), hex.trim().toUpperCase());
    }
}
