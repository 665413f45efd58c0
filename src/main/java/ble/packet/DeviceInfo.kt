/*
 * Reads a device name and four one-byte readings from a command frame. CommandPacket strips the
 * header first, so every offset below is relative to its payload. toString formats the values as
 * text.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import com.lepu.blepro.utils.toString

class DeviceInfo(bytes: ByteArray) : Parcelable {
    var data = bytes
    /**
     * Payload index 10 is frame byte 15, so the frame needs at least 18 bytes, counting the two
     * trailing bytes that CommandPacket drops.
     */
    var _cp = CommandPacket(data)

    /**
     * Reads payload bytes 1 to 4. With an argument, this call resolves to the imported toString
     * helper, not the member below.
     */
    var deviceName = toString(_cp.payload.copyOfRange(1, 5))
    var heartRate = _cp.payload[7].toInt() and 0xff
    var volume = _cp.payload[8].toInt() and 0xff
    var strength = _cp.payload[9].toInt() and 0xff
    var battery = _cp.payload[10].toInt() and 0xff


    override fun toString(): String {
        return """
                deviceName : ${deviceName}
                hr : ${heartRate}
                volume : ${volume}
                strength : ${strength}
                battery : ${battery}
            """.trimIndent()
    }

    constructor(parcel: Parcel) : this(parcel.createByteArray()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
