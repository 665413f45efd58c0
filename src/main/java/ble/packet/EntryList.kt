/*
 * Decodes a two-byte count followed by 9-byte records. Each record is parsed through EntryRecord,
 * and its key, value and flag are spread into parallel collections that share the same index.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toUInt

class EntryList(bytes: ByteArray) : Parcelable {
    val data = bytes
    var count = data.copyOfRange(0, 2).toUInt() // 条目数
    var body = data.copyOfRange(2, data.size) // 条目列表

    val entries: MutableList<EntryRecord> = mutableListOf()
    val idBytes: MutableList<ByteArray> = mutableListOf()
    val ids: IntArray
    val valueBytes: MutableList<ByteArray> = mutableListOf()
    val values: IntArray
    val flags: IntArray

    init {
        // Caps the count at the number of whole records present. For example, 29 bytes with a
        // count of 5 gives min(5, 27 / 9) = 3.
        val available = minOf(count, maxOf(0, (bytes.size - 2) / 9))
        ids = IntArray(available)
        values = IntArray(available)
        flags = IntArray(available)

        // Record i starts at 2 + 9i. Bytes after the last whole record are ignored.
        for (i in 0 until available) {
            val pos1 = 2 + 9 * i
            val pos2 = 2 + 9 * i + 9
            if (bytes.size < pos2) break

            val entry = EntryRecord(bytes.copyOfRange(pos1, pos2))

            entries.add(entry)

            // ids, values and flags are sized to available, while entries, idBytes and valueBytes
            // grow in step, so index i matches across all six.
            ids[i] = entry.key
            idBytes.add(entry.keyBytes)
            values[i] = entry.value
            valueBytes.add(entry.valueBytes)
            flags[i] = entry.flag

        }
    }

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntryList> {
        override fun createFromParcel(parcel: Parcel): EntryList {
            return EntryList(parcel)
        }

        override fun newArray(size: Int): Array<EntryList?> {
            return arrayOfNulls(size)
        }
    }
}
