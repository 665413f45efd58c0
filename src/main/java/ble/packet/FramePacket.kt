/*
 * Splits a received frame into header fields at bytes 2–4 and a payload. The raw bytes are kept,
 * so parceling writes them and the creator parses them again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.ByteUtils

class FramePacket(bytes: ByteArray) : Parcelable {
    private var rawBytes: ByteArray = bytes

    private var frameType: Int = ByteUtils.byte2UInt(rawBytes[2])       // 帧类型
    private var frameSubType: Int = ByteUtils.byte2UInt(rawBytes[3])    // 子帧类型
    private var frameCount: Int = ByteUtils.byte2UInt(rawBytes[4])      // 帧序号
    /**
     * The payload runs from byte 5 up to but not including the last byte, so a 10-byte frame
     * yields 4 payload bytes, and a frame shorter than 6 bytes throws.
     */
    private var payload: ByteArray = rawBytes.copyOfRange(5, rawBytes.size - 1) // 负载数据

    fun getRawBytes(): ByteArray {
        return rawBytes
    }

    fun getPayload(): ByteArray {
        return payload
    }

    fun getFrameType(): Int {
        return frameType
    }

    fun getFrameCount(): Int {
        return frameCount
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FramePacket> = FramePacketCreator()
    }

    class FramePacketCreator : Parcelable.Creator<FramePacket> {
        override fun createFromParcel(parcel: Parcel): FramePacket {
            return FramePacket(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<FramePacket?> {
            return arrayOfNulls(size)
        }
    }
}
