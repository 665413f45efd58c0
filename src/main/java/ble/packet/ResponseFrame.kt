/*
 * Decodes a response header and slices out its payload using the declared length in bytes 5 and 6.
 * The frame needs at least 7 bytes.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toUInt

class ResponseFrame(bytes: ByteArray) : Parcelable {
    var data = bytes;
    var size = (bytes[1].toInt() and 0xff); // 包长
    /**
     * status stays a signed Byte, unlike the masked fields around it.
     */
    var status = (bytes[3]) // 指令状态
    var subType = (bytes[4].toInt() and 0xff) // 附属指令
    private var payloadLength = (bytes.copyOfRange(5, 7).toUInt()) // 有效数据长度
    /**
     * The end index is clamped to the array, so a 10-byte frame that declares 20 yields only bytes
     * 7 to 9.
     */
    var payload = bytes.copyOfRange(7, (payloadLength + 7).coerceIn(7, bytes.size)) // 有效数据

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseFrame> {
        override fun createFromParcel(parcel: Parcel): ResponseFrame {
            return ResponseFrame(parcel)
        }

        override fun newArray(size: Int): Array<ResponseFrame?> {
            return arrayOfNulls(size)
        }
    }

}
