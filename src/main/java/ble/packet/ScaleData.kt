/*
 * Decodes a scale frame of at least eleven bytes into stability, unit, precision, weight,
 * resistance and a check byte, and passes it between Android components as a Parcelable. Only the
 * raw bytes cross the parcel, and the receiving side rebuilds every field by running the same init
 * decoding.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex

class ScaleData(private val bytes: ByteArray): Parcelable {
    // value
    var stable = false // 0xaa 稳定
    var unit = 0 // 单位
    var precision = 0 // 精度
    var weight = 0f // 体重
    var resistance = 0 // 阻抗
    var crc = 0

    init {
        this.stable = ByteUtils.byte2UInt(bytes[2]) == 0xaa
        unit = parseUnit(ByteUtils.byte2UInt(bytes[3]) and 0x1F)
        // The upper nibble of byte 3 is the count of decimal places used to scale weight below.
        precision = (ByteUtils.byte2UInt(bytes[3]) and 0XF0) shr 4
        // Example: bytes 0x04,0xD2 = 1234 with precision 1 gives 123.4, with precision 2 12.34.
        weight = ByteUtils.bytes2UIntBig(bytes[4], bytes[5]) / Math.pow(10.0, precision.toDouble()).toFloat()
        resistance = ByteUtils.bytes2UIntBig(bytes[6], bytes[7], bytes[8], bytes[9])
        crc = ByteUtils.byte2UInt(bytes[10])
    }

    /**
     * Returns the index of the lowest set bit among bits 0 to 4, so 0x06 gives 1 and 0x10 gives 4.
     * A value with none of these bits set falls back to 0, the same result as bit 0.
     */
    private fun parseUnit(type: Int): Int {
        return if (type and 0x01 == 1) {
            0
        } else if (type and 0x02 == 0x02) {
            1
        } else if (type and 0x04 == 4) {
            2
        } else if (type and 0x08 == 8) {
            3
        } else if (type and 0x10 == 0x10) {
            4
        } else {
            0
        }
    }

    override fun toString(): String {
        return """
                ScaleData :
                bytes : ${bytes.bytesToHex()}
                stable : $stable
                unit : $unit
                precision : $precision
                weight : $weight
                resistance : $resistance
                crc : $crc
            """.trimIndent()
    }
    // Parcel

    companion object CREATOR : Parcelable.Creator<ScaleData> {
        override fun createFromParcel(parcel: Parcel): ScaleData {
            // Re-parses the stored bytes, and a null array from the parcel throws here.
            return ScaleData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<ScaleData?> {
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
