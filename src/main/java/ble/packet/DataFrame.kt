/*
 * Wraps a framed byte array, taking a command byte at index 2, a status byte at index 4 and a
 * payload that runs from index 5 up to but not including the last byte. The array needs at least 6
 * bytes or the payload copy throws, and the whole frame is what gets parceled and reparsed.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toUInt

class DataFrame(bytes: ByteArray) : Parcelable {

    val frameBytes: ByteArray = bytes
    val cmd = frameBytes[2].toInt() and 0xFF
    private val dataLength = frameBytes.copyOfRange(3, 4).toUInt()
    val status = frameBytes[4].toInt() and 0xFF
    val payload: ByteArray = frameBytes.copyOfRange(5, frameBytes.size - 1)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(frameBytes)
    }

    companion object CREATOR : Parcelable.Creator<DataFrame> {
        override fun createFromParcel(parcel: Parcel): DataFrame {
            return DataFrame(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<DataFrame?> {
            return arrayOfNulls(size)
        }
    }
}
