/*
 * Base class for the SDK's manager classes, holding process-wide static switches. The constants
 * are fixed at compile time and exposed through static getters. The two public static flags can be
 * changed at runtime. Every subclass instance runs init() from this constructor.
 */
package com.brinerex.ap.refresh_ble_sdk;

public abstract class BaseManager {

    public static final int type_biosys = 1;
    public static final int type_api = 2;
    public static final int type_yoyo = 3;
    public static final int type_admirer = 4;

    /**
     * Fixed to type_admirer (4), so getSdkType always returns 4.
     */
    private static final int sdkType = type_admirer;
    /**
     * 是否自动发送启动扫描信号
     */
    private static final boolean autoDoStart = false;

    /**
     * 是否自动获取更多历史数据
     */
    private static final boolean autoGetHisData = false;

    /**
     * 是否自动获取下一条历史数据
     */
    private static final boolean autoGetNextHisData = false;
    /**
     * 每次连接后，是否自动发送获取电量指令
     */
    private static final boolean isAutoSendGetElectricityOrder = true;

    /**
     * Public and mutable, so any code can toggle it; the getter below just reads it.
     */
    public static boolean isLog_UUID_NOTIFY_HIS_on = false;

    public static boolean isIsLog_UUID_NOTIFY_HIS_on() {
        return isLog_UUID_NOTIFY_HIS_on;
    }

    public static boolean isVerifyHisData = false;

    public static boolean isIsVerifyHisData() {
        return isVerifyHisData;
    }

    // 获取SDK类型
    public static int getSdkType() {
        return sdkType;
    }

    public static boolean isAutoDoStart() {
        return autoDoStart;
    }

    public static boolean isAutoGetHisData() {
        return autoGetHisData;
    }

    public static boolean isAutoGetNextHisData() {
        return autoGetNextHisData;
    }

    public static boolean isIsAutoSendGetElectricityOrder() {
        return isAutoSendGetElectricityOrder;
    }

    /**
     * Instance field initialisers run before the constructor body, so TAG already holds the
     * subclass's simple name when init() runs.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * init() runs before the subclass's field initialisers and constructor body, so subclass
     * fields still hold default values inside init().
     */
    protected BaseManager() {
        init();
    }

    /**
     * 初始化数据，在构造时执行
     */
    public abstract void init();

    /**
     * 资源释放
     */
    public abstract void drop();
}
