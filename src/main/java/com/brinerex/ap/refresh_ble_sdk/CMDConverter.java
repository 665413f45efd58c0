/*
 * Base for per-device command codecs: subclasses build commands in genCommand and decode replies
 * in parseCommandAct, while this class supplies the frame helpers. genCMD builds a frame from a
 * fixed header and a payload, writes the payload length into two header positions and puts the
 * check byte last. checkIntegration reads that length back and compares it with the frame size
 * minus seven overhead bytes. integrateCMD uses the check to decide whether joined fragments form
 * a whole frame or must be held as pending.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

public abstract class CMDConverter {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Written as the final byte of every frame built by genCMD; subclasses may change it.
     */
    protected byte BYTE_CHECK_SUM_NUM = (byte) 0xCC;
    protected final static int LOC_PROTOCOL_FAMILY = 2;
    protected final static int LOC_PROTOCOL_CMD_KEY = 3;
    /**
     * The length's high byte sits at index 4 and its low byte at index 3, so the length is stored
     * low byte first.
     */
    protected int LOC_CMD_BEARING_LENGTH_HIGH = 4;
    protected int LOC_CMD_BEARING_LENGTH_LOW = 3;
    protected BaseDevice mDevice;
    /**
     * Set by integrateCMD to the merged bytes whenever they do not yet form a full frame.
     */
    private byte[] mPendingCommandBean;
    private boolean isUseIntegrateMode = false;
    private boolean isExceptedNext = false;

    protected CMDConverter(BaseDevice device) {
        mDevice = device;
    }

    public void setBaseDevice(BaseDevice device) {
        mDevice = device;
    }

    public BaseDevice getDevice() {
        return mDevice;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type surfaces as
     * ClassCastException where the result is assigned.
     */
    public <T> T convertObject(Object[] value, int index) {
        return (T) value[index];
    }

    public abstract CommandBean genCommand(int family, int key, Object... value);

    public Object parseCommand(byte[] data) {
        return parseCommandAct(data);
    }

    public abstract Object parseCommandAct(byte[] data);

    /**
     * 判断指令是完整的一条指令
     *
     * @return true 表示是完整的一个捆绑指令
     */
    protected boolean checkIntegration(byte[] currentPkg) {

        LogUtil.debug(TAG, "checkIntegration() -> " + BytesUtil.toHexString(currentPkg));
        // Example: 0x05 at index 3 and 0x00 at index 4 give a length of 5, so a 12-byte frame (5 +
        // 7) is complete. Packets shorter than 5 bytes throw here.
        int lengthInAnchor = ((currentPkg[LOC_CMD_BEARING_LENGTH_HIGH] & 0xFF) << 8) + (currentPkg[LOC_CMD_BEARING_LENGTH_LOW] & 0xFF);
        LogUtil.debug(TAG, "checkIntegration() -> " + lengthInAnchor + "- > " + currentPkg.length + " -> " + getAnchorCommandLength());
        boolean isFine = (currentPkg.length - getAnchorCommandLength()) == lengthInAnchor;
        return isFine;
    }

    /**
     * 将两段指令合并，完整时返回合并结果，否则暂存为待集成指令并返回 null
     */
    protected byte[] integrateCMD(byte[] currentPkg, byte[] defaultValue) {
        // The merged bytes are returned only when complete; otherwise they become pending and null
        // is returned.
        byte[] newBytes = BytesUtil.mergeBytes(currentPkg, defaultValue);
        boolean isFine = checkIntegration(newBytes);
        if (isFine) {
            return newBytes;
        } else {
            mPendingCommandBean = newBytes;
            return null;
        }
    }

    /**
     * 生成一条写入指令
     *
     * @param len           整个指令的长度
     * @param currentHeader 当前指令的固定头部分
     * @param oneCMDBean    指令数据部分
     */
    protected byte[] genCMD(int len, byte[] currentHeader, byte[] oneCMDBean) {
        // len must cover header, payload and one trailing check byte, e.g. a 6-byte header and a
        // 3-byte payload need len 10, which also passes checkIntegration since 10 − 7 = 3.
        byte[] currentInBLE = genRawCMD(len, currentHeader); //将数据包 转换为 最终发给BLE的格式
        System.arraycopy(oneCMDBean, 0, currentInBLE, currentHeader.length, oneCMDBean.length);
        byte tmpLen = (byte) (oneCMDBean.length & 0xFF);
        byte tmpLen1 = (byte) ((oneCMDBean.length >> 8) & 0xFF);
        // The length bytes overwrite header indices 3 and 4 after the copy, replacing the header's
        // own values there.
        currentInBLE[LOC_CMD_BEARING_LENGTH_HIGH] = tmpLen1;
        currentInBLE[LOC_CMD_BEARING_LENGTH_LOW] = tmpLen;
        return currentInBLE;
    }

    private byte[] genRawCMD(int lengthInTotal, byte[] currentHeader) {
        return genRawCMD(lengthInTotal, currentHeader, BYTE_CHECK_SUM_NUM);
    }

    /**
     * 生成一条指令的基础头
     */
    private byte[] genRawCMD(int lengthInTotal, byte[] currentHeader, byte value) {
        byte[] newCMD = new byte[lengthInTotal];
        System.arraycopy(currentHeader, 0, newCMD, 0, currentHeader.length);
        // The last slot gets the fixed check value passed in, not a value computed from the
        // contents.
        newCMD[lengthInTotal - 1] = value;
        return newCMD;
    }

    /**
     * Overhead bytes that checkIntegration subtracts from the frame size; package-private, so
     * same-package subclasses can override it.
     */
    int getAnchorCommandLength() {
        return 7;
    }

}
