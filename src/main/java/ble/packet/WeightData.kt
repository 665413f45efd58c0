/*
 * Parses a weight reading: a state byte at index 0, an algorithm type at 1, an 18-bit gram weight
 * in bytes 2 to 4 and a heart rate at 5, so at least 6 bytes are required. The same gram value is
 * converted to jin at 500 g each, to kilograms, to pounds at 0.0022046 lb per gram, and to a
 * stone-plus-pounds pair. Only the raw bytes are parceled and reparsed on the other side.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class WeightData(bytes: ByteArray) : Parcelable {

    private val rawBytes: ByteArray = bytes
    private val state = bytes[0].toInt() and 0xFF
    /**
     * Only the low two bits of byte 2 count, so the largest weight is 262143 g; bytes 0x01, 0x11,
     * 0x70 give 70000 g, which is 70.0 kg and 140.0 jin.
     */
    private val weightG = (((bytes[2].toInt() and 0x03)) shl 16) + (((bytes[3].toInt() and 0xFF)) shl 8) + (bytes[4].toInt() and 0xFF)
    private val weightJin = weightG / 500.0
    private val weightKg = weightG / 1000.0
    private val weightLb = weightG * 0.0022046
    private val weightSt = (weightLb / 14).toInt()
    /**
     * Whole stones at 14 lb each are taken first and the leftover pounds are kept here, so 154.322
     * lb becomes 11 st and 0.322 lb.
     */
    private val weightStLb = weightLb - weightSt * 14
    private val algType = bytes[1].toInt() and 0xFF
    private val hr = bytes[5].toInt() and 0xFF

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    override fun toString(): String {
        return """
                state = $state
                weightG = $weightG
                weightJin = $weightJin
                weightKg = $weightKg
                weightLb = $weightLb
                weightSt = $weightSt
                weightStLb = $weightStLb
                algType = $algType
                hr = $hr
            """.trimIndent()
    }

    companion object CREATOR : Parcelable.Creator<WeightData> {
        override fun createFromParcel(parcel: Parcel): WeightData {
            return WeightData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<WeightData?> {
            return arrayOfNulls(size)
        }
    }
}
