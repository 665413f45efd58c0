/*
 * Reads a two-byte packet as an unsigned type at index 0 and an unsigned data value at index 1,
 * ignoring any further bytes. Parceling writes the whole raw array and the creator rebuilds the
 * object from it, so an array shorter than two bytes fails both at construction and when
 * unparceling.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class TypedPacket(bytes: ByteArray) : Parcelable {

    private val rawBytes = bytes
    val type = bytes[0].toInt() and 0xFF
    val data = bytes[1].toInt() and 0xFF

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """
                type : $type
                data : $data
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object CREATOR : Parcelable.Creator<TypedPacket> {
        override fun createFromParcel(parcel: Parcel): TypedPacket {
            return TypedPacket(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<TypedPacket?> {
            return arrayOfNulls(size)
        }
    }
}
