/*
 * Decodes an oximeter status packet of at least six bytes. SpO2 comes from byte 0, pulse rate from
 * bytes 1–2 and perfusion index from byte 3. Byte 4 holds three probe flags and byte 5 a two-bit
 * battery level. Parceling writes the raw bytes, and the creator decodes them again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class SpO2Info(bytes: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = bytes
    private var spo2: Int = ByteUtils.byte2UInt(bytes[0])
    private var pulseRate = toUInt(rawBytes.copyOfRange(1, 3))
    private var perfusionIndex: Int = ByteUtils.byte2UInt(rawBytes[3])
    /**
     * The flags come from bits 1, 2 and 3 of byte 4, so 0x0A sets probeOff and checkProbe and
     * clears pulseSearching. Masking before the shift means the sign of the byte does not matter.
     */
    private var probeOff: Boolean =
        ((rawBytes[4].toInt() and 0x02) shr 1) == 1
    private var pulseSearching: Boolean =
        ((rawBytes[4].toInt() and 0x04) shr 2) == 1
    private var checkProbe: Boolean = ((rawBytes[4].toInt() and 0x08) shr 3) == 1
    /**
     * Only bits 6–7 count, giving 0–3: byte 0x80 yields 2 and 0xFF yields 3.
     */
    private var battery: Int = (rawBytes[5].toInt() and 0xC0) shr 6

    fun getBattery(): Int {
        return battery
    }

    fun getPerfusionIndex(): Int {
        return perfusionIndex
    }

    fun getPulseRate(): Int {
        return pulseRate
    }

    fun getSpo2(): Int {
        return spo2
    }

    fun isCheckProbe(): Boolean {
        return checkProbe
    }

    fun isProbeOff(): Boolean {
        return probeOff
    }

    fun isPulseSearching(): Boolean {
        return pulseSearching
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """
                spo2 : $spo2
                pr : $pulseRate
                pi : $perfusionIndex
                isProbeOff : $probeOff
                isPulseSearching : $pulseSearching
                isCheckProbe : $checkProbe
                battery : $battery
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpO2Info> = SpO2InfoCreator()
    }

    class SpO2InfoCreator : Parcelable.Creator<SpO2Info> {
        override fun createFromParcel(parcel: Parcel): SpO2Info {
            return SpO2Info(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<SpO2Info?> {
            return arrayOfNulls(size)
        }
    }
}
