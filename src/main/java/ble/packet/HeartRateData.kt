/*
 * Wraps a two-byte heart-rate packet, with a data type in byte 0 and the rate in byte 1, each read
 * unsigned. The raw bytes are what get parceled, so a rebuilt object decodes them again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class HeartRateData(bytes: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = bytes
    /**
     * Masking with 0xFFu keeps each value in 0–255, so byte 0xB4 reads as 180 rather than -76.
     */
    private var dataType: Int = (rawBytes[0].toUInt() and 0xFFu).toInt()
    private var heartRate: Int = (rawBytes[1].toUInt() and 0xFFu).toInt()

    fun getHeartRate(): Int {
        return heartRate
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """
                dataType = $dataType
                hr = $heartRate
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartRateData> = HeartRateDataCreator()
    }

    class HeartRateDataCreator : Parcelable.Creator<HeartRateData> {
        override fun createFromParcel(parcel: Parcel): HeartRateData {
            return HeartRateData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<HeartRateData?> {
            return arrayOfNulls(size)
        }
    }
}
