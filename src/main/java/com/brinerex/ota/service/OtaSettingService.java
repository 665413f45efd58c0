/*
 * Holds one process-wide OTA setting object. load fills it from the cache named CACHE_NAME, or
 * from a new default when nothing is cached. updateSettings replaces it and writes it back to the
 * same cache. get returns null until load or updateSettings has run.
 */
package com.brinerex.ota.service;

import android.content.Context;

import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.util.FileSystem;

public class OtaSettingService {

    private static OtaSettingService instance = new OtaSettingService();

    public static OtaSettingService getInstance() {
        return OtaSettingService.instance;
    }

    public static final String CACHE_NAME = "com.telink.ota.settings";

    /**
     * Public and mutable, so assigning it directly changes the setting in use without writing it
     * to the cache.
     */
    public OtaSetting otaSetting;

    private OtaSettingService() {
    }

    public OtaSetting get() {
        return this.otaSetting;
    }

    public void load(Context context) {
        this.otaSetting = readInCache(context);
        if (this.otaSetting == null) {
            this.otaSetting = createDefault();
        }
    }

    public OtaSetting createDefault() {
        return new OtaSetting();
    }

    public void updateSettings(Context context, OtaSetting otaSetting) {
        this.otaSetting = otaSetting;
        FileSystem.writeAsObject(context, CACHE_NAME, otaSetting);
    }

    public OtaSetting readInCache(Context context) {
        Object cache = FileSystem.readAsObject(context, CACHE_NAME);
        if (cache != null) {
            // The cast throws ClassCastException if the cached object has another type.
            return (OtaSetting) cache;
        }
        return null;
    }

}
