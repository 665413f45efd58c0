/*
 * Splits one buffer at byte 20: the first 20 bytes go to RtParam2 and the rest to TailData.
 * Parcelling writes the whole buffer, so both parts are rebuilt on read.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class CompositePacket(bytes: ByteArray) : Parcelable {
    var data = bytes
    var copy = bytes
    /**
     * The input must hold at least 20 bytes, or copyOfRange throws.
     */
    var paramPart = RtParam2(copy.copyOfRange(0, 20))
    var tailPart = TailData(copy.copyOfRange(20, copy.size))

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompositePacket> {
        override fun createFromParcel(parcel: Parcel): CompositePacket {
            return CompositePacket(parcel)
        }

        override fun newArray(size: Int): Array<CompositePacket?> {
            return arrayOfNulls(size)
        }
    }

}
