/*
 * Builds opcode frames for a device. Each public method chooses an opcode and content, then the
 * private frame method writes the header: A5, the opcode, its bitwise complement, a 0 byte, the
 * shared sequence count, and a 16-bit little-endian content length. It then appends the content
 * and a CRC-8 from CrcUtil.calCRC8, and advances the count. Every call takes the next count value,
 * including calls whose frame is never sent. So the order in which frames are built decides the
 * sequence numbers they carry. Methods ending in WithData pass the caller's bytes as the content
 * unchanged.
 */
package ble.packet;

import android.util.Log;

import com.lepu.blepro.utils.CrcUtil;
import com.lepu.blepro.utils.HexString;
import device.protocol.TimeData;

public class SequencedCommands {
    /**
     * The sequence number placed in byte 4 of every frame. It is shared by all methods of this
     * class and advanced by increaseCount after each frame, so it runs from 0 to 254 and then
     * restarts at 0.
     */
    private static int count = 0;

    // Op 42
    public static byte[] frameOp66() {
        // Empty content gives the minimal 8-byte frame: A5 42 BD 00, the count, 00 00 and the CRC.
        // The third byte is ~0x42, which is 0xBD.
        int op = 0x42;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 32
    public static byte[] frameOp50() {
        int op = 0x32;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 10
    public static byte[] frameOp16() {
        int op = 0x10;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 33
    public static byte[] frameOp51() {
        int op = 0x33;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 44
    public static byte[] frameOp68() {
        int op = 0x44;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 13
    public static byte[] frameOp19() {
        int op = 0x13;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 40
    public static byte[] frameOp64() {
        int op = 0x40;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op f1
    public static byte[] frameOp241() {
        int op = 0xf1;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op f4
    public static byte[] frameOp244() {
        int op = 0xf4;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op e2
    public static byte[] frameOp226() {
        int op = 0xe2;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 44
    public static byte[] setTimeFrame() {
        int op = 0x44;
        TimeData timeData = new TimeData();
        // Content comes from device.protocol.TimeData, not the data.TimeData used by the other
        // command classes. refreshToBytes is called once for the log line under tag test12345 and
        // again for the frame, so the logged bytes come from a separate call.
        Log.d("test12345", "setTime = " + HexString.bytesToHex(timeData.refreshToBytes()));
        return frame(op, timeData.refreshToBytes());
    }

    // Op 02
    public static byte[] frameOp2() {
        int op = 0x02;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    /**
     * When count reaches 255 it is reset to 0 at once, so 255 never appears in a frame.
     */
    private static void increaseCount() {
        count++;
        if (count >= 255) {
            count = 0;
        }
    }

    // Op 03
    public static byte[] frameOp3WithValue(int value) {
        int op = 0x03;
        byte[] content = new byte[]{(byte) value};
        return frame(op, content);
    }

    private static byte[] frame(int op, byte[] content) {
        // A frame has seven header bytes, the content and one CRC byte. Empty content gives 8
        // bytes; a 3-byte content gives 11.
        int frameLength = 8 + content.length;
        byte[] frame = new byte[frameLength];
        // The length is split into a low byte and then a high byte, so a 300-byte content gives 2C
        // 01. Lengths above 65535 keep only their low 16 bits. The complement byte for op 0xF1 is
        // 0x0E.
        byte[] header = { (byte) 0xa5, (byte) op, (byte) (~op), 0, (byte) count, (byte) content.length, (byte) (content.length>>8)};
        System.arraycopy(header, 0, frame, 0, header.length);
        System.arraycopy(content, 0, frame, header.length, content.length);
        // The CRC covers the whole array while its last byte is still 0, and then overwrites that
        // byte.
        frame[frame.length - 1] = CrcUtil.calCRC8(frame);
        // The count is advanced only after the header has taken its current value, so the first
        // frame built carries 0 and the next carries 1.
        increaseCount();
        return frame;
    }

    // Op 33
    public static byte[] frameOp51Flag(boolean filter) {
        int op = 0x33;
        byte[] content;
        if (filter) {
            // A true filter sends content 01 and false sends 00, giving a 9-byte frame.
            content = new byte[]{1};
        } else {
            content = new byte[]{0};
        }
        return frame(op, content);
    }

    // Op 21
    public static byte[] frameOp33WithData(byte[] content) {
        // System.arraycopy copies the caller's array into the frame, so changing that array
        // afterwards does not alter the returned frame. A null array fails at content.length.
        int op = 0x21;
        return frame(op, content);
    }

    // Op f2
    public static byte[] frameOp242WithTimestamp(byte[] uid, int secondTimestamp) {
        int op = 0xf2;
        // The content is the uid followed by four timestamp bytes, so its size is uid.length + 4.
        // A null uid fails here.
        int frameLength = uid.length + 4;
        byte[] content = new byte[frameLength];
        byte[] header = uid;
        System.arraycopy(header, 0, content, 0, header.length);
        // The timestamp is written least significant byte first, so 0x12345678 becomes 78 56 34 12
        // after the uid.
        content[content.length - 4] = (byte) (secondTimestamp & 0xff);
        content[content.length - 3] = (byte) ((secondTimestamp >> 8) & 0xff);
        content[content.length - 2] = (byte) ((secondTimestamp >> 16) & 0xff);
        content[content.length - 1] = (byte) ((secondTimestamp >> 24) & 0xff);
        return frame(op, content);
    }

    // Op 47
    public static byte[] frameOp71WithArray(int[] dataInt) {
        int op = 0x47;
        // Each int is narrowed to its low 8 bits, so 256 becomes 00 and -1 becomes FF. An empty
        // array gives the 8-byte frame.
        byte[] content = new byte[dataInt.length];
        for (int i = 0; i < dataInt.length; i++) {
            content[i] = (byte) dataInt[i];
        }
        return frame(op, content);
    }

    // Op 01
    public static byte[] frameOp1() {
        int op = 0x01;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 17
    public static byte[] frameOp23WithData(byte[] content) {
        int op = 0x17;
        return frame(op, content);
    }

    // Op f3
    public static byte[] frameOp243WithValue(int value) {
        int op = 0xf3;
        // The four bytes go least significant first. The byte casts drop the higher bits just as
        // the masks do in frameOp242WithTimestamp, so 0x01020304 gives 04 03 02 01.
        byte[] content = new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        return frame(op, content);
    }

    // Op e3
    public static byte[] frameOp227() {
        int op = 0xe3;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 14
    public static byte[] frameOp20WithData(byte[] content) {
        int op = 0x14;
        return frame(op, content);
    }

    // Op 19
    public static byte[] frameOp25WithValue(int value) {
        int op = 0x19;
        // Only the low 8 bits of value are sent; for example, 260 gives 04.
        byte[] content = new byte[]{(byte) value};
        return frame(op, content);
    }

    // Op ee
    public static byte[] frameOp238() {
        int op = 0xee;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 35
    public static byte[] frameOp53WithData(byte[] content) {
        int op = 0x35;
        return frame(op, content);
    }

    // Op 12
    public static byte[] frameOp18WithValue(int value) {
        int op = 0x12;
        byte[] content = new byte[]{(byte) value};
        return frame(op, content);
    }

    // Op 21
    public static byte[] frameOp33() {
        // This uses the same opcode 0x21 as frameOp33WithData but with no content, so the length
        // bytes are 00 00.
        int op = 0x21;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 70
    public static byte[] frameOp112WithData(byte[] content) {
        int op = 0x70;
        return frame(op, content);
    }

    // Op 15
    public static byte[] frameOp21WithValue(int value) {
        int op = 0x15;
        byte[] content = new byte[]{(byte) value};
        return frame(op, content);
    }

    // Op 17
    public static byte[] frameOp23() {
        int op = 0x17;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 31
    public static byte[] frameOp49WithData(byte[] content) {
        int op = 0x31;
        return frame(op, content);
    }

    // Op e4
    public static byte[] frameOp228() {
        int op = 0xe4;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 24
    public static byte[] frameOp36WithData(byte[] content) {
        int op = 0x24;
        return frame(op, content);
    }

    // Op 47
    public static byte[] frameOp71() {
        int op = 0x47;
        // This is opcode 0x47 as in frameOp71WithArray, but with zero content bytes.
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 16
    public static byte[] frameOp22WithData(byte[] content) {
        int op = 0x16;
        return frame(op, content);
    }

    // Op e1
    public static byte[] frameOp225() {
        int op = 0xe1;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 36
    public static byte[] frameOp54WithData(byte[] content) {
        int op = 0x36;
        return frame(op, content);
    }

    // Op 19
    public static byte[] frameOp25() {
        int op = 0x19;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 71
    public static byte[] frameOp113WithData(byte[] content) {
        int op = 0x71;
        return frame(op, content);
    }

    // Op 1a
    public static byte[] frameOp26() {
        int op = 0x1a;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 41
    public static byte[] frameOp65WithData(byte[] content) {
        int op = 0x41;
        return frame(op, content);
    }

    // Op 14
    public static byte[] frameOp20() {
        int op = 0x14;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 22
    public static byte[] frameOp34WithData(byte[] content) {
        int op = 0x22;
        return frame(op, content);
    }

    // Op 35
    public static byte[] frameOp53() {
        int op = 0x35;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 46
    public static byte[] frameOp70WithData(byte[] content) {
        int op = 0x46;
        return frame(op, content);
    }

    // Op 70
    public static byte[] frameOp112() {
        int op = 0x70;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 34
    public static byte[] frameOp52WithData(byte[] content) {
        int op = 0x34;
        return frame(op, content);
    }

    // Op 12
    public static byte[] frameOp18() {
        int op = 0x12;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 42
    public static byte[] frameOp66WithData(byte[] content) {
        int op = 0x42;
        return frame(op, content);
    }

    // Op 15
    public static byte[] frameOp21() {
        int op = 0x15;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 32
    public static byte[] frameOp50WithData(byte[] content) {
        int op = 0x32;
        return frame(op, content);
    }

    // Op 30
    public static byte[] frameOp48() {
        int op = 0x30;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 11
    public static byte[] frameOp17WithData(byte[] content) {
        int op = 0x11;
        return frame(op, content);
    }

    // Op 24
    public static byte[] frameOp36() {
        int op = 0x24;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 44
    public static byte[] frameOp68WithData(byte[] content) {
        int op = 0x44;
        return frame(op, content);
    }

    // Op 16
    public static byte[] frameOp22() {
        int op = 0x16;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 13
    public static byte[] frameOp19WithData(byte[] content) {
        int op = 0x13;
        return frame(op, content);
    }

    // Op 36
    public static byte[] frameOp54() {
        int op = 0x36;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 40
    public static byte[] frameOp64WithData(byte[] content) {
        int op = 0x40;
        return frame(op, content);
    }

    // Op 71
    public static byte[] frameOp113() {
        int op = 0x71;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 41
    public static byte[] frameOp65() {
        int op = 0x41;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 22
    public static byte[] frameOp34() {
        int op = 0x22;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 80
    public static byte[] frameOp128() {
        // Opcode 0x80 puts its complement, 0x7F, in byte 2.
        int op = 0x80;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 46
    public static byte[] frameOp70() {
        int op = 0x46;
        byte[] content = new byte[0];
        return frame(op, content);
    }

    // Op 34
    public static byte[] frameOp52() {
        int op = 0x34;
        byte[] content = new byte[0];
        return frame(op, content);
    }
}
