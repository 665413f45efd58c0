package com.calrofen.ble.bz.constant.eg01;

/**
 * A reply as received: whether it is a complete frame, and its hex text.
 */
public class DataPackage {
    /**
     * False means bledata does not yet hold a whole valid frame.
     */
    private final boolean packageFinished;
    /**
     * The hex tokens arrive here trimmed and upper-cased, as isPackageDataFinish passes them.
     */
    private final String bledata;

    public DataPackage(boolean packageFinished, String bledata) {
        this.packageFinished = packageFinished;
        this.bledata = bledata;
    }

    public boolean getPackageFinished() {
        return packageFinished;
    }

    public String getBledata() {
        return bledata;
    }
}
