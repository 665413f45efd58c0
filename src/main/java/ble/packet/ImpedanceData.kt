/*
 * Decodes an impedance packet of at least four bytes into a count, a package number and a 16-bit
 * impedance. Only the raw bytes are parceled, and they are decoded again on the other side.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class ImpedanceData(bytes: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = bytes
    private var impNum: Int = (rawBytes[0].toUInt() and 0xFFu).toInt()
    private var packageNo: Int = (rawBytes[1].toUInt() and 0xFFu).toInt()
    /**
     * Byte 2 is the high byte, so 0x01, 0xF4 gives 256 + 244 = 500.0, and the range runs from 0 to
     * 65535.
     */
    private var imp: Double = (rawBytes[2].toUInt() and 0xFFu).toInt().shl(8)
        .plus((rawBytes[3].toUInt() and 0xFFu).toInt()).toDouble()

    fun getImp(): Double {
        return imp
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """            
                impNum = $impNum
                packageNo = $packageNo
                imp = $imp
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImpedanceData> = ImpedanceDataCreator()
    }

    class ImpedanceDataCreator : Parcelable.Creator<ImpedanceData> {
        override fun createFromParcel(parcel: Parcel): ImpedanceData {
            return ImpedanceData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<ImpedanceData?> {
            return arrayOfNulls(size)
        }
    }
}
