/*
 * Parses a 9-byte record into a 4-byte key, a 4-byte value and a flag byte. It keeps both the
 * decoded ints and the raw slices.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class EntryRecord(bytes: ByteArray) : Parcelable {
    /**
     * Bytes past index 8 are ignored when parsing, but they are kept here and written to the
     * parcel.
     */
    val raw = bytes
    var key = bytes.copyOfRange(0, 4).toUInt()
    var keyBytes = bytes.copyOfRange(0, 4)
    var value = bytes.copyOfRange(4, 8).toUInt()
    var valueBytes = bytes.copyOfRange(4, 8)
    /**
     * The flag is read unsigned, from 0 to 255.
     */
    var flag = ByteUtils.byte2UInt(bytes[8])

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(raw)
    }

    companion object CREATOR : Parcelable.Creator<EntryRecord> {
        override fun createFromParcel(parcel: Parcel): EntryRecord {
            return EntryRecord(parcel)
        }

        override fun newArray(size: Int): Array<EntryRecord?> {
            return arrayOfNulls(size)
        }
    }
}
