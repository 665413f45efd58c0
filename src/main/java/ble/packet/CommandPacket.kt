/*
 * Splits a byte frame into a 12-bit length, a command byte and a payload. Only the raw array is
 * parcelled, so unparcelling parses it again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class CommandPacket(bytes: ByteArray) : Parcelable {
    var data = bytes
    /**
     * The low nibble of byte 2 becomes the high byte, so 0x12 followed by 0x34 gives 0x234 = 564.
     */
    var length = ((data[2].toInt() and 0x0f) shl 8).plus(data[3].toInt() and 0xff)
    var command = (data[4].toInt() and 0xff)
    /**
     * The payload drops the last two bytes, so the frame needs at least 7 bytes. The declared
     * length is not used to cut it.
     */
    var payload = data.copyOfRange(5, data.size - 2)

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommandPacket> {
        override fun createFromParcel(parcel: Parcel): CommandPacket {
            return CommandPacket(parcel)
        }

        override fun newArray(size: Int): Array<CommandPacket?> {
            return arrayOfNulls(size)
        }
    }

}
