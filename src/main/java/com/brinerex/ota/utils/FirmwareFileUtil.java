/*
 * Reads firmware images. getFileFromAssets copies a bundled asset into the app cache directory on
 * first use and returns that file. getFirmwareData decrypts the configured asset from there, using
 * FileAESUtil and the key in FirmwareUpdateSetting. parseFirmware reads a plain file into memory,
 * and getVersion formats an integer version for display.
 */
package com.brinerex.ota.utils;

import android.app.Application;

import com.brinerex.ota.FirmwareUpdateSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirmwareFileUtil {
    public static byte[] firmwareData;

    public static byte[] parseFirmware(String fileName) {
        if (fileName == null) {
            return null;
        }

        try {
            InputStream is = new FileInputStream(fileName);
            // available() serves as the file size here, and a single read fills the array. Any
            // IOException is printed and null is returned.
            int length = is.available();

            byte[] data = new byte[length];
            is.read(data);
            is.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static File getFileFromAssets(Application application, String fileName) {
        File file = new File(application.getCacheDir() + "/" + fileName);
        // An existing cache copy is reused without comparing it to the asset. If the copy fails,
        // the File is still returned.
        if (!file.exists()) {
            try {
                InputStream is = application.getAssets().open(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                len = is.read(buffer);
                while (len != -1) {
                    fos.write(buffer, 0, len);
                    len = is.read(buffer);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static byte[] getFirmwareData(Application application) throws Exception {
        // Each call decrypts the whole image into a new array.
        return FileAESUtil.aesDecryptFile(getFileFromAssets(application, FirmwareUpdateSetting.fileName).getPath(), FirmwareUpdateSetting.key);
    }

    /**
     * major is version / 10000, minor is the hundreds pair and patch is the last two digits, e.g.
     * 10502 gives "1.5.2".
     */
    public static String getVersion(int version) {
        int major = (version / 10000);
        int minor = (version / 100) - (major * 100);
        int patch = version % 100;
        return major + "." + minor + "." + patch;
    }
}
