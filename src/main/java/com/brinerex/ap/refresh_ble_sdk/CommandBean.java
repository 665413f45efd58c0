/*
 * Carries one outgoing command: its bytes, the reply once received, the instrument and device it
 * belongs to, and flags for skipping, disposal and whether this app generated it. getStringFormat
 * caches a hex rendering of the bytes for logging.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.text.TextUtils;

import com.brinerex.ap.refresh_ble_sdk.utils.BytesUtil;

import java.lang.ref.WeakReference;

/**
 * 指令发送Bean
 */

public class CommandBean {

    private byte[] command;
    private byte[] resp;
    private Instrument instrument;
    private BaseDevice device;

    public CommandBean() {
    }

    public CommandBean(byte[] command) {
        this.command = command;
    }

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public byte[] getResp() {
        return resp;
    }

    public void setResp(byte[] resp) {
        this.resp = resp;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /**
     * Defaults to true, so a command counts as skippable unless setSkippable(false) is called.
     */
    boolean isSkippable = true;

    public BaseDevice getDevice() {
        return device;
    }

    public boolean isSkippable() {
        return isSkippable;
    }

    public void setSkippable(boolean skippable) {
        isSkippable = skippable;
    }

    public void setDevice(BaseDevice device) {
        this.device = device;
    }

    /**
     * Package-private flag, false until code in the same package sets it.
     */
    boolean isDisposed = false;
    /**
     * 是否是由本机应用产生的指令
     */
    boolean isGenByApplication = true;

    public boolean isGenByApplication() {
        return isGenByApplication;
    }

    public void setGenByApplication(boolean genByApplication) {
        isGenByApplication = genByApplication;
    }

    /**
     * transient keeps the cached text out of Java serialization and, by Gson's default, out of
     * JSON.
     */
    private transient String stringFormat;

    /**
     * 输出命令的格式化 Hex形式
     */
    public String getStringFormat() {
        // Once non-empty, the cached text is kept, so calling setCommand after the first call does
        // not change what this returns.
        if (TextUtils.isEmpty(stringFormat)) {
            stringFormat = BytesUtil.toHexString(command);
            if (TextUtils.isEmpty(stringFormat)) {
                // An empty hex result caches this placeholder, so later calls return it without
                // converting again.
                stringFormat = "EMPTY_COMMAND";
            }
        }
        return stringFormat;
    }

    /**
     * 指令发送控制模块的弱引用
     */
    WeakReference<EnsureCMDSendModule> mControllerRef;

}
