/*
 * Exposes the first five bytes of a packet with bit 7 cleared, both as bytes and as ints. Input
 * shorter than five bytes throws. Any extra bytes are ignored here but stay in the raw array that
 * gets parceled.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class MaskedData(byteArray: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = byteArray
    /**
     * Clearing bit 7 maps 0x85 to 0x05 and leaves 0x12 unchanged, so every value falls in 0–127.
     */
    private val maskedBytes = rawBytes.copyOfRange(0, 5).toList().asSequence()
        .map { (it.toInt() and 0x7F).toByte() }.toList().toByteArray()
    private val maskedInts = rawBytes.copyOfRange(0, 5).toList().asSequence()
        .map { it.toInt() and 0x7F }.toList().toIntArray()

    fun getMaskedBytes(): ByteArray {
        return maskedBytes
    }

    fun getMaskedInts(): IntArray {
        return maskedInts
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaskedData> = MaskedDataCreator()
    }

    class MaskedDataCreator : Parcelable.Creator<MaskedData> {
        override fun createFromParcel(parcel: Parcel): MaskedData {
            return MaskedData(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<MaskedData?> {
            return arrayOfNulls(size)
        }
    }
}
