/*
 * Decodes a measurement block of at least 12 bytes into readings at fixed offsets. A 13th byte,
 * when present, supplies four 2-bit state fields; without it, those fields default to 0.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class RtResult(bytes: ByteArray) : Parcelable {
    val data = bytes
    var spo2 = ByteUtils.byte2UInt(data[0]) // 血氧
    /**
     * pr spans bytes 1 and 2 and steps spans bytes 3 to 6, both decoded by toUInt.
     */
    var pr = data.copyOfRange(1, 3).toUInt() // 脉率
    var steps = data.copyOfRange(3, 7).toUInt() // 步数
    var battery = ByteUtils.byte2UInt(data[7]) // 电池
    var batteryState = ByteUtils.byte2UInt(data[8]) // 电池状态  0 1 2 3
    var vector = ByteUtils.byte2UInt(data[9]) // 运动状态
    var pi = ByteUtils.byte2UInt(data[10]) // 灌注比
    /**
     * Byte 11 packs two fields: bit 0 here and the high nibble below. So 0x51 gives state 1 and
     * countDown 5, and bits 1 to 3 are ignored.
     */
    var state = ByteUtils.byte2UInt(data[11]) and 0x01// 0 探头脱落； 1 正常
    var countDown = (ByteUtils.byte2UInt(data[11]) and 0xF0).shr(4) // 倒计时时间
    /**
     * Byte 12 splits into four 2-bit fields from low to high, so 0xE4 gives 0, 1, 2 and 3. A
     * missing byte 12 reads the same as a byte of 0.
     */
    var invalidIvState =
        if (data.size > 12) (ByteUtils.byte2UInt(data[12]) and 0x03) else 0
    var spo2IvState =
        if (data.size > 12) (ByteUtils.byte2UInt(data[12]) and 0x0C).shr(2) else 0
    var hrIvState =
        if (data.size > 12) (ByteUtils.byte2UInt(data[12]) and 0x30).shr(4) else 0
    var vectorIvState =
        if (data.size > 12) (ByteUtils.byte2UInt(data[12]) and 0xC0).shr(6) else 0


    override fun toString(): String =
        """
                RtParam : 
                spo2 = $spo2
                pr = $pr
                steps = $steps
                battery = $battery
                batteryState = $batteryState
                vector = $vector
                pi = $pi
                state = $state
                countDown = $countDown
                invalidIvState = $invalidIvState
                spo2IvState = $spo2IvState
                hrIvState = $hrIvState
                vectorIvState = $vectorIvState
            """.trimIndent()

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RtResult> {
        override fun createFromParcel(parcel: Parcel): RtResult {
            return RtResult(parcel)
        }

        override fun newArray(size: Int): Array<RtResult?> {
            return arrayOfNulls(size)
        }
    }

}
