// Replacement for the Telink OTA library (served by no registry): what an OTA sends.
package com.telink.ota.foundation;

import java.io.Serializable;

public class OtaSetting implements Serializable {
    public byte[] firmwareData;
}
