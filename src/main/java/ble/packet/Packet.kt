/*
 * Parses a packet with a kind byte at index 1, a flag at 3, a status at 4 and a payload length in
 * bytes 5 and 6; bytes 0 and 2 are not read. The payload starts at index 7 and is cut at the array
 * end when length claims more, so length 10 with a 12-byte array yields 5 bytes. At least 7 bytes
 * are needed.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toUInt

class Packet(bytes: ByteArray) : Parcelable {

    val rawBytes: ByteArray = bytes
    val kind = bytes[1].toInt() and 0xFF
    val flag = bytes[3]
    private val status = bytes[4].toInt() and 0xFF
    val length = bytes.copyOfRange(5, 7).toUInt()
    val payload = bytes.copyOfRange(7, (7 + length).coerceAtMost(bytes.size))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object CREATOR : Parcelable.Creator<Packet> {
        override fun createFromParcel(parcel: Parcel): Packet {
            return Packet(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<Packet?> {
            return arrayOfNulls(size)
        }
    }
}
