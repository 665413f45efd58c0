/*
 * Decodes a weight measurement of at least 15 bytes, starting with a 4-byte time at bytes 1–4.
 * Next come a 4-byte block handed to WeightDetail, a 2-byte left balance, a heart rate, an
 * impedance count and a 2-byte impedance. The multi-byte fields decoded here are big-endian. Byte
 * 0 is not read, and the raw array is what gets parceled and decoded again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class WeightMeasure(bytes: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = bytes
    /**
     * The sum is built in an Int before widening to Long, so a first byte of 0x80 or more gives a
     * negative time.
     */
    private var time: Long = (rawBytes[1].toUInt() and 0xFFu).toInt().shl(24)
        .plus((rawBytes[2].toUInt() and 0xFFu).toInt().shl(16))
        .plus((rawBytes[3].toUInt() and 0xFFu).toInt().shl(8))
        .plus((rawBytes[4].toUInt() and 0xFFu).toInt()).toLong()
    private var weightData = WeightDetail(rawBytes.copyOfRange(5, 9))
    private var leftBalanceKg = (rawBytes[9].toUInt() and 0xFFu).toInt().shl(8)
        .plus((rawBytes[10].toUInt() and 0xFFu).toInt())
    private var hr = (rawBytes[11].toUInt() and 0xFFu).toInt()
    private var impNum = (rawBytes[12].toUInt() and 0xFFu).toInt()
    /**
     * Byte 13 is the high byte, so 0x02, 0x58 gives 512 + 88 = 600.0.
     */
    private var imp = (rawBytes[13].toUInt() and 0xFFu).toInt().shl(8)
        .plus((rawBytes[14].toUInt() and 0xFFu).toInt()).toDouble()

    fun getHr(): Int {
        return hr
    }

    fun getTime(): Long {
        return time
    }

    fun getWeightData(): WeightDetail {
        return weightData
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """            
                time = $time
                weightData = $weightData
                leftBalanceKG = $leftBalanceKg
                hr = $hr
                impNum = $impNum
                imp = $imp
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeightMeasure> = WeightMeasureCreator()
    }

    class WeightMeasureCreator : Parcelable.Creator<WeightMeasure> {
        override fun createFromParcel(parcel: Parcel): WeightMeasure {
            return WeightMeasure(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<WeightMeasure?> {
            return arrayOfNulls(size)
        }
    }
}
