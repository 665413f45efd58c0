/*
 * Exposes a set of static byte-array encryption and decryption routines implemented in native
 * code. Loading the class runs the static block, so the native library is bound before any of
 * these methods can be called.
 */
package com.eldanex.ailinkble;

public class AiLinkPwdUtil {

    static {
        // If the library cannot be found on the device, this throws UnsatisfiedLinkError and the
        // class fails to initialize, making every method here unusable.
        System.loadLibrary("AILinkBle-lib");
    }

    public static native byte[] decryptLingYang(byte[] input);

    public static native byte[] encryptKey(byte[] key, byte[] input, boolean padding);

    public static native byte[] decryptKey(byte[] key, byte[] input, boolean padding);

    public static native byte[] encryptKeyInt(int[] key, byte[] input, boolean padding);

    public static native byte[] decrypt(byte[] input, boolean isEncrypted);

    public static native byte[] decryptKeyInt(int[] key, byte[] input, boolean padding);

    public static native byte[] encryptZalvotia(byte[] text, boolean padding);

    public static native byte[] encrypt(byte[] input, boolean padding);

    public static native byte[] encryptOrVid(byte[] text, boolean padding, int vid, int pid, int pid1);

    public native static byte[] decryptBroadcast(int vid, int pid, int pid1, byte[] input);

    public static native byte[] encryptZalvotiaOrVid(int type, int modeType, byte text[]);

    public static native byte[] mcuMacEncrypt(byte[] text, byte[] changePwd);

    public static native byte[] mcuMacEncryptKey(int type, byte[] text, byte[] changePwd);

    public static native byte[] mcuEncrypt(byte[] vi, byte[] changePwd, byte[] psk);
}
