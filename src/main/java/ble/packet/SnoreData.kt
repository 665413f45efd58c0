/*
 * Splits a snore packet into two 2-byte fields, flow at bytes 0–1 and snore at bytes 2–3. It keeps
 * both the byte pairs and the integers toUInt makes from them. Input shorter than four bytes
 * throws at construction. The whole raw array is what gets parceled, and a rebuilt object decodes
 * it again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toUInt

class SnoreData(byteArray: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = byteArray
    /**
     * Each pair is a copy, so changing the caller's array after construction does not alter these
     * fields.
     */
    private val flowBytes: ByteArray = rawBytes.copyOfRange(0, 2)
    private val flowInt: Int = toUInt(flowBytes)
    private val snoreBytes: ByteArray = rawBytes.copyOfRange(2, 4)
    private val snoreInt: Int = toUInt(snoreBytes)

    fun getFlowBytes(): ByteArray {
        return flowBytes
    }

    fun getFlowInt(): Int {
        return flowInt
    }

    fun getSnoreBytes(): ByteArray {
        return snoreBytes
    }

    fun getSnoreInt(): Int {
        return snoreInt
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """    
                flowInt : $flowInt
                snoreInt : $snoreInt
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnoreData> = SnoreDataCreator()
    }

    class SnoreDataCreator : Parcelable.Creator<SnoreData> {
        override fun createFromParcel(parcel: Parcel): SnoreData {
            return SnoreData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<SnoreData?> {
            return arrayOfNulls(size)
        }
    }
}
