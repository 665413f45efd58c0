/*
 * Receives the log lines that LogUtil forwards, each with a one-letter level.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

public interface ExtendsLogInterface {
    void writeLogFile(String type, String tag, String info);
}
