/*
 * Decodes a real-time status block: a sequence number, flag bits from byte 2, a battery level from
 * byte 3, and a run-status byte 8. Byte 8 also decides whether bytes 4 to 7 hold a record time.
 * The block needs at least 9 bytes.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class RtParam2(bytes: ByteArray) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RtParam2> {
        override fun createFromParcel(parcel: Parcel): RtParam2 {
            return RtParam2(parcel)
        }

        override fun newArray(size: Int): Array<RtParam2?> {
            return arrayOfNulls(size)
        }
    }

    val data = bytes
    val sequence = bytes.copyOfRange(0, 2).toUInt()
    val sysFlag = bytes[2]                    // 用于标志包状态

    /**
     * rFlag, badSignal and poorSignal test bits 0, 1 and 2 of sysFlag, each on its own.
     */
    val rFlag = (ByteUtils.byte2UInt(sysFlag).and(0x01)) == 1
    val badSignal = ((ByteUtils.byte2UInt(sysFlag).and(0x02)) shr 1) == 1
    val poorSignal = ((ByteUtils.byte2UInt(sysFlag).and(0x04)) shr 2) == 1
    /**
     * Takes the top two bits, giving a value from 0 to 3.
     */
    val batteryState = ((ByteUtils.byte2UInt(sysFlag).and(0xC0)) shr 6)
    val battery = bytes[3].toInt() and 0xff
    val recordTime =
        if ((bytes[8].toInt().and(0x02)) == 2) bytes.copyOfRange(4, 8).toUInt() else 0
    val runStatus = bytes[8]   // 运行状态
    /**
     * The low nibble is the current status and the high nibble the last one, so 0x32 gives 2 and
     * 3. Its bit 1 is also set, which makes recordTime read bytes 4 to 7.
     */
    val curStatus = ByteUtils.byte2UInt(runStatus).and(0x0F)
    val lastStatus = ByteUtils.byte2UInt(runStatus).and(0xF0).shr(4)
    /**
     * This is false only when the low three bits are all set, as in 0x37; 0x32 counts as lead on.
     */
    val leadOn = (bytes[8].toInt() and 0x07) != 0x07

    override fun toString(): String = """
                RtParam:
                sysFlag: ${sysFlag.toInt()}
                rFlag: ${rFlag}
                badSignal: ${badSignal}
                poorSignal: ${poorSignal}
                batteryState: ${batteryState}
                battery: ${battery}
                recordTime: ${recordTime}
                runStatus: ${runStatus.toInt()}
                curStatus: ${curStatus}
                lastStatus: ${lastStatus}
                leadOn: ${leadOn}
            """.trimIndent()

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }
}
