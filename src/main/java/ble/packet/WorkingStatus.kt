/*
 * Decodes a short working-status frame into mode, step and two optional parameters, and passes it
 * between Android components as a Parcelable that holds only the raw bytes.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import kotlin.text.trimIndent

class WorkingStatus(private val bytes: ByteArray): Parcelable {
    val mode: Int
    val step: Int
    val para1: Int
    val para2: Int

    init {
        // Masking with 0xFF makes each value read from 0 to 255. The first two bytes are required,
        // and a shorter array throws.
        mode = bytes[0].toInt() and 0xFF
        step = bytes[1].toInt() and 0xFF
        // A missing third or fourth byte sets that parameter to 0, so a two-byte frame is
        // accepted.
        para1 = if (2 < bytes.size) bytes[2].toInt() and 0xFF else 0
        para2 = if (3 < bytes.size) bytes[3].toInt() and 0xFF else 0
    }

    override fun toString(): String {
        return """
                WorkingStatus
                mode : $mode
                step : $step
                para1 : $para1
                para2 : $para2
            """.trimIndent()
    }

    // Parcel

    companion object CREATOR : Parcelable.Creator<WorkingStatus> {
        override fun createFromParcel(parcel: Parcel): WorkingStatus {
            return WorkingStatus(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<WorkingStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeByteArray(bytes)
        }
    }
}
