/*
 * Parses a fixed-offset device information block in the init block into version strings, branch
 * code, time and serial number. The class is Parcelable by writing only the raw bytes, so
 * unparceling reruns the same parsing.
 */
package scale.data

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toUInt

/**
 * Device information parsed from the raw device info bytes.
 */
class LepuDevice(private var bytes: ByteArray): Parcelable {
    var hardwareVersion: Char
        private set
    var firmwareVersion: String
        private set
    var bootloaderVersion: String
        private set
    var branchCode: String
        private set
    var fileVersion: Int
        private set
    private var deviceType: Int
    var protocolVersion: String
        private set
    private var currentTime: String
    private var protocolMaxLen: Int
    var snLength: Int
        private set
    var serialNumber: String
        private set

    init {
        // The byte becomes its character code, so 0x41 is 'A'.
        hardwareVersion = bytes[0].toInt().toChar()
        firmwareVersion = "${bytes[4].toUInt()}.${bytes[3].toUInt()}.${bytes[2].toUInt()}.${bytes[1].toUInt()}"
        bootloaderVersion = "${bytes[8].toUInt()}.${bytes[7].toUInt()}.${bytes[6].toUInt()}.${bytes[5].toUInt()}"
        branchCode = String(bytes.copyOfRange(9, 17))
        fileVersion = (bytes[17].toUInt() and 0xFFu).toInt()
        deviceType = toUInt(bytes.copyOfRange(20, 22))
        // The minor part is at 22 and the major part at 23: 0x00 at 22 and 0x01 at 23 give "1.0".
        protocolVersion = "${(bytes[23].toUInt() and 0xFFu).toInt()}.${(bytes[22].toUInt() and 0xFFu).toInt()}"
        // A two-byte value at 24 is followed by single bytes at 26 to 30, joined without zero
        // padding, so 5 seconds prints as 5.
        currentTime = "${toUInt(bytes.copyOfRange(24, 26))}/${(bytes[26].toUInt() and 0xFFu).toInt()}/${(bytes[27].toUInt() and 0xFFu).toInt()} ${(bytes[28].toUInt() and 0xFFu).toInt()}:${(bytes[29].toUInt() and 0xFFu).toInt()}:${(bytes[30].toUInt() and 0xFFu).toInt()}"

        protocolMaxLen = toUInt(bytes.copyOfRange(31, 33))
        snLength = (bytes[37].toUInt() and 0xFFu).toInt()
        // Capping at 18 keeps the serial within bytes 38 to 55; the buffer must still hold
        // 38+snLength bytes, or copyOfRange throws.
        if (snLength > 18) snLength = 18
        serialNumber = HexString.trimStr(String(bytes.copyOfRange(38, 38+snLength)))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {

        return """
            LepuDevice :
            bytes : ${bytes.bytesToHex()}
            hwV : $hardwareVersion
            fwV : $firmwareVersion
            btlV : $bootloaderVersion
            branchCode : $branchCode
            fileV : $fileVersion
            deviceType : $deviceType
            protocolV : $protocolVersion
            curTime : $currentTime
            protocolMaxLen : $protocolMaxLen
            snLen : $snLength
            sn : $serialNumber
        """.trimIndent()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(bytes)
    }

    companion object CREATOR : Parcelable.Creator<LepuDevice> {
        override fun createFromParcel(parcel: Parcel): LepuDevice {
            // A null array read from the parcel fails here with a NullPointerException.
            return LepuDevice(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<LepuDevice?> {
            return arrayOfNulls(size)
        }
    }
}
